/*
 * Manages persistence for Condicaopagamento entities with String ids by delegating each operation
 * to the ORMLite DAO returned from the Banco helper. One instance is shared: init refreshes both
 * the stored context and the instance, and getInstance creates one lazily when none exists. Each
 * method is a single ORMLite call with no extra checks.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Condicaopagamento;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CondicaopagamentoDao extends InterfaceDAO<Condicaopagamento> {
    private Banco helper;
    private static Context context;
    protected static CondicaopagamentoDao instance;

    public static void init(Context _context) {
        context = _context;
        // Built even if an instance already exists, so each init call yields a new object with a
        // freshly fetched helper.
        instance = new CondicaopagamentoDao(context);
    }

    /**
     * Relies on the context saved by init, and if init never ran, the constructor receives null.
     */
    public static CondicaopagamentoDao getInstance() {
        if (instance == null) {
            instance = new CondicaopagamentoDao(context);
        }
        return instance;
    }

    private CondicaopagamentoDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Condicaopagamento> getAll() throws SQLException {
        return getHelper().getCondicaopagamentoDao().queryForAll();
    }

    @Override
    public void add(Condicaopagamento ci) throws SQLException {
        getHelper().getCondicaopagamentoDao().create(ci);
    }

    /**
     * ORMLite update writes all mapped fields to the row whose id matches the entity's id.
     */
    @Override
    public void update(Condicaopagamento ci) throws SQLException {
        getHelper().getCondicaopagamentoDao().update(ci);
    }

    @Override
    public void InsertOrUpdate(Condicaopagamento ci) throws SQLException {
        getHelper().getCondicaopagamentoDao().createOrUpdate(ci);
    }

    @Override
    public void deletar(Condicaopagamento ci) throws SQLException {
        getHelper().getCondicaopagamentoDao().delete(ci);
    }

    @Override
    public Condicaopagamento getByid(String id) throws SQLException {
        return getHelper().getCondicaopagamentoDao().queryForId(id);
    }

    @Override
    public Dao<Condicaopagamento, String> getDao() {
        return getHelper().getCondicaopagamentoDao();
    }
}
