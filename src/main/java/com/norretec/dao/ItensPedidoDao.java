/*
 * Stores order line items through the ORMLite Dao from getItenspedidoDao, shared as one static
 * instance set up by init or lazily by getInstance. Besides the forwarded CRUD calls, it reports
 * the highest item number used in an order.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Itenspedido;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ItensPedidoDao extends InterfaceDAO<Itenspedido> {

	private static Context context;

	protected static ItensPedidoDao instance = null;

	protected Banco getHelper() {
		return helper;
	}

	private Banco helper;


	public static void init(Context appContext) {
		context = appContext;
		instance = new ItensPedidoDao(context);
	}

	public static ItensPedidoDao getInstance() {
		if (instance == null) {
			instance = new ItensPedidoDao(context);
		}
		return instance;
	}

	private ItensPedidoDao(Context context) {
		helper = Banco.getHelper(context);
	}

	@Override
	public List<Itenspedido> getAll() throws SQLException {
		return getHelper().getItenspedidoDao().queryForAll();
	}

	@Override
	public void add(Itenspedido itenspedido) throws SQLException {
		getHelper().getItenspedidoDao().create(itenspedido);
	}

	@Override
	public void update(Itenspedido itenspedido) throws SQLException {
		getHelper().getItenspedidoDao().update(itenspedido);
	}

	@Override
	public void InsertOrUpdate(Itenspedido itenspedido) throws SQLException {
		getHelper().getItenspedidoDao().createOrUpdate(itenspedido);
	}

	@Override
	public void deletar(Itenspedido itenspedido) throws SQLException {
		getHelper().getItenspedidoDao().delete(itenspedido);
	}

	@Override
	public Itenspedido getByid(String id) throws SQLException {
		return getHelper().getItenspedidoDao().queryForId(id);
	}
	
	/**
	 * Returns the largest numero_item for the given company and order. It returns 0 when the order
	 * has no items, when the value is empty or "0", or when any exception occurs, including text
	 * that Integer.parseInt rejects. For items numbered 1, 2 and 5 it returns 5.
	 */
	public Integer getQuantidadeNumeroItem(String empresaId, String pedidoId) {
	    try {
			QueryBuilder<Itenspedido, String> itensPedidoBuilder = getHelper().getItenspedidoDao().queryBuilder();

			// selectRaw replaces the column list with the aggregate, so the built statement yields
			// one row with one column. MAX gives NULL when no rows match.
			itensPedidoBuilder.selectRaw("MAX(numero_item)").where().eq("empresaId", empresaId)
							  .and().eq("pedido_id", pedidoId);

			// Only the SQL text is taken from the builder and run with queryRaw on the Dao from
			// getPedidoDao. The text itself names the items table.
			GenericRawResults<String[]> rawResults = getHelper().getPedidoDao().queryRaw(itensPedidoBuilder.prepareStatementString());   
			
			List<String[]> results = rawResults.getResults();	
             
			String[] resultString = results.get(0);
			
			if (resultString[0] == null || resultString[0].isEmpty() || resultString[0].equals("0")) {
				return 0;
			} else {
				return Integer.parseInt(resultString[0]);
			}		

		} catch (Exception e) {
			return 0;
		}
	
	}
	
	@Override
	public Dao<Itenspedido, String> getDao() {
		return getHelper().getItenspedidoDao();
	}
}
