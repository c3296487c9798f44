/*
 * Data access for GrupoCliente records: a single static instance wraps the Banco helper, and every
 * method forwards to the ORMLite Dao from getGrupoClienteDao, so ORMLite errors reach the caller
 * as SQLException. Calling init with a context first lets getInstance hand back the object built
 * there.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.GrupoCliente;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class GrupoClienteDao extends InterfaceDAO<GrupoCliente> {

	private static Context context;

	protected static GrupoClienteDao instance = null;

	protected Banco getHelper() {
		return helper;
	}

	private Banco helper;


	public static void init(Context appContext) {
		context = appContext;
		instance = new GrupoClienteDao(context);
	}

	/**
	 * This is the lazy fallback for when init was skipped. It passes on the stored static context,
	 * which is still null if init never ran.
	 */
	public static GrupoClienteDao getInstance() {
		if (instance == null) {
			instance = new GrupoClienteDao(context);
		}
		return instance;
	}

	private GrupoClienteDao(Context context) {
		helper = Banco.getHelper(context);
	}

	@Override
	public List<GrupoCliente> getAll() throws SQLException {
		return getHelper().getGrupoClienteDao().queryForAll();
	}

	@Override
	public void add(GrupoCliente grupoCliente) throws SQLException {
		getHelper().getGrupoClienteDao().create(grupoCliente);
	}

	@Override
	public void update(GrupoCliente grupoCliente) throws SQLException {
		getHelper().getGrupoClienteDao().update(grupoCliente);
	}

	@Override
	public void InsertOrUpdate(GrupoCliente grupoCliente) throws SQLException {
		getHelper().getGrupoClienteDao().createOrUpdate(grupoCliente);
	}

	@Override
	public void deletar(GrupoCliente grupoCliente) throws SQLException {
		getHelper().getGrupoClienteDao().delete(grupoCliente);
	}

	@Override
	public GrupoCliente getByid(String id) throws SQLException {
		// Looks up by the String primary key, and ORMLite's queryForId returns null when no row
		// matches.
		return getHelper().getGrupoClienteDao().queryForId(id);
	}
	
	@Override
	public Dao<GrupoCliente, String> getDao() {
		return getHelper().getGrupoClienteDao();
	}
	
}
