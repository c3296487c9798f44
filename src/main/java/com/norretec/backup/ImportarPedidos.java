/*
 * Downloads orders or order items for a date range from one of four server endpoints and stores
 * each page through a JsonAndroid handler. It keeps requesting pages until the handler reports
 * none left. Progress and status text go to Util's shared progress state, and the handler's order
 * list is kept for callers to read with getPedidos. The Context, and for the two line-related
 * types the atualizar value, must be set before importarPedidosServidor runs, since the progress
 * messages and URL depend on them. On the line-related types, a run that advanced progress records
 * the update date so the next run can send it.
 */
package com.norretec.backup;

import android.content.Context;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Parametros;
import com.norretec.util.RestClient;
import com.norretec.util.Util;
import com.norretec.util.Util.Mensagem;

import java.util.ArrayList;

import org.json.JSONObject;

public class ImportarPedidos {

	private Parametros parametros = ControleParametros.getParametros();
	private ArquivoBackup tipoBackup;
	/**
	 * Running total, reset at the start of each import and seeded into each page's Mensagem.
	 */
	private Integer totalRegistros;
	/**
	 * Order ids taken from the handler after the latest page; null until an import has loaded one.
	 */
	private ArrayList<Integer> pedidos = null;
	/**
	 * Flag passed to ControleAtualizacao when reading the last update date.
	 */
	private String atualizar;
	private Context context;

	/**
	 * Holds only the download path per type, with no file name or upload path.
	 */
	public static enum ArquivoBackup {
		PEDIDO(
				"/datasnap/rest/TServerMethodsCisVenda/getAllPedidos/"),
		PEDIDO_LINHA(
				"/datasnap/rest/TServerMethodsCisVenda/getAllPedidoLinha/"),
		ITENS_PEDIDO(
				"/datasnap/rest/TServerMethodsCisVenda/getAllItensPedido/"),
		ITENS_PEDIDO_LINHA(
				"/datasnap/rest/TServerMethodsCisVenda/getAllItensPedidoLinha/");

		private String url;

		public String getUrl() {
			return url;
		}

		private ArquivoBackup(String url) {
			this.url = url;
		}
	};

	public ImportarPedidos(ArquivoBackup tipoBackup) {
		this.tipoBackup = tipoBackup;

	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The original exception is rethrown, so the class name appended to msg is lost; the caller
	 * only uses e.getMessage().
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
			throw e;
		}
		return msg;
	}

	public String importarPedidosServidor(Context contexto,
			JsonAndroid controle, String dataIni, String dataFim) {

		// Dates such as "dd/mm/yyyy" become "dd=mm=yyyy" so each stays a single path segment; the
		// URL ends with "/" before the optional date.
		String url = parametros.getURLServidorRest();
		url += tipoBackup.getUrl();
		url += parametros.getEmpresa_id().replace("/", "=") + "/";
		url += parametros.getSenhaServidorRest() + "/";
		url += parametros.getVendedor_id() + "/";
		url += dataIni.replace("/", "=") + "/";
		url += dataFim.replace("/", "=") + "/";

		// The two line-related types append the stored last update date; the key strings must
		// match those written after the loop.
		if (this.tipoBackup.equals(ArquivoBackup.PEDIDO_LINHA)) {
			String data = ControleAtualizacao.getInstance().getDataAtualizacao(
					atualizar, "REL_PEDIDO_LINHA",
					parametros.getEmpresa_id());
			url += data;
		} else if (this.tipoBackup.equals(ArquivoBackup.ITENS_PEDIDO_LINHA)) {
			String data = ControleAtualizacao.getInstance().getDataAtualizacao(
					atualizar, "REL_ITENS_PEDIDO_LINHA",
					parametros.getEmpresa_id());
			url += data;
		}

		JSONObject retorno;
		Mensagem msg;

		totalRegistros = 0;
		try {

			do {
				RestClient rest = new RestClient(url);
				String conteudoArquivo = rest.getRESTFileContent();

				// A null body ends the import quietly: the bar is filled to its current value, the
				// type's final message is shown, and an empty string is returned. A blank body is
				// not caught here and fails in the JSONObject constructor.
				if (conteudoArquivo == null) {
					Util.setMaxProgress(Util.getAtualProgress(), false);
					if (this.tipoBackup.equals(ArquivoBackup.PEDIDO_LINHA))
						Util.setMensProgress(getContext().getString(
								R.string.msg_pedido_linha));
					else if (this.tipoBackup.equals(ArquivoBackup.ITENS_PEDIDO_LINHA))
						Util.setMensProgress(getContext().getString(
								R.string.msg_itens_pedido_linha));
					else if (this.tipoBackup.equals(ArquivoBackup.PEDIDO))
						Util.setMensProgress(getContext().getString(
								R.string.msg_pedido));
					else if (this.tipoBackup
							.equals(ArquivoBackup.ITENS_PEDIDO))
						Util.setMensProgress(getContext().getString(
								R.string.msg_itens_pedido));
					return "";
				}

				retorno = new JSONObject(conteudoArquivo);

				// Checked before this page is loaded, so it reflects the handler's state from the
				// previous pass or its initial state. Util.qtdeRegistros gets the raw body with
				// the type's label, and the current progress restarts at 0.
				if (controle.getPaginasRestantes() <= 0) {

					if (this.tipoBackup.equals(ArquivoBackup.PEDIDO_LINHA))
						Util.qtdeRegistros(conteudoArquivo.toString(),
								getContext().getString(
										R.string.msg_pedido_linha));
					else if (this.tipoBackup.equals(ArquivoBackup.ITENS_PEDIDO_LINHA))
						Util.qtdeRegistros(conteudoArquivo.toString(),
								getContext().getString(
										R.string.msg_itens_pedido_linha));
					else if (this.tipoBackup.equals(ArquivoBackup.PEDIDO))
						Util.qtdeRegistros(conteudoArquivo.toString(),
								getContext().getString(R.string.msg_pedido));
					else if (this.tipoBackup
							.equals(ArquivoBackup.ITENS_PEDIDO))
						Util.qtdeRegistros(conteudoArquivo.toString(),
								getContext()
										.getString(R.string.msg_itens_pedido));

					Util.setAtualProgress(0, "");
				}

				// Status text switches to the per-type "updating" message only when a maximum has
				// been set.
				if (Util.getMaxProgress() > 0) {
					if (this.tipoBackup.equals(ArquivoBackup.PEDIDO_LINHA))
						Util.setMensProgress("Atualizando pedidos rel. linhas...");
					else if (this.tipoBackup.equals(ArquivoBackup.ITENS_PEDIDO_LINHA))
						Util.setMensProgress("Atualizando itens de pedidos rel. linhas...");
					else if (this.tipoBackup.equals(ArquivoBackup.PEDIDO))
						Util.setMensProgress("Atualizando pedidos...");
					else if (this.tipoBackup
							.equals(ArquivoBackup.ITENS_PEDIDO))
						Util.setMensProgress("Atualizando itens de pedidos...");
				}

				msg = carregarJSONServidor(retorno, controle);

				// Overwritten on every page, so after the loop it holds what the handler returned
				// for the last one.
				setPedidos(controle.getPedidos());

				totalRegistros += msg.getRegistros();
			} while (controle.getPaginasRestantes() > 0);

			// The update date is saved only when shared progress is above zero; otherwise the old
			// date stays and the next run sends it again.
			if (Util.getAtualProgress() > 0) {

				if (this.tipoBackup.equals(ArquivoBackup.PEDIDO_LINHA))
					ControleAtualizacao.getInstance().gravarDataAtualizacao(
							parametros.getEmpresa_id(), "REL_PEDIDO_LINHA");
				else if (this.tipoBackup.equals(ArquivoBackup.ITENS_PEDIDO_LINHA))
					ControleAtualizacao.getInstance().gravarDataAtualizacao(
							parametros.getEmpresa_id(),
							"REL_ITENS_PEDIDO_LINHA");

			}

		} catch (Exception e) {
			Log.e("Venda+", e.getMessage(), e);
			// On failure the bar is closed the same way as for a null body, and the exception
			// message is returned instead of thrown.
			Util.setMaxProgress(Util.getAtualProgress(), false);

			if (this.tipoBackup.equals(ArquivoBackup.PEDIDO_LINHA))
				Util.setMensProgress(getContext().getString(
						R.string.msg_pedido_linha));
			else if (this.tipoBackup.equals(ArquivoBackup.ITENS_PEDIDO_LINHA))
				Util.setMensProgress(getContext().getString(
						R.string.msg_itens_pedido_linha));
			else if (this.tipoBackup.equals(ArquivoBackup.PEDIDO))
				Util.setMensProgress(getContext()
						.getString(R.string.msg_pedido));
			else if (this.tipoBackup.equals(ArquivoBackup.ITENS_PEDIDO))
				Util.setMensProgress(getContext().getString(
						R.string.msg_itens_pedido));

			return e.getMessage();
		}

		// The handler's last message followed by the total count.
		return msg.getMsg() + totalRegistros.toString();
	}

	public ArrayList<Integer> getPedidos() {
		return pedidos;
	}

	public void setPedidos(ArrayList<Integer> pedidos) {
		this.pedidos = pedidos;
	}

	public void setAtualizar(String atualizar) {
		this.atualizar = atualizar;
	}

}
