/*
 * Wraps the Paradas table behind a single shared object, and each of its operations delegates to
 * the ORMLite Dao from the Banco helper's getParadasDao. init records the context and always
 * creates a new instance. getInstance reuses the current instance and otherwise builds one from
 * the stored context, so init must set that context first.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Paradas;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ParadasDao extends InterfaceDAO<Paradas> {
    protected static ParadasDao instance;
    private Banco helper;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        // Overwrites any existing instance, so a caller that kept a reference to the old one keeps
        // using the old helper.
        instance = new ParadasDao(context);
    }

    public static ParadasDao getInstance() {
        if (instance == null)
            instance = new ParadasDao(context);
        return instance;
    }

    private ParadasDao(Context ctx) {
        helper = Banco.getHelper(ctx);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Paradas> getAll() throws SQLException {
        return getHelper().getParadasDao().queryForAll();
    }

    @Override
    public void add(Paradas item) throws SQLException {
        getHelper().getParadasDao().create(item);
    }

    @Override
    public void update(Paradas item) throws SQLException {
        getHelper().getParadasDao().update(item);
    }

    @Override
    public void InsertOrUpdate(Paradas item) throws SQLException {
        // createOrUpdate inserts the item when no row has its id and updates that row otherwise.
        getHelper().getParadasDao().createOrUpdate(item);
    }

    @Override
    public void deletar(Paradas item) throws SQLException {
        getHelper().getParadasDao().delete(item);
    }

    @Override
    public Paradas getByid(String pid) throws SQLException {
        return getHelper().getParadasDao().queryForId(pid);
    }

    @Override
    public Dao<Paradas, String> getDao() {
        return getHelper().getParadasDao();
    }
}
