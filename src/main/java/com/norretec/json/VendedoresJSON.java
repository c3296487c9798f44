/*
 * Downloads the logged-in vendor's record from a REST service, copies its "fields" object onto a
 * Vendedores model and saves it through the vendor controller. The request URL is built from
 * Parametros: server URL, company id with "/" turned into "=", server password, device serial and
 * "=" plus the vendor id. atualizar fetches the body and parses it with getListaJSON, which maps
 * only the first result through setVendedor. It then saves the vendor and updates parameter and
 * flexible-balance rows. getVendedorByID parses the same response without saving, and
 * gravarJSONArquivoBackup rebuilds vendors from a backup object's "listaItens" array.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.control.ControleFlexivel;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControleProdutos;
import com.norretec.control.ControleVendedor;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Parametros;
import com.norretec.model.Vendedores;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendedoresJSON implements JsonAndroid {

	private Activity context;
	/**
	 * Vendor controller used only by gravarJSONArquivoBackup; atualizar fetches its own local
	 * controller instead.
	 */
	private InterfaceControle ic = ControleVendedor
			.getInstance();
	private String atualizar;

	@Override
	public Activity getContext() {
		return context;
	}

	@Override
	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * Path segment placed after the server base URL; the company, password, serial and vendor id
	 * segments follow it in that order.
	 */
	private final static String URL_GETVENDEDORID = "/datasnap/rest/TServerMethodsCisVenda/getVendedorId/";

	/**
	 * Static, so it is read once when the class is initialised; getVendedorByID and setVendedor
	 * use this snapshot, while atualizar calls getParametros again on every run.
	 */
	private static Parametros parametros = ControleParametros
			.getParametros();

	/**
	 * Metodo que retorna os dados do vendedor logado
	 * 
	 * @param empresa
	 *            nao utilizado
	 * @return dados do vendedor
	 */

	public static Vendedores getVendedorByID(String empresa) {

		// Example: company id "01/02" and vendor id "7" give the segments
		// ".../01=02/<password>/<serial>/=7", with "/" swapped for "=" so the id stays one path
		// segment.
		String urlsTring = parametros.getURLServidorRest()
				.toString()
				+ URL_GETVENDEDORID
				+ parametros.getEmpresa_id().toString().replace("/", "=")
				+ "/"
				+ parametros.getSenhaServidorRest().toString()
				+ "/"
				+ ControleParametros.getDeviceInformation()
						.SerialDevice()
				+ "/=" + parametros.getVendedor_id().toString();

		RestClient clienteREST = new RestClient(urlsTring);
		// A null body is passed on to getVendedorJSON, which returns null for it.
		String list = clienteREST.getRESTFileContent();

		// A new instance is needed because getVendedorJSON is an instance method; its context
		// stays unset, which that parser does not read.
		return new VendedoresJSON()
				.getVendedorJSON(list);
	}

	private void setVendedor(Vendedores vend, JSONObject f) {
		try {

			String vendedor_id = Util.jsonGetString(f,
					"Vendedor_id", "");

			// Fields are copied only when Vendedor_id is non-empty; otherwise vend is left as it
			// came in. Any exception is logged and thrown again, so a partly filled vend is not used.
			if (vendedor_id.length() > 0) {

				vend.setTelefone(Util.jsonGetString(f,
						"Telefone", ""));
				vend.setCelular(Util.jsonGetString(f,
						"Celular", ""));
				vend.setVlrMinimopep(Util
						.jsonGetDouble(f,
								"VlrMinimopep",
								0.0));
				vend.setDecimaisPedido(Util
						.jsonGetDouble(f,
								"DecimaisPedido",
								0.0));
				vend.setEstadoEmpresa(Util
						.jsonGetString(f,
								"EstadoEmpresa", ""));
				vend.setEmail(Util.jsonGetString(f,
						"Email", "@"));
				vend.setPermiteAgendamento(Util
						.jsonGetString(f,
								"PermiteAgendamento",
								""));
				vend.setPermiteReagendamento(Util
						.jsonGetString(
								f,
								"PermiteReagendamento",
								""));
				vend.setPermitePrecadClientes(Util
						.jsonGetString(
								f,
								"PermitePrecadClientes",
								""));
				vend.setPermiteCriarMotivos(Util
						.jsonGetString(f,
								"PermiteCriarMotivos",
								""));
				vend.setPermiteRecTitulos(Util
						.jsonGetString(f,
								"PermiteRecTitulos",
								""));
				vend.setModificaPreco(Util
						.jsonGetString(f,
								"ModificaPreco", ""));
				vend.setVerificaVencAlvara(Util
						.jsonGetString(f,
								"VerificaVencAlvara",
								""));
				vend.setHoraLivre(Util
						.jsonGetString(f,
								"HoraLivre", ""));
				vend.setPromocaoPorProduto(Util
						.jsonGetString(f,
								"PromocaoPorProduto",
								""));
				vend.setEmpresa_ID(Util
						.jsonGetString(f,
								"Empresa_ID", ""));
				vend.setVendAux1(Util
						.jsonGetString(f,
								"VendAux1", ""));
				vend.setPermiteAlterarCond(Util
						.jsonGetString(f,
								"PermiteAlterarCond",
								""));
				vend.setRazaoSocial(Util
						.jsonGetString(f,
								"RazaoSocial", ""));
				vend.setDiasLimiteConexao(Util
						.jsonGetInt(f,
								"DiasLimiteConexao",
								0));
				vend.setPermiteAlterarPortador(Util
						.jsonGetString(
								f,
								"PermiteAlterarPortador",
								""));
				vend.setPedirQtdDigitacaoProm(Util
						.jsonGetString(
								f,
								"PedirQtdDigitacaoProm",
								""));
				vend.setPermitirParcelamento(Util
						.jsonGetString(
								f,
								"PermitirParcelamento",
								""));
				vend.setMob_perc_maximo_desconto(Util
						.jsonGetDouble(
								f,
								"Mob_perc_maximo_desconto",
								0.0));
				vend.setNome(Util.jsonGetString(f,
						"Nome", ""));
				vend.setVendedor_id(vendedor_id);
				vend.setSenha(Util.jsonGetString(f,
						"Senha", ""));

				// The server sends these two values as "Utiliza_flexivel" and "Valor_flexivel",
				// while the backup reader uses "PermitirCondicaoFlexivel" and "saldo_flexivel".
				vend.setPermitirCondicaoFlexivel(Util
						.jsonGetString(f,
								"Utiliza_flexivel",
								""));

				vend.setSaldo_flexivel(Util
						.jsonGetDouble(f,
								"Valor_flexivel", 0.0));

				vend.setPermitir_baixar_todos_clientes(Util
						.jsonGetString(
								f,
								"Permitir_baixar_todos_clientes",
								""));

				vend.setPermitir_atualizar_cliente(Util
						.jsonGetString(
								f,
								"Permitir_atualizar_cliente",
								""));

				vend.setPermitir_cadastrar_cliente(Util
						.jsonGetString(
								f,
								"Permitir_cadastrar_cliente",
								""));

				vend.setVlr_max_flexivel_negativo(Util
						.jsonGetDouble(
								f,
								"Vlr_max_flexivel_negativo",
								0.0));

				vend.setPermitir_venda_sem_estoque(Util
						.jsonGetString(
								f,
								"Permitir_venda_sem_estoque",
								""));

				vend.setTrabalhar_online(Util
						.jsonGetString(f,
								"Trabalhar_online",
								""));

				// From here on, a missing key defaults to "N" (or "T" for TipoVenda) rather than
				// "", so later checks always see a definite flag.
				vend.setUtilizaDescontoFlexivel(Util
						.jsonGetString(
								f,
								"Utiliza_desconto_flexivel",
								"N"));

				vend.setBloquear_acesso_itens(Util
						.jsonGetString(
								f,
								"Bloquear_acesso_itens",
								"N"));
				vend.setUtilizaCrm(Util.jsonGetString(f,
						"Utiliza_crm", "N"));
				vend.setTipoVenda(Util.jsonGetString(f,
						"TipoVenda", "T"));
				vend.setCalculaStIpi(Util
						.jsonGetString(f,
								"Calcular_st_ipi", "N"));

				vend.setAlternarRazaoFantasia(Util
						.jsonGetString(
								f,
								"Alternar_razao_fantasia",
								"N"));

				vend.setUtilizaDescontoMaximoVendedor(Util
						.jsonGetString(
								f,
								"Mob_utilizar_desconto_max",
								"N"));

				vend.setAtivo(Util.jsonGetString(f,
						"Ativo", "N"));

				vend.setAtualizarFlexivel(Util
						.jsonGetString(f,
								"Atualizar_Flexivel",
								"N"));
				
				vend.setDesconto_tabela_master(Util
						.jsonGetString(f,
								"Desconto_tabela_master",
								"N"));

				vend.setDesconto_produtos_promocao(Util
						.jsonGetString(f,
								"Desconto_produtos_promocao",
								"N"));

				// Composite key: vendor id followed directly by the logged company, e.g. "12" and
				// "3" give "123".
				vend.setIdVendedor(vend.getVendedor_id()
						+ Util.getEmpresaLogada());

				// Parsing also writes to the product store: the vendor's TipoVenda is applied to
				// products of the snapshot company, so getVendedorByID and getListaJSON both have
				// this side effect.
				ControleProdutos.getInstance()
						.updateTipoVenda(
								vend.getTipoVenda(),
								parametros
										.getEmpresa_id());

			}
		} catch (Exception err) {
			Log.e("Venda+", "Erro ao carregar vendedor", err);
			// Wrapping in RuntimeException means the error is not a JSONException, so it passes
			// through the JSONException handlers of the callers instead of turning into a null
			// return.
			throw new RuntimeException(err);
		}
	}

	/**
	 * Every entry of "result" is mapped onto the same object, so a later record overwrites the
	 * fields of an earlier one. An empty array returns a blank Vendedores; null input or a parse
	 * error returns null.
	 */
	private Vendedores getVendedorJSON(String json) {
		if (json != null) {
			try {
				JSONArray dados = new JSONObject(json)
						.getJSONArray("result");

				Vendedores vend = new Vendedores();

				// percorrendo o array json e trazendo registro por registro
				for (int i = 0; i < dados.length(); i++) {
					JSONObject element = new JSONObject(
							dados.getString(i));
					JSONObject f = element
							.getJSONObject("fields");
					setVendedor(vend, f);
				}

				return vend;

			} catch (JSONException e) {
				Log.e("Venda+", "Erro no parsing do JSON",
						e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Held only for the JsonAndroid getter and setter below.
	 */
	private Integer PaginasRestantes;

	@Override
	public void atualizar() throws Exception {

		// A separate instance does the parsing; this object's context is passed to it as an
		// argument.
		JsonAndroid jsonAndroid = new VendedoresJSON();

		Parametros parametros = ControleParametros
				.getParametros();

		// trazendo as informações em formato JSON de acordo com a url do
		// servidor
		final String urlString = parametros
				.getURLServidorRest()
				+ URL_GETVENDEDORID
				+ parametros.getEmpresa_id().replace(
						"/", "=")
				+ "/"
				+ parametros.getSenhaServidorRest()
				+ "/"
				+ ControleParametros
						.getDeviceInformation()
						.SerialDevice()
				+ "/=" + parametros.getVendedor_id();

		// Buscando o conteúdo da url no servidor REST.
		RestClient clienteRest = new RestClient(
				urlString);
		String listaJSON = clienteRest
				.getRESTFileContent();

		// An empty or whitespace-only body is rejected before any parsing or progress update.
		if (listaJSON == null
				|| listaJSON.toString().trim()
						.equals(""))
			throw new Exception(
					"O servidor não retornou nenhum dado!");

		// getListaJSON returns null both on a JSON error and on an empty "result" array; either
		// case resets the progress bar and fails with the same message.
		Iterator listavend = jsonAndroid.getListaJSON(
				listaJSON, getContext());
		if (listavend == null || !listavend.hasNext()) {
			Util.setAtualProgress(0, "");
			throw new Exception(
					"O servidor não retornou vendedor!");
		}

		InterfaceControle iCtrl = ControleVendedor
				.getInstance();
		while (listavend.hasNext()) {
			Vendedores vend = (Vendedores) listavend
					.next();

			// When the device has a company id, it replaces the one from the server, so the
			// parameter updates below match the local Empresa_id row.
			if (!parametros.getEmpresa_id().equals(""))
				vend.setEmpresa_ID(parametros
						.getEmpresa_id());

			// A failed save aborts the rest of the run, including the flexible-balance update
			// after the loop.
			if (!iCtrl.inserirOuAtualizar(vend))
				throw new Exception(
						"O servidor não retornou vendedor!");

			// "S" or "O" for the flexible condition turns off utilizarAutoSave for the vendor's
			// company; any other value leaves that setting unchanged.
			if (vend.getPermitirCondicaoFlexivel()
					.equals("S")
					|| vend.getPermitirCondicaoFlexivel()
							.equals("O")) {

				ControleParametros
						.getInstance()
						.updateWhere(
								"utilizarAutoSave",
								"N",
								"Empresa_id",
								vend.getEmpresa_ID(),
								null);
			}

			// Copies the company name sent for the vendor into the matching parameters row, on
			// every run.
			ControleParametros.getInstance()
					.updateWhere(
							"RazaoSocial",
							vend.getRazaoSocial(),
							"Empresa_id",
							vend.getEmpresa_ID(),
							null);

		}

		// Runs once after all vendors are saved: flexible rows whose backup flag is "S" are set to
		// "N", limited by the filter from Util.getWhereCtrl().
		ControleFlexivel.getInstance().updateWhere(
				"backup", "N", "backup", "S",
				Util.getWhereCtrl());

	}

	/**
	 * The progress bar is sized for exactly one step because at most one vendor is returned. The
	 * con argument is not read here.
	 */
	@Override
	public Iterator getListaJSON(String json,
			Activity con) {
		if (json != null) {
			try {
				List<Vendedores> listaVendedores = new ArrayList<Vendedores>();

				JSONArray dados = new JSONObject(json)
						.getJSONArray("result");

				Util.setMaxProgress(1, false);
				Util.setMensProgress("Atualizando vendedor...");

				// trazendo apenas o primeiro registro do array json
				if (dados.length() > 0) {
					JSONObject element = new JSONObject(
							dados.getString(0));
					JSONObject f = element
							.getJSONObject("fields");
					Vendedores vend = new Vendedores();
					setVendedor(vend, f);
					// setVendedor assigns the id only from a non-empty Vendedor_id; otherwise the
					// id keeps whatever value new Vendedores() gives it.
					if (vend.getVendedor_id() != null)
						listaVendedores.add(vend);
					Util.setAtualProgress(1, "AT");
					return listaVendedores.iterator();
				}

			} catch (JSONException e) {
				Log.e("Venda+", "Erro no parsing do JSON",
						e);
			}
		}
		return null;
	}

	@Override
	public Integer getPaginasRestantes() {
		return PaginasRestantes;
	}

	@Override
	public void setPaginasRestantes(
			Integer paginasRestantes) {
		PaginasRestantes = paginasRestantes;

	}

	@Override
	public ArrayList getPedidos() {
		return null;
	}

	@Override
	public void enviar() {

	}

	@Override
	public void gravarJSONArquivoBackup(
			JSONObject jsonPedidos, Util.Mensagem mensagem)
			throws Exception {

		// Integer so toString() can build the final message; e.g. three saved items give
		// "Vendedor: 3".
		Integer qtd = 0;
		// Each item in "listaItens" is saved as a separate vendor. A failed save stops the
		// restore, so qtd counts items saved.
		JSONArray itens = jsonPedidos
				.getJSONArray("listaItens");
		for (int i = 0; i < itens.length(); i++) {
			JSONObject p = new JSONObject(
					itens.getString(i));
			Vendedores vend = new Vendedores();
			vend.setCelular(Util.jsonGetString(p,
					"Celular", ""));
			vend.setDecimaisPedido(Util.jsonGetDouble(
					p, "DecimaisPedido", 0.0));
			vend.setDiasLimiteConexao(Util.jsonGetInt(
					p, "DiasLimiteConexao", 0));
			vend.setEmail(Util.jsonGetString(p,
					"Email", ""));
			vend.setEmpresa_ID(Util.jsonGetString(p,
					"Empresa_ID", ""));
			vend.setEstadoEmpresa(Util.jsonGetString(p,
					"EstadoEmpresa", ""));
			vend.setHoraLivre(Util.jsonGetString(p,
					"HoraLivre", ""));
			vend.setMob_perc_maximo_desconto(Util
					.jsonGetDouble(p,
							"Mob_perc_maximo_desconto",
							0.0));
			vend.setModificaPreco(Util.jsonGetString(
					p, "ModificaPreco", ""));
			vend.setNome(Util.jsonGetString(p, "Nome",
					""));
			vend.setPedirQtdDigitacaoProm(Util
					.jsonGetString(p,
							"PedirQtdDigitacaoProm",
							""));
			vend.setPermiteAgendamento(Util.jsonGetString(
					p, "PermiteAgendamento", ""));
			// The default here is "N", whereas setVendedor uses "" for the same key.
			vend.setPermiteAlterarCond(Util.jsonGetString(
					p, "PermiteAlterarCond", "N"));
			vend.setPermiteAlterarPortador(Util
					.jsonGetString(p,
							"PermiteAlterarPortador",
							""));
			vend.setPermiteCriarMotivos(Util
					.jsonGetString(p,
							"PermiteCriarMotivos", ""));
			vend.setPermitePrecadClientes(Util
					.jsonGetString(p,
							"PermitePrecadClientes",
							""));
			vend.setPermiteReagendamento(Util
					.jsonGetString(p,
							"PermiteReagendamento", ""));
			vend.setPermiteRecTitulos(Util.jsonGetString(
					p, "PermiteRecTitulos", ""));
			vend.setPermitirCondicaoFlexivel(Util
					.jsonGetString(p,
							"PermitirCondicaoFlexivel",
							""));
			vend.setPermitirParcelamento(Util
					.jsonGetString(p,
							"PermitirParcelamento",
							""));
			vend.setPermitir_atualizar_cliente(Util
					.jsonGetString(p,
							"Permitir_atualizar_cliente",
							""));
			vend.setPermitir_baixar_todos_clientes(Util
					.jsonGetString(p,
							"Permitir_baixar_todos_clientes",
							""));
			vend.setPermitir_cadastrar_cliente(Util
					.jsonGetString(p,
							"Permitir_cadastrar_cliente",
							""));
			vend.setPermitir_venda_sem_estoque(Util
					.jsonGetString(p,
							"Permitir_venda_sem_estoque",
							""));
			vend.setPromocaoPorProduto(Util.jsonGetString(
					p, "PromocaoPorProduto", ""));
			vend.setRazaoSocial(Util.jsonGetString(p,
					"RazaoSocial", ""));
			vend.setSenha(Util.jsonGetString(p, "Senha",
					""));
			vend.setTelefone(Util.jsonGetString(p,
					"Telefone", ""));
			vend.setTrabalhar_online(Util.jsonGetString(
					p, "Trabalhar_online", ""));
			vend.setVendAux1(Util.jsonGetString(p,
					"VendAux1", ""));
			vend.setVendedor_id(Util.jsonGetString(p,
					"Vendedor_id", ""));
			vend.setVerificaVencAlvara(Util.jsonGetString(
					p, "VerificaVencAlvara", ""));
			vend.setVlrMinimopep(Util.jsonGetDouble(p,
					"VlrMinimopep", 0.0));
			vend.setVlr_max_flexivel_negativo(Util
					.jsonGetDouble(p,
							"Vlr_max_flexivel_negativo",
							0.0));
			// Fields not read from the backup, such as TipoVenda or Calcular_st_ipi, keep the
			// values new Vendedores() gives them, and no product update runs here.
			vend.setSaldo_flexivel(Util.jsonGetDouble(p,
					"saldo_flexivel", 0.0));
			vend.setBloquear_acesso_itens(Util
					.jsonGetString(p,
							"Bloquear_acesso_itens",
							"N"));
			vend.setUtilizaDescontoFlexivel(Util
					.jsonGetString(p,
							"Utiliza_desconto_flexivel",
							"N"));
			vend.setUtilizaCrm(Util.jsonGetString(p,
					"Utiliza_crm", "N"));
			vend.setAtivo(Util.jsonGetString(p, "Ativo",
					"N"));
			// Same composite key as in setVendedor, so a restored vendor matches the row saved by
			// atualizar.
			vend.setIdVendedor(vend.getVendedor_id()
					+ Util.getEmpresaLogada());
			if (!ic.inserirOuAtualizar(vend))
				throw new Exception(
						"Erro ao gravar vendedor!");
			qtd++;
		}

		// Reached only if every item was saved, so the count equals the length of "listaItens".
		mensagem.setMsg("Vendedor: " + qtd.toString());
	}

	@Override
	public void gravarJSONServidorBackup(
			JSONObject jsonPedidos, Util.Mensagem mensagem)
			throws Exception {

	}

	@Override
	public void setAtualizar(String string) {
		this.atualizar = string;
	}

}
