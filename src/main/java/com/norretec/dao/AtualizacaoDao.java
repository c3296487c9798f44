/*
 * Gives the rest of the app one shared access object for Atualizacao rows, and each of its methods
 * delegates to the ORMLite DAO held by a Banco helper. The Android context is kept statically so
 * getInstance can build the object on demand, which means init should run first so that the
 * context is set. Reads and writes use String ids and let SQLException through.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Atualizacao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class AtualizacaoDao extends InterfaceDAO<Atualizacao> {
    private Banco helper;
    private static Context context;
    protected static AtualizacaoDao instance;

    /**
     * Creates the instance only when none exists, so a later call just swaps the stored context
     * and leaves the existing helper in place.
     */
    public static void init(Context _context) {
        context = _context;
        if (instance == null) {
            instance = new AtualizacaoDao(context);
        }
    }

    public static AtualizacaoDao getInstance() {
        if (instance == null) {
            instance = new AtualizacaoDao(context);
        }
        return instance;
    }

    private AtualizacaoDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Atualizacao> getAll() throws SQLException {
        return getHelper().getAtualizacaoDao().queryForAll();
    }

    @Override
    public void add(Atualizacao ci) throws SQLException {
        getHelper().getAtualizacaoDao().create(ci);
    }

    @Override
    public void update(Atualizacao ci) throws SQLException {
        getHelper().getAtualizacaoDao().update(ci);
    }

    /**
     * createOrUpdate inserts when no row has this entity's id and updates the matching row
     * otherwise.
     */
    @Override
    public void InsertOrUpdate(Atualizacao ci) throws SQLException {
        getHelper().getAtualizacaoDao().createOrUpdate(ci);
    }

    @Override
    public void deletar(Atualizacao ci) throws SQLException {
        getHelper().getAtualizacaoDao().delete(ci);
    }

    @Override
    public Atualizacao getByid(String id) throws SQLException {
        return getHelper().getAtualizacaoDao().queryForId(id);
    }

    @Override
    public Dao<Atualizacao, String> getDao() {
        return getHelper().getAtualizacaoDao();
    }
}
