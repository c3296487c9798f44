/*
 * Exposes Clientes records through one shared object whose methods pass straight through to the
 * ORMLite DAO from a Banco helper, keyed by String ids. Startup code calls init with an Android
 * context. getInstance then returns that object, or builds one from the stored context if none
 * exists.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Clientes;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ClientesDao extends InterfaceDAO<Clientes> {
    private Banco helper;
    private static Context context;
    protected static ClientesDao instance;

    public static void init(Context _context) {
        context = _context;
        instance = new ClientesDao(context);
    }

    public static ClientesDao getInstance() {
        if (instance == null) {
            instance = new ClientesDao(context);
        }
        return instance;
    }

    /**
     * Private, so instances come only from init and getInstance, and the helper is fetched once
     * here and reused by every later method.
     */
    private ClientesDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Clientes> getAll() throws SQLException {
        return getHelper().getClientesDao().queryForAll();
    }

    @Override
    public void add(Clientes ci) throws SQLException {
        getHelper().getClientesDao().create(ci);
    }

    @Override
    public void update(Clientes ci) throws SQLException {
        getHelper().getClientesDao().update(ci);
    }

    @Override
    public void InsertOrUpdate(Clientes ci) throws SQLException {
        getHelper().getClientesDao().createOrUpdate(ci);
    }

    /**
     * ORMLite deletes by the entity's id, so an object carrying the right id is enough even if its
     * other fields differ.
     */
    @Override
    public void deletar(Clientes ci) throws SQLException {
        getHelper().getClientesDao().delete(ci);
    }

    @Override
    public Clientes getByid(String id) throws SQLException {
        return getHelper().getClientesDao().queryForId(id);
    }

    @Override
    public Dao<Clientes, String> getDao() {
        return getHelper().getClientesDao();
    }
}
