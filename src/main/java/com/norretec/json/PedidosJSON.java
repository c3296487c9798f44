/*
 * Moves sales orders between the local order store reached through ControlePedido and a REST
 * server. On the outgoing path, enviarPedido and enviar pick orders and enviapedidoJSON posts each
 * header with its items. getNumeroPedido or atualizarPedidos then asks the server for the number
 * it assigned and, when that number is positive, marks the local order with status_loc "V" and
 * that number. On the incoming path, gravarJSONServidorBackup and gravarJSONArquivoBackup turn
 * JSON payloads into Pedido records and store them through ic. Every loop reads and writes Util's
 * shared progress counters and message. GET URLs append the company id (with "/" replaced by "="),
 * the getSenhaServidorRest value and either the device serial plus "=" and the order's pedido_id,
 * or the vendedor id.
 */
package com.norretec.json;

import static com.norretec.util.Util.formatoDataDMY;
import static com.norretec.util.Util.getAtualProgress;
import static com.norretec.util.Util.getMaxProgress;
import static com.norretec.util.Util.getWhereCtrl;
import static com.norretec.util.Util.setAtualProgress;
import static com.norretec.util.Util.setMaxProgress;
import static com.norretec.util.Util.setMensProgress;

import android.app.Activity;
import android.util.Log;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Clientes;
import com.norretec.model.ItensRetornoCalculo;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.AtributosWhere.Where;
import com.norretec.util.RestClient;
import com.norretec.util.Util;
import com.norretec.util.Util.Avisos;
import com.norretec.util.Util.Mensagem;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PedidosJSON implements JsonAndroid {
	/**
	 * Controller assigned in the constructor to the ControlePedido singleton and used by both
	 * import methods to insert or update each parsed order.
	 */
	private InterfaceControle ic = null;
	/**
	 * Holds the last "PaginasRestantes" value read by gravarJSONServidorBackup and stays null
	 * until then; read it through getPaginasRestantes, which maps null to 0.
	 */
	private Integer PaginasRestantes;
	private Activity context;
	/**
	 * Path fragments appended to getURLServidorRest(). The GET endpoints that end in "/" get their
	 * parameters appended to the path, while the insert and calculation endpoints receive a POST
	 * body instead.
	 */
	private final String URL_VERIFICA_PEDIDO = "/datasnap/rest/TServerMethodsCisVenda/verifiquePedidoIncluido/";
	private final String URL_INSERE_PEDIDO = "/datasnap/rest/TServerMethodsCisVenda/InserePedido";
	private final String URL_PEDIDOS_HA_IMPORTAR = "/datasnap/rest/TServerMethodsCisVenda/getPedidosHaImportar";
	private final String URL_CALCULA_IPI = "/datasnap/rest/TServerMethodsCisVenda/CalcularSubTrib/";
	private final String URL_EXCLUIR_PEDIDO = "/datasnap/rest/TServerMethodsCisVenda/ExcluirPedido/";
	/**
	 * Local ids of the orders stored by the latest gravarJSONServidorBackup run; null before the
	 * first import.
	 */
	private ArrayList<Integer> pedidos = null;
	/**
	 * Read once at construction; each method below re-reads ControleParametros.getParametros()
	 * into a local of the same name, which shadows this field.
	 */
	private Parametros param = ControleParametros.getParametros();
	private String atualizar;
	/**
	 * Set by atualizar and atualizarStatusPedido to true when their query yields at least one
	 * order and to false when it yields none. It is left unchanged when the query returns null.
	 */
	private boolean haItens = false;

	public PedidosJSON() {
		ic = ControlePedido.getInstance();

	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public boolean isHaItens() {
		return haItens;
	}

	public void setHaItens(boolean haItens) {
		this.haItens = haItens;
	}

	@Override
	public Iterator getListaJSON(String url, Activity context) {
		return null;
	}

	/**
	 * Selects the orders whose id equals the given id and runs atualizarPedidos on each. A failing
	 * order is logged and resets the current progress to 0, but the loop goes on with the next
	 * order. An empty result sets haItens to false, shows the "nothing to update" message, zeroes
	 * progress and returns early.
	 */
	public void atualizarStatusPedido(String id) {
		Iterator<Pedido> listaPedidos = ControlePedido.getInstance()
				.getWhereEquals("id", id, getWhereCtrl());

		if (listaPedidos != null) {
			if (listaPedidos.hasNext()) {
				haItens = true;
			} else {
				haItens = false;
				setMensProgress("Não há registros a serem atualizados...");
				setMaxProgress(0, false);
				setAtualProgress(0, "");
				return;
			}
			while (listaPedidos.hasNext()) {
				setMensProgress("Atualizando pedidos...");
				Pedido pedido = listaPedidos.next();
				try {
					atualizarPedidos(pedido);
				} catch (Exception e) {
					setAtualProgress(0, "");
					Log.e("Venda+", String.valueOf(e.getMessage()), e);
				}
			}
			// Pins the maximum to the counter reached, so the maximum and the current value match
			// when the run ends.
			setMaxProgress(getAtualProgress(), false);
		} else {
			setMensProgress("Não há registros a serem atualizados...");
			setMaxProgress(0, false);
			setAtualProgress(0, "");
		}
	}

	@Override
	public void atualizar() {
		ArrayList<AtributosWhere> listaWhere = new ArrayList<AtributosWhere>();
		listaWhere.add(new AtributosWhere("status_loc", "V", Where.DIFERENTE));
		Iterator<Pedido> listaPedidos = ControlePedido.getInstance()
				.getListarWhere(listaWhere, "status_loc", false, getWhereCtrl());
		if (listaPedidos != null) {
			if (listaPedidos.hasNext()) {
				haItens = true;
			} else {
				haItens = false;
				setMensProgress("Não há registros a serem atualizados...");
				setMaxProgress(0, false);
				setAtualProgress(0, "");
				return;
			}
			while (listaPedidos.hasNext()) {
				setMensProgress("Atualizando pedidos...");
				Pedido pedido = listaPedidos.next();
				try {
					atualizarPedidos(pedido);
				} catch (Exception e) {
					setAtualProgress(0, "");
					Log.e("Venda+", String.valueOf(e.getMessage()), e);
				}
			}
			setMaxProgress(getAtualProgress(), false);
		} else {
			setMensProgress("Não há registros a serem atualizados...");
			setMaxProgress(0, false);
			setAtualProgress(0, "");
		}
	}

	/**
	 * Returns 0 for both null and 0, so callers never receive null.
	 */
	public Integer getPaginasRestantes() {
		if (this.PaginasRestantes == null || this.PaginasRestantes == 0)
			return 0;
		else
			return this.PaginasRestantes;
	}

	public void setPaginasRestantes(Integer paginasRestantes) {
		this.PaginasRestantes = paginasRestantes;
	}

	@Override
	public void enviar() throws Exception {
		enviarPedido();
	}

	/**
	 * Rebuilds the reply before parsing: it keeps characters 0–10, drops the one at index 11,
	 * keeps the rest up to length-4, drops the one at length-3, keeps the last two and then
	 * removes every backslash. For a 20-character input, indices 11 and 17 are dropped. Input
	 * shorter than 12 characters throws StringIndexOutOfBoundsException, which is not caught here;
	 * only JSONException is caught, and it makes the method return null.
	 */
	public List<ItensRetornoCalculo> RestJsonCalculo(String result) {
		try {
			List<ItensRetornoCalculo> lista = new ArrayList<ItensRetornoCalculo>();
			String novaString = result.substring(0, 11)
					+ result.substring(12, result.length() - 3);
			novaString += result.substring(result.length() - 2,
					result.length());
			novaString = novaString.replace("\\", "");

			JSONObject jsonObjectCalc = new JSONObject(novaString);

			JSONArray jsonArray = jsonObjectCalc.getJSONArray("result");

			// Each "result" element is itself a JSON string whose fields.itens array holds item
			// strings. Every item's fields give ProdutoId, ValorST and ValorIPI, each defaulting
			// to 0, and all items from all elements are collected into one flat list.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj2 = new JSONObject(jsonArray.getString(i));
				JSONArray itensJ = jsonObj2.getJSONObject("fields")
						.getJSONArray("itens");

				for (int j = 0; j < itensJ.length(); j++) {
					JSONObject jsonItem = new JSONObject(itensJ.getString(j))
							.getJSONObject("fields");

					ItensRetornoCalculo obj = new ItensRetornoCalculo();

					obj.setProdutoId(Util.jsonGetInt(jsonItem, "ProdutoId", 0));
					obj.setValorSt(Util.jsonGetDouble(jsonItem, "ValorST", 0.0));
					obj.setValorIpi(Util.jsonGetDouble(jsonItem, "ValorIPI",
							0.0));
					lista.add(obj);
				}
			}
			return lista;
		} catch (JSONException e) {
			Log.e("VendaMais", e.getMessage());
			return null;
		}
	}

	/**
	 * Sends one order and then asks for its server number. It returns the number only when it
	 * parses as greater than zero, and null when the order isn't found or the number is missing or
	 * not positive. A non-numeric reply makes Integer.valueOf throw NumberFormatException.
	 */
	public String enviar(String idPedido) throws Exception {
		Pedido p = enviarPedido(idPedido);
		if (p == null) {
			return null;
		}
		String num = getNumeroPedido(p);
		if (num != null && Integer.valueOf(num) > 0) {
			return num;
		} else
			return null;
	}

	/**
	 * Returns "" when the local order doesn't exist; otherwise it calls the delete endpoint for
	 * the order's pedido_id. Reply "E" resets the local order to status "P" with an empty server
	 * id and returns "Enviar", so it can be sent again. Reply "G" returns a message that the order
	 * is already recorded on the server; any other reply returns a deletion-error message.
	 */
	public String reenviarPedido(String idPedido) throws Exception {
		Pedido p = ControlePedido.getInstance().getPedidoById(
				idPedido);
		if (p == null) {
			return "";
		}

		Parametros param = ControleParametros.getParametros();

		String url = param.getURLServidorRest()
				+ URL_EXCLUIR_PEDIDO
				+ param.getEmpresa_id().replace("/", "=")
				+ "/"
				+ param.getSenhaServidorRest()
				+ "/"
				+ ControleParametros.getDeviceInformation().SerialDevice()
				+ "/=" + p.getPedido_id();

		RestClient r = new RestClient(url);
		String msg = r.getRESTFileContent();
		if (msg == null || msg.toString().trim().equals("")) {
			return "Não foi possível reenviar pedido, servidor não disponível!";
		}

		JSONObject jsonObj = new JSONObject(msg);

		JSONArray jsonArray = jsonObj.getJSONArray("result");

		String processo = jsonArray.getString(0);

		if (processo != null) {
			if (processo.equals("E")) {
				p.setStatus_loc("P");
				p.setPedidoIDServidor("");
				ControlePedido.getInstance().atualizar(p);
				processo = "Enviar";
			} else if (processo.equals("G")) {
				processo = "Não foi possível reenviar, pedido já foi gravado no servidor!";
			} else {
				processo = "Não foi possível reenviar, erro ao excluir pedido!";
			}
		} else {
			processo = "Não foi possível reenviar pedido!";
		}

		return processo;
	}

	/**
	 * Blocks the calling thread for one second before querying. An empty reply shows an
	 * information dialog and returns null. A positive number updates status_loc to "V" and
	 * pedidoIDServidor in two updateWhere calls keyed by pedido_id: ["1234"] stores 1234 and
	 * returns "1234", while ["0"] or [""] returns null and changes nothing.
	 */
	public String getNumeroPedido(Pedido pedido) throws Exception {
		Parametros param = ControleParametros.getParametros();

		String url = param.getURLServidorRest()
				+ URL_VERIFICA_PEDIDO
				+ param.getEmpresa_id().replace("/", "=")
				+ "/"
				+ param.getSenhaServidorRest()
				+ "/"
				+ ControleParametros.getDeviceInformation().SerialDevice()
				+ "/=" + pedido.getPedido_id();
		Thread.sleep(1000);
		RestClient r = new RestClient(url);

		String msg = r.getRESTFileContent();
		if (msg == null || msg.toString().trim().equals("")) {
			Util.showMessageDialog(Avisos.INFORMACAO,
					"O servidor não retornou nenhum dado!",
					ControleParametros.getContext());
			return null;
		}

		JSONObject jsonObj = new JSONObject(msg);

		JSONArray jsonArray = jsonObj.getJSONArray("result");

		String num = jsonArray.getString(0);
		if (num != null) {
			if (!num.equals("")) {
				if (Integer.valueOf(num) > 0) {
					ControlePedido.getInstance().updateWhere("status_loc", "V",
							"pedido_id", pedido.getPedido_id(), null);
					ControlePedido.getInstance().updateWhere(
							"pedidoIDServidor", num, "pedido_id",
							pedido.getPedido_id(), null);
					return num;
				} else {
					return null;
				}
			} else {

				return null;
			}
		} else
			return null;

	}

	/**
	 * Always writes a result into msg: an empty server reply leaves an empty message, otherwise
	 * the message is the MSG field of the first "result" element. The path carries the vendedor id
	 * instead of a device serial and order id.
	 */
	public void verificarPedidosPendentes(Mensagem msg) throws Exception {
		Parametros param = ControleParametros.getParametros();

		String url = param.getURLServidorRest()
				+ URL_PEDIDOS_HA_IMPORTAR
				+ "/"
				+ param.getEmpresa_id().replace("/", "=") + "/"
				+ param.getSenhaServidorRest() + "/"
				+ param.getVendedor_id();

		RestClient r = new RestClient(url);
		String msg2 = r.getRESTFileContent();
		if (msg2 == null || msg2.toString().trim().equals("")) {
			msg.setMsg("");
			return;
		}

		JSONObject jsonObjMsg = new JSONObject(msg2);

		JSONArray jsonArray = jsonObjMsg.getJSONArray("result");

		JSONObject jsonObj = new JSONObject(jsonArray.getString(0));
		msg.setMsg(jsonObj.getString("MSG"));
	}

	/**
	 * Runs the same query as getNumeroPedido without the pause or the return value. A non-empty
	 * reply calls setAtualProgress(1, "EV") and raises the maximum to two above the counter, while
	 * an empty one pins the maximum and shows a dialog. A positive number is written through
	 * atualizar(pedido) on the object passed in.
	 */
	protected void atualizarPedidos(Pedido pedido) throws Exception {
		Parametros param = ControleParametros.getParametros();

		String url = param.getURLServidorRest()
				+ URL_VERIFICA_PEDIDO
				+ param.getEmpresa_id().replace("/", "=")
				+ "/"
				+ param.getSenhaServidorRest()
				+ "/"
				+ ControleParametros.getDeviceInformation().SerialDevice()
				+ "/=" + pedido.getPedido_id();

		RestClient r = new RestClient(url);

		String msg = r.getRESTFileContent();
		if (msg != null && !msg.toString().trim().equals("")) {
			setAtualProgress(1, "EV");
			setMaxProgress(getAtualProgress() + 2, false);
		} else {
			setMaxProgress(getAtualProgress(), false);
			Util.showMessageDialog(Avisos.INFORMACAO,
					"O servidor não retornou nenhum dado!",
					ControleParametros.getContext());
			return;
		}

		JSONObject jsonObj = new JSONObject(msg);

		JSONArray jsonArray = jsonObj.getJSONArray("result");

		String num = jsonArray.getString(0);
		if (num != null && !num.equals("")) {

			if (Integer.valueOf(num) > 0) {
				pedido.setStatus_loc("V");
				pedido.setPedidoIDServidor(num);
				ControlePedido.getInstance().atualizar(pedido);
			}
		}
	}

	/**
	 * Selects orders whose status_loc is not "V" and whose auto_save is not "S", then re-reads
	 * each by id before sending it. Any exception from the post or the number query propagates and
	 * ends the whole batch.
	 */
	protected void enviarPedido() throws Exception {
		ArrayList<AtributosWhere> listaWhere = new ArrayList<AtributosWhere>();
		listaWhere.add(new AtributosWhere("status_loc", "V", Where.DIFERENTE));
		listaWhere.add(new AtributosWhere("auto_save", "S", Where.DIFERENTE));
		Iterator<Pedido> listaPedidos = ControlePedido.getInstance()
				.getListarWhere(listaWhere, "status_loc", false, getWhereCtrl());

		if (listaPedidos != null) {
			while (listaPedidos.hasNext()) {
				setMensProgress("Enviando pedidos...");

				Pedido pedido = listaPedidos.next();

				Pedido pedidoDB = ControlePedido.getInstance()
						.getPedidoById(pedido.getId().toString());

				if (pedidoDB != null) {
					try {
						// A null observation makes toString() throw, and that failure, like any
						// other from ajustarObservacaoEnvio, blanks the observation instead of
						// stopping the send.
						pedidoDB.setObservacao(Util
								.ajustarObservacaoEnvio(pedidoDB.getObservacao()
										.toString()));
					} catch (Exception e) {
						pedidoDB.setObservacao("");
					}

					enviapedidoJSON(pedidoDB);
					getNumeroPedido(pedidoDB);
				}
			}

			setMaxProgress(getAtualProgress(), false);
		}

		// Runs even when the query returned null. The "no orders to send" message appears only
		// when the maximum is still 0 afterwards.
		setMaxProgress(getAtualProgress(), false);

		if (getMaxProgress() == 0) {
			setMensProgress("Não há pedidos a serem enviados...");

		}
	}

	/**
	 * Walks result[k].fields, then ListaVmPedido.fields.FItems[j].fields, with one Pedido per
	 * FItems entry. PaginasRestantes is overwritten for each k, so the last element's value wins.
	 */
	@Override
	public void gravarJSONServidorBackup(JSONObject result, Mensagem msg)
			throws Exception {
		Integer registros = 0;
		JSONArray jsonArray = result.getJSONArray("result");

		ArrayList<Integer> listaIds = new ArrayList<Integer>();

		for (int k = 0; k < jsonArray.length(); k++) {

			JSONObject jsonObj2 = new JSONObject(jsonArray.getString(k));
			JSONObject jsonObj3 = jsonObj2.getJSONObject("fields");

			JSONObject jsonObjPedidoCapa = jsonObj3
					.getJSONObject("ListaVmPedido");

			PaginasRestantes = (jsonObj3.opt("PaginasRestantes") == null) ? 0
					: Integer
							.valueOf((jsonObj3.get("PaginasRestantes").toString()));

			jsonObjPedidoCapa = jsonObjPedidoCapa.getJSONObject("fields");

			JSONArray jsonArrayCapa = jsonObjPedidoCapa.getJSONArray("FItems");

			JSONObject jsonObjPedidoCapa2 = null;

			for (int j = 0; j < jsonArrayCapa.length(); j++) {
				setAtualProgress(1, "");
				jsonObjPedidoCapa2 = new JSONObject(jsonArrayCapa.getString(j));
				JSONObject jsonObjPedido = jsonObjPedidoCapa2
						.getJSONObject("fields");

				Pedido p = new Pedido();
				p.setCondicao_id(Util.jsonGetInt(jsonObjPedido,
						"FCondicao_Id", 0));
				p.setObservacao(Util.jsonGetString(jsonObjPedido,
						"FObservacao", ""));

				// The server date string is converted by prepareYearMonthDateFromString; a missing
				// field passes "" to it.
				p.setDataPedido(Util.prepareYearMonthDateFromString(Util
						.jsonGetString(jsonObjPedido, "FDatapedido", "")));

				p.setRazaosocial(Util.jsonGetString(jsonObjPedido,
						"FRazaosocial", ""));
				p.setStatus_loc(Util.jsonGetString(jsonObjPedido, "FStatus_Loc",
						""));
				p.setTipoFrete(Util.jsonGetString(jsonObjPedido, "FTipo_Frete",
						""));

				p.setValor_frete(Util.jsonGetDouble(jsonObjPedido,
						"FValor_Frete", 0.0));
				p.setPercentual(Util.jsonGetDouble(jsonObjPedido,
						"FPercentual", 0.0));
				p.setStatus(Util.jsonGetString(jsonObjPedido, "FStatus", ""));
				p.setVendedor_id(Util.jsonGetString(jsonObjPedido,
						"FVendedor_Id", ""));
				p.setTotalPedido(Util.jsonGetDouble(jsonObjPedido,
						"FTotal_Pedido", 0.0));
				p.setCliente_CGC(Util.jsonGetString(jsonObjPedido,
						"FCliente_Cgc", ""));
				p.setSubTotalPedido(Util.jsonGetDouble(jsonObjPedido,
						"FSub_Total_Pedido", 0.0));
				p.setPromocao(Util
						.jsonGetString(jsonObjPedido, "FPromocao", ""));
				p.setObservacao2(Util.jsonGetString(jsonObjPedido,
						"FObservacao2", ""));
				p.setPedidoIDServidor(Util.jsonGetString(jsonObjPedido,
						"FPedidoidservidor", ""));
				p.setPrevisao(Util.jsonGetString(jsonObjPedido, "FPrevisao",
						"N"));
				// Every order imported here is marked with origin "S" and gets a new local id from
				// getProximoPedidoId, while the server's identifier is kept in pedido_id.
				p.setOrigem("S");
				p.setTipoOrcamento(Util.jsonGetString(jsonObjPedido,
						"FTipo_orcamento", "N"));
				p.setPedido_id(Util.jsonGetString(jsonObjPedido, "FPedido_Id",
						""));
				p.setId(Integer.valueOf(ControlePedido.getInstance().getProximoPedidoId()));
				p.setEmpresaId(Util.jsonGetString(jsonObjPedido, "FEmpresa_id",
						""));

				// When no local customer has codigocliente equal to the order's code, that
				// customer is fetched through ClientesJSON. A code of 13 characters or fewer is
				// split into the first 11 and the characters at 11–12 (for example "12345678901AB"
				// gives "12345678901" and "AB"); a longer code is split at 14 and 14–15. A code
				// too short for its split throws, the error is logged and the order is still
				// stored.
				Clientes cliente = (Clientes) ControleClientes
						.getInstance().getWhereEqualsUnique(
								"codigocliente", p.getCliente_CGC(),
								getWhereCtrl());

				if (cliente == null) {
					try {
						ClientesJSON c = new ClientesJSON();
						if (p.getCliente_CGC().length() <= 13) {
							c.atualizarClienteByID(p.getCliente_CGC().substring(
									0, 11), p.getCliente_CGC().substring(
									11, 13));
						} else {
							c.atualizarClienteByID(p.getCliente_CGC().substring(
									0, 14), p.getCliente_CGC().substring(
									14, 16));
						}

					} catch (Exception e) {
						Log.e("Venda+", String.valueOf(e.getMessage()), e);
					}
				}

				// Only orders stored without error are counted and have their ids recorded; a
				// failure is logged and the loop continues.
				try {
					ic.inserirOuAtualizar(p);
					registros++;
					listaIds.add(p.getId());
				} catch (Exception e) {
					Log.e("Venda+", String.valueOf(e.getMessage()), e);
				}

			}
		}
		// Replaces the previous id list rather than appending to it.
		setPedidos(listaIds);
		msg.setRegistros(registros);
		msg.setMsg("Pedidos: ");
	}

	/**
	 * Sends the looked-up order without the observation adjustment that the batch send applies. It
	 * returns that order, or null when none matches.
	 */
	protected Pedido enviarPedido(String pedido_id) throws Exception {
		Pedido pedido = ControlePedido.getInstance().getPedidoById(
				pedido_id);

		if (pedido != null) {
			enviapedidoJSON(pedido);
		}

		return pedido;
	}

	/**
	 * Posts the header and the given items to the calculation endpoint, with the vendedor id in
	 * the device_id field. It returns the raw reply, or "indisponivel" when executePostString
	 * yields null.
	 */
	public String CalcularSubTrib(Pedido capaPedido, List<ItensRetornoCalculo> itens) {
		PedidoCalculoSerealization obj = new PedidoCalculoSerealization();
		Parametros param = ControleParametros.getParametros();
		obj.setDevice_id(param.getVendedor_id());
		obj.setEmpresa_id(param.getEmpresa_id());
		obj.setSenha_servidor(param.getSenhaServidorRest());
		obj.setCapaPedido(capaPedido);
		obj.setItenspedido(itens);
		
		String url = param.getURLServidorRest()
				+ URL_CALCULA_IPI;

		RestClient r = new RestClient(url);
		r.setContext(context);
		
		String msg = r.executePostString(obj);
		if (msg == null)
			msg = "indisponivel";

		return msg;
	}

	/**
	 * Changes the order passed in: its date goes through Date.valueOf, which accepts only the
	 * yyyy-[m]m-[d]d form and throws IllegalArgumentException otherwise, and is rewritten with
	 * formatoDataDMY before the order is serialised. Items are read by pedido_id; a null iterator
	 * sends an empty item list.
	 */
	private void enviapedidoJSON(Pedido capa) throws Exception {

		PedidoItensJSONSerealization obj = new PedidoItensJSONSerealization();
		Parametros param = ControleParametros.getParametros();
		obj.setDevice_id(param.getVendedor_id());
		obj.setEmpresa_id(param.getEmpresa_id());
		obj.setSenha_servidor(param.getSenhaServidorRest());
		capa.setDataPedido(formatoDataDMY.format(Date.valueOf(capa
				.getDataPedido().toString())));
		obj.setCapaPedido(capa);

		List<Itenspedido> itens = new ArrayList<Itenspedido>();

		Iterator<Itenspedido> i = ControleItenspedido.getInstance()
				.getItensById(capa.getPedido_id());

		if (i != null) {
			while (i.hasNext()) {
				itens.add(i.next());
			}
		}
		obj.setItenspedido(itens);

		String url = param.getURLServidorRest()
				+ URL_INSERE_PEDIDO;

		RestClient r = new RestClient(url);
		r.setContext(context);
		String msg = null;
		
		// Waits 1.5 seconds before posting; an interruption is logged and the send continues.
		try {
		    Thread.sleep(1500);
		} catch(InterruptedException ex) {
		    Log.e("Venda+", ex.getMessage());
		}
		
		// Tenta enviar no máximo duas vezes
		for(int i2 = 0; i2 <= 1; i2++) {
			msg = r.executePost(obj);
			if(msg != null) {
				break;
			}
		}

		// If both attempts return null, the method returns quietly without touching progress.
		if (msg == null) {
			return;
		}

		// Only the exact reply "OK Cod: 200" counts as success and moves progress; any other reply
		// just pins the maximum to the current counter.
		if (msg.toString().equals("OK Cod: 200")) {
			setAtualProgress(1, "EV");
			setMaxProgress(getAtualProgress() + 2, false);
		} else {
			setMaxProgress(getAtualProgress(), false);
		}
	}

	/**
	 * Reads the "listaItens" array, whose elements are JSON strings with lowercase keys named like
	 * the Pedido properties. Each order gets a new local id and keeps its date string unchanged,
	 * and unlike the server import this path neither sets an origin nor fetches missing customers.
	 * The message ends with the count of orders stored.
	 */
	@Override
	public void gravarJSONArquivoBackup(JSONObject result, Mensagem msg)
			throws Exception {

		JSONObject jsonObj = null;

		Integer registros = 0;
		JSONArray jsonArray = result.getJSONArray("listaItens");

		for (int k = 0; k < jsonArray.length(); k++) {
			jsonObj = new JSONObject(jsonArray.getString(k));

			Pedido p = new Pedido();
			p.setPercentual(Util.jsonGetDouble(jsonObj, "percentual", 0.0));

			p.setValor_frete(Util.jsonGetDouble(jsonObj, "valor_frete", 0.0));
			p.setTotalPedido(Util.jsonGetDouble(jsonObj, "total_pedido", 0.0));
			p.setSubTotalPedido(Util.jsonGetDouble(jsonObj, "sub_total_pedido",
					0.0));
			p.setOutras_despesas(Util.jsonGetDouble(jsonObj,
					"outras_despesas", 0.0));

			p.setId(Integer.valueOf(ControlePedido.getInstance().getProximoPedidoId()));

			p.setCondicao_id(Util.jsonGetInt(jsonObj, "Condicao_id", 0));
			p.setPedido_id(Util.jsonGetString(jsonObj, "pedido_id", ""));
			p.setDataPedido(Util.jsonGetString(jsonObj, "dataPedido", ""));
			p.setVendedor_id(Util.jsonGetString(jsonObj, "vendedor_id", ""));
			p.setCliente_CGC(Util.jsonGetString(jsonObj, "cliente_CGC", ""));
			p.setRazaosocial(Util.jsonGetString(jsonObj, "razaosocial", ""));
			p.setPotador_id(Util.jsonGetString(jsonObj, "portador_id", ""));
			p.setPortador2_id(Util.jsonGetString(jsonObj, "portador2_id", ""));
			p.setPedido_id(Util.jsonGetString(jsonObj, "pedido_id", ""));
			p.setObservacao(Util.jsonGetString(jsonObj, "observacao", ""));
			p.setPromocao(Util.jsonGetString(jsonObj, "promocao", ""));
			p.setStatus(Util.jsonGetString(jsonObj, "status", ""));
			p.setStatus_loc(Util.jsonGetString(jsonObj, "status_loc", ""));
			p.setTipoFrete(Util.jsonGetString(jsonObj, "tipo_frete", ""));
			p.setObservacao2(Util.jsonGetString(jsonObj, "observacao2", ""));
			p.setTipo_percentual(Util.jsonGetString(jsonObj,
					"tipo_percentual", ""));
			p.setContato(Util.jsonGetString(jsonObj, "contato", ""));
			p.setMotivo_bloqueio(Util.jsonGetString(jsonObj,
					"motivo_bloqueio", ""));
			p.setCapa_aux1(Util.jsonGetString(jsonObj, "capa_aux1", ""));
			p.setCapa_aux2(Util.jsonGetString(jsonObj, "capa_aux2", ""));
			p.setPedidoIDServidor(Util.jsonGetString(jsonObj,
					"pedidoIDServidor", ""));
			p.setEmpresaId(Util.jsonGetString(jsonObj, "empresaId", ""));

			try {
				ic.inserirOuAtualizar(p);
				registros++;
			} catch (Exception e) {
				Log.e("Venda+", String.valueOf(e.getMessage()), e);
			}

		}
		msg.setMsg("Pedido: " + registros.toString());
	}

	@Override
	public ArrayList<Integer> getPedidos() {
		return pedidos;
	}

	public void setAtualizar(String atualizar) {
		this.atualizar = atualizar;
	}

	public void setPedidos(ArrayList<Integer> pedidos) {
		this.pedidos = pedidos;
	}

}
