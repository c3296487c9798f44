/*
 * Downloads the master price list per customer group from the REST server, page by page, and
 * replaces the local table with it. atualizar builds the request URL from the stored parameters.
 * It parses each page through getListaJSON on a separate instance, which holds the page count and
 * the running id, and collects every item before touching the table. Once all pages are in, it
 * deletes the old rows, inserts the new ones and records the update date when any progress was
 * counted. The sending, order-list and backup methods of the interface do nothing or return null.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePrecoMasterCliente;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Parametros;
import com.norretec.model.PrecoMasterCliente;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrecoMasterClienteJSON implements JsonAndroid {

	private Activity context = null;
	/**
	 * Path appended to the server URL; the company id, password, device serial and last update
	 * date follow it as path segments.
	 */
	private final String URL_ALL_PRECO_MASTER_CLIENTE = "/datasnap/rest/TServerMethodsCisVenda/getAllPrecoMasterCliente/";
	private Integer PaginasRestantes;
	private String atualizar;
	private Parametros parametros = null;
	/**
	 * Next id handed to a parsed item; it keeps counting for the life of the instance.
	 */
	private int proximoId = 0;

	public PrecoMasterClienteJSON() {
		parametros = ControleParametros.getParametros();
	}

	@Override
	public Activity getContext() {
		return context;
	}

	@Override
	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * Returns an iterator over all items of every element in result, or logs and returns null when
	 * the text does not have the expected JSON shape. Sets PaginasRestantes from each element, 0
	 * when absent, and raises progress by one per item.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<PrecoMasterCliente> getListaJSON(String conteudoJSON,
			Activity activity) {
		try {
			Iterator<PrecoMasterCliente> iterator = null;
			List<PrecoMasterCliente> list = new ArrayList<PrecoMasterCliente>();
			JSONObject jsonObject = new JSONObject(conteudoJSON);
			JSONArray jsonValue = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonValue.length(); i++) {
				jsonObject = new JSONObject(jsonValue.getString(i))
						.getJSONObject("fields");
				JSONObject jsonLista = jsonObject
						.getJSONObject("ListaPrecoMasterCliente");
				this.setPaginasRestantes(jsonObject.opt("PaginasRestantes") == null ? 0
						: new Integer(jsonObject.get("PaginasRestantes")
								.toString()));
				JSONArray jsonPreco = jsonLista.getJSONObject("fields")
						.getJSONArray("FItems");
				for (int f = 0; f < jsonPreco.length(); f++) {
					Util.setAtualProgress(1, "AT");
					JSONObject jsonString = new JSONObject(jsonPreco
							.getString(f)).getJSONObject("fields");
					PrecoMasterCliente precoMasterCliente = new PrecoMasterCliente();
					// The id counts the items across every page parsed by this instance, so ids
					// do not repeat between pages.
					precoMasterCliente.setIdPrecoMasterCliente(Integer
							.toString(proximoId++));
					precoMasterCliente.setGrupoClienteId(Util.jsonGetInt(
							jsonString, "FGrupo_Cliente_Id", 0));
					precoMasterCliente.setPrecoMaster(Util.jsonGetDouble(
							jsonString, "FPreco_Master", 0.0));
					precoMasterCliente.setProdutoId(Util.jsonGetInt(jsonString,
							"FProduto_Id", 0));
					precoMasterCliente.setQtdMinima(Util.jsonGetDouble(
							jsonString, "FQtd_Minima", 0.0));
					list.add(precoMasterCliente);
				}
			}
			iterator = list.iterator();
			return iterator;
		} catch (JSONException e) {
			Log.e("VendaMais", e.getMessage());
			return null;
		}
	}

	@Override
	public void atualizar() throws Exception {
		// A fresh parser instance, so its page count and id counter start at zero on every run.
		PrecoMasterClienteJSON precoJSON = new PrecoMasterClienteJSON();
		// Slashes in the company id become '=' so the id stays a single path segment.
		String url = this.parametros.getURLServidorRest()
				+ URL_ALL_PRECO_MASTER_CLIENTE
				+ this.parametros.getEmpresa_id().replace("/", "=") + "/"
				+ this.parametros.getSenhaServidorRest() + "/"
				+ ControleParametros.getDeviceInformation().SerialDevice() + "/"
				+ ControleAtualizacao.getInstance().getDataAtualizacao(
						this.atualizar, "PRECO_MASTER_CLIENTE",
						this.parametros.getEmpresa_id());
		RestClient client = null;
		Iterator<PrecoMasterCliente> itPrecoMasterCliente = null;
		PrecoMasterCliente precoMasterCliente = null;
		List<PrecoMasterCliente> listaPrecos = new ArrayList<PrecoMasterCliente>();
		// getPaginasRestantes returns the raw Integer, so it must not be null when it is unboxed
		// in the loop conditions below.
		precoJSON.setPaginasRestantes(0);
		Util.setAtualProgress(0, "");
		do {
			// The same URL is requested on each pass, and the loop ends when the parsed page
			// reports no remaining pages.
			client = new RestClient(url);
			String conteudoJSON = client.getRESTFileContent();
			// True only on the first request, where the total record count is taken from the
			// response. This needs setContext to have been called first, because getString is
			// called on the context.
			if (precoJSON.getPaginasRestantes() <= 0) {
				Util.qtdeRegistros(conteudoJSON, this.getContext().getString(
						R.string.msg_preco_master_cliente));
			}
			if (Util.getMaxProgress() > 0) {
				Util.setMensProgress("Atualizando preço master para clientes...");
			}
			itPrecoMasterCliente = precoJSON.getListaJSON(conteudoJSON,
					this.getContext());
			// A parse failure aborts the run before any row is deleted.
			if (itPrecoMasterCliente == null)
				throw new Exception("Erro no parsing do JSON");
			while (itPrecoMasterCliente.hasNext()) {
				listaPrecos.add(itPrecoMasterCliente.next());
			}
		} while (precoJSON.getPaginasRestantes() > 0);
		// All existing rows are deleted once every page is downloaded, so the table holds only
		// what this run inserts.
		ControlePrecoMasterCliente.getInstance().deleteAll(null);
		itPrecoMasterCliente = listaPrecos.iterator();
		while (itPrecoMasterCliente.hasNext()) {
			precoMasterCliente = itPrecoMasterCliente
					.next();
			ControlePrecoMasterCliente.getInstance().inserirOuAtualizar(
					precoMasterCliente);
			Util.setAtualProgress(1, "AT");
		}
		// Progress was reset to zero before the download, so it is above zero only when at least
		// one item was parsed, and only then is the update date recorded.
		if (Util.getAtualProgress() > 0) {
			ControleAtualizacao.getInstance().gravarDataAtualizacao(
					this.parametros.getEmpresa_id(), "PRECO_MASTER_CLIENTE");
		}
	}

	@Override
	public void enviar() {

	}

	@Override
	public ArrayList getPedidos() {
		return null;
	}

	@Override
	public Integer getPaginasRestantes() {
		return PaginasRestantes;
	}

	@Override
	public void setPaginasRestantes(Integer paginasRestantes) {
		PaginasRestantes = paginasRestantes;
	}

	@Override
	public void setAtualizar(String atualizar) {
		this.atualizar = atualizar;
	}

	@Override
	public void gravarJSONArquivoBackup(JSONObject jObj, Util.Mensagem msg)
			throws Exception {

	}

	@Override
	public void gravarJSONServidorBackup(JSONObject jObj, Util.Mensagem msg)
			throws Exception {

	}
}
