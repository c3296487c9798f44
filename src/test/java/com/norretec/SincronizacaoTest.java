package com.norretec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ListActivity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norretec.backup.BaseBackup;
import com.norretec.control.*;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.json.ClientesJSON;
import com.norretec.model.Clientes;
import com.norretec.model.FotoProduto;
import com.norretec.model.Historico_flexivel;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.PrecoMasterCliente;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The sync jobs against the stand-in (stubs/servidor.py): Parametrização, Importar/Atualizar
 * dados with the order and flexível sending, TelaLeitorJson, and MenuNegocios' check for orders
 * waiting on the server.
 */
public class SincronizacaoTest extends AppTest {

	private Servidor servidor;
	/**
	 * Null until menuPrincipal runs; tests change it and save it again with inserirOuAtualizar so
	 * the next job or screen reads the change.
	 */
	private Parametros config;

	@Before
	public void iniciarServidor() {
		servidor = Servidor.iniciar();
	}

	@After
	public void pararServidor() {
		servidor.parar();
	}

	private static void digitar(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	/**
	 * Works for EditText fields too, since EditText extends TextView.
	 */
	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** From the launcher, with the stand-in's configuration stored, to the main menu. */
	private TabActivity menuPrincipal() {
		Activity launcher = Nav.launch();
		// Stored after launching and before Nav.follow, so the activities Nav.follow reaches can
		// read it.
		config = Dados.configuracao(servidor.url());
		return (TabActivity) Nav.follow(launcher);
	}

	private Activity util() {
		return Nav.tab(menuPrincipal(), "Útil");
	}

	private static Activity filho(Activity menu, int grupo, int filho) {
		ExpandableListActivity m = (ExpandableListActivity) menu;
		// Calls the expandable list's child-click handler directly with a null view and id 0, so
		// only the group and child positions matter; Nav.next then returns the activity that click
		// started. Here (0, 0) is Importar dados and (2, 0) the configuration screen the
		// Parametrização tests edit.
		m.onChildClick(m.getExpandableListView(), null, grupo, filho, 0);
		return Nav.next(m);
	}

	/** Ticks the items with these ids on TelaAtualizarDados, runs them and waits for its thread. */
	private static void executar(Activity tela, int... ids) throws InterruptedException {
		ListActivity lista = (ListActivity) tela;
		ListAdapter adapter = lista.getListAdapter();
		// Each id is compared with every row's "id" value through equals on a boxed Integer, so a
		// row holding another number type is never ticked, and an id with no row is skipped
		// silently.
		for (int id : ids)
			for (int i = 0; i < adapter.getCount(); i++)
				if (((Map<?, ?>) adapter.getItem(i)).get("id").equals(id))
					adapter.getView(i, null, lista.getListView()).performClick();
		// Run starts the job on worker threads; the loop below joins every live thread whose class
		// is nested in TelaAtualizarDados, up to 60 seconds each, and waits for nothing if none is
		// running.
		tela.findViewById(R.id.btnAtualizar).performClick();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(TelaAtualizarDados.class.getName() + "$"))
				t.join(60000);
		// Runs what the workers posted to the main thread, such as dialog updates and the next
		// activity they start.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Whether the job's progress dialog comes to show this text. DialogUtil mirrors the job's
	 * message there from an AsyncTask, which may still wait behind an earlier one.
	 */
	private static boolean progressoMostra(String texto) throws InterruptedException {
		// Taken once, before polling, so it is the dialog showing when the check starts.
		Dialog progresso = ShadowDialog.getLatestDialog();
		// Polls every 100 ms for up to 60 seconds, idling the main looper each time so queued
		// AsyncTask results reach the dialog; on timeout it returns false and leaves the failure
		// to the caller's assert.
		for (long fim = System.currentTimeMillis() + 60000; System.currentTimeMillis() < fim; Thread.sleep(100)) {
			ShadowLooper.idleMainLooper();
			if (Nav.texts(progresso.getWindow().getDecorView()).contains(texto))
				return true;
		}
		return false;
	}

	private static int linhas(InterfaceControle<?> c) {
		int n = 0;
		// listar(null) returns null for a table with no rows, which counts as 0 here.
		Iterator<?> it = c.listar(null);
		while (it != null && it.hasNext()) {
			it.next();
			n++;
		}
		return n;
	}

	/** A pending order for Pedro Alves, as ControlePedido.gravarPedido leaves it. */
	private static Pedido pedido() {
		Pedido p = new Pedido();
		p.setId(Integer.valueOf(ControlePedido.getInstance().getProximoPedidoId()));
		// pedido_id appends the order's id to a fixed prefix, so id 3 gives "24031710003".
		p.setPedido_id("2403171000" + p.getId());
		// "P" is the status the send job turns into "V" in the tests below.
		p.setStatus_loc("P");
		p.setAuto_save("N");
		p.setOrigem("L");
		p.setTipoOrcamento("N");
		p.setDataPedido("2024-03-17");
		p.setEmpresaId(Dados.EMPRESA);
		p.setVendedor_id(Dados.VENDEDOR);
		p.setCliente_CGC("1234567890901");
		p.setRazaosocial("Pedro Alves");
		p.setCondicao_id(1);
		// Totals match the single item below: 10 × 2.50 = 25.00, the amount the sent-order summary
		// shows.
		p.setSubTotalPedido(25.0);
		p.setTotalPedido(25.0);
		p.setObservacao("Entregar a tarde");
		ControlePedido.getInstance().inserirOuAtualizar(Dados.preencher(p));
		Itenspedido i = new Itenspedido();
		i.setId(1);
		i.setPedido_id(p.getPedido_id());
		i.setEmpresaId(Dados.EMPRESA);
		i.setNumero_item(1);
		i.setProduto_id("101");
		i.setDescricao("Sabonete 90g");
		i.setQuantidade(10.0);
		i.setPreco_unitario(2.5);
		i.setValorUnitarioBruto(2.5);
		i.setValor_total(25.0);
		ControleItenspedido.getInstance().inserirOuAtualizar(Dados.preencher(i));
		// Returns the in-memory object; tests read the stored copy through pedidoGravado to see
		// what a job changed.
		return p;
	}

	/** A flexível movement of the order not yet sent, as ControleHistorico_flexivel records it. */
	private static Historico_flexivel historico(Pedido p, String tipo, double valor) {
		Historico_flexivel h = Dados.preencher(new Historico_flexivel());
		h.setHistorico_flexivel_id("1");
		// "1" followed by the logged-in company, the same pattern the new client's key uses.
		h.setIdHistoricoFlexivel("1" + Util.getEmpresaLogada());
		h.setEmpresaId(Dados.EMPRESA);
		h.setFlexivel_id("31");
		h.setPedido_id(p.getPedido_id());
		h.setProduto_id("101");
		h.setTipo_operacao(tipo);
		h.setValor_diferenca(valor);
		// "N" marks it unsent; the flexível send test expects "S" afterwards.
		h.setAtualizado("N");
		ControleHistorico_flexivel.getInstance().inserirOuAtualizar(h);
		return h;
	}

	private static Pedido pedidoGravado(Pedido p) {
		// Reads the stored row by pedido_id, the key pedido() and the jobs share.
		return ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", p.getPedido_id(), null);
	}

	/**
	 * Item ids ticked on Importar dados; ATUALIZAR drops 0, 8, 14 and 21 and adds 17, 18 and 19,
	 * yet both runs must leave the tables assertTabelasCheias checks.
	 */
	private static final int[] IMPORTAR = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 21 };
	private static final int[] ATUALIZAR = { 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19 };

	private static void assertTabelasCheias() {
		assertEquals("Carlos Andrade", ControleVendedor.getVendedor().getNome());
		assertEquals(2, linhas(ControleFormapagamento.getInstance()));
		assertEquals(3, linhas(ControleProdutos.getInstance()));
		assertEquals(2, linhas(ControleFotoProduto.getInstance()));
		assertEquals(2, linhas(ControleLinha.getInstance()));
		assertEquals(3, linhas(ControleCodigoBarra.getInstance()));
		assertEquals(2, linhas(ControleContatos.getInstance()));
		assertEquals(2, linhas(ControleGrupoCliente.getInstance()));
		assertEquals(2, linhas(ControleMotivoOcorrencia.getInstance()));
		assertEquals(2, linhas(ControleCidades.getInstance()));
		assertEquals(2, linhas(ControleRegiao.getInstance()));
		assertEquals(2, linhas(ControleEstado.getInstance()));
		assertEquals(2, linhas(ControleRota.getInstance()));
		assertEquals(2, linhas(ControleEmpresaLinha.getInstance()));
		// 420.5 is the balance under key "7" that the flexível tests compute from.
		assertEquals(420.5, ControleFlexivel.getInstance().getFlexivel("7").getValor_flexivel(), 0);
		assertEquals(2, linhas(ControleFinanceiro.getInstance()));
		assertEquals(1, linhas(ControlePedidoServidor.getInstance()));
		assertEquals(2, linhas(ControleItensPedidoServidor.getInstance()));
		assertEquals(2, linhas(ControlePrecoMasterCliente.getInstance()));
	}

	@Test
	public void importarDadosEnchemCadaTabela() throws Exception {
		executar(filho(util(), 0, 0), IMPORTAR);

		assertTabelasCheias();
		assertEquals(2, linhas(ControleClientes.getInstance()));
		Iterator<FotoProduto> fotos = ControleFotoProduto.getInstance().listar(null);
		// getEndereco is a path on disk, so this checks the photo file itself was saved, not just
		// its row.
		assertTrue(new File(fotos.next().getEndereco()).isFile());
	}

	@Test
	public void atualizarDadosTrazSoOQueMudouDesdeAImportacao() throws Exception {
		Activity util = util();
		executar(filho(util, 0, 0), IMPORTAR);
		ControleClientes clientes = ControleClientes.getInstance();
		// Removed locally only; the last assert checks the update leaves it absent.
		clientes.deletar(clientes.getWhereEqualsUnique("codigocliente", "1234567890901", null));
		Clientes novo = Dados.preencher(new Clientes());
		novo.setCodigocliente("9988877700016601");
		novo.setIdCliente("9988877700016601" + Util.getEmpresaLogada());
		novo.setCadcgcid("99.888.777/0001-66");
		novo.setRazaosocial("Loja Nova Ltda");
		novo.setTipoPessoa("J");
		novo.setDataCadastro("2024-03-17");
		novo.setEmpresaId(Dados.EMPRESA);
		// Sends the new client to the server, then deletes it locally, so only the update job can
		// make it reappear.
		assertEquals("OK Cod: 200", new ClientesJSON().enviarCliente(novo));
		clientes.deletar(clientes.getWhereEqualsUnique("codigocliente", "9988877700016601", null));

		executar(filho(util, 0, 1), ATUALIZAR);

		assertTabelasCheias();
		// The name comes back upper-cased, unlike the mixed case sent.
		assertEquals("LOJA NOVA LTDA",
				clientes.getWhereEqualsUnique("codigocliente", "9988877700016601", null).getRazaosocial());
		assertNull(clientes.getWhereEqualsUnique("codigocliente", "1234567890901", null));
	}

	@Test
	public void enviarPedidoMarcaOPedidoEMostraOResumoParaOEmail() throws Exception {
		Activity util = util();
		// Saved before the job so the summary screen offers this address as a recipient.
		config.setEmailalerta("faturamento@distribuidora.example");
		ControleParametros.getInstance().inserirOuAtualizar(config);
		Dados.vendedor();
		Pedido p = pedido();
		Activity tela = filho(util, 0, 1);

		// Only item 17 is ticked; it sends the pending order, which the server numbers 5001.
		executar(tela, 17);

		assertEquals("V", pedidoGravado(p).getStatus_loc());
		assertEquals("5001", pedidoGravado(p).getPedidoIDServidor());
		// After the job, the next activity is a reader screen with one summary line per sent
		// order: id, client, amount and a <br> break.
		Activity leitor = Nav.next(tela);
		assertEquals(p.getId() + " - Pedro Alves R$ 25,00 <br> ", texto(leitor, R.id.edtLeitor));
		Nav.menu(leitor, "Enviar por email");
		// The started intent wraps the send intent in its EXTRA_INTENT, which is read here.
		Intent email = shadowOf(leitor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The configured address comes first, followed by an empty entry.
		assertArrayEquals(new String[] { "faturamento@distribuidora.example", "" },
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Pedro Alves R$ 25,00"));
	}

	@Test
	public void atualizarPedidoTrazONumeroDeUmPedidoJaRecebido() throws Exception {
		Activity util = util();
		Dados.vendedor();
		Pedido p = pedido();
		executar(filho(util, 0, 1), 17);
		// The server got it, but the number never came back.
		Pedido semNumero = pedidoGravado(p);
		semNumero.setStatus_loc("P");
		semNumero.setPedidoIDServidor("");
		ControlePedido.getInstance().atualizar(semNumero);

		// Item 19 must find the order on the server by its pedido_id and restore both fields.
		executar(filho(util, 0, 1), 19);

		assertEquals("V", pedidoGravado(p).getStatus_loc());
		assertEquals("5001", pedidoGravado(p).getPedidoIDServidor());
	}

	@Test
	public void enviarFlexivelLevaOHistoricoAoServidor() throws Exception {
		Activity util = util();
		// Items 0 and 14 give the seller and the 420.5 balance the asserts start from, without a
		// full import.
		executar(filho(util, 0, 0), 0, 14);
		Pedido p = pedido();
		// Saved as "V", the status the send job leaves on an order.
		p.setStatus_loc("V");
		ControlePedido.getInstance().atualizar(p);
		historico(p, "-", 20.5);

		executar(filho(util, 0, 1), 18);

		assertEquals("S", ControleHistorico_flexivel.getInstance()
				.getWhereEqualsUnique("historico_flexivel_id", "1", null).getAtualizado());
		// The balance after the job is 420.5 − 20.5 = 400.0, the seeded value less the "-"
		// movement.
		assertEquals(400.0, ControleFlexivel.getInstance().getFlexivel("7").getValor_flexivel(), 0);
	}

	@Test
	public void buscarVendedorTrazOVendedorEARazaoSocial() {
		// Nav.start opens the configuration screen directly, with no configuration stored.
		Activity parametros = Nav.start();
		digitar(parametros, R.id.edtNomeConfiguracao, "Matriz");
		digitar(parametros, R.id.edtURLServidor, servidor.url());
		digitar(parametros, R.id.edtSenhaServidor, "123");
		digitar(parametros, R.id.edtCodigoVendedor, "7");
		digitar(parametros, R.id.edtcnpjEmpresa, Dados.EMPRESA);
		// The lookup uses the values typed on screen, fills the company name and saves the seller.
		parametros.findViewById(R.id.btnBuscaVendedor).performClick();

		assertEquals("Conexão realizada com sucesso!", Nav.message());
		assertEquals("Distribuidora Exemplo Ltda", texto(parametros, R.id.edtRazaoSocial));
		assertEquals("Carlos Andrade", ControleVendedor.getVendedor().getNome());
	}

	@Test
	public void parametrizacaoEditaEExcluiAConfiguracao() {
		Activity util = util();
		Activity parametros = filho(util, 2, 0);
		// The name stored by Dados.configuracao in menuPrincipal.
		assertEquals("Matriz", texto(parametros, R.id.edtNomeConfiguracao));
		digitar(parametros, R.id.edtNomeConfiguracao, "Filial");
		Nav.menu(parametros, "Gravar");
		assertEquals("Filial", ControleParametros.getParametros().getNomeConfiguracao());

		// Reopened so the screen reloads from the stored row, not from its own fields.
		parametros = filho(util, 2, 0);
		assertEquals("Filial", texto(parametros, R.id.edtNomeConfiguracao));
		Nav.menu(parametros, "Excluir");
		// Confirms the delete question; the row goes only after this.
		Nav.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Configuração excluída com sucesso!", Nav.message());
		assertNull(ControleParametros.getParametros());
	}

	@Test
	public void restaurarArquivoLeOBackupDosParametros() throws Exception {
		Activity util = util();
		// What TelaBackup's "Gravar em disco" writes for the configuration.
		new BaseBackup<Parametros>(ControleParametros.getInstance(), BaseBackup.ArquivoBackup.PARAMETROS)
				.gravarEmDisco(util, new ArrayList<AtributosWhere>());
		// The configuration is written to the backup file first and deleted afterwards, so only
		// the file can bring it back.
		ControleParametros.getInstance().deletar(config);
		Activity parametros = filho(util, 2, 0);

		Nav.menu(parametros, "Restaurar arq.");

		assertEquals("Backup restaurado com sucesso!", Nav.message());
		assertEquals(servidor.url(), ControleParametros.getParametros().getURLServidorRest());
		// A successful restore closes the screen.
		assertTrue(parametros.isFinishing());
	}

	@Test
	public void deletarFlexivelPedeASenhaEReimportaDoServidor() throws Exception {
		Activity util = util();
		executar(filho(util, 0, 0), 0, 14);
		// A "+" movement of 50.0 that the delete must discard.
		historico(pedido(), "+", 50.0);
		Activity parametros = filho(util, 2, 0);

		digitar(parametros, R.id.edtSenhaVendedor, "123");
		parametros.findViewById(R.id.btnDeletarFlexivel).performClick();
		// A wrong password removes nothing.
		assertEquals("Senha incorreta!", Nav.message());

		digitar(parametros, R.id.edtSenhaVendedor, "MANAGER");
		parametros.findViewById(R.id.btnDeletarFlexivel).performClick();
		Nav.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Exclusão feita com sucesso!", Nav.message());
		assertEquals(0, linhas(ControleHistorico_flexivel.getInstance()));
		// The balance is back to the seeded 420.5, with no movement left to apply.
		assertEquals(420.5, ControleFlexivel.getInstance().getFlexivel("7").getValor_flexivel(), 0);
	}

	@Test
	public void verificarPedidosPendentesMostraOsPedidosAImportar() {
		TabActivity menu = menuPrincipal();
		Dados.vendedor();
		// Child (0, 5) of Negócios reports in a dialog how many orders are waiting on the server
		// to be imported.
		filho(Nav.tab(menu, "Negócios"), 0, 5);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Existe 1 pedido a importar.",
				((TextView) d.findViewById(R.id.myImageViewText)).getText().toString());
	}

	@Test
	public void senhaErradaDoServidorERecusada() throws Exception {
		Activity util = util();
		Dados.vendedor();
		Pedido p = pedido();
		// A wrong server password, saved so both the job and the later lookup use it.
		config.setSenhaServidorRest("999");
		ControleParametros.getInstance().inserirOuAtualizar(config);

		executar(filho(util, 0, 1), 17);
		// The order stays pending when the server refuses.
		assertEquals("P", pedidoGravado(p).getStatus_loc());

		Activity parametros = filho(util, 2, 0);
		parametros.findViewById(R.id.btnBuscaVendedor).performClick();
		assertEquals("Conexão não foi realizada!", Nav.message());
	}

	@Test
	public void servidorParadoMostraAMensagemDoItem() throws Exception {
		Activity util = util();
		// Stopped before the job, so every request fails.
		servidor.parar();
		executar(filho(util, 0, 0), 1);
		assertEquals(0, linhas(ControleFormapagamento.getInstance()));
		// The item's own empty-result message must appear in the progress dialog, which can lag
		// behind the job.
		assertTrue(progressoMostra("Nenhuma condição de pagamento para atualizar."));

		Activity parametros = filho(util, 2, 0);
		parametros.findViewById(R.id.btnBuscaVendedor).performClick();
		assertEquals("Conexão não foi realizada!", Nav.message());
	}

	@Test
	public void servidorParadoNaoApagaOFinanceiroImportado() throws Exception {
		Activity util = util();
		executar(filho(util, 0, 0), 0, 15);
		assertEquals(2, linhas(ControleFinanceiro.getInstance()));

		servidor.parar();
		executar(filho(util, 0, 0), 15);

		// A failed fetch leaves the earlier import in place rather than clearing the table.
		assertEquals(2, linhas(ControleFinanceiro.getInstance()));
	}

	@Test
	public void vendedorInativoERecusadoEmNegocios() throws Exception {
		TabActivity menu = menuPrincipal();
		// Switches the configuration to seller "8" before importing item 0.
		config.setVendedor_id("8");
		ControleParametros.getInstance().inserirOuAtualizar(config);
		executar(filho(Nav.tab(menu, "Útil"), 0, 0), 0);
		// Item 0 stores that seller with ativo "N".
		assertEquals("N", ControleVendedor.getInstance().getWhereEqualsUnique("Vendedor_id", "8", null).getAtivo());

		filho(Nav.tab(menu, "Negócios"), 0, 5);
		// Negócios refuses to open the check for an inactive seller.
		assertEquals("Vendedor não localizado! Favor atualize o vendedor.", Nav.message());
	}

	/** Runs these items of Útil → "Importar dados" and waits for its progress dialog to close. */
	private TabActivity importado(int... itens) throws InterruptedException {
		TabActivity menu = menuPrincipal();
		executar(filho(Nav.tab(menu, "Útil"), 0, 0), itens);
		// Waits for work still pending after executar's join.
		endBackgroundWork();
		return menu;
	}

	@Test
	public void umPedidoParaUmClienteSincronizadoEGravado() throws Exception {
		TabActivity menu = importado(0, 1, 2, 6);
		for (Class<?> c : new Class<?>[] { TelaItensPedido.class, TelaConsultaProdutos.class }) {
			java.lang.reflect.Field f = c.getDeclaredField("vendedor");
			f.setAccessible(true);
			// set with a null target works because the field is static; both screens then hold the
			// imported seller.
			f.set(null, ControleVendedor.getVendedor());
		}
		Activity pedido = filho(Nav.tab(menu, "Negócios"), 0, 0);
		PedidoTeste.capa(pedido, "1234567890901", "1");
		// 40 units of product 101; the total below is 40 × 2.50 = 100.00.
		PedidoTeste.item(pedido, "101", "40");
		Nav.menu(pedido, "Finalizar");
		endBackgroundWork();

		assertEquals("1234567890901", texto(pedido, R.id.edtCodCliente));
		// The one order in the table is the one just finalised.
		Pedido p = ControlePedido.getInstance().listar(null).next();
		assertEquals("1234567890901", p.getCliente_CGC());
		assertEquals(100.0, p.getTotalPedido(), 0);
	}

	@Test
	public void aCidadeDaListaDaPesquisaDeClientesTrazSeusClientes() throws Exception {
		TabActivity menu = importado(0, 6, 9);
		Activity clientes = filho(Nav.tab(menu, "Cadastros"), 0, 0);
		Cadastros.filtro(clientes, R.id.spinner, "Nome cidade");
		AutoCompleteTextView cidade = clientes.findViewById(R.id.edtCidadeConsCli);
		// Picks the adapter entry equal to the city ignoring case and sets its exact text; with no
		// match the field stays empty, with several the last one wins.
		for (int i = 0; i < cidade.getAdapter().getCount(); i++)
			if (String.valueOf(cidade.getAdapter().getItem(i)).equalsIgnoreCase("Belem-PA"))
				cidade.setText(String.valueOf(cidade.getAdapter().getItem(i)));
		Cadastros.clicar(clientes, R.id.btnConsultar);

		assertEquals("1122233300018101|Mercado Bom Preco Ltda|Bom Preco|(91)3241-0001|\n",
				Cadastros.lista(clientes, R.id.squeduleClientes));
	}

	@Test
	public void produtosDoClienteMostramAsLinhasDosPedidosDoServidor() throws Exception {
		TabActivity menu = importado(0, 4, 6, 16);
		Activity gera = filho(Nav.tab(menu, "Negócios"), 1, 0);
		Cadastros.filtro(gera, R.id.spinnerCliVisitaFiltro, "Razão Social");
		Cadastros.digitar(gera, R.id.editDadosCliVisita, "ME");
		Cadastros.clicar(gera, R.id.btnConsultarCliVisita);
		// Opens the "Produtos" context action on the first client in the result list.
		NegociosVisitasTest.contexto(gera, (ListView) gera.findViewById(R.id.squeduleCliVisita), 0, "Produtos");

		assertEquals("1|Higiene pessoal|\n", Cadastros.lista(Nav.next(gera), R.id.squedulePedidoLinhaMestre));
	}

	@Test
	public void importarTabelaMasterTiraOPrecoQueOServidorNaoTemMais() throws Exception {
		Activity util = util();
		// A local master price, id 5, that the import must remove.
		PrecoMasterCliente antigo = new PrecoMasterCliente();
		antigo.setIdPrecoMasterCliente("5");
		antigo.setGrupoClienteId(2);
		antigo.setProdutoId(103);
		antigo.setPrecoMaster(2.5);
		antigo.setQtdMinima(1.0);
		ControlePrecoMasterCliente.getInstance().inserirOuAtualizar(antigo);

		executar(filho(util, 0, 0), 21);

		assertNull(ControlePrecoMasterCliente.getInstance().getByid("5"));
		assertEquals(2, linhas(ControlePrecoMasterCliente.getInstance()));
	}

	@Test
	public void enviarUmClienteMantemSeusContatosNaAtualizacao() throws Exception {
		TabActivity menu = importado(0, 6, 9);
		Activity clientes = filho(Nav.tab(menu, "Cadastros"), 0, 0);
		Cadastros.digitar(clientes, R.id.editDados, "ME");
		Cadastros.clicar(clientes, R.id.btnConsultar);
		Cadastros.tocar(clientes, R.id.squeduleClientes, 0);
		// Sends the first matching client from its detail screen.
		Nav.menu(Nav.next(clientes), "Enviar");
		assertEquals("Dados do cliente enviados para o servidor com sucesso!", Nav.message());

		// Item 6 on the update screen then re-reads the clients; the contact must survive it.
		executar(filho(Nav.tab(menu, "Útil"), 0, 1), 6);

		assertEquals("Joana Lima", ControleContatos.getInstance()
				.getWhereEqualsUnique("cadastroid", "1122233300018101", null).getNome());
	}

	@Test
	public void pedidoDoEscritorioImportadoMostraBrutoEDescontoDosItens() throws Exception {
		TabActivity menu = importado(0, 1, 2, 6);
		// Child (0, 3) is the order import screen; DatePicker months are zero-based, so 2 is the
		// third month and the range covers that whole month.
		Activity importar = filho(Nav.tab(menu, "Útil"), 0, 3);
		((DatePicker) importar.findViewById(R.id.datePickerFim)).updateDate(2024, 2, 31);
		((DatePicker) importar.findViewById(R.id.datePickerIni)).updateDate(2024, 2, 1);
		importar.findViewById(R.id.btnAtualizar).performClick();
		// Joins that screen's nested threads, as executar does for the update screen.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(TelaImportarPedidos.class.getName() + "$"))
				t.join(60000);
		endBackgroundWork();
		Activity consulta = filho(Nav.tab(menu, "Negócios"), 0, 1);
		consulta.findViewById(R.id.btnPesquisaPedido).performClick();
		Activity pedidos = Nav.next(consulta);
		Cadastros.digitar(pedidos, R.id.edtDadosPedidos, "ME");
		Cadastros.clicar(pedidos, R.id.btnConsultarPedidos);
		Cadastros.tocar(pedidos, R.id.squedulePedido, 0);
		// Returns the picked order to the consultation screen as an activity result.
		Nav.result(consulta, pedidos);
		endBackgroundWork();

		// Gross 148,50 less discount 3,00 gives the total 145,50.
		assertEquals("148,50", texto(consulta, R.id.edtTotalBrutoItens));
		assertEquals("3,00", texto(consulta, R.id.edtTotalDescItens));
		assertEquals("145,50", texto(consulta, R.id.edtTotalPedido));
	}
}
