/*
 * Backs up one kind of record, chosen by an ArquivoBackup constant, in both directions. For
 * export, records are listed from an InterfaceControle and wrapped with company and seller ids
 * from the shared Parametros. They are then either posted to a REST endpoint or written as JSON to
 * a file on external storage. For import, the file is read back, or a server endpoint is paged
 * through, and each JSONObject is handed to a JsonAndroid handler that stores it. Both export
 * methods get their records from buscarDados, and both import methods report back as a returned
 * string rather than throwing.
 */
package com.norretec.backup;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceBackup;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.json.GeralSerealization;
import com.norretec.model.Parametros;
import com.norretec.util.AtributosWhere;
import com.norretec.util.RestClient;
import com.norretec.util.Util;
import com.norretec.util.Util.Mensagem;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BaseBackup<T> implements InterfaceBackup {

	/**
	 * Reused by every buscarDados call: it is cleared and refilled, so a list returned earlier
	 * changes on the next call.
	 */
	private List<T> lista = new ArrayList<T>();
	/**
	 * Taken from ControleParametros when the instance is created, and used for the ids, password
	 * and server URL of every request.
	 */
	private Parametros parametros = ControleParametros.getParametros();
	private ArquivoBackup tipoBackup;
	private InterfaceControle controle;
	/**
	 * Running record count for importarArquivoServidor, reset to 0 at its start and seeded into
	 * each page's Mensagem.
	 */
	private Integer totalRegistros;

	/**
	 * Each constant gives the external-storage file name, the upload path and the download path;
	 * PARAMETROS and VENDEDOR have empty server paths, so only their file name is set.
	 */
	public static enum ArquivoBackup {
		CLIENTES("bkpClientes.json",
				"/datasnap/rest/TServerMethodsCisVenda/InsereBackupClientes/",
				"/datasnap/rest/TServerMethodsCisVenda/getAllBackupClientes/"),
		FLEXIVEL("bkpFlexivel.json",
				"/datasnap/rest/TServerMethodsCisVenda/InsereBackupFlexivel/",
				"/datasnap/rest/TServerMethodsCisVenda/getAllBackupFlexivel/"),
		HISTORICO_FLEXIVEL(
				"bkpHistoricoFlexivel.json",
				"/datasnap/rest/TServerMethodsCisVenda/InsereBackupHistFlexivel/",
				"/datasnap/rest/TServerMethodsCisVenda/getAllBackupHistFlexivel/"),
		PEDIDO("bkpPedido.json",
				"/datasnap/rest/TServerMethodsCisVenda/InsereBackupPedido/",
				"/datasnap/rest/TServerMethodsCisVenda/getAllBackupPedido/"),
		ITENS_PEDIDO(
				"bkpItensPedido.json",
				"/datasnap/rest/TServerMethodsCisVenda/InsereBackupItensPedido/",
				"/datasnap/rest/TServerMethodsCisVenda/getAllBackupItensPedido/"),
		PARAMETROS("bkpParametros.json",
				"", ""),
		VENDEDOR("bkpVendedor.json",
				"", "");

		private String name;
		private String url;
		private String urlImportarDados;

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}

		public String getUrlImportarDados() {
			return urlImportarDados;
		}

		private ArquivoBackup(String name, String url, String urlImportarDados) {
			this.name = name;
			this.url = url;
			this.urlImportarDados = urlImportarDados;
		}
	};

	public BaseBackup(InterfaceControle controle, ArquivoBackup tipoBackup) {
		this.controle = controle;
		this.tipoBackup = tipoBackup;
	}

	/**
	 * Uses the filtered query when at least one filter is given, else lists everything. Returns
	 * null when the controller yields no iterator, otherwise the shared lista filled with every
	 * item. A null filter list throws at size().
	 */
	private List<T> buscarDados(ArrayList<AtributosWhere> filtrosPesquisa) {

		Iterator<T> itens;
		if (filtrosPesquisa.size() > 0) {
			itens = controle.getListarWhere(filtrosPesquisa, null, false, null);
		} else {
			itens = controle.listar(null);
		}
		
		if (itens == null)
			return null;
		
		lista.clear();
		while (itens.hasNext()) {
			lista.add(itens.next());
		}
		return lista;
	}

	@Override
	public void enviarServidor(Context contexto,
			ArrayList<AtributosWhere> filtrosPesquisa) {

		// Same envelope as gravarEmDisco plus the server password; the device id is filled with
		// the seller id.
		GeralSerealization<T> seriealization = new GeralSerealization<T>();
		seriealization.setDevice_id(parametros.getVendedor_id());
		seriealization.setEmpresa_id(parametros.getEmpresa_id());
		seriealization.setSenha_servidor(parametros.getSenhaServidorRest());
		seriealization.setVendedor_id(parametros.getVendedor_id());
		seriealization.setListaItens(buscarDados(filtrosPesquisa));
		String url = parametros.getURLServidorRest() + tipoBackup.getUrl();
		RestClient rest = new RestClient(url);
		// The outcome of the post is not inspected here.
		rest.executePost(seriealization);
	}

	@Override
	public void gravarEmDisco(Context contexto,
			ArrayList<AtributosWhere> filtrosPesquisa) throws Exception {

		File arquivo = new File(Environment.getExternalStorageDirectory(),
				tipoBackup.getName());
		// If creation fails the user sees a toast, but execution continues to the writer below.
		if (!arquivo.exists()) {
			if (!arquivo.createNewFile()) {
				Toast.makeText(contexto,
						"Erro ao criar o arquivo para backup, permissões insuficientes!",
						Toast.LENGTH_LONG).show();
			}
		}

		String arquivo_nome = Environment.getExternalStorageDirectory() + "/"
				+ tipoBackup.getName();
		// Any old backup is removed and FileWriter recreates the file, so a run with no records
		// leaves an empty file rather than the previous backup.
		Util.deleteFile(arquivo_nome);
		BufferedWriter arquivo_gravar = new BufferedWriter(new FileWriter(
				arquivo_nome));
		try {

		GeralSerealization<T> seriealization = new GeralSerealization<T>();

		seriealization.setDevice_id(parametros.getVendedor_id());
		seriealization.setEmpresa_id(parametros.getEmpresa_id());
		seriealization.setListaItens(buscarDados(filtrosPesquisa));
		seriealization.setVendedor_id(parametros.getVendedor_id());
		// Only a non-null, non-empty list is serialized with Gson.
		if (seriealization.getListaItens() != null
				&& seriealization.getListaItens().size() > 0) {
			String str = new Gson().toJson(seriealization);
			arquivo_gravar.write(str);
		}

		arquivo_gravar.flush();
		} finally {
			// Closing in finally releases the file even when buscarDados or Gson throws.
			arquivo_gravar.close();
		}
		System.gc();

	}

	@Override
	public String importarArquivoServidor(Context contexto, JsonAndroid controle) {
		
		// Built as server URL + download path + company id + "/" + password + "/" + seller id;
		// slashes in the company id become "=" so it stays one path segment, e.g. "1/2" becomes
		// "1=2".
		String url = parametros.getURLServidorRest();
		url += tipoBackup.getUrlImportarDados();
		url += parametros.getEmpresa_id().replace("/", "=") + "/";
		url += parametros.getSenhaServidorRest() + "/";
		url += parametros.getVendedor_id();
		
		JSONObject dados;
		Mensagem msg;
		totalRegistros = 0;
		try {
			// Requests the same URL again while the handler reports pages left, adding each page's
			// count to totalRegistros.
			do {
				RestClient rest = new RestClient(url);
				String conteudoArquivo = rest.getRESTFileContent();
				
				// A null or blank body aborts the whole import, and the catch below returns this
				// text.
				if (conteudoArquivo == null
						|| conteudoArquivo.toString().trim().equals("")) {
					throw new Exception("O servidor não retornou nenhum dado!");
				}
				dados = new JSONObject(conteudoArquivo);

				msg = carregarJSONServidor(dados, controle);
				totalRegistros += msg.getRegistros();
			} while (controle.getPaginasRestantes() > 0);

		} catch (Exception e) {
			Log.e("Venda+", e.getMessage(), e);
			return e.getMessage();
		}
	
		// The handler's last message followed by the total count.
		return msg.getMsg() + totalRegistros.toString();
	}

	/**
	 * Returns the handler's message, or the exception's message if storing fails, so the caller
	 * gets a string either way.
	 */
	private String carregarJSON(JSONObject jObject, JsonAndroid controle)
			throws Exception {

		Mensagem msg = new Util().getNewMsg();
		try {
			controle.gravarJSONArquivoBackup(jObject, msg);
		} catch (Exception e) {
			Log.e("VendaMais", e.getMessage());
			return e.getMessage();
		}
		return msg.getMsg();
	}

	/**
	 * Seeds the message with the running total before the handler writes into it. On failure the
	 * handler's class name is appended to the error text, and the exception is rethrown with the
	 * original as its cause.
	 */
	private Mensagem carregarJSONServidor(JSONObject jObject,
			JsonAndroid controle) throws Exception {

		Mensagem msg = new Util().getNewMsg();
		try {
			msg.setRegistros(totalRegistros);
			controle.gravarJSONServidorBackup(jObject, msg);
		} catch (Exception e) {
			msg.setMsg(e.getMessage() + controle.getClass().getName());
			Log.e("VendaMais", e.getMessage());
			throw new Exception(msg.getMsg(), e);
		}
		return msg;
	}

	@Override
	public String importarArquivoLocal(Context contexto, JsonAndroid controle)
			throws Exception {

		try {

			String arquivo_nome = Environment.getExternalStorageDirectory()
					+ "/" + tipoBackup.getName();
			BufferedReader br = new BufferedReader(new FileReader(arquivo_nome));
			StringBuilder sb = new StringBuilder();
			String line;

			// Lines are concatenated without line breaks before being parsed as one JSONObject.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();

			JSONObject jObject = new JSONObject(sb.toString());

			return carregarJSON(jObject, controle);

		} catch (Exception e) {
			// A missing or unreadable file or invalid JSON yields a "no data" text naming the
			// handler class with its last four characters cut, e.g. a simple name "ClienteCtrl"
			// gives "Cliente".
			Log.e("Venda+", e.getMessage());
			return "Não há dados para "
					+ controle
							.getClass()
							.getSimpleName()
							.substring(
									0,
									controle.getClass().getSimpleName()
											.length() - 4);
		}
	}

}
