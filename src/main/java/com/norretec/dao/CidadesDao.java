/*
 * Provides a singleton gateway to Cidades rows stored through ORMLite. The Banco helper obtained
 * at construction supplies the typed DAO, and each method forwards one call to it. init records
 * the context and rebuilds the instance, while getInstance lazily builds one from whatever context
 * was last recorded.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Cidades;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CidadesDao extends InterfaceDAO<Cidades> {
    private Banco helper;
    private static Context context;
    protected static CidadesDao instance;

    public static void init(Context _context) {
        context = _context;
        // Runs unconditionally, so after a second init call, earlier callers hold a different
        // object than new ones.
        instance = new CidadesDao(context);
    }

    public static CidadesDao getInstance() {
        if (instance == null) {
            instance = new CidadesDao(context);
        }
        return instance;
    }

    private CidadesDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Cidades> getAll() throws SQLException {
        return getHelper().getCidadesDao().queryForAll();
    }

    @Override
    public void add(Cidades ci) throws SQLException {
        getHelper().getCidadesDao().create(ci);
    }

    @Override
    public void update(Cidades ci) throws SQLException {
        getHelper().getCidadesDao().update(ci);
    }

    @Override
    public void InsertOrUpdate(Cidades ci) throws SQLException {
        getHelper().getCidadesDao().createOrUpdate(ci);
    }

    @Override
    public void deletar(Cidades ci) throws SQLException {
        getHelper().getCidadesDao().delete(ci);
    }

    /**
     * Returns null when no row has the given id, as ORMLite queryForId does.
     */
    @Override
    public Cidades getByid(String id) throws SQLException {
        return getHelper().getCidadesDao().queryForId(id);
    }

    @Override
    public Dao<Cidades, String> getDao() {
        return getHelper().getCidadesDao();
    }
}
