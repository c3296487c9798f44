/*
 * One static instance gives CRUD access to ItensPedidoServidor rows and passes each call to the
 * ORMLite Dao returned by the Banco helper's getItensPedidoServidorDao.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.ItensPedidoServidor;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ItensPedidoServidorDao extends InterfaceDAO<ItensPedidoServidor> {

	private static Context context;

	protected static ItensPedidoServidorDao instance = null;

	protected Banco getHelper() {
		return helper;
	}

	private Banco helper;


	/**
	 * Stores the context on every call but builds the instance only when none exists, so repeated
	 * calls keep the first instance and the helper it was given.
	 */
	public static void init(Context appContext) {
		context = appContext;
		if (instance == null) {
			instance = new ItensPedidoServidorDao(context);
		}
		
	}

	/**
	 * Builds from the stored context if init has not yet created the instance. That context is
	 * null when init never ran.
	 */
	public static ItensPedidoServidorDao getInstance() {
		if (instance == null) {
			instance = new ItensPedidoServidorDao(context);
		}
		return instance;
	}

	private ItensPedidoServidorDao(Context context) {
		helper = Banco.getHelper(context);
	}

	@Override
	public List<ItensPedidoServidor> getAll() throws SQLException {
		return getHelper().getItensPedidoServidorDao().queryForAll();
	}

	@Override
	public void add(ItensPedidoServidor itensPedidoServidor) throws SQLException {
		getHelper().getItensPedidoServidorDao().create(itensPedidoServidor);
	}

	@Override
	public void update(ItensPedidoServidor itensPedidoServidor) throws SQLException {
		getHelper().getItensPedidoServidorDao().update(itensPedidoServidor);
	}

	@Override
	public void InsertOrUpdate(ItensPedidoServidor itensPedidoServidor) throws SQLException {
		// createOrUpdate inserts when no row has the object's id and updates the row otherwise.
		getHelper().getItensPedidoServidorDao().createOrUpdate(itensPedidoServidor);
	}

	@Override
	public void deletar(ItensPedidoServidor itensPedidoServidor) throws SQLException {
		getHelper().getItensPedidoServidorDao().delete(itensPedidoServidor);
	}

	@Override
	public ItensPedidoServidor getByid(String id) throws SQLException {
		return getHelper().getItensPedidoServidorDao().queryForId(id);
	}
	
	@Override
	public Dao<ItensPedidoServidor, String> getDao() {
		return getHelper().getItensPedidoServidorDao();
	}
}
