/*
 * Routes create, read, update and delete calls for VwProdPrecoMasterCliente rows to the ORMLite
 * Dao that the Banco helper provides, keyed by String ids. init creates the single static instance
 * only if none exists yet, and getInstance covers callers that run before init by building from
 * the stored context. The helper is fixed per instance, so every method works against the helper
 * chosen when the instance was first built.
 */
package com.norretec.dao.Views;

import android.content.Context;

import com.norretec.dao.Banco;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Views.VwProdPrecoMasterCliente;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class VwProdPrecoMasterClienteDao extends InterfaceDAO<VwProdPrecoMasterCliente> {

    private Banco helper;

    protected static VwProdPrecoMasterClienteDao instance;
    private static Context context;

    public static void init(Context context) {
        VwProdPrecoMasterClienteDao.context = context;
        if (instance == null) {
            instance = new VwProdPrecoMasterClienteDao(VwProdPrecoMasterClienteDao.context);
        }
    }


    public static VwProdPrecoMasterClienteDao getInstance() {
        if (instance == null) {
            instance = new VwProdPrecoMasterClienteDao(context);
        }
        return instance;
    }

    /**
     * Private so instances come only from init and getInstance.
     */
    private VwProdPrecoMasterClienteDao(Context context) {
        this.helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<VwProdPrecoMasterCliente> getAll() throws SQLException {
        return getHelper().getVwProdPrecoMasterClienteDao().queryForAll();
    }

    @Override
    public void add(VwProdPrecoMasterCliente param) throws SQLException {
        getHelper().getVwProdPrecoMasterClienteDao().create(param);
    }

    @Override
    public void update(VwProdPrecoMasterCliente param) throws SQLException {
        getHelper().getVwProdPrecoMasterClienteDao().update(param);
    }

    /**
     * One call that inserts a new row or updates the row with the same id, following ORMLite
     * createOrUpdate.
     */
    @Override
    public void InsertOrUpdate(VwProdPrecoMasterCliente param) throws SQLException {
        getHelper().getVwProdPrecoMasterClienteDao().createOrUpdate(param);
    }
    @Override
    public void deletar(VwProdPrecoMasterCliente param) throws SQLException {
        getHelper().getVwProdPrecoMasterClienteDao().delete(param);
    }

    @Override
    public VwProdPrecoMasterCliente getByid(String param) throws SQLException {
        // Null when no row matches the id.
        return getHelper().getVwProdPrecoMasterClienteDao().queryForId(param);
    }
    @Override
    public Dao<VwProdPrecoMasterCliente, String> getDao() {
        return getHelper().getVwProdPrecoMasterClienteDao();
    }
}
