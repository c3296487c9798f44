/*
 * ObservacaoPedido rows are persisted through this singleton. Each of its methods makes a single
 * call on the ORMLite Dao from getObservacaoPedidoDao, with no filtering or validation of its own.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.ObservacaoPedido;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ObservacaoPedidoDao extends InterfaceDAO<ObservacaoPedido> {

	/**
	 * Static so the lazy path in getInstance can reuse the context that init was given.
	 */
	private static Context context;

	protected static ObservacaoPedidoDao instance = null;

	protected Banco getHelper() {
		return helper;
	}

	private Banco helper;


	public static void init(Context appContext) {
		context = appContext;
		instance = new ObservacaoPedidoDao(context);
	}

	public static ObservacaoPedidoDao getInstance() {
		if (instance == null) {
			instance = new ObservacaoPedidoDao(context);
		}
		return instance;
	}

	private ObservacaoPedidoDao(Context context) {
		helper = Banco.getHelper(context);
	}

	@Override
	public List<ObservacaoPedido> getAll() throws SQLException {
		return getHelper().getObservacaoPedidoDao().queryForAll();
	}

	@Override
	public void add(ObservacaoPedido observacaoPedido) throws SQLException {
		getHelper().getObservacaoPedidoDao().create(observacaoPedido);
	}

	@Override
	public void update(ObservacaoPedido observacaoPedido) throws SQLException {
		// update writes all fields of the object to the row with the same id. No row is created if
		// none matches.
		getHelper().getObservacaoPedidoDao().update(observacaoPedido);
	}

	@Override
	public void InsertOrUpdate(ObservacaoPedido observacaoPedido) throws SQLException {
		getHelper().getObservacaoPedidoDao().createOrUpdate(observacaoPedido);
	}

	@Override
	public void deletar(ObservacaoPedido observacaoPedido) throws SQLException {
		getHelper().getObservacaoPedidoDao().delete(observacaoPedido);
	}

	@Override
	public ObservacaoPedido getByid(String id) throws SQLException {
		return getHelper().getObservacaoPedidoDao().queryForId(id);
	}
	
	@Override
	public Dao<ObservacaoPedido, String> getDao() {
		// Exposes the ORMLite Dao itself so callers can build their own queries beyond the
		// forwarded methods.
		return getHelper().getObservacaoPedidoDao();
	}
}
