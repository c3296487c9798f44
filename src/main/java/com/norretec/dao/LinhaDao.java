/*
 * Shares one LinhaDao across the app and forwards every CRUD call on Linha rows to the ORMLite Dao
 * from getLinhaDao, with the instance built by init or on demand by getInstance.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Linha;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class LinhaDao extends InterfaceDAO<Linha> {

	private static Context context;

	protected static LinhaDao instance = null;

	protected Banco getHelper() {
		return helper;
	}

	private Banco helper;


	/**
	 * Updates the stored context each time but builds the instance only once, so the helper comes
	 * from whichever context was current when the instance was first built.
	 */
	public static void init(Context appContext) {
		context = appContext;
		
		if (instance == null) {
			instance = new LinhaDao(context);
		}
		
	}

	/**
	 * The instance is null here only if init has not run, and in that case the stored context
	 * passed on is null too.
	 */
	public static LinhaDao getInstance() {
		if (instance == null) {
			instance = new LinhaDao(context);
		}
		return instance;
	}

	private LinhaDao(Context context) {
		helper = Banco.getHelper(context);
	}

	@Override
	public List<Linha> getAll() throws SQLException {
		return getHelper().getLinhaDao().queryForAll();
	}

	@Override
	public void add(Linha linha) throws SQLException {
		getHelper().getLinhaDao().create(linha);
	}

	@Override
	public void update(Linha linha) throws SQLException {
		getHelper().getLinhaDao().update(linha);
	}

	@Override
	public void InsertOrUpdate(Linha linha) throws SQLException {
		getHelper().getLinhaDao().createOrUpdate(linha);
	}

	@Override
	public void deletar(Linha linha) throws SQLException {
		getHelper().getLinhaDao().delete(linha);
	}

	@Override
	public Linha getByid(String id) throws SQLException {
		return getHelper().getLinhaDao().queryForId(id);
	}
	
	@Override
	public Dao<Linha, String> getDao() {
		return getHelper().getLinhaDao();
	}
}
