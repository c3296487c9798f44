/*
 * Stores and reads Parametros rows through one shared instance, and each method passes straight to
 * the ORMLite Dao obtained from the Banco helper via getParametrosDao. init sets the static
 * context and always replaces the instance, while getInstance creates one only if none exists. If
 * getInstance is called before init, the object is built with a context that has not been set.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Parametros;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ParametrosDao extends InterfaceDAO<Parametros> {
    protected static ParametrosDao instance;
    private Banco helper;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        instance = new ParametrosDao(context);
    }

    public static ParametrosDao getInstance() {
        if (instance == null)
            instance = new ParametrosDao(context);
        return instance;
    }

    /**
     * Private, so instances come only from init and getInstance.
     */
    private ParametrosDao(Context ctx) {
        helper = Banco.getHelper(ctx);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Parametros> getAll() throws SQLException {
        return getHelper().getParametrosDao().queryForAll();
    }

    @Override
    public void add(Parametros item) throws SQLException {
        getHelper().getParametrosDao().create(item);
    }

    @Override
    public void update(Parametros item) throws SQLException {
        getHelper().getParametrosDao().update(item);
    }

    @Override
    public void InsertOrUpdate(Parametros item) throws SQLException {
        getHelper().getParametrosDao().createOrUpdate(item);
    }

    @Override
    public void deletar(Parametros item) throws SQLException {
        getHelper().getParametrosDao().delete(item);
    }

    @Override
    public Parametros getByid(String pid) throws SQLException {
        // queryForId returns null when no row matches the given id, and callers must handle that
        // case.
        return getHelper().getParametrosDao().queryForId(pid);
    }

    @Override
    public Dao<Parametros, String> getDao() {
        return getHelper().getParametrosDao();
    }
}
