/*
 * Wraps the Banco helper's Vendedores Dao behind the InterfaceDAO operations, keeping one static
 * instance. Each method asks the helper for the Dao on every call, and any SQLException from
 * ORMLite reaches the caller unchanged.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Vendedores;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class VendedoresDao extends InterfaceDAO<Vendedores> {
    private Banco helper;

    protected static VendedoresDao instance;
    /**
     * Kept so getInstance can build an instance later; it stays null until init runs.
     */
    private static Context context;

    public static void init(Context context) {
        VendedoresDao.context = context;
        instance = new VendedoresDao(VendedoresDao.context);
    }


    /**
     * Lazily builds from the stored context when no instance exists yet.
     */
    public static VendedoresDao getInstance() {
        if (instance == null) {
            instance = new VendedoresDao(context);
        }
        return instance;
    }

    private VendedoresDao(Context context) {
        this.helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Vendedores> getAll() throws SQLException {
        return getHelper().getVendedoresDao().queryForAll();
    }

    @Override
    public void add(Vendedores param) throws SQLException {
        getHelper().getVendedoresDao().create(param);
    }

    @Override
    public void update(Vendedores param) throws SQLException {
        getHelper().getVendedoresDao().update(param);
    }

    @Override
    public void InsertOrUpdate(Vendedores param) throws SQLException {
        getHelper().getVendedoresDao().createOrUpdate(param);
    }
    /**
     * Deletes by the object's id field; the row count ORMLite returns is discarded here.
     */
    @Override
    public void deletar(Vendedores param) throws SQLException {
        getHelper().getVendedoresDao().delete(param);
    }

    /**
     * queryForId returns null when no row has this id.
     */
    @Override
    public Vendedores getByid(String param) throws SQLException {
        return getHelper().getVendedoresDao().queryForId(param);
    }
    @Override
    public Dao<Vendedores, String> getDao() {
        return getHelper().getVendedoresDao();
    }
}
