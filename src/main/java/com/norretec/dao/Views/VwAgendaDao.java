/*
 * Serves VwAgenda rows through the InterfaceDAO contract by delegating each call to the Dao the
 * Banco helper returns for that type. Unlike RotaDao and VendedoresDao, init here only builds an
 * instance when none exists, so calling it again with a different context updates the stored
 * context but keeps the helper taken from the first one.
 */
package com.norretec.dao.Views;

import android.content.Context;

import com.norretec.dao.Banco;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Views.VwAgenda;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class VwAgendaDao extends InterfaceDAO<VwAgenda> {

    private Banco helper;

    protected static VwAgendaDao instance;
    private static Context context;

    public static void init(Context context) {
        VwAgendaDao.context = context;
        if (instance == null) {
            instance = new VwAgendaDao(VwAgendaDao.context);
        }
    }


    /**
     * Falls back to the stored context, which is null if init was never called.
     */
    public static VwAgendaDao getInstance() {
        if (instance == null) {
            instance = new VwAgendaDao(context);
        }
        return instance;
    }

    private VwAgendaDao(Context context) {
        this.helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    /**
     * Loads every row into memory at once; an empty source gives an empty list rather than null.
     */
    @Override
    public List<VwAgenda> getAll() throws SQLException {
        return getHelper().getVwAgendaDao().queryForAll();
    }

    @Override
    public void add(VwAgenda param) throws SQLException {
        getHelper().getVwAgendaDao().create(param);
    }

    @Override
    public void update(VwAgenda param) throws SQLException {
        getHelper().getVwAgendaDao().update(param);
    }

    @Override
    public void InsertOrUpdate(VwAgenda param) throws SQLException {
        getHelper().getVwAgendaDao().createOrUpdate(param);
    }
    @Override
    public void deletar(VwAgenda param) throws SQLException {
        getHelper().getVwAgendaDao().delete(param);
    }

    @Override
    public VwAgenda getByid(String param) throws SQLException {
        return getHelper().getVwAgendaDao().queryForId(param);
    }
    @Override
    public Dao<VwAgenda, String> getDao() {
        return getHelper().getVwAgendaDao();
    }
}
