/*
 * Gives one shared access point to Regiao rows, and every method forwards directly to the ORMLite
 * Dao from the Banco helper's getRegiaoDao, so its exceptions reach the caller unchanged. init
 * stores the context and always replaces the instance. getInstance reuses the instance or, if it
 * is null, constructs one from the stored context, which init must already have set.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Regiao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class RegiaoDao extends InterfaceDAO<Regiao> {
    protected static RegiaoDao instance;
    private Banco helper;
    /**
     * Static, so the lazily built instance can be created without a context argument.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        instance = new RegiaoDao(context);
    }

    public static RegiaoDao getInstance() {
        if (instance == null)
            instance = new RegiaoDao(context);
        return instance;
    }

    private RegiaoDao(Context mContext) {
        helper = Banco.getHelper(mContext);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Regiao> getAll() throws SQLException {
        // Loads the whole table in one call; an empty table yields an empty list.
        return getHelper().getRegiaoDao().queryForAll();

    }

    @Override
    public void add(Regiao item) throws SQLException {
        getHelper().getRegiaoDao().create(item);
    }

    @Override
    public void update(Regiao item) throws SQLException {
        getHelper().getRegiaoDao().update(item);
    }

    /**
     * Insere ou atualiza um item da tabela Regiao
     *
     * @throws SQLException
     */
    @Override
    public void InsertOrUpdate(Regiao item) throws SQLException {
        getHelper().getRegiaoDao().createOrUpdate(item);
    }


    /**
     * Exclui um item da tabela Regiao
     *
     * @throws SQLException
     */
    @Override
    public void deletar(Regiao item) throws SQLException {
        getHelper().getRegiaoDao().delete(item);
    }

    /**
     * Retorna para um determinado id da tabela Regiao
     *
     * @throws SQLException
     */
    @Override
    public Regiao getByid(String key) throws SQLException {
        return getHelper().getRegiaoDao().queryForId(key);
    }

    @Override
    public Dao<Regiao, String> getDao() {
        // Exposes the raw Dao so callers can build queries that this class does not offer.
        return  getHelper().getRegiaoDao();
    }
}
