package com.norretec.json;

import com.norretec.model.Clientes;
import com.norretec.model.Itenspedido;
import com.norretec.model.Pedido;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts orders between Pedido objects and JSON text.
 */
public class SessionSecuritPedidosJSON {
	
	/**
	 * Any serialization failure gives an empty string, not an exception.
	 */
	public String pedidoToStringJSON(Pedido pedido ) {
		Gson gson ;
		
		try {
			gson =  new Gson();
			return gson.toJson(pedido) ;
		} catch (Exception e) {
			return "" ;
		}
		
	}
	
	/**
	 * Reads only result[0].fields.Pedido. Any missing key, wrong type or unparsable number makes
	 * the method return null instead of a partial order.
	 */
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
			
			content = new JSONObject(result.getString(0));
			content = content.getJSONObject("fields");
			content = content.getJSONObject("Pedido") ;
		
			JSONObject contentCli = content.getJSONObject("Cliente");
			contentCli = contentCli.getJSONObject("fields") ;
			// Each field is read with getJSONObject, so its value must be a JSON object. The
			// stored text is that object's JSON form.
			cliente.setCodigocliente(contentCli.getJSONObject("codigocliente").toString()) ;
			cliente.setCodigoClienteSistema(contentCli.getJSONObject("codigoClienteSistema").toString()) ;
			cliente.setRazaosocial(contentCli.getJSONObject("razaosocial").toString()) ;
			pedido.setCliente_CGC(content.getJSONObject("Cliente_CGC").toString());
			pedido.setCapa_aux1(content.getJSONObject("Capa_aux1").toString());
			pedido.setCapa_aux2(content.getJSONObject("capa_aux2").toString());
			// The numeric setters parse that JSON text. Text that is not a number throws and is
			// caught as a failed parse.
			pedido.setCondicao_id(Integer.valueOf(content.getJSONObject("Condicao_id").toString()));
			pedido.setDataPedido(content.getJSONObject("DataPedido").toString());
			pedido.setDecimais(Integer.valueOf(content.getJSONObject("Decimais").toString()));
			pedido.setId(Integer.valueOf(content.getJSONObject("Id").toString()));
			pedido.setMotivo_bloqueio(content.getJSONObject("motivo_bloqueio").toString());
			pedido.setObservacao(content.getJSONObject("Observacao").toString());
			pedido.setObservacao2(content.getJSONObject("Observacao2").toString());
			pedido.setOutras_despesas(Double.valueOf(content.getJSONObject("outras_despesas").toString()));
			pedido.setPedido_id(content.getJSONObject("Pedido_id").toString());
			pedido.setPedidoIDServidor(content.getJSONObject("PedidoIDServidor").toString());
			pedido.setPercentual(Double.valueOf(content.getJSONObject("Percentual").toString()));
			pedido.setRazaosocial(content.getJSONObject("Pedido_id").toString());
	
			itens  = content.getJSONArray("listaItens");
			pedido.setListaItens(null);
			for (i=0; i<itens.length(); i++)  {
				item = new Itenspedido() ;
				// Item entries are read directly, with no "fields" wrapper, unlike the order and
				// the client.
				JSONObject contentItens = new JSONObject(itens.getString(i)) ;
				item.setDescricao(contentItens.getJSONObject("Descricao").toString());
				item.setId(Integer.valueOf(contentItens.getJSONObject("id").toString())) ;
				item.setItem_aux(contentItens.getJSONObject("Item_aux").toString());
				item.setNumero_item(Integer.valueOf(contentItens.getJSONObject("numero_item").toString()));
				item.setPedido_id(contentItens.getJSONObject("Pedido_id").toString());
				item.setPercentual_desconto(Double.valueOf(contentItens.getJSONObject("percentual_desconto").toString()));
				item.setProduto_id(contentItens.getJSONObject("produto_id").toString());
				item.setPromocao(contentItens.getJSONObject("promocao").toString());
				item.setQuantidade(Double.valueOf(contentItens.getJSONObject("quantidade").toString()));
				item.setValor_desconto(Double.valueOf(contentItens.getJSONObject("valor_desconto").toString()));
				item.setValor_total(Double.valueOf(contentItens.getJSONObject("valor_total").toString()));
				listItens.add(item) ;
			}
			// Items are attached only after all of them parse, as a single-pass ListIterator.
			pedido.setListaItens(listItens.listIterator());
			pedido.setCliente(cliente);
		} catch (Exception e){
			return null ;
		} 
		return pedido ;
		
	}


}
