/*
 * Wraps the ORMLite DAO for AgendaVisita that the Banco helper exposes, behind a single shared
 * instance. init stores the Android context and builds a new instance; getInstance reuses the
 * stored one or builds one from the stored context. Each data method gets the ORMLite DAO through
 * getHelper on every call and forwards the entity or String id to it, so a SQLException from the
 * database reaches the caller unchanged.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.AgendaVisita;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class AgendaVisitaDao extends InterfaceDAO<AgendaVisita> {
    private Banco helper;
    private static Context context;
    protected static AgendaVisitaDao instance;

    /**
     * Replaces any earlier instance, so code still holding the old object keeps using the helper
     * it was built with.
     */
    public static void init(Context _context) {
        context = _context;
        instance = new AgendaVisitaDao(context);
    }

    public static AgendaVisitaDao getInstance() {
        if (instance == null) {
            instance = new AgendaVisitaDao(context);
        }
        return instance;
    }

    private AgendaVisitaDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<AgendaVisita> getAll() throws SQLException {
        return getHelper().getAgendaVisitaDao().queryForAll();
    }

    @Override
    public void add(AgendaVisita ci) throws SQLException {
        getHelper().getAgendaVisitaDao().create(ci);
    }

    @Override
    public void update(AgendaVisita ci) throws SQLException {
        getHelper().getAgendaVisitaDao().update(ci);
    }

    @Override
    public void InsertOrUpdate(AgendaVisita ci) throws SQLException {
        getHelper().getAgendaVisitaDao().createOrUpdate(ci);
    }

    @Override
    public void deletar(AgendaVisita ci) throws SQLException {
        getHelper().getAgendaVisitaDao().delete(ci);
    }

    @Override
    public AgendaVisita getByid(String id) throws SQLException {
        return getHelper().getAgendaVisitaDao().queryForId(id);
    }

    @Override
    public Dao<AgendaVisita, String> getDao() {
        return getHelper().getAgendaVisitaDao();
    }
}
