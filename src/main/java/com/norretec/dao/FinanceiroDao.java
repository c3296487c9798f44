/*
 * Handles Financeiro rows through a single shared object holding a Banco helper, whose ORMLite DAO
 * receives every read and write. init stores the Android context and rebuilds the instance, while
 * getInstance creates it on first use from that stored context. The String-keyed operations map
 * one to one onto ORMLite calls and pass SQLException to the caller.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Financeiro;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class FinanceiroDao extends InterfaceDAO<Financeiro> {
    private Banco helper;
    private static Context context;
    protected static FinanceiroDao instance;

    public static void init(Context _context) {
        context = _context;
        // Replaces any previous instance, so objects obtained before a second init keep their own
        // helper.
        instance = new FinanceiroDao(context);
    }

    public static FinanceiroDao getInstance() {
        if (instance == null) {
            instance = new FinanceiroDao(context);
        }
        return instance;
    }

    private FinanceiroDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Financeiro> getAll() throws SQLException {
        return getHelper().getFinanceiroDao().queryForAll();
    }

    @Override
    public void add(Financeiro ci) throws SQLException {
        getHelper().getFinanceiroDao().create(ci);
    }

    @Override
    public void update(Financeiro ci) throws SQLException {
        getHelper().getFinanceiroDao().update(ci);
    }

    @Override
    public void InsertOrUpdate(Financeiro ci) throws SQLException {
        getHelper().getFinanceiroDao().createOrUpdate(ci);
    }

    @Override
    public void deletar(Financeiro ci) throws SQLException {
        getHelper().getFinanceiroDao().delete(ci);
    }

    @Override
    public Financeiro getByid(String id) throws SQLException {
        return getHelper().getFinanceiroDao().queryForId(id);
    }

    @Override
    public Dao<Financeiro, String> getDao() {
        return getHelper().getFinanceiroDao();
    }
}
