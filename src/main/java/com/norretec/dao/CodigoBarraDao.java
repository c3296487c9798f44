/*
 * Serves CodigoBarra rows through a lazily created singleton that holds a Banco helper and
 * forwards every query or write to the helper's ORMLite DAO. The static context links the two
 * entry points: init saves it and builds the instance if it is missing, and getInstance builds
 * from the same saved context when needed. Database errors surface as SQLException.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.CodigoBarra;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CodigoBarraDao extends InterfaceDAO<CodigoBarra> {
    private Banco helper;
    private static Context context;
    protected static CodigoBarraDao instance;

    /**
     * A repeated call keeps the first instance, so the helper stays tied to the first context
     * given.
     */
    public static void init(Context _context) {
        context = _context;
        if (instance == null) {
            instance = new CodigoBarraDao(context);
        }
    }

    public static CodigoBarraDao getInstance() {
        if (instance == null) {
            instance = new CodigoBarraDao(context);
        }
        return instance;
    }

    private CodigoBarraDao(Context context) {
        helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<CodigoBarra> getAll() throws SQLException {
        return getHelper().getCodigoBarraDao().queryForAll();
    }

    @Override
    public void add(CodigoBarra ci) throws SQLException {
        getHelper().getCodigoBarraDao().create(ci);
    }

    @Override
    public void update(CodigoBarra ci) throws SQLException {
        getHelper().getCodigoBarraDao().update(ci);
    }

    @Override
    public void InsertOrUpdate(CodigoBarra ci) throws SQLException {
        getHelper().getCodigoBarraDao().createOrUpdate(ci);
    }

    @Override
    public void deletar(CodigoBarra ci) throws SQLException {
        getHelper().getCodigoBarraDao().delete(ci);
    }

    @Override
    public CodigoBarra getByid(String id) throws SQLException {
        return getHelper().getCodigoBarraDao().queryForId(id);
    }

    /**
     * Hands callers the ORMLite DAO itself, for operations the wrapper methods above do not offer.
     */
    @Override
    public Dao<CodigoBarra, String> getDao() {
        return getHelper().getCodigoBarraDao();
    }
}
