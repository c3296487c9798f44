/*
 * Shares one EmpresaLinha access object across the app. Its methods delegate to the ORMLite DAO
 * supplied by the Banco helper captured when the object was built. init sets the static context
 * and creates the instance only if absent, and getInstance performs the same lazy creation.
 * Lookups and writes use String ids and propagate SQLException.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.EmpresaLinha;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class EmpresaLinhaDao extends InterfaceDAO<EmpresaLinha> {
    private Banco helper;
    private static Context context;
    protected static EmpresaLinhaDao instance;

    /**
     * Guarded by the null check, so only the first init builds the object, and later calls change
     * only the stored context.
     */
    public static void init(Context _context) {
        context = _context;
        if(instance == null) {
            instance = new EmpresaLinhaDao(context);
        }
    }
    public static EmpresaLinhaDao getInstance() {
        if (instance == null) {
            instance = new EmpresaLinhaDao(context);
        }
        return instance;
    }

    private EmpresaLinhaDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<EmpresaLinha> getAll() throws SQLException {
        return getHelper().getEmpresaLinhaDao().queryForAll();
    }

    @Override
    public void add(EmpresaLinha ci) throws SQLException {
        getHelper().getEmpresaLinhaDao().create(ci);
    }

    @Override
    public void update(EmpresaLinha ci) throws SQLException {
        getHelper().getEmpresaLinhaDao().update(ci);
    }

    @Override
    public void InsertOrUpdate(EmpresaLinha ci) throws SQLException {
        getHelper().getEmpresaLinhaDao().createOrUpdate(ci);
    }

    @Override
    public void deletar(EmpresaLinha ci) throws SQLException {
        getHelper().getEmpresaLinhaDao().delete(ci);
    }

    @Override
    public EmpresaLinha getByid(String id) throws SQLException {
        // Yields null for an unknown id instead of throwing.
        return getHelper().getEmpresaLinhaDao().queryForId(id);
    }

    @Override
    public Dao<EmpresaLinha, String> getDao() {
        return getHelper().getEmpresaLinhaDao();
    }
}
