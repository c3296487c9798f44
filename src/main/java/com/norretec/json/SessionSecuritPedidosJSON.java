/*
 * Converts orders to and from JSON text. pedidoToStringJSON serialises a Pedido with Gson and
 * returns an empty string if that throws. StringJSONToPedido reads the first element of a result
 * array, unwraps fields and then Pedido, and copies the customer, header values and item list into
 * new objects. Every key is required and matched by exact case, and any failure returns null
 * instead of a partly filled order.
 */
package com.norretec.json;

import com.norretec.model.Clientes;
import com.norretec.model.Itenspedido;
import com.norretec.model.Pedido;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionSecuritPedidosJSON {
	
	public String pedidoToStringJSON(Pedido pedido ) {
		Gson gson ;
		
		try {
			gson =  new Gson();
			return gson.toJson(pedido) ;
		} catch (Exception e) {
			return "" ;
		}
		
	}
	
	public Pedido StringJSONToPedido(String notPedido) {
		JSONArray result, itens ;
		JSONObject content ;
		Pedido pedido = new Pedido() ;
		Clientes cliente = new Clientes();
		Itenspedido item ;
		int i ;
		ArrayList<Itenspedido> listItens = new ArrayList<Itenspedido>() ;
		try {
			
			content = new JSONObject(notPedido);
			result = content.getJSONArray("result");
			
			// Only the first element of result is read; it is taken as text and parsed again, and
			// an empty array throws, so the method returns null.
			content = new JSONObject(result.getString(0));
			content = content.getJSONObject("fields");
			content = content.getJSONObject("Pedido") ;
		
			// The customer sits inside a fields wrapper, while each item below is read without
			// one.
			JSONObject contentCli = content.getJSONObject("Cliente");
			contentCli = contentCli.getJSONObject("fields") ;
			// Text fields are read with getString, so a plain string or number is stored as its
			// text.
			cliente.setCodigocliente(contentCli.getString("codigocliente")) ;
			cliente.setCodigoClienteSistema(contentCli.getString("codigoClienteSistema")) ;
			cliente.setRazaosocial(contentCli.getString("razaosocial")) ;
			pedido.setCliente_CGC(content.getString("Cliente_CGC"));
			pedido.setCapa_aux1(content.getString("Capa_aux1"));
			pedido.setCapa_aux2(content.getString("capa_aux2"));
			// Numbers are read with getInt and getDouble. A value that is not a number throws and
			// is caught as a failed parse.
			pedido.setCondicao_id(content.getInt("Condicao_id"));
			pedido.setDataPedido(content.getString("DataPedido"));
			pedido.setDecimais(content.getInt("Decimais"));
			pedido.setId(content.getInt("Id"));
			pedido.setMotivo_bloqueio(content.getString("motivo_bloqueio"));
			pedido.setObservacao(content.getString("Observacao"));
			pedido.setObservacao2(content.getString("Observacao2"));
			pedido.setOutras_despesas(content.getDouble("outras_despesas"));
			pedido.setPedido_id(content.getString("Pedido_id"));
			pedido.setPedidoIDServidor(content.getString("PedidoIDServidor"));
			pedido.setPercentual(content.getDouble("Percentual"));
			pedido.setRazaosocial(content.getString("razaosocial"));
	
			itens  = content.getJSONArray("listaItens");
			// Items are collected in listItens and attached as a list iterator only after every
			// item has parsed, so one bad item discards the whole order.
			pedido.setListaItens(null);
			for (i=0; i<itens.length(); i++)  {
				item = new Itenspedido() ;
				// Each element's text is parsed as its own object. An item that lacks any of the
				// eleven keys, or holds a non-numeric id, quantity or amount, makes the method
				// return null.
				JSONObject contentItens = new JSONObject(itens.getString(i)) ;
				item.setDescricao(contentItens.getString("Descricao"));
				item.setId(contentItens.getInt("id")) ;
				item.setItem_aux(contentItens.getString("Item_aux"));
				item.setNumero_item(contentItens.getInt("numero_item"));
				item.setPedido_id(contentItens.getString("Pedido_id"));
				item.setPercentual_desconto(contentItens.getDouble("percentual_desconto"));
				item.setProduto_id(contentItens.getString("produto_id"));
				item.setPromocao(contentItens.getString("promocao"));
				item.setQuantidade(contentItens.getDouble("quantidade"));
				item.setValor_desconto(contentItens.getDouble("valor_desconto"));
				item.setValor_total(contentItens.getDouble("valor_total"));
				listItens.add(item) ;
			}
			pedido.setListaItens(listItens.listIterator());
			// The customer is attached last, so a returned order always carries both its items and
			// its customer.
			pedido.setCliente(cliente);
		} catch (Exception e){
			return null ;
		} 
		return pedido ;
		
	}


}
