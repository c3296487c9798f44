/*
 * Drives the Útil tab's server screens end to end against a local server that Servidor.iniciar
 * starts before each test and parar stops after it. Each test seeds rows through the Controle
 * singletons and opens a screen by clicking its child in the tab's expandable menu. It then ticks
 * check boxes, presses the screen's button, waits for the worker thread, and checks both the
 * message shown and the rows left in the database. The import tests first send rows, delete them
 * locally and import them back, so the round trip proves the fields come back from the server. The
 * backup test sends the backup, deletes rows and restores them from the server.
 */
package com.norretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;

import com.norretec.control.ControleAgendaVisita;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleJornadaTrabalho;
import com.norretec.control.ControleObservacaopedido;
import com.norretec.control.ControleOcorrencia;
import com.norretec.control.ControleParadas;
import com.norretec.control.ControlePedido;
import com.norretec.model.AgendaVisita;
import com.norretec.model.Clientes;
import com.norretec.model.JornadaTrabalho;
import com.norretec.model.ObservacaoPedido;
import com.norretec.model.Ocorrencia;
import com.norretec.model.Paradas;
import com.norretec.model.Pedido;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Iterator;

/**
 * The Útil tab's sends and imports against the sync server's stand-in (stubs/servidor.py):
 * "Enviar prospecção", the imports of orders, visits, occurrences and follow up, and the backup
 * sent to and restored from the server.
 */
public class AbaUtilServidorTest extends AppTest {

	/**
	 * Started afresh for each test. Its url is written into the stored configuration so that the
	 * screens talk to it.
	 */
	private Servidor servidor;
	private MenuUtil util;

	/**
	 * The configuration and seller are stored after Nav.launch and before the tab is opened, the
	 * same order that Cadastros.menu uses.
	 */
	@Before
	public void iniciar() {
		servidor = Servidor.iniciar();
		Activity launcher = Nav.launch();
		Dados.configuracao(servidor.url());
		Dados.vendedor();
		util = (MenuUtil) Nav.tab((TabActivity) Nav.follow(launcher), "Útil");
	}

	/**
	 * Runs after each test whatever its outcome, so no test leaves its server running.
	 */
	@After
	public void parar() {
		servidor.parar();
	}

	/**
	 * grupo and filho are the menu's group and child positions; for example (0, 3) opens the order
	 * import. Nav.next returns the activity that the click started.
	 */
	private Activity abrir(int grupo, int filho) {
		util.onChildClick(util.getExpandableListView(), null, grupo, filho, 0);
		return Nav.next(util);
	}

	/** Ticks the boxes, presses the screen's button and waits for its thread's result. */
	private String executar(Activity tela, int... caixas) throws InterruptedException {
		for (int id : caixas)
			((CheckBox) tela.findViewById(id)).setChecked(true);
		tela.findViewById(R.id.btnAtualizar).performClick();
		return esperar(tela);
	}

	/**
	 * Waits for the screen's background thread and for its progress dialog to close (the user can
	 * open no other screen while it shows), and returns the result the screen shows.
	 */
	private String esperar(Activity tela) throws InterruptedException {
		// Finds the screen's worker threads by class name: an anonymous Thread subclass declared
		// inside the screen is named after it with a dollar sign, like TelaImportarPedidos$1. Each
		// one is joined for at most 60 seconds, so a stuck thread makes the test fail on its
		// assertions instead of hanging.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(tela.getClass().getName() + "$"))
				t.join(60000);
		// Then lets the progress dialog's AsyncTask end and runs the main looper, so the result
		// posted through runOnUiThread is on screen before Nav.message reads it.
		endBackgroundWork();
		ShadowLooper.idleMainLooper();
		return Nav.message();
	}

	/**
	 * mes runs from 1 to 12 as written on paper, but DatePicker counts months from 0, hence the
	 * minus one. For example, periodo(tela, id, 31, 3, 2024) sets 31 March 2024.
	 */
	private static void periodo(Activity tela, int picker, int dia, int mes, int ano) {
		((DatePicker) tela.findViewById(picker)).updateDate(ano, mes - 1, dia);
	}

	/** Sends the rows of this box through "Enviar prospecção". */
	private void enviar(int caixa) throws InterruptedException {
		// Position (0, 2) is the Enviar prospecção screen.
		executar(abrir(0, 2), caixa);
	}

	/**
	 * A null iterator counts as 0.
	 */
	private static int contar(Iterator<?> it) {
		int n = 0;
		for (; it != null && it.hasNext(); it.next())
			n++;
		return n;
	}

	/**
	 * The CNPJ is fixed, so each call writes the same row again under the same key. The tests rely
	 * on its razão social being LOJA NOVA LTDA.
	 */
	private static Clientes cliente() {
		return Cadastros.cliente("99888777000166", "LOJA NOVA LTDA");
	}

	@Test
	public void enviarProspeccaoLevaOClienteEOQueCadaCaixaMarca() throws Exception {
		Clientes c = cliente();
		// Flagged as a prospect not yet sent; after the send, the test expects this flag to read
		// S.
		c.setOrigemProspeccao("S");
		c.setEnviadoServidor("N");
		c.setDataCadastro("2024-03-17");
		ControleClientes.getInstance().inserirOuAtualizar(c);
		JornadaTrabalho j = Dados.preencher(new JornadaTrabalho());
		j.setJornada_id("1");
		j.setIdJornada("1" + Cadastros.EMP);
		j.setEmpresaId(Dados.EMPRESA);
		j.setData_jornada("2024-03-17");
		j.setStatus("F");
		ControleJornadaTrabalho.getInstance().inserirOuAtualizar(j);
		Paradas p = Dados.preencher(new Paradas());
		p.setParada_id("1");
		p.setIdParada("1" + Cadastros.EMP);
		p.setEmpresaId(Dados.EMPRESA);
		p.setCodigoJornada("1");
		p.setData_inicio("2024-03-17");
		p.setData_fim("2024-03-17");
		p.setStatus("F");
		ControleParadas.getInstance().inserirOuAtualizar(p);

		// One line per group sent: the clients first (1 sent of 1), then the work day and the stop
		// whose boxes were ticked.
		assertEquals("Clientes de prospecção enviados: 1 de 1\nJornadas de trabalho: enviado\nParadas: enviado",
				executar(abrir(0, 2), R.id.chkEnviarJornadaTrabalho, R.id.chkEnviarParadas));

		assertEquals("S", ControleClientes.getInstance().getByid(c.getIdCliente()).getEnviadoServidor());
		assertEquals("S", ControleJornadaTrabalho.getInstance().getByid(j.getIdJornada()).getPersisteServidor());
		assertEquals("S", ControleParadas.getInstance().getByid(p.getIdParada()).getPersisteServidor());
		// Reads the clients back from the server itself, so the test checks that the row arrived
		// there and not only that the local flag changed.
		assertTrue(Cadastros.get(servidor, "getAllCliente/12.345.678=0001-90/123/X/=7/").contains("LOJA NOVA LTDA"));
	}

	@Test
	public void importarPedidosTrazOPedidoDoEscritorioEOsItens() throws Exception {
		Activity tela = abrir(0, 3);
		periodo(tela, R.id.datePickerIni, 1, 3, 2024);
		periodo(tela, R.id.datePickerFim, 31, 3, 2024);
		// Each line counts the rows the server returned for the period: one order and two items.
		assertEquals("Pedidos: 1\nItens Pedido: 2", executar(tela));

		Pedido p = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", "900001", null);
		assertEquals("Mercado Bom Preco Ltda", p.getRazaosocial());
		assertEquals(145.5, p.getTotalPedido(), 0);
		// The items are found by the order's pedido_id, so both imports must have run for this to
		// give 2.
		assertEquals(2, contar(ControleItenspedido.getInstance().getWhereEquals("pedido_id", "900001", null)));
	}

	@Test
	public void atualizarVisitasTrazAsVisitasDoServidor() throws Exception {
		AgendaVisita v = NegociosVisitasTest.visita("2403170001", cliente());
		v.setDataVisita("2024-03-17");
		ControleAgendaVisita.getInstance().inserirOuAtualizar(v);
		// Sends the visit, then deletes it locally and checks that it is gone, so only the import
		// below can bring it back.
		enviar(R.id.chkEnviarVisita);
		ControleAgendaVisita.getInstance().deletar(v);
		assertNull(ControleAgendaVisita.getInstance().getByid(v.getIdVisita()));

		Activity tela = abrir(0, 4);
		periodo(tela, R.id.datePickerIni, 1, 3, 2024);
		periodo(tela, R.id.datePickerFim, 31, 3, 2024);
		executar(tela, R.id.chkImportarVisita);

		// These fields can only have come from the server, since the local row was deleted.
		AgendaVisita lida = ControleAgendaVisita.getInstance().getByid(v.getIdVisita());
		assertEquals("LEVAR CATALOGO", lida.getObservacaoVendedor());
		assertEquals("NVB", lida.getStatusVisita());
		assertEquals("2024-03-17", lida.getDataVisita());
	}

	@Test
	public void atualizarOcorrenciaTrazAsOcorrenciasDoServidor() throws Exception {
		Ocorrencia o = Cadastros.ocorrencia(cliente(), "1", "2", "ENTREGA ATRASADA");
		enviar(R.id.chkEnviarOcorrencia);
		ControleOcorrencia.getInstance().deletar(o);
		assertNull(ControleOcorrencia.getInstance().getByid(o.getIdOcorrencia()));

		executar(abrir(0, 5), R.id.chkImportarOcorrencia);

		Ocorrencia lida = ControleOcorrencia.getInstance().getByid(o.getIdOcorrencia());
		assertEquals("ENTREGA ATRASADA", lida.getDescricao());
		assertEquals("LOJA NOVA LTDA", lida.getRazao_social());
	}

	@Test
	public void atualizarFollowUpTrazAsNotasDoServidor() throws Exception {
		ObservacaoPedido o = NegociosObservacoesTest.nota("2403170900001", "17/03/2024", "1", Dados.VENDEDOR);
		enviar(R.id.chkEnviarObservacao);
		ControleObservacaopedido.getInstance().deletar(o);
		assertNull(ControleObservacaopedido.getInstance().getByid(o.getIdObservacao()));

		Activity tela = abrir(0, 6);
		// Only the start date is set here; the end date keeps the picker's initial value.
		periodo(tela, R.id.datePickerIni, 1, 3, 2024);
		executar(tela, R.id.chkImportarObservacao);

		assertEquals("NOTA 2403170900001", ControleObservacaopedido.getInstance().getByid(o.getIdObservacao()).getObsPedido());
	}

	@Test
	public void backupEnviadoAoServidorRecuperaAsLinhasApagadas() throws Exception {
		Clientes c = cliente();
		Pedido p = Dados.preencher(new Pedido());
		p.setId(1);
		p.setPedido_id("2403171000001");
		p.setEmpresaId(Dados.EMPRESA);
		p.setDataPedido("2024-03-17");
		p.setRazaosocial("LOJA NOVA LTDA");
		p.setTotalPedido(25.0);
		ControlePedido.getInstance().inserirOuAtualizar(p);
		// Backup is at (1, 1). Grid item 1 sends the backup to the server, and the first line of
		// the result names the clients file.
		Activity backup = abrir(1, 1);
		GridView grid = (GridView) backup.findViewById(R.id.gridView1);
		grid.performItemClick(null, 1, 1);
		assertEquals("bkpClientes.json: enviado", esperar(backup).split("\n")[0]);
		ControleClientes.getInstance().deletar(c);
		ControlePedido.getInstance().deletar(p);
		assertNull(ControleClientes.getInstance().getByid(c.getIdCliente()));

		// Item 2 opens the restore dialog. Idling the looper lets the dialog show before its
		// recover button is pressed.
		grid.performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnRecuperar).performClick();
		String msg = esperar(backup);

		// One count per restored table: the client and the order come back, and the other tables
		// had nothing.
		assertEquals("Clientes: 1\nFlexível: 0\nHistórico flexível: 0\nPedidos: 1\nItens Pedido: 0", msg);
		Clientes r = ControleClientes.getInstance().getByid(c.getIdCliente());
		assertEquals("LOJA NOVA LTDA|S|F|" + Dados.VENDEDOR, r.getRazaosocial() + "|" + r.getAtivo() + "|" + r.getStatuscliente() + "|" + r.getVendedorExterno());
		Pedido lido = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", "2403171000001", null);
		assertEquals("2024-03-17", lido.getDataPedido());
		assertEquals(25.0, lido.getTotalPedido(), 0);
	}
}
