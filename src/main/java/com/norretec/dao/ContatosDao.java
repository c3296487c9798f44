/*
 * Keeps Contatos data behind one shared object that forwards every operation to the ORMLite DAO
 * provided by the Banco helper. The context given to init is stored statically and used to build
 * the instance, and getInstance falls back to building from that context when no instance is held.
 * Exceptions from ORMLite propagate as SQLException.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Contatos;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ContatosDao extends InterfaceDAO<Contatos> {
    private Banco helper;
    private static Context context;
    protected static ContatosDao instance;

    public static void init(Context _context) {
        context = _context;
        // Overwrites any existing instance, so repeated init calls each produce a new
        // helper-backed object.
        instance = new ContatosDao(context);
    }

    public static ContatosDao getInstance() {
        if (instance == null) {
            instance = new ContatosDao(context);
        }
        return instance;
    }

    private ContatosDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Contatos> getAll() throws SQLException {
        return getHelper().getContatosDao().queryForAll();
    }

    @Override
    public void add(Contatos ci) throws SQLException {
        getHelper().getContatosDao().create(ci);
    }

    @Override
    public void update(Contatos ci) throws SQLException {
        getHelper().getContatosDao().update(ci);
    }

    /**
     * Inserts when the id is new and otherwise updates, so callers need not check for existence
     * first.
     */
    @Override
    public void InsertOrUpdate(Contatos ci) throws SQLException {
        getHelper().getContatosDao().createOrUpdate(ci);
    }

    @Override
    public void deletar(Contatos ci) throws SQLException {
        getHelper().getContatosDao().delete(ci);
    }

    @Override
    public Contatos getByid(String id) throws SQLException {
        return getHelper().getContatosDao().queryForId(id);
    }

    @Override
    public Dao<Contatos, String> getDao() {
        return getHelper().getContatosDao();
    }
}
