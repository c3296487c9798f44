/*
 * Exposes VwPedidoItem rows through the InterfaceDAO contract using the Banco helper's
 * VwPedidoItem Dao, with a single static instance created by init or on the first getInstance
 * call. Reads go through getAll, or through getDao for callers that build their own ORMLite
 * queries.
 */
package com.norretec.dao.Views;

import android.content.Context;

import com.norretec.dao.Banco;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Views.VwPedidoItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class VwPedidoItemDao extends InterfaceDAO<VwPedidoItem> {

    private Banco helper;

    protected static VwPedidoItemDao instance;
    private static Context context;

    /**
     * Keeps an existing instance, so only the context from the first call reaches the helper;
     * later calls only overwrite the stored context.
     */
    public static void init(Context context) {
        VwPedidoItemDao.context = context;
        if (instance == null) {
            instance = new VwPedidoItemDao(VwPedidoItemDao.context);
        }
    }


    public static VwPedidoItemDao getInstance() {
        if (instance == null) {
            instance = new VwPedidoItemDao(VwPedidoItemDao.context);
        }
        return instance;
    }

    private VwPedidoItemDao(Context context) {
        this.helper = Banco.getHelper(context);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<VwPedidoItem> getAll() throws SQLException {
        return getHelper().getVwPedidoItemDao().queryForAll();
    }

    @Override
    public void add(VwPedidoItem param) throws SQLException {
    }

    @Override
    public void update(VwPedidoItem param) throws SQLException {
    }

    @Override
    public void InsertOrUpdate(VwPedidoItem param) throws SQLException {
    }

    @Override
    public void deletar(VwPedidoItem param) throws SQLException {
    }

    @Override
    public VwPedidoItem getByid(String param) throws SQLException {
        return null;
    }

    /**
     * Returns the ORMLite Dao keyed by String ids, letting callers use query builders the wrapper
     * does not offer.
     */
    @Override
    public Dao<VwPedidoItem, String> getDao() {
        return getHelper().getVwPedidoItemDao();
    }
}
