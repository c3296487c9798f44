/*
 * Turns a server response of orders into PedidoServidor records and saves each one through the
 * order-server control. gravarJSONServidorBackup walks every element of the response's result
 * array and builds one record per item, using defaults for absent fields. It fetches any customer
 * not found locally before saving the order, and stores the new local ids in pedidos for
 * getPedidos. The remaining-page count read from the response is kept in PaginasRestantes for the
 * caller, and the Util.Mensagem passed in receives the number of saved orders. The other interface
 * methods do nothing or return fixed values.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControlePedidoServidor;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Clientes;
import com.norretec.model.PedidoServidor;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PedidosServidorJSON implements JsonAndroid {

	private Activity context = null;
	private Integer PaginasRestantes;
	/**
	 * Persistence target for the parsed orders, set once in the constructor.
	 */
	private InterfaceControle ic = null;
	private String atualizar;
	/**
	 * Local ids of the orders saved by the last gravarJSONServidorBackup call; null until that
	 * call runs.
	 */
	private ArrayList<Integer> pedidos = null;
	private boolean haItens = false;

	public PedidosServidorJSON() {
		this.ic = ControlePedidoServidor.getInstance();
	}

	@Override
	public ArrayList<Integer> getPedidos() {
		return pedidos;
	}

	@Override
	public void setAtualizar(String atualizar) {
		this.atualizar = atualizar;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void gravarJSONArquivoBackup(JSONObject jObj, Util.Mensagem msg)
			throws Exception {

	}

	/**
	 * Each element of result is a JSON string whose fields hold ListaVmPedido and an optional
	 * PaginasRestantes. The count is overwritten for each element, so the last element's value
	 * stays, and it is 0 when absent. A missing result, fields, ListaVmPedido or FItems throws
	 * before any item of that element is saved, though items of earlier elements stay saved.
	 */
	@SuppressWarnings("unchecked")
	public void gravarJSONServidorBackup(JSONObject jObj, Util.Mensagem msg)
			throws Exception {

		JSONObject jsonItem = null;
		JSONObject jsonObject = null;
		JSONObject jsonLista = null;
		JSONArray jsonItens = null;
		JSONArray jsonPedidos = jObj.getJSONArray("result");

		Integer qtdeItens = 0;
		PedidoServidor pedidoServidor = null;
		ArrayList<Integer> listPedidos = new ArrayList<Integer>();
		for (int i = 0; i < jsonPedidos.length(); i++) {
			jsonObject = new JSONObject(jsonPedidos.getString(i))
					.getJSONObject("fields");
			jsonLista = jsonObject.getJSONObject("ListaVmPedido");
			PaginasRestantes = jsonObject.opt("PaginasRestantes") == null ? 0
					: new Integer(jsonObject.get("PaginasRestantes").toString());
			jsonItens = jsonLista.getJSONObject("fields").getJSONArray(
					"FItems");
			String clienteConsultado = "";
			String clienteID = "";

			for (int ii = 0; ii < jsonItens.length(); ii++) {
				jsonItem = new JSONObject(jsonItens.getString(ii))
						.getJSONObject("fields");
				pedidoServidor = new PedidoServidor();
				pedidoServidor.setCondicao_id(Util.jsonGetInt(jsonItem,
						"FCondicao_Id", 0));
				pedidoServidor.setObservacao(Util.jsonGetString(jsonItem,
						"FObservacao", ""));
				pedidoServidor.setDataPedido(Util.jsonGetString(jsonItem,
						"FDatapedido", ""));
				pedidoServidor.setRazaosocial(Util.jsonGetString(jsonItem,
						"FRazaosocial", ""));
				pedidoServidor.setStatus_loc(Util.jsonGetString(jsonItem,
						"FStatus_Loc", ""));
				pedidoServidor.setTipoFrete(Util.jsonGetString(jsonItem,
						"FTipo_Frete", ""));
				pedidoServidor.setValor_frete(Util.jsonGetDouble(jsonItem,
						"FValor_Frete", 0.0));
				pedidoServidor.setPercentual(Util.jsonGetDouble(jsonItem,
						"FPercentual", 0.0));
				pedidoServidor.setStatus(Util.jsonGetString(jsonItem,
						"FStatus", ""));
				pedidoServidor.setVendedor_id(Util.jsonGetString(jsonItem,
						"FVendedor_Id", ""));
				pedidoServidor.setTotalPedido(Util.jsonGetDouble(jsonItem,
						"FTotal_Pedido", 0.0));
				pedidoServidor.setCliente_CGC(Util.jsonGetString(jsonItem,
						"FCliente_Cgc", ""));
				pedidoServidor.setSubTotalPedido(Util.jsonGetDouble(jsonItem,
						"FSub_Total_Pedido", 0.0));
				pedidoServidor.setPromocao(Util.jsonGetString(jsonItem,
						"FPromocao", ""));
				pedidoServidor.setObservacao2(Util.jsonGetString(jsonItem,
						"FObservacao2", ""));
				pedidoServidor.setPedidoIDServidor(Util.jsonGetString(jsonItem,
						"FPedidoidservidor", ""));
				pedidoServidor.setPrevisao(Util.jsonGetString(jsonItem,
						"FPrevisao", "N"));
				// Marks every record from this path as coming from the server, whatever the JSON
				// holds.
				pedidoServidor.setOrigem("S");
				pedidoServidor.setTipoOrcamento(Util.jsonGetString(jsonItem,
						"FTipo_orcamento", "N"));
				pedidoServidor.setPedido_id(Util.jsonGetString(jsonItem,
						"FPedido_Id", ""));
				pedidoServidor.setEmpresaId(Util.jsonGetString(jsonItem,
						"FEmpresa_id", ""));

				// Each order gets a fresh local id from the order control instead of the server's
				// FPedido_Id.
				pedidoServidor.setId(Integer.valueOf(ControlePedido.getInstance()
						.getProximoPedidoId()));

				Clientes clientes = ControleClientes.getInstance()
						.getWhereEqualsUnique("codigocliente",
								pedidoServidor.getCliente_CGC(),
								Util.getWhereCtrl());
				// When the customer is not found locally by its code, the code is split into an id
				// and a two-character suffix, and that customer is fetched from the server. A
				// 13-character code such as 1234567890123 gives id 12345678901 and suffix 23,
				// while longer codes give the first 14 characters and characters 14 and 15. Codes
				// shorter than 13, or of length 14 or 15, throw inside the try, which only logs
				// the error, and the order is still saved.
				if (clientes == null) {
					try {
						ClientesJSON clientejson = new ClientesJSON();

						if (pedidoServidor.getCliente_CGC().length() <= 13) {
							clienteID = pedidoServidor.getCliente_CGC()
									.substring(0, 11);
							clienteConsultado = pedidoServidor.getCliente_CGC()
									.substring(11, 13);
						} else {
							clienteID = pedidoServidor.getCliente_CGC()
									.substring(0, 14);
							clienteConsultado = pedidoServidor.getCliente_CGC()
									.substring(14, 16);
						}

						clientejson
								.atualizarClienteByID(clienteID, clienteConsultado);
					} catch (Exception e) {
						Log.e("Venda+", String.valueOf(e.getMessage()), e);
					}
				}
				// A failed save is logged and skipped, so only saved orders raise the progress,
				// the count and the id list.
				try {
					ic.inserirOuAtualizar(pedidoServidor);
					Util.setAtualProgress(1, "");
					qtdeItens = qtdeItens + 1;
					listPedidos.add(pedidoServidor.getId());
				} catch (Exception e) {
					Log.e("Venda+", String.valueOf(e.getMessage()), e);
				}
			}
		}
		// msg reports only the orders saved across all elements of this response.
		setPedidos(listPedidos);
		msg.setRegistros(qtdeItens);
		msg.setMsg("Pedidos: ");
	}

	@Override
	public void enviar() throws Exception {

	}

	@Override
	public void atualizar() throws Exception {

	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator getListaJSON(String conteudoJSON, Activity activity) {
		return null;
	}

	public void setPedidos(ArrayList<Integer> pedidos) {
		this.pedidos = pedidos;
	}

	public boolean isHaItens() {
		return haItens;
	}

	public void setHaItens(boolean haItens) {
		this.haItens = haItens;
	}


	@Override
	public Integer getPaginasRestantes() {
		// Reports 0 before any response has been parsed.
		if (PaginasRestantes == null) {
			return 0;
		}
		return PaginasRestantes;
	}

	@Override
	public void setPaginasRestantes(Integer paginasRestantes) {
		PaginasRestantes = paginasRestantes;
	}

	@Override
	public Activity getContext() {
		return context;
	}

	@Override
	public void setContext(Activity context) {
		this.context = context;
	}

}
