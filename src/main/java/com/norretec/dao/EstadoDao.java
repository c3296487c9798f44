/*
 * Routes Estado persistence through a singleton whose methods call the Banco helper's ORMLite DAO
 * once each. init saves the context and always builds a new instance; getInstance builds lazily
 * from the saved context. No method adds validation, so constraint failures come back as
 * SQLException from ORMLite.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Estado;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class EstadoDao extends InterfaceDAO<Estado> {
    private Banco helper;
    private static Context context;
    protected static EstadoDao instance;

    public static void init(Context _context){
        context = _context;
        // Unconditional, so an instance created earlier by getInstance is replaced here.
        instance = new EstadoDao(context);
    }

    public static EstadoDao getInstance() {
        if (instance == null) {
            instance = new EstadoDao(context);
        }
        return instance;
    }

    private EstadoDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Estado> getAll() throws SQLException {
        return getHelper().getEstadoDao().queryForAll();
    }

    @Override
    public void add(Estado ci) throws SQLException {
        getHelper().getEstadoDao().create(ci);
    }

    @Override
    public void update(Estado ci) throws SQLException {
        getHelper().getEstadoDao().update(ci);
    }

    @Override
    public void InsertOrUpdate(Estado ci) throws SQLException {
        getHelper().getEstadoDao().createOrUpdate(ci);
    }

    @Override
    public void deletar(Estado ci) throws SQLException {
        getHelper().getEstadoDao().delete(ci);
    }

    @Override
    public Estado getByid(String id) throws SQLException {
        return getHelper().getEstadoDao().queryForId(id);
    }

    @Override
    public Dao<Estado, String> getDao() {
        return getHelper().getEstadoDao();
    }
}
