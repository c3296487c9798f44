/*
 * Provides access to PrecoMasterCliente rows through a single shared object, and each operation
 * forwards to the ORMLite Dao that the Banco helper returns from getPrecoMasterClienteDao. init
 * saves the context and always builds a new instance. getInstance builds one only while the field
 * is still null, using the saved context. No method here catches SQLException from the underlying
 * Dao, so it reaches the caller.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.PrecoMasterCliente;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PrecoMasterClienteDao extends InterfaceDAO<PrecoMasterCliente> {
    protected static PrecoMasterClienteDao instance;
    private Banco helper;
    /**
     * Static, so getInstance can rebuild the object without being given a context again.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        instance = new PrecoMasterClienteDao(context);
    }

    public static PrecoMasterClienteDao getInstance() {
        if (instance == null)
            instance = new PrecoMasterClienteDao(context);
        return instance;
    }

    private PrecoMasterClienteDao(Context mContext) {
        helper = Banco.getHelper(mContext);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<PrecoMasterCliente> getAll() throws SQLException {
        return getHelper().getPrecoMasterClienteDao().queryForAll();

    }

    @Override
    public void add(PrecoMasterCliente item) throws SQLException {
            // create only inserts: if a row with the same id already exists, it fails instead of
            // updating; InsertOrUpdate covers that case.
            getHelper().getPrecoMasterClienteDao().create(item);
    }

    @Override
    public void update(PrecoMasterCliente item) throws SQLException {
        getHelper().getPrecoMasterClienteDao().update(item);
    }

    /**
     * Insere ou atualiza um item da tabela PrecoMasterCliente
     *
     * @throws SQLException
     */
    @Override
    public void InsertOrUpdate(PrecoMasterCliente item) throws SQLException {
        getHelper().getPrecoMasterClienteDao().createOrUpdate(item);
    }

    @Override
    public void deletar(PrecoMasterCliente item) throws SQLException {
            getHelper().getPrecoMasterClienteDao().delete(item);
    }

    @Override
    public PrecoMasterCliente getByid(String key) throws SQLException {
            // Returns null when no row has this key.
            return getHelper().getPrecoMasterClienteDao().queryForId(key);
    }

    @Override
    public Dao<PrecoMasterCliente, String> getDao() {
        return  getHelper().getPrecoMasterClienteDao();
    }
}
