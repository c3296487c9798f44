/*
 * Robolectric tests that drive the order screens under the Negócios tab end to end. Each test
 * seeds the local database through the Controle singletons (dados, cliente, pedido, historico),
 * opens a screen with menuNegocios, acts on it through menu, selecionar, pesquisar and escolher,
 * then checks widget text, dialog messages and the stored records. Every order pedido writes
 * belongs to CLIENTE and has one item of 5 x 20,00, which is where the expected 100,00 totals come
 * from. Tests that send or sync orders call dadosComServidor, which starts a local HTTP server and
 * points the configuration at it; pararServidor stops it after each test.
 */
package com.norretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleFlexivel;
import com.norretec.control.ControleFormapagamento;
import com.norretec.control.ControleHistorico_flexivel;
import com.norretec.control.ControleItensPedidoServidor;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleLinha;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControlePedidoServidor;
import com.norretec.control.ControleProdutos;
import com.norretec.control.ControleVendedor;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.Condicaopagamento;
import com.norretec.model.Flexivel;
import com.norretec.model.Historico_flexivel;
import com.norretec.model.ItensPedidoServidor;
import com.norretec.model.Itenspedido;
import com.norretec.model.Linha;
import com.norretec.model.Pedido;
import com.norretec.model.PedidoServidor;
import com.norretec.model.Produtos;
import com.norretec.model.Vendedores;
import com.norretec.util.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Negócios, orders: the consult (child 1, TelaPrincipalConsultaPedidos with TelaConsultaPedidos
 * and the order menu), the follow-up (child 2, TelaAcompanhamentoPedido) and the product lines
 * a client ordered (TelaPedidoLinhaMestre, TelaPedidoLinhaDetalhe).
 */
public class PedidosConsultaTest extends AppTest {

	/**
	 * A 16-character code: cliente() cuts the CNPJ from its first 14 characters (12345678000191,
	 * shown as 12.345.678/0001-91 in the follow-up test) and the system code from its first 4
	 * (S1234).
	 */
	private static final String CLIENTE = "1234567800019101";
	/**
	 * Today's date in the stored year-month-day format, computed once when the class loads; orders
	 * with this date fall inside the follow-up period when both pickers are set to today.
	 */
	private static final String HOJE = Util.formatoDataYMD.format(new Date());

	/** Configuration, seller, a client of Campinas-SP and payment condition 1. */
	private static Vendedores dados() {
		Nav.launch();
		// dadosComServidor calls Dados.configuracao again with the running server's url, replacing
		// this setting for the tests that send or sync.
		Dados.configuracao("http://127.0.0.1:9");
		Vendedores v = Dados.vendedor();
		Cidades cid = Dados.preencher(new Cidades());
		// The city's record key differs from its code; clients refer to the code "10", so MERCADO
		// BOM resolves to CAMPINAS-SP, while PADARIA SOL uses "20", which has no city record here,
		// and the city filter in the follow-up test relies on that difference.
		cid.setIdCidade("10x");
		cid.setCidadeid("10");
		cid.setNomecidade("CAMPINAS");
		cid.setEstadoid("SP");
		cid.setEmpresaId(Dados.EMPRESA);
		ControleCidades.getInstance().inserirOuAtualizar(cid);
		cliente(CLIENTE, "MERCADO BOM", "10");
		cliente("9876543200019901", "PADARIA SOL", "20");
		// Condition code "1" matches setCondicao_id(1) in pedido, which is why the loaded order
		// shows "A VISTA".
		Condicaopagamento cp = new Condicaopagamento();
		cp.setIdCondicao("1x");
		cp.setEmpresaId(Dados.EMPRESA);
		cp.setCondicaoid("1");
		cp.setDescricao("A VISTA");
		cp.setAtivo("S");
		ControleFormapagamento.getInstance().inserirOuAtualizar(Dados.preencher(cp));
		return v;
	}

	/**
	 * Stores an active client of the test seller whose other codes are cut from codigo, so codigo
	 * needs at least 14 characters or substring throws; "9876543200019901" gives CNPJ
	 * 98765432000199 and system code S9876.
	 */
	private static void cliente(String codigo, String razao, String cidade) {
		Clientes c = new Clientes();
		c.setIdCliente(codigo);
		c.setEmpresaId(Dados.EMPRESA);
		c.setCodigocliente(codigo);
		c.setCadcgcid(codigo.substring(0, 14));
		c.setCodigoClienteSistema("S" + codigo.substring(0, 4));
		c.setRazaosocial(razao);
		c.setNomefantasia("LOJA " + razao);
		c.setCidadeid(cidade);
		c.setEndereco("RUA DAS FLORES 10");
		c.setCondicaoid("");
		c.setAvisovendas("");
		c.setAtivo("S");
		c.setStatuscliente("A");
		c.setVendedorExterno(Dados.VENDEDOR);
		ControleClientes.getInstance().inserirOuAtualizar(Dados.preencher(c));
	}

	/** A local order of {@link #CLIENTE} with one item of 5 x 20,00. */
	private static Pedido pedido(int id, String data, String status) {
		// The key is a fixed prefix plus id, so id 1 gives "240101120001", the key the edit and
		// server tests expect; a two-digit id would give a 13-character key.
		return pedido(id, "24010112000" + id, data, status);
	}

	/**
	 * Stores an order and its single item under the same id, with the item tied to the order
	 * through pedido_id; the item's 5 x 20,00 = 100,00 equals the order's total and subtotal, and
	 * the percentage is zero.
	 */
	private static Pedido pedido(int id, String pedidoId, String data, String status) {
		Pedido p = new Pedido();
		p.setId(id);
		p.setPedido_id(pedidoId);
		p.setEmpresaId(Dados.EMPRESA);
		p.setCliente_CGC(CLIENTE);
		p.setRazaosocial("MERCADO BOM");
		p.setDataPedido(data);
		p.setStatus_loc(status);
		// Only status "V" gets the server number 5001, which the screens show as "Validado. Nº
		// 5001"; every other status gets an empty server number.
		p.setPedidoIDServidor("V".equals(status) ? "5001" : "");
		p.setTipoFrete("0");
		p.setCondicao_id(1);
		p.setTotalPedido(100.0);
		p.setSubTotalPedido(100.0);
		p.setPercentual(0.0);
		// Origin "L" and budget type "N" are the values the "Origem" and "Tipo orçamento" filter
		// cases tell apart from the modified order 3.
		p.setOrigem("L");
		p.setTipoOrcamento("N");
		p.setObservacao("");
		p.setDtEntrega("");
		p.setVendedor_id(Dados.VENDEDOR);
		ControlePedido.getInstance().inserirOuAtualizar(Dados.preencher(p));
		Itenspedido it = new Itenspedido();
		it.setId(id);
		it.setPedido_id(p.getPedido_id());
		it.setEmpresaId(Dados.EMPRESA);
		it.setProduto_id("P1");
		it.setDescricao("SABAO EM PO");
		it.setQuantidade(5.0);
		it.setPreco_unitario(20.0);
		it.setValorUnitarioBruto(20.0);
		it.setValor_total(100.0);
		it.setPromocao("N");
		it.setPermiteDescFechamento("S");
		ControleItenspedido.getInstance().inserirOuAtualizar(Dados.preencher(it));
		return p;
	}

	/**
	 * filho is the child's position in group 0: 1 opens TelaPrincipalConsultaPedidos and 2 opens
	 * TelaAcompanhamentoPedido.
	 */
	private static Activity menuNegocios(int filho) {
		return menuNegocios(0, filho);
	}

	private static Activity menuNegocios(int grupo, int filho) {
		// Starts the main tabs, switches to "Negócios", simulates a tap on the child, and returns
		// the activity that tap started.
		MenuNegocios neg = (MenuNegocios) Nav.tab((TabActivity) Nav.start(), "Negócios");
		neg.onChildClick(neg.getExpandableListView(), null, grupo, filho, 0);
		return Nav.next(neg);
	}

	/** The options menu as the platform builds it when the screen starts (fragments' items too). */
	private static RoboMenu menu(Activity a) {
		RoboMenu menu = new RoboMenu(a);
		// The test keeps this RoboMenu, so enabled states the screen sets later can still be read
		// from it; excluirRecusadoParaPedidoEnviado checks that "Excluir" is off after an order is
		// loaded.
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/** Selects the enabled item with this title, as a tap on it does. */
	private static void selecionar(Activity a, RoboMenu menu, String titulo) {
		MenuItem item = menu.findMenuItem(titulo);
		// Fails with the item's title in the message when the item is disabled, because a disabled
		// item cannot be tapped in the app.
		assertTrue(titulo + " habilitado", item.isEnabled());
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		// Runs the work the selection posted, such as dialogs and list refreshes, before the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static String texto(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens TelaConsultaPedidos from the order screen and searches with this filter. */
	private static Activity pesquisar(Activity consulta, String filtro, String dados) {
		// The search button starts TelaConsultaPedidos, and the filter spinner is chosen by its
		// label.
		consulta.findViewById(R.id.btnPesquisaPedido).performClick();
		Activity tela = Nav.next(consulta);
		Util.setIndexSpinner((Spinner) tela.findViewById(R.id.spinnerPedidos), filtro);
		// Idling after the spinner change lets its selection listener run before the text is typed
		// and Consultar is clicked.
		ShadowLooper.idleMainLooper();
		((EditText) tela.findViewById(R.id.edtDadosPedidos)).setText(dados);
		tela.findViewById(R.id.btnConsultarPedidos).performClick();
		return tela;
	}

	/** The order ids the list shows, in order. */
	private static String pedidos(Activity tela, int lista, String chave) {
		// Joins the value under chave from each row's HashMap with single spaces, so two rows give
		// "1 2" and an empty list gives ""; the adapter items must be HashMaps.
		ListView l = (ListView) tela.findViewById(lista);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			sb.append(sb.length() > 0 ? " " : "").append(((HashMap<?, ?>) l.getAdapter().getItem(i)).get(chave));
		return sb.toString();
	}

	/** Picks the order through TelaConsultaPedidos by its date and loads it on the screen. */
	private static void escolher(Activity consulta, String data) {
		// The date must be dd/MM/yyyy, 10 characters long; only the first matching row is taken,
		// so the date should match a single order.
		Activity tela = pesquisar(consulta, "Data emissão", data);
		((ListView) tela.findViewById(R.id.squedulePedido)).performItemClick(null, 0, 0);
		assertTrue(tela.isFinishing());
		// Clicking the row finishes the search screen, and handing its result back makes consulta
		// load the chosen order.
		Nav.result(consulta, tela);
	}

	/** Whether a dialog with this message was shown. */
	private static boolean mostrou(String mensagem) {
		// Scans every dialog shown during the test, so a message is still found after a later
		// dialog has covered it.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && mensagem.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				return true;
		return false;
	}

	private static int itensNaTela(Activity a) {
		// The items load asynchronously, so this polls the main looper for up to 5 seconds until a
		// row appears; when none does, it returns 0 only after the full wait.
		long fim = System.currentTimeMillis() + 5000;
		ListView l = (ListView) a.findViewById(R.id.listview);
		while (l.getAdapter().getCount() == 0 && System.currentTimeMillis() < fim)
			ShadowLooper.idleMainLooper();
		return l.getAdapter().getCount();
	}

	/**
	 * Of two pending orders, the date 10/02/2024 selects order 2; the screen then shows its
	 * client, condition, total and "Pendente" status, locks the client code field and lists its
	 * one item.
	 */
	@Test
	public void consultaAbreOPedidoEscolhidoPelaDataEmitida() {
		dados();
		pedido(1, "2024-01-05", "P");
		pedido(2, "2024-02-10", "P");
		Activity consulta = menuNegocios(1);
		assertEquals(TelaPrincipalConsultaPedidos.class, consulta.getClass());

		escolher(consulta, "10/02/2024");

		assertEquals("2", texto(consulta, R.id.edtCodPedido));
		assertEquals("MERCADO BOM", texto(consulta, R.id.edtNomeCliente));
		assertEquals("A VISTA", texto(consulta, R.id.edtNomeCondPag));
		assertEquals("100,00", texto(consulta, R.id.edtTotalPedido));
		assertEquals("Pendente", texto(consulta, R.id.lblstatus));
		assertFalse(consulta.findViewById(R.id.edtCodCliente).isEnabled());
		assertEquals(1, itensNaTela(consulta));
	}

	/**
	 * Order 2 is validated, and order 3 moves to PADARIA SOL with origin "S" and budget type "P",
	 * so each filter isolates a different subset of the three orders.
	 */
	@Test
	public void filtrosDaConsultaDePedidos() {
		dados();
		pedido(1, "2024-01-05", "P");
		pedido(2, "2024-02-10", "V");
		Pedido p3 = pedido(3, "2024-02-10", "P");
		p3.setCliente_CGC("9876543200019901");
		p3.setRazaosocial("PADARIA SOL");
		p3.setOrigem("S");
		p3.setTipoOrcamento("P");
		ControlePedido.getInstance().atualizar(p3);
		Activity consulta = menuNegocios(1);

		// Each row gives filter label, typed text and expected order numbers; the partial CNPJ
		// "12.345.678/0001" matches the two MERCADO BOM orders, 1 and 2, and the date 10/02/2024
		// matches orders 2 and 3.
		String[][] casos = { { "Razão Social", "PAD", "3" }, { "CNPJ/CPF", "12.345.678/0001", "1 2" },
				{ "Número Pedido", "2", "2" }, { "Data emissão", "10/02/2024", "2 3" }, { "Status", "V", "2" },
				{ "Status", "P", "1 3" }, { "Origem", "S", "3" }, { "Tipo orçamento", "N", "1 2" } };
		for (String[] c : casos)
			assertEquals(c[0] + " " + c[1], c[2], pedidos(pesquisar(consulta, c[0], c[1]), R.id.squedulePedido, "Pedido"));

		// A one-letter name and an 8-character date are both rejected with a message, and the list
		// after the rejected date is empty.
		Activity tela = pesquisar(consulta, "Razão Social", "M");
		assertEquals("Informe pelo menos 2 letras!", Nav.message());
		tela = pesquisar(consulta, "Data emissão", "10/02/24");
		assertEquals("A data deve conter 10 caracteres. Ex: 01/01/2012!", Nav.message());
		assertEquals("", pedidos(tela, R.id.squedulePedido, "Pedido"));
	}

	/**
	 * The flexible balance starts at 50 and order 1 has history entries "-" 10 and "+" 4; deleting
	 * the order gives back the 10 and takes back the 4, so 50 + 10 - 4 = 56, and every history row
	 * is removed.
	 */
	@Test
	public void excluirApagaOPedidoEDevolveOFlexivel() {
		Vendedores v = dados();
		// The seller must allow the flexible condition, with a negative limit of -100.
		v.setPermitirCondicaoFlexivel("S");
		v.setVlr_max_flexivel_negativo(-100.0);
		Dados.gravar(v);
		Flexivel f = new Flexivel();
		f.setIdFlexivel("F1");
		f.setFlexivel_id("F1");
		f.setEmpresaId(Dados.EMPRESA);
		f.setVendedor_id(Dados.VENDEDOR);
		f.setValor_flexivel(50.0);
		ControleFlexivel.getInstance().inserirOuAtualizar(Dados.preencher(f));
		Pedido p = pedido(1, "2024-01-05", "P");
		historico("H1", p, "-", 10.0);
		historico("H2", p, "+", 4.0);
		pedido(2, "2024-01-06", "P");
		Activity consulta = menuNegocios(1);
		RoboMenu menu = menu(consulta);
		escolher(consulta, "05/01/2024");

		selecionar(consulta, menu, "Excluir");
		assertEquals("Tem certeza que deseja excluir o pedido? ", Nav.message());
		Nav.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals("Pedido 1 excluído com sucesso!", Nav.message());
		assertNull(ControlePedido.getInstance().getPedidoById("1"));
		assertFalse(ControleItenspedido.getInstance().getWhereEquals("pedido_id", p.getPedido_id(), null).hasNext());
		assertNull(ControleHistorico_flexivel.getInstance().listar(null));
		assertEquals(56.0, ControleFlexivel.getInstance().getFlexivel(Dados.VENDEDOR).getValor_flexivel(), 0.001);
		// Order 2's item (key 240101120002) survives, so the delete reached only order 1's items.
		assertTrue(ControleItenspedido.getInstance().getWhereEquals("pedido_id", "240101120002", null).hasNext());
	}

	/**
	 * Records a change of the flexible balance F1 for order p on product P1; operacao is "-" or
	 * "+", and valor is the amount the delete and send tests account for.
	 */
	private static void historico(String id, Pedido p, String operacao, double valor) {
		Historico_flexivel h = new Historico_flexivel();
		h.setIdHistoricoFlexivel(id);
		h.setEmpresaId(Dados.EMPRESA);
		h.setFlexivel_id("F1");
		h.setPedido_id(p.getPedido_id());
		h.setProduto_id("P1");
		h.setTipo_operacao(operacao);
		h.setValor_diferenca(valor);
		ControleHistorico_flexivel.getInstance().inserirOuAtualizar(Dados.preencher(h));
	}

	/**
	 * A validated order shows its server number, its "Excluir" item is disabled, and a direct
	 * excluirById returns false, leaving the order, its items and its status unchanged.
	 */
	@Test
	public void excluirRecusadoParaPedidoEnviado() {
		dados();
		Pedido p = pedido(1, "2024-01-05", "V");
		Activity consulta = menuNegocios(1);
		RoboMenu menu = menu(consulta);
		escolher(consulta, "05/01/2024");

		assertEquals("Validado. Nº 5001", texto(consulta, R.id.lblstatus));
		assertFalse(menu.findMenuItem("Excluir").isEnabled());
		assertFalse(ControlePedido.getInstance().excluirById("1"));
		assertTrue(ControleItenspedido.getInstance().getWhereEquals("pedido_id", p.getPedido_id(), null).hasNext());
		assertEquals("V", ControlePedido.getInstance().getPedidoById("1").getStatus_loc());
	}

	/**
	 * Fields stay locked until "Editar"; "Finalizar" saves and then asks whether to send, and the
	 * negative answer keeps the order local with its key, status, total and item unchanged.
	 */
	@Test
	public void editarGravaAsAlteracoesDoPedido() {
		dados();
		pedido(1, "2024-01-05", "P");
		Activity consulta = menuNegocios(1);
		RoboMenu menu = menu(consulta);
		escolher(consulta, "05/01/2024");
		assertEquals(1, itensNaTela(consulta));
		assertFalse(consulta.findViewById(R.id.edtObs).isEnabled());

		selecionar(consulta, menu, "Editar");
		assertTrue(consulta.findViewById(R.id.edtObs).isEnabled());
		((EditText) consulta.findViewById(R.id.edtObs)).setText("ENTREGAR CEDO");
		selecionar(consulta, menu, "Finalizar");
		assertEquals("Pedido salvo com sucesso! \nDeseja enviar o pedido? ", Nav.message());
		Nav.press(DialogInterface.BUTTON_NEGATIVE);

		Pedido p = ControlePedido.getInstance().getPedidoById("1");
		assertEquals("ENTREGAR CEDO", p.getObservacao());
		assertEquals("240101120001", p.getPedido_id());
		assertEquals("P", p.getStatus_loc());
		assertEquals(100.0, p.getTotalPedido(), 0.001);
		Itenspedido it = p.getListaItens().next();
		assertEquals("P1", it.getProduto_id());
		assertEquals(5.0, it.getQuantidade(), 0.001);
	}

	/**
	 * The seller is removed between "Editar" and "Finalizar", so saving fails, and the order's
	 * earlier item must still be stored.
	 */
	@Test
	public void editarQueNaoGravaMantemOPedidoAnterior() {
		Vendedores v = dados();
		pedido(1, "2024-01-05", "P");
		Activity consulta = menuNegocios(1);
		RoboMenu menu = menu(consulta);
		escolher(consulta, "05/01/2024");
		selecionar(consulta, menu, "Editar");
		((EditText) consulta.findViewById(R.id.edtObs)).setText("ENTREGAR CEDO");
		// Without the configuration's seller the new record can't be written.
		ControleVendedor.getInstance().deletar(v);
		selecionar(consulta, menu, "Finalizar");

		// The actual message is passed as the assertion text, so a different dialog shows up in
		// the failure.
		assertTrue(Nav.message(), Nav.message().startsWith("Não foi possível gravar o pedido!"));
		Pedido p = ControlePedido.getInstance().getPedidoById("1");
		assertEquals("P1", p.getListaItens().next().getProduto_id());
	}

	/** Sets both period pickers, as the user does; each change reruns the search. */
	private static void periodo(Activity a, Calendar inicio, Calendar fim) {
		((DatePicker) a.findViewById(R.id.datePickerIniAc)).updateDate(inicio.get(Calendar.YEAR),
				inicio.get(Calendar.MONTH), inicio.get(Calendar.DAY_OF_MONTH));
		((DatePicker) a.findViewById(R.id.datePickerFimAc)).updateDate(fim.get(Calendar.YEAR),
				fim.get(Calendar.MONTH), fim.get(Calendar.DAY_OF_MONTH));
		// Lets the searches queued by both date changes finish before the caller reads the list.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Orders 1 and 2 are dated today and order 3 in 2020, outside the period; order 2 is validated
	 * and belongs to PADARIA SOL, so the status, origin, name and city filters each narrow the two
	 * rows differently.
	 */
	@Test
	public void acompanhamentoListaOsPedidosDoPeriodoEAbreOEscolhido() {
		dados();
		pedido(1, HOJE, "P");
		Pedido p2 = pedido(2, HOJE, "V");
		p2.setCliente_CGC("9876543200019901");
		p2.setRazaosocial("PADARIA SOL");
		ControlePedido.getInstance().atualizar(p2);
		pedido(3, "2020-01-01", "P");
		Activity a = menuNegocios(2);
		assertEquals(TelaAcompanhamentoPedido.class, a.getClass());
		Calendar hoje = Calendar.getInstance();
		periodo(a, hoje, hoje);
		assertEquals("1 2", pedidos(a, R.id.squedulePedidoAc, "ConsultaPedidoMobileAc"));
		String tela = Nav.texts(a.findViewById(R.id.squedulePedidoAc));
		// Order 1's row shows its status, today's date in dd/MM/yyyy, the total and both client
		// names before its origin.
		assertTrue(tela, tela.contains("Pendente\n" + Util.formatoDataDMY.format(new Date()) + "\n100,00\nMERCADO BOM\nLOJA MERCADO BOM\nN\nP\nLocal\nPed."));
		assertTrue(tela, tela.contains("5001"));

		Util.setIndexSpinner((Spinner) a.findViewById(R.id.spinnerStatusPedidoAc), "Validado");
		ShadowLooper.idleMainLooper();
		assertEquals("2", pedidos(a, R.id.squedulePedidoAc, "ConsultaPedidoMobileAc"));
		Util.setIndexSpinner((Spinner) a.findViewById(R.id.spinnerStatusPedidoAc), "Todos");
		Util.setIndexSpinner((Spinner) a.findViewById(R.id.spinnerOrigemPedidoAc), "Servidor");
		ShadowLooper.idleMainLooper();
		assertEquals("", pedidos(a, R.id.squedulePedidoAc, "ConsultaPedidoMobileAc"));
		Util.setIndexSpinner((Spinner) a.findViewById(R.id.spinnerOrigemPedidoAc), "Local");
		ShadowLooper.idleMainLooper();
		((EditText) a.findViewById(R.id.edtDadosAc)).setText("PAD");
		a.findViewById(R.id.btnConsultarPedidoAc).performClick();
		assertEquals("2", pedidos(a, R.id.squedulePedidoAc, "ConsultaPedidoMobileAc"));
		Util.setIndexSpinner((Spinner) a.findViewById(R.id.spinnerFiltroPedidoAc), "Nome cidade");
		ShadowLooper.idleMainLooper();
		((EditText) a.findViewById(R.id.edtCidadeAcompPed)).setText("CAMPINAS-SP");
		a.findViewById(R.id.btnConsultarPedidoAc).performClick();
		assertEquals("1", pedidos(a, R.id.squedulePedidoAc, "ConsultaPedidoMobileAc"));
		Calendar ontem = Calendar.getInstance();
		ontem.add(Calendar.DAY_OF_MONTH, -1);
		// A period that starts today and ends yesterday is rejected with a message.
		periodo(a, hoje, ontem);
		assertEquals("Período informado é inválido!", Nav.message());

		ListView lista = (ListView) a.findViewById(R.id.squedulePedidoAc);
		// Calls the long-click listener directly for row 0, which shows that order's client
		// details in a dialog.
		lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
		assertEquals("CNPJ/CPF: 12.345.678/0001-91\nRazão social: MERCADO BOM\nNome fantasia: LOJA MERCADO BOM"
				+ "\nEnd.: RUA DAS FLORES 10\nBairro: N  Tel.: N\nCidade: CAMPINAS - SP   Cep: N", Nav.message());
		// A tap on row 0 opens the consult screen with order 1 already loaded.
		lista.performItemClick(null, 0, 0);
		Activity consulta = Nav.next(a);
		assertEquals(TelaPrincipalConsultaPedidos.class, consulta.getClass());
		assertEquals("1", texto(consulta, R.id.edtCodPedido));
		assertEquals("MERCADO BOM", texto(consulta, R.id.edtNomeCliente));
		assertEquals(1, itensNaTela(consulta));
	}

	/**
	 * Line L1 holds P1 and P2. Local order 1 has 5 of P1, and server order 900 has 3 of P1 and 2
	 * of P2. The visit screen's context item 2 opens the client's lines, and choosing L1 lists its
	 * products with P1's quantities added: 5 + 3 = 8.
	 */
	@Test
	public void linhasQueOClienteComprouEProdutosDeUmaLinha() {
		dados();
		Linha li = new Linha();
		li.setIdLinha("L1x");
		li.setEmpresaId(Dados.EMPRESA);
		li.setLinhaId("L1");
		li.setNomeLinha("LIMPEZA");
		ControleLinha.getInstance().inserirOuAtualizar(Dados.preencher(li));
		Produtos pr = new Produtos();
		pr.setIdProduto("P1x");
		pr.setEmpresaId(Dados.EMPRESA);
		pr.setProduto_id("P1");
		pr.setNome_produto("SABAO EM PO");
		pr.setLinha_id("L1");
		ControleProdutos.getInstance().inserirOuAtualizar(Dados.preencher(pr));
		pedido(1, "2024-01-05", "P");
		PedidoServidor ps = new PedidoServidor();
		ps.setPedido_id("900");
		ps.setEmpresaId(Dados.EMPRESA);
		ps.setCliente_CGC(CLIENTE);
		ps.setRazaosocial("MERCADO BOM");
		ControlePedidoServidor.getInstance().inserirOuAtualizar(Dados.preencher(ps));
		// Each row holds item id, product, description, line and quantity.
		String[][] itens = { { "1", "P1", "SABAO EM PO", "L1", "3" }, { "2", "P2", "DETERGENTE", "L1", "2" } };
		for (String[] i : itens) {
			ItensPedidoServidor it = new ItensPedidoServidor();
			it.setId(Integer.valueOf(i[0]));
			it.setPedido_id("900");
			it.setEmpresaId(Dados.EMPRESA);
			it.setProduto_id(i[1]);
			it.setDescricao(i[2]);
			it.setLinhaId(i[3]);
			it.setQuantidade(Double.valueOf(i[4]));
			ControleItensPedidoServidor.getInstance().inserirOuAtualizar(Dados.preencher(it));
		}
		Activity visitas = menuNegocios(1, 0);
		((EditText) visitas.findViewById(R.id.editDadosCliVisita)).setText("LOJA MERCADO");
		visitas.findViewById(R.id.btnConsultarCliVisita).performClick();
		ListView clientes = (ListView) visitas.findViewById(R.id.squeduleCliVisita);
		ContextMenuBuilder contexto = new ContextMenuBuilder(visitas);
		// Builds the context menu for row 0 as a long press would, then selects the item with id
		// 2.
		visitas.onCreateContextMenu(contexto, clientes, new AdapterView.AdapterContextMenuInfo(null, 0, 0));
		visitas.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contexto.findItem(2));
		Activity mestre = Nav.next(visitas);

		assertEquals(" << S1234 - MERCADO BOM", texto(mestre, R.id.TextViewClientePL));
		assertEquals("L1", pedidos(mestre, R.id.squedulePedidoLinhaMestre, "LinhaIdPL"));
		assertEquals("LIMPEZA", pedidos(mestre, R.id.squedulePedidoLinhaMestre, "NomeLinhaPL"));
		((ListView) mestre.findViewById(R.id.squedulePedidoLinhaMestre)).performItemClick(null, 0, 0);
		Activity detalhe = Nav.next(mestre);
		assertEquals(TelaPedidoLinhaDetalhe.class, detalhe.getClass());
		assertEquals(" << L1 - LIMPEZA", texto(detalhe, R.id.TextViewLinhaPL));
		assertEquals("P2 P1", pedidos(detalhe, R.id.squedulePedidoLinhaDetalhe, "ProdutoIdPL"));
		assertTrue(Nav.texts(detalhe.findViewById(R.id.squedulePedidoLinhaDetalhe)).contains("SABAO EM PO\n8"));
	}

	/**
	 * Null unless dadosComServidor ran in this test; JUnit creates a new instance for each test,
	 * so one server never carries over to the next.
	 */
	private Servidor servidor;

	@After
	public void pararServidor() {
		// Most tests start no server, so the stop runs only when one was started.
		if (servidor != null)
			servidor.parar();
	}

	/** As {@link #dados()}, with the configuration pointing at the server stand-in. */
	private Vendedores dadosComServidor() {
		// dados writes the default configuration first, and the server's url then replaces it.
		Vendedores v = dados();
		servidor = Servidor.iniciar();
		Dados.configuracao(servidor.url());
		return v;
	}

	/** The server already holds this order (sent before, its number never came back). */
	private void servidorTem(String pedidoId) throws Exception {
		// Posts an InserePedido request with an empty item list straight to the server, so the
		// server already holds this order key before the app syncs or resends; anything but HTTP
		// 200 fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(servidor.url()
				+ "/datasnap/rest/TServerMethodsCisVenda/InserePedido").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		c.getOutputStream().write(("{\"EMPRESA_ID\":\"" + Dados.EMPRESA + "\",\"SENHA_SERVIDOR\":\"123\",\"DEVICE_ID\":\"7\","
				+ "\"CAPAPEDIDO\":{\"PEDIDO_ID\":\"" + pedidoId + "\"},\"ITENSPEDIDO\":[]}").getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
	}

	/**
	 * The item is repriced to 18, so 5 x 18 = 90 becomes the total and subtotal; after "Enviar"
	 * the order is validated with number 5001, the "-" 10 history entry is marked "S", the
	 * flexible balance stays at 410.5, and "Excluir" becomes disabled.
	 */
	@Test
	public void enviarMandaOPedidoEDepoisOFlexivel() {
		Vendedores v = dadosComServidor();
		v.setPermitirCondicaoFlexivel("S");
		v.setVlr_max_flexivel_negativo(-100.0);
		Dados.gravar(v);
		Flexivel f = new Flexivel();
		f.setIdFlexivel("31x");
		f.setFlexivel_id("31");
		f.setEmpresaId(Dados.EMPRESA);
		f.setVendedor_id(Dados.VENDEDOR);
		f.setValor_flexivel(410.5);
		ControleFlexivel.getInstance().inserirOuAtualizar(Dados.preencher(f));
		Pedido p = pedido(1, "2024-01-05", "P");
		Itenspedido it = ControleItenspedido.getInstance().getWhereEquals("pedido_id", p.getPedido_id(), null).next();
		it.setPreco_unitario(18.0);
		it.setValor_total(90.0);
		ControleItenspedido.getInstance().atualizar(it);
		p.setTotalPedido(90.0);
		p.setSubTotalPedido(90.0);
		ControlePedido.getInstance().atualizar(p);
		historico("H1", p, "-", 10.0);
		Activity consulta = menuNegocios(1);
		RoboMenu menu = menu(consulta);
		escolher(consulta, "05/01/2024");
		assertEquals(1, itensNaTela(consulta));

		selecionar(consulta, menu, "Enviar");

		assertEquals("Pedido atualizado com sucesso!", Nav.message());
		assertEquals("Validado. Nº 5001", texto(consulta, R.id.lblstatus));
		p = ControlePedido.getInstance().getPedidoById("1");
		assertEquals("V", p.getStatus_loc());
		assertEquals("5001", p.getPedidoIDServidor());
		assertEquals(90.0, p.getTotalPedido(), 0.001);
		Historico_flexivel h = ControleHistorico_flexivel.getInstance().listar(null).next();
		assertEquals("-", h.getTipo_operacao());
		assertEquals(10.0, h.getValor_diferenca(), 0.001);
		assertEquals("S", h.getAtualizado());
		assertEquals(410.5, ControleFlexivel.getInstance().getFlexivel(Dados.VENDEDOR).getValor_flexivel(), 0.001);
		assertFalse(menu.findMenuItem("Excluir").isEnabled());
	}

	/**
	 * The server already holds key 240101120001, so "Sincronizar" brings back number 5001 and
	 * marks the pending order as validated.
	 */
	@Test
	public void sincronizarTrazONumeroDoPedidoDoServidor() throws Exception {
		dadosComServidor();
		pedido(1, "2024-01-05", "P");
		servidorTem("240101120001");
		Activity consulta = menuNegocios(1);
		RoboMenu menu = menu(consulta);
		escolher(consulta, "05/01/2024");

		selecionar(consulta, menu, "Sincronizar");

		assertTrue(mostrou("Pedido atualizado com sucesso!"));
		assertEquals("Validado. Nº 5001", texto(consulta, R.id.lblstatus));
		Pedido p = ControlePedido.getInstance().getPedidoById("1");
		assertEquals("V", p.getStatus_loc());
		assertEquals("5001", p.getPedidoIDServidor());
	}

	/**
	 * Order 1 is validated and held by the server, and resending it gives the new number 5002;
	 * order 2, keyed "900001", is refused with a message and keeps its number 5001.
	 */
	@Test
	public void reenviarExcluiNoServidorEEnviaDeNovo() throws Exception {
		dadosComServidor();
		pedido(1, "2024-01-05", "V");
		servidorTem("240101120001");
		pedido(2, "900001", "2024-03-08", "V");
		Activity consulta = menuNegocios(1);
		RoboMenu menu = menu(consulta);
		escolher(consulta, "05/01/2024");

		selecionar(consulta, menu, "Reenviar");

		assertEquals("Pedido atualizado com sucesso!", Nav.message());
		assertEquals("Validado. Nº 5002", texto(consulta, R.id.lblstatus));
		Pedido p = ControlePedido.getInstance().getPedidoById("1");
		assertEquals("V", p.getStatus_loc());
		assertEquals("5002", p.getPedidoIDServidor());

		escolher(consulta, "08/03/2024");
		selecionar(consulta, menu, "Reenviar");
		assertEquals("Não foi possível reenviar, pedido já foi gravado no servidor!", Nav.message());
		assertEquals("5001", ControlePedido.getInstance().getPedidoById("2").getPedidoIDServidor());
	}

	/**
	 * Only order 1's key is on the server, so syncing the follow-up list validates order 1 with
	 * 5001 and leaves order 2 pending, as the row texts confirm.
	 */
	@Test
	public void sincronizarNoAcompanhamentoValidaOsPedidosPendentes() throws Exception {
		dadosComServidor();
		pedido(1, HOJE, "P");
		pedido(2, HOJE, "P");
		servidorTem("240101120001");
		Activity a = menuNegocios(2);
		Calendar hoje = Calendar.getInstance();
		periodo(a, hoje, hoje);

		Nav.menu(a, "Sincronizar");

		assertEquals("Pedidos atualizados com sucesso!", Nav.message());
		assertEquals("V", ControlePedido.getInstance().getPedidoById("1").getStatus_loc());
		assertEquals("P", ControlePedido.getInstance().getPedidoById("2").getStatus_loc());
		String tela = Nav.texts(a.findViewById(R.id.squedulePedidoAc));
		assertTrue(tela, tela.startsWith("1\n5001\n"));
		assertTrue(tela, tela.contains("2\nPendente\n"));
	}
}
