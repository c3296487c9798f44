/*
 * Gives the rest of the app one shared object for reading and writing FotoProduto rows, and hands
 * each InterfaceDAO operation straight to the ORMLite Dao that the Banco helper returns from
 * getFotoProdutoDao. init stores the context and builds the instance, and getInstance builds one
 * lazily from that stored context if none exists yet.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.FotoProduto;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class FotoProdutoDao extends InterfaceDAO<FotoProduto> {

	/**
	 * Kept so getInstance can build the object later, and null until init runs.
	 */
	private static Context context;

	protected static FotoProdutoDao instance = null;

	protected Banco getHelper() {
		return helper;
	}

	private Banco helper;


	public static void init(Context appContext) {
		context = appContext;
		// Replaces any existing instance on every call, so callers holding an older reference keep
		// using its helper.
		instance = new FotoProdutoDao(context);
	}

	public static FotoProdutoDao getInstance() {
		if (instance == null) {
			instance = new FotoProdutoDao(context);
		}
		return instance;
	}

	private FotoProdutoDao(Context context) {
		helper = Banco.getHelper(context);
	}

	@Override
	public List<FotoProduto> getAll() throws SQLException {
		return getHelper().getFotoProdutoDao().queryForAll();
	}

	@Override
	public void add(FotoProduto fotoProduto) throws SQLException {
		getHelper().getFotoProdutoDao().create(fotoProduto);
	}

	@Override
	public void update(FotoProduto fotoProduto) throws SQLException {
		getHelper().getFotoProdutoDao().update(fotoProduto);
	}

	@Override
	public void InsertOrUpdate(FotoProduto fotoProduto) throws SQLException {
		getHelper().getFotoProdutoDao().createOrUpdate(fotoProduto);
	}

	@Override
	public void deletar(FotoProduto fotoProduto) throws SQLException {
		getHelper().getFotoProdutoDao().delete(fotoProduto);
	}

	@Override
	public FotoProduto getByid(String id) throws SQLException {
		// queryForId returns null when no FotoProduto has this String id.
		return getHelper().getFotoProdutoDao().queryForId(id);
	}
	
	@Override
	public Dao<FotoProduto, String> getDao() {
		return getHelper().getFotoProdutoDao();
	}
	
}
