/*
 * Gives the app one shared RotaDao that forwards create, read, update and delete calls for Rota
 * records to the ORMLite Dao obtained from the Banco helper captured at construction. init stores
 * the context and builds a new instance, while getInstance reuses the current instance or builds
 * one from the stored context, which is null if init has not run.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Rota;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class RotaDao extends InterfaceDAO<Rota> {
    private Banco helper;

    protected static RotaDao instance;
    private static Context context;

    /**
     * Replaces any existing instance on every call, so later getInstance callers get a helper
     * taken from the newest context.
     */
    public static void init(Context context) {
        RotaDao.context = context;
        instance = new RotaDao(RotaDao.context);
    }


    public static RotaDao getInstance() {
        if (instance == null) {
            instance = new RotaDao(context);
        }
        return instance;
    }

    private RotaDao(Context context) {
        this.helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Rota> getAll() throws SQLException {
        return getHelper().getRotaDao().queryForAll();
    }

    @Override
    public void add(Rota param) throws SQLException {
        getHelper().getRotaDao().create(param);
    }

    @Override
    public void update(Rota param) throws SQLException {
        getHelper().getRotaDao().update(param);
    }

    /**
     * ORMLite createOrUpdate inserts when no row has the object's id and updates that row
     * otherwise.
     */
    @Override
    public void InsertOrUpdate(Rota param) throws SQLException {
        getHelper().getRotaDao().createOrUpdate(param);
    }
    @Override
    public void deletar(Rota param) throws SQLException {
        getHelper().getRotaDao().delete(param);
    }

    @Override
    public Rota getByid(String param) throws SQLException {
        return getHelper().getRotaDao().queryForId(param);
    }
    @Override
    public Dao<Rota, String> getDao() {
        return getHelper().getRotaDao();
    }
}
