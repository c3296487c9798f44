/*
 * Gives one shared access point to Ocorrencia records, and each read or write goes straight to the
 * ORMLite Dao that the Banco helper returns from getOcorrenciaDao. init stores the context and
 * always builds a fresh instance, replacing any earlier one. getInstance builds an instance only
 * when none exists, using the stored context, so init should run before the first getInstance
 * call.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Ocorrencia;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class OcorrenciaDao extends InterfaceDAO<Ocorrencia> {
    /**
     * Shared by every caller and reassigned by each init call.
     */
    protected static OcorrenciaDao instance;
    private Banco helper;
    /**
     * Kept so that getInstance can create the instance itself without being given a context.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        instance = new OcorrenciaDao(context);
    }

    public static OcorrenciaDao getInstance() {
        if (instance == null)
            instance = new OcorrenciaDao(context);
        return instance;
    }

    private OcorrenciaDao(Context mContext) {
        helper = Banco.getHelper(mContext);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Ocorrencia> getAll() throws SQLException {
        // Returns every row of the table; an empty table gives an empty list.
        return getHelper().getOcorrenciaDao().queryForAll();
    }

    @Override
    public void add(Ocorrencia item) throws SQLException {
        getHelper().getOcorrenciaDao().create(item);
    }

    @Override
    public void update(Ocorrencia item) throws SQLException {
        getHelper().getOcorrenciaDao().update(item);
    }

    @Override
    public void InsertOrUpdate(Ocorrencia item) throws SQLException {
        getHelper().getOcorrenciaDao().createOrUpdate(item);
    }

    @Override
    public void deletar(Ocorrencia item) throws SQLException {
        getHelper().getOcorrenciaDao().delete(item);
    }

    @Override
    public Ocorrencia getByid(String pid) throws SQLException {
        // queryForId returns null when no row has the given id.
        return getHelper().getOcorrenciaDao().queryForId(pid);
    }

    @Override
    public Dao<Ocorrencia, String> getDao() {
        return getHelper().getOcorrenciaDao();
    }
}
