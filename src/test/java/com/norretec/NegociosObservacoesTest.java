/*
 * Exercises order notes from the Negócios menu. It covers the notes of one order, saving, adding
 * and deleting them, closing a task with a reply, sending notes to a test server, searching them
 * by period and type, and the notification for unread notes. The helpers store one order with id 5
 * and notes keyed by a thirteen-digit code, and reuse NegociosVisitasTest's helpers to open
 * screens and click rows. A note by any author other than Dados.VENDEDOR is stored as an unread
 * server note from Gerente.
 */
package com.norretec;

import static com.norretec.NegociosVisitasTest.abrir;
import static com.norretec.NegociosVisitasTest.clicar;
import static com.norretec.NegociosVisitasTest.digitar;
import static com.norretec.NegociosVisitasTest.escolher;
import static com.norretec.NegociosVisitasTest.linha;
import static com.norretec.NegociosVisitasTest.negocios;
import static com.norretec.NegociosVisitasTest.periodo;
import static com.norretec.NegociosVisitasTest.servidor;
import static com.norretec.NegociosVisitasTest.todos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.norretec.control.ControleObservacaopedido;
import com.norretec.control.ControlePedido;
import com.norretec.model.ObservacaoPedido;
import com.norretec.model.Pedido;
import com.norretec.model.Vendedores;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

/** Tab "Negócios", order notes (follow up): the notes of an order, their search and the notification. */
public class NegociosObservacoesTest extends AppTest {

	/**
	 * Number 5 is what the note screen is searched by, and Pedido_id is the value every note
	 * points at.
	 */
	static Pedido pedido() {
		Pedido p = new Pedido();
		p.setId(5);
		p.setPedido_id("2612010800005");
		p.setEmpresaId(Dados.EMPRESA);
		p.setCliente_CGC(NegociosVisitasTest.CNPJ + "01");
		p.setRazaosocial("MERCADO AZUL LTDA");
		p.setStatus_loc("P");
		ControlePedido.getInstance().inserirOuAtualizar(Dados.preencher(p));
		return p;
	}

	/** A note as the server sends it (origem "S"), or one of the seller's own. */
	static ObservacaoPedido nota(String codigo, String data, String tipo, String autor) {
		ObservacaoPedido o = new ObservacaoPedido();
		o.setCodigoObservacao(codigo);
		o.setIdObservacao(codigo + "12345678000190");
		o.setEmpresaId(Dados.EMPRESA);
		o.setPedido_id("2612010800005");
		// The sequence is the code after its first ten characters, so 2612160900001 gives 1.
		o.setSequencialObs(Integer.valueOf(codigo.substring(10)));
		o.setDataCadastro(data);
		o.setObsPedido("NOTA " + codigo);
		o.setFuncionario_id(autor);
		// The seller's own notes are stored already read with origin "M"; any other author gives
		// an unread note with origin "S".
		o.setNomeFuncionario(autor.equals(Dados.VENDEDOR) ? "Vendedor Teste" : "Gerente");
		o.setTipoObservacao(tipo);
		o.setVisualizado(autor.equals(Dados.VENDEDOR) ? "S" : "N");
		o.setOrigem(autor.equals(Dados.VENDEDOR) ? "M" : "S");
		o.setAtivo("S");
		o.setTarefaExecutada("N");
		o.setCodigoObsVinculado("0");
		o.setFaturado("N");
		ControleObservacaopedido.getInstance().inserirOuAtualizar(Dados.preencher(o));
		return o;
	}

	static ObservacaoPedido lida(String codigo) {
		return ControleObservacaopedido.getInstance().getByid(codigo + "12345678000190");
	}

	/** TelaObservacaoPedido from the menu, with order 5's notes listed. */
	static Activity notasDoPedido5(MenuNegocios menu) {
		// Types the order number and presses Enter to load that order's notes. The looper is idled
		// so the list is filled before the test reads it.
		Activity tela = abrir(menu, 0, 3);
		EditText pedido = (EditText) tela.findViewById(R.id.edtDadosFlw);
		pedido.setText("5");
		pedido.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
		return tela;
	}

	static String linhas(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			sb.append(Nav.texts(l.getAdapter().getView(i, null, l)).replace('\n', '|')).append('\n');
		return sb.toString();
	}

	@Test
	public void notasDoPedidoLidasEditadasNovasEExcluidas() {
		MenuNegocios menu = negocios("S");
		pedido();
		nota("2612160900001", "16/12/2026", "1", "99");
		nota("2612160900002", "16/12/2026", "1", Dados.VENDEDOR);
		Activity tela = notasDoPedido5(menu);
		ListView lista = (ListView) tela.findViewById(R.id.squeduleObsPedido);
		assertEquals("S|N|16/12/2026|7|Vendedor Teste|2612160900002|\nN|N|16/12/2026|99|Gerente|2612160900001|\n",
				linhas(lista));

		// Tapping the other author's note (row 1) shows it read-only and marks it read.
		clicar(lista, 1);
		EditText texto = (EditText) tela.findViewById(R.id.edtObsPedido);
		assertEquals("NOTA 2612160900001", texto.getText().toString());
		assertFalse(texto.isEnabled());
		assertEquals("S", lida("2612160900001").getVisualizado());

		// The seller's own note is editable, and Gravar rewrites its text on the same row.
		clicar(lista, linha(lista, "2612160900002"));
		assertTrue(texto.isEnabled());
		texto.setText("ENTREGAR NA SEGUNDA");
		Nav.menu(tela, "Gravar");
		assertEquals("Dados gravados com sucesso!", Nav.message());
		assertEquals("ENTREGAR NA SEGUNDA", lida("2612160900002").getObsPedido());

		// A second Gravar with new text stores a new type 1 note for the seller and this order,
		// with origin M, so the list grows to three rows.
		texto.setText("CLIENTE PEDIU BOLETO");
		Nav.menu(tela, "Gravar");
		List<ObservacaoPedido> notas = todos(ControleObservacaopedido.getInstance().getWhereEquals("obsPedido", "CLIENTE PEDIU BOLETO", null));
		assertEquals(1, notas.size());
		assertEquals("1", notas.get(0).getTipoObservacao());
		assertEquals(Dados.VENDEDOR, notas.get(0).getFuncionario_id());
		assertEquals("2612010800005", notas.get(0).getPedido_id());
		assertEquals("M", notas.get(0).getOrigem());
		assertEquals(3, lista.getAdapter().getCount());

		clicar(lista, linha(lista, "2612160900002"));
		// Excluir asks for confirmation and then only marks the note inactive, which drops it from
		// the list.
		Nav.menu(tela, "Excluir");
		Nav.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Registro excluído com sucesso!", Nav.message());
		assertEquals("N", lida("2612160900002").getAtivo());
		assertFalse(linhas(lista).contains("2612160900002"));
	}

	@Test
	public void tarefaConcluidaComRetorno() {
		MenuNegocios menu = negocios("S");
		pedido();
		// Type 0 is a task. Marking it executed with a reply sets TarefaExecutada "S" and keeps
		// the task's own text. The reply is stored as a separate note, reached through
		// codigoObsVinculado.
		nota("2612160900001", "16/12/2026", "0", "99");
		Activity tela = notasDoPedido5(menu);
		clicar((ListView) tela.findViewById(R.id.squeduleObsPedido), 0);
		((CompoundButton) tela.findViewById(R.id.chkTarefaExecutada)).setChecked(true);
		digitar(tela, R.id.edtObsTarefa, "LIGUEI PARA O CLIENTE");
		Nav.menu(tela, "Gravar");

		assertEquals("Dados gravados com sucesso!", Nav.message());
		ObservacaoPedido tarefa = lida("2612160900001");
		assertEquals("S", tarefa.getTarefaExecutada());
		assertEquals("NOTA 2612160900001", tarefa.getObsPedido());
		ObservacaoPedido retorno = ControleObservacaopedido.getInstance()
				.getWhereEqualsUnique("codigoObservacao", tarefa.getCodigoObsVinculado(), null);
		assertEquals("LIGUEI PARA O CLIENTE", retorno.getObsPedido());
		assertEquals(Dados.VENDEDOR, retorno.getFuncionario_id());
		assertEquals("2612010800005", retorno.getPedido_id());
	}

	@Test
	public void enviarNotasDoPedido() throws Exception {
		// The test server records what the app sends; the finally block stops it whatever the
		// outcome.
		Servidor srv = Servidor.iniciar();
		try {
			Nav.launch();
			Dados.configuracao(srv.url());
			Vendedores v = Dados.vendedor();
			// The seller is stored with utilizaCrm "S" before the start screen is followed to the
			// tab host and its Negócios tab.
			v.setUtilizaCrm("S");
			Dados.gravar(v);
			MenuNegocios menu = (MenuNegocios) Nav.tab((TabActivity) Nav.start(), "Negócios");
			pedido();
			nota("2612160900002", "16/12/2026", "1", Dados.VENDEDOR);
			Activity tela = notasDoPedido5(menu);
			Nav.menu(tela, "Enviar");
			assertEquals("Itens atualizados com sucesso!", Nav.message());
			// The server's record of GetAllObservacaoPedido must contain the note's code and text
			// as JSON fields.
			String enviadas = servidor(srv, "GetAllObservacaoPedido");
			assertTrue(enviadas, enviadas.contains("\"CodigoObservacao\":\"2612160900002\"")
					&& enviadas.contains("\"ObsPedido\":\"NOTA 2612160900002\""));
		} finally {
			srv.parar();
		}
	}

	@Test
	public void consultaDeNotasPorPeriodoETipo() {
		MenuNegocios menu = negocios("S");
		pedido();
		nota("2612010900001", "01/12/2026", "0", "99");
		nota("2612160900002", "16/12/2026", "1", "99");
		nota("2001050900003", "05/01/2020", "1", "99");
		// An inactive note inside the period must not be listed.
		ObservacaoPedido apagada = nota("2612100900004", "10/12/2026", "1", Dados.VENDEDOR);
		apagada.setAtivo("N");
		ControleObservacaopedido.getInstance().inserirOuAtualizar(apagada);
		Activity tela = abrir(menu, 0, 4);
		// Calendar months count from 0, so 10 and 11 are the eleventh and twelfth months. The
		// range covers the two notes in the twelfth month of the later year but not the note from
		// the earlier year.
		Calendar ini = Calendar.getInstance();
		ini.set(2026, 10, 17);
		Calendar fim = Calendar.getInstance();
		fim.set(2026, 11, 17);
		periodo(tela, ini, fim);
		ListView lista = (ListView) tela.findViewById(R.id.squeduleObservacaoFlw);
		assertEquals("N|N|5|16/12/2026|99 - Gerente|2612160900002|\nN|N|5|01/12/2026|99 - Gerente|2612010900001|\n",
				linhas(lista));

		// The Tarefa type keeps only the type 0 note.
		escolher(tela, R.id.spinnerTipoObservacaoFlw, "Tarefa");
		assertEquals("N|N|5|01/12/2026|99 - Gerente|2612010900001|\n", linhas(lista));

		// Opening a row from the search shows the note in TelaObservacaoPedido with the task
		// checkbox visible, and marks it read.
		clicar(lista, 0);
		Activity nota = Nav.next(tela);
		assertEquals(TelaObservacaoPedido.class, nota.getClass());
		assertEquals("NOTA 2612010900001", ((EditText) nota.findViewById(R.id.edtObsPedido)).getText().toString());
		assertTrue(nota.findViewById(R.id.chkTarefaExecutada).isShown());
		assertEquals("S", lida("2612010900001").getVisualizado());
	}

	@Test
	public void notificacaoDeNotasNaoLidasAbreAConsulta() throws Exception {
		Nav.launch();
		Dados.configuracao("http://127.0.0.1:1");
		Dados.vendedor();
		pedido();
		// Two notes by another author are unread and the seller's own note is read, so the
		// notification counts 2.
		nota("2612010900001", "01/12/2026", "0", "99");
		nota("2612160900002", "16/12/2026", "1", "99");
		nota("2612160900003", "16/12/2026", "1", Dados.VENDEDOR);
		MenuNegocios menu = (MenuNegocios) Nav.tab((TabActivity) Nav.start(), "Negócios");

		NotificationManager nm = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under the app-name string id. Sending its content intent
		// opens the note search screen.
		Notification n = shadowOf(nm).getNotification(R.string.app_name);
		assertEquals("Existem 2 observações sem visualizar.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		n.contentIntent.send();
		ShadowLooper.idleMainLooper();
		Activity tela = Nav.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(TelaConsultaObservacaoPedido.class, tela.getClass());
	}
}
