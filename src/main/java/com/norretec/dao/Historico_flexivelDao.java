/*
 * Keeps the per-order history of flexible-value changes and applies it to the FLEXIVEL balance
 * table. Plain CRUD calls go to the ORMLite Dao from gethistoricoFlexivelDao. deletarFlexivel and
 * atualizarFlexivel read the company from ControleParametros and the seller from ControleVendedor,
 * total the order's history rows by operation sign with raw SQL, and push those totals into the
 * seller's VALOR_FLEXIVEL with raw updates. Both methods log SQLException under the tag Venda+
 * instead of throwing it.
 */
package com.norretec.dao;

import android.content.Context;
import android.util.Log;

import com.norretec.control.ControleParametros;
import com.norretec.control.ControleVendedor;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Historico_flexivel;
import com.norretec.model.Parametros;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class Historico_flexivelDao extends InterfaceDAO<Historico_flexivel> {

	private static Context context;

	protected static Historico_flexivelDao instance = null;

	protected Banco getHelper() {
		return helper;
	}

	private Banco helper;


	public static void init(Context appContext) {
		context = appContext;
		instance = new Historico_flexivelDao(context);
	}

	public static Historico_flexivelDao getInstance() {
		if (instance == null) {
			instance = new Historico_flexivelDao(context);
		}
		return instance;
	}

	private Historico_flexivelDao(Context context) {
		helper = Banco.getHelper(context);
	}

	@Override
	public List<Historico_flexivel> getAll() throws SQLException {
		return getHelper().gethistoricoFlexivelDao().queryForAll();
	}

	@Override
	public void add(Historico_flexivel historicoFlexivel) throws SQLException {
		getHelper().gethistoricoFlexivelDao().create(historicoFlexivel);
	}

	@Override
	public void update(Historico_flexivel historicoFlexivel) throws SQLException {
		getHelper().gethistoricoFlexivelDao().update(historicoFlexivel);
	}

	@Override
	public void InsertOrUpdate(Historico_flexivel historicoFlexivel) throws SQLException {
		getHelper().gethistoricoFlexivelDao().createOrUpdate(historicoFlexivel);
	}

	@Override
	public void deletar(Historico_flexivel historicoFlexivel) throws SQLException {
		getHelper().gethistoricoFlexivelDao().delete(historicoFlexivel);
	}

	@Override
	public Historico_flexivel getByid(String id) throws SQLException {
		return getHelper().gethistoricoFlexivelDao().queryForId(id);
	}
	
	@Override
	public Dao<Historico_flexivel, String> getDao() {
		return getHelper().gethistoricoFlexivelDao();
	}
	
	/**
	 * Undoes an order's effect on the seller's balance and then removes its history rows. Any
	 * exception, including a NullPointerException when ControleVendedor has no seller, is only
	 * logged, so the caller cannot tell whether the method ran.
	 */
	public void deletarFlexivel(String pedidoId){
		try {
			
			Parametros parametros =  ControleParametros.getParametros();
			
			// Without parameters there is no company id to filter by, so nothing is changed.
			if(parametros == null){
				return;
			}
		 				
			// Sums the '-' rows of this order and company. As an aggregate it always yields
			// exactly one row, whose value is NULL when no row matches, which is why get(0) is
			// read without a size check.
			String sql = " SELECT SUM(VALOR_DIFERENCA) DIFERENCA " +
						  " FROM HISTORICO_FLEXIVEL HF " +
						 " WHERE HF.PEDIDO_ID     = ?" +
						 "   AND HF.TIPO_OPERACAO = '-' " +
						 "   AND HF.EMPRESAID = ?";
 
			
			GenericRawResults<String[]> rawResults = getHelper().gethistoricoFlexivelDao().queryRaw(sql,
					pedidoId, String.valueOf(parametros.getEmpresa_id()));
			
			List<String[]> results = rawResults.getResults();	
             
			String[] resultSaida = results.get(0);
			
			// Devolve ao saldo flexivel do vendedor o que foi debitado pelo pedido
			if (resultSaida[0] != null) {
				// The sum text goes into the SQL unchanged. For example, '-' rows totalling 12.5
				// raise VALOR_FLEXIVEL by 12.5 for this seller and company.
				getHelper().gethistoricoFlexivelDao().updateRaw("UPDATE FLEXIVEL "
														 + " SET VALOR_FLEXIVEL = VALOR_FLEXIVEL + " + resultSaida[0] 
														 + " WHERE VENDEDOR_ID  = " + ControleVendedor.getVendedor().getVendedor_id()  
														 + "   AND EMPRESAID = '"+ parametros.getEmpresa_id() +"';"); 
			}  
			

			// Same total for the '+' rows, which are taken back off the balance. A '-' total of
			// 12.5 and a '+' total of 4 leave a net rise of 8.5.
			sql = " SELECT SUM(VALOR_DIFERENCA) DIFERENCA " +
					   " FROM HISTORICO_FLEXIVEL HF " +
					  " WHERE HF.PEDIDO_ID     = ?" +
					  "   AND HF.TIPO_OPERACAO = '+'" +
					  "   AND HF.EMPRESAID = ?";
			
			rawResults = getHelper().gethistoricoFlexivelDao().queryRaw(sql,
					pedidoId, String.valueOf(parametros.getEmpresa_id()));
			
			results = rawResults.getResults();		

			String[] resultEntrada = results.get(0);
			
			// Retira do saldo flexivel do vendedor o que foi creditado pelo pedido
			if (resultEntrada[0] != null) {
				  
				getHelper().gethistoricoFlexivelDao().updateRaw("UPDATE FLEXIVEL "
														 + " SET VALOR_FLEXIVEL = VALOR_FLEXIVEL - " + resultEntrada[0] 
														 + " WHERE VENDEDOR_ID  = " + ControleVendedor.getVendedor().getVendedor_id()
														 + "   AND EMPRESAID = '" + parametros.getEmpresa_id() + "';");
			}
			
			// Rows are deleted only after both totals are applied, because the two SELECTs read
			// these same rows. Deleting first would make both sums NULL and leave the balance
			// unchanged.
			DeleteBuilder<Historico_flexivel, String> builder = getDao().deleteBuilder();

			builder.where().eq("empresaId", parametros.getEmpresa_id())
					.and().eq("pedido_id", pedidoId);
			builder.delete();
			
			
		} catch (SQLException e) {
			Log.e("Venda+", e.toString());
		} catch (Exception e) {
			Log.e("Venda+", e.toString());
		}
		
	}
	
	/**
	 * Applies the history of one product in an order to the seller's balance, with signs opposite
	 * to deletarFlexivel: the '-' total is subtracted and the '+' total added. It neither deletes
	 * nor writes history rows. Only SQLException is caught, so a runtime exception such as a null
	 * seller reaches the caller.
	 */
	public void atualizarFlexivel(String pedidoId, String produtoId){
		try {
			
			Parametros parametros =  ControleParametros.getParametros();
			
			if(parametros == null){
				return;
			}
		 				
			// Also filters by product, so only that item's rows count. For '-' rows totalling 3
			// and '+' rows totalling 1, VALOR_FLEXIVEL falls by 3 and then rises by 1.
			String sql = " SELECT SUM(VALOR_DIFERENCA) DIFERENCA " +
						  " FROM HISTORICO_FLEXIVEL HF " +
						 " WHERE HF.PEDIDO_ID     = ?" +
						 "   AND HF.PRODUTO_ID    = ?" +
						 "   AND HF.TIPO_OPERACAO = '-'" +
						 "   AND HF.EMPRESAID = ?";
 
			
			GenericRawResults<String[]> rawResults = getHelper().gethistoricoFlexivelDao().queryRaw(sql,
					pedidoId, produtoId, String.valueOf(parametros.getEmpresa_id()));
			
			List<String[]> results = rawResults.getResults();	
             
			String[] resultSaida = results.get(0);
			
			if (resultSaida[0] != null) {
				getHelper().gethistoricoFlexivelDao().updateRaw("UPDATE FLEXIVEL "
														 + " SET VALOR_FLEXIVEL = VALOR_FLEXIVEL - " + resultSaida[0] 
														 + " WHERE VENDEDOR_ID  = " + ControleVendedor.getVendedor().getVendedor_id()  
														 + "   AND EMPRESAID = '"+ parametros.getEmpresa_id() +"';"); 
			}  
			

			sql = " SELECT SUM(VALOR_DIFERENCA) DIFERENCA " +
					   " FROM HISTORICO_FLEXIVEL HF " +
					  " WHERE HF.PEDIDO_ID     = ?" +
					  "   AND HF.PRODUTO_ID    = ?" +
					  "   AND HF.TIPO_OPERACAO = '+'" +
					  "   AND HF.EMPRESAID = ?";
			
			rawResults = getHelper().gethistoricoFlexivelDao().queryRaw(sql,
					pedidoId, produtoId, String.valueOf(parametros.getEmpresa_id()));
			
			results = rawResults.getResults();		

			String[] resultEntrada = results.get(0);
			
			if (resultEntrada[0] != null) {
				  
				getHelper().gethistoricoFlexivelDao().updateRaw("UPDATE FLEXIVEL "
														 + " SET VALOR_FLEXIVEL = VALOR_FLEXIVEL + " + resultEntrada[0] 
														 + " WHERE VENDEDOR_ID  = " + ControleVendedor.getVendedor().getVendedor_id()
														 + "   AND EMPRESAID = '" + parametros.getEmpresa_id() + "';");
			}			
			
		} catch (SQLException e) {
			Log.e("Venda+", e.getMessage());
		}
		
	}

	
}
