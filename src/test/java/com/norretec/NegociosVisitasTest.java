/*
 * Drives the "Visitas" group of the "Negócios" tab through Robolectric, from generating a schedule
 * to work days, visits, stops and sending to a server. Each test starts the program with negocios,
 * seeds clients and visits through the Controle singletons, then opens screens with abrir and acts
 * on them by view id, menu title or dialog button. Results are checked on screen text (Nav.texts,
 * Nav.message) and in the stored AgendaVisita, JornadaTrabalho, Paradas, Pedido and Ocorrencia
 * rows. Visit and stop steps need an open journey, so iniciarJornada comes first, and km values
 * must rise across journey, stops and visits.
 */
package com.norretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.norretec.control.ControleAgendaVisita;
import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleJornadaTrabalho;
import com.norretec.control.ControleOcorrencia;
import com.norretec.control.ControleParadas;
import com.norretec.control.ControlePedido;
import com.norretec.model.AgendaVisita;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.JornadaTrabalho;
import com.norretec.model.Ocorrencia;
import com.norretec.model.Paradas;
import com.norretec.model.Pedido;
import com.norretec.model.Vendedores;
import com.norretec.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/** Tab "Negócios", group "Visitas": visit schedule, work day, visits and stops. */
public class NegociosVisitasTest extends AppTest {

	/**
	 * Fourteen-digit document number shared by every seeded client; client codes append a
	 * two-character suffix to it, and visita recovers that suffix with substring(14).
	 */
	static final String CNPJ = "12345678000190";
	/**
	 * Built once when the class loads, in the stored yyyy-MM-dd form; journey, visit and stop date
	 * assertions compare against it.
	 */
	static final String HOJE = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());

	/** The program from its start to the "Negócios" tab, with the seller's CRM flag. */
	static MenuNegocios negocios(String crm) {
		// Launch comes first, then the configuration and seller rows are written. The seller is
		// saved again after its CRM flag changes, and only then is the start screen created and
		// its "Negócios" tab taken.
		Nav.launch();
		// Tests with no server use this local address; enviarVisitaComOcorrenciaEPedido repeats
		// these steps with a Servidor address instead.
		Dados.configuracao("http://127.0.0.1:1");
		Vendedores v = Dados.vendedor();
		v.setUtilizaCrm(crm);
		Dados.gravar(v);
		return (MenuNegocios) Nav.tab((TabActivity) Nav.start(), "Negócios");
	}

	/**
	 * Clicks child filho of group grupo and returns the screen that click started, or null when
	 * the menu refused, as paradaSoComJornadaAberta shows. In this class group 1 child 0 is visit
	 * generation, 1 the work day, 2 the schedule follow-up and 3 TelaParadas.
	 */
	static Activity abrir(MenuNegocios menu, int grupo, int filho) {
		menu.onChildClick(menu.getExpandableListView(), null, grupo, filho, 0);
		return Nav.next(menu);
	}

	/**
	 * Builds the row view fresh through the adapter because performItemClick needs a view, then
	 * idles the main looper so work the click posts has run before the test checks it.
	 */
	static void clicar(ListView l, int pos) {
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		ShadowLooper.idleMainLooper();
	}

	static void digitar(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	/**
	 * Idling after the selection lets the spinner's listener run; in the schedule this refilters
	 * the list, as the row counts after "Visitados" show.
	 */
	static void escolher(Activity a, int id, String item) {
		Util.setIndexSpinner((Spinner) a.findViewById(id), item);
		ShadowLooper.idleMainLooper();
	}

	/** The position of the list row that shows this text. */
	static int linha(ListView l, String texto) {
		// Scans rows top to bottom and returns the first whose text contains texto, so a text that
		// is part of another row's text can match that row first.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (Nav.texts(l.getAdapter().getView(i, null, l)).contains(texto))
				return i;
		// No matching row fails the test with the missing text.
		throw new AssertionError("no row " + texto);
	}

	/** Sets both period pickers to the same day, the end first so the period stays valid. */
	static void periodo(Activity a, Calendar ini, Calendar fim) {
		((DatePicker) a.findViewById(R.id.datePickerFim)).updateDate(fim.get(1), fim.get(2), fim.get(5));
		((DatePicker) a.findViewById(R.id.datePickerIni)).updateDate(ini.get(1), ini.get(2), ini.get(5));
		// Idles so listeners on the pickers run. Above, get(1), get(2) and get(5) read YEAR, MONTH
		// and DAY_OF_MONTH, and MONTH is zero-based just as updateDate takes it.
		ShadowLooper.idleMainLooper();
	}

	/** GPS on with a fix at these coordinates, or on without a fix when fix is false. */
	static void gps(boolean fix) {
		// The GPS provider is enabled in both cases on the shadow of the system LocationManager;
		// only the last known location differs.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(-23.55);
		l.setLongitude(-46.63);
		// With a fix, -23.55 later shows as the text "-23.55" on the journey and the visit;
		// without one, null leads to the "Localidade não foi retornada" question in the journey
		// test.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix ? l : null);
	}

	/**
	 * Saves a client under the shared CNPJ with code CNPJ + compl, plus a city row with the same
	 * city id; Dados.preencher runs on each before the insert. Example: compl "02" gives the code
	 * "1234567800019002".
	 */
	static Clientes cliente(String compl, String nome) {
		Clientes c = new Clientes();
		c.setEmpresaId(Dados.EMPRESA);
		c.setCadcgcid(CNPJ);
		c.setCodigocliente(CNPJ + compl);
		c.setCodigoClienteSistema(CNPJ + compl);
		c.setIdCliente(CNPJ + compl + "12345678000190");
		c.setRazaosocial(nome + " LTDA");
		c.setNomefantasia(nome);
		c.setAtivo("S");
		c.setStatuscliente("A");
		c.setSituacao("ATIVO");
		c.setVendedorExterno(Dados.VENDEDOR);
		// The city row saved below carries this id, which is how lists show "SAO PAULO" and "SP"
		// beside the client name.
		c.setCidadeid("3550308");
		c.setEndereco("RUA UM, 10");
		c.setBairro("CENTRO");
		c.setTelefone("1133334444");
		c.setCep("01001000");
		c.setUf("SP");
		c.setCondicaoid("1");
		c.setRotaId("");
		c.setRegiaoId("");
		c.setCodigogrupo("");
		// These address, phone and CEP fields make up the "Endereço" text checked in
		// menuDeContextoDoClienteNaGeracaoENaAgenda.
		ControleClientes.getInstance().inserirOuAtualizar(Dados.preencher(c));
		Cidades cid = new Cidades();
		cid.setIdCidade("3550308");
		cid.setCidadeid("3550308");
		cid.setNomecidade("SAO PAULO");
		cid.setEstadoid("SP");
		cid.setEmpresaId(Dados.EMPRESA);
		ControleCidades.getInstance().inserirOuAtualizar(Dados.preencher(cid));
		return c;
	}

	/** A visit still to be made today, as a sync or "Gerar visitas" leaves it. */
	static AgendaVisita visita(String codigo, Clientes c) {
		// Links to the client by CNPJ plus the part of its code after the first 14 characters:
		// "1234567800019002".substring(14) is "02". Status "NVB" matches what
		// gerarVisitasGravaUmaAgendaPorClienteMarcado expects generated visits to carry.
		AgendaVisita a = new AgendaVisita();
		a.setCodigoVisita(codigo);
		a.setIdVisita(codigo + "12345678000190");
		a.setEmpresaId(Dados.EMPRESA);
		a.setCadastro_id(c.getCadcgcid());
		a.setComplCadastro(c.getCodigocliente().substring(14));
		a.setRazaoSocial(c.getRazaosocial());
		a.setFuncionario_id(Dados.VENDEDOR);
		a.setDataVisita(HOJE);
		// This hour appears in the schedule row text asserted in
		// visitaRegistradaComPedidoEOcorrencia.
		a.setHoraVisita("23:59:00");
		a.setPeriodicidade("S");
		a.setObservacaoVendedor("LEVAR CATALOGO");
		a.setStatusVisita("NVB");
		a.setEnviadoServidor("N");
		a.setKmCliente(0.0);
		a.setHoraRealVisita("");
		ControleAgendaVisita.getInstance().inserirOuAtualizar(Dados.preencher(a));
		return a;
	}

	/** Starts a work day through TelaJornadaTrabalho with this km, with a GPS fix. */
	static void iniciarJornada(MenuNegocios menu, String km) {
		// The GPS fix is set before the screen opens. Typing the km and pressing the button stores
		// the journey; the screen finishing is the check that the start went through.
		gps(true);
		Activity j = abrir(menu, 1, 1);
		digitar(j, R.id.edtQuilometroInicial, km);
		j.findViewById(R.id.btnJornada).performClick();
		assertTrue(j.isFinishing());
	}

	/** Starts a work day and opens today's visit from the schedule, with "Gerar venda" ticked. */
	static Activity visitaComVenda(MenuNegocios menu) {
		// Seeds one visit for client 02, starts the journey at 1000 km and opens the single row of
		// today's list. The returned TelaDadosVisita has "Gerar venda" ticked, with nothing saved
		// yet.
		visita("2612170900001", cliente("02", "MERCADO VERDE"));
		iniciarJornada(menu, "1000");
		Activity agenda = agendaDeHoje(menu, "Á visitar no prazo");
		clicar((ListView) agenda.findViewById(R.id.squeduleVisita), 0);
		Activity dados = Nav.next(agenda);
		((CompoundButton) dados.findViewById(R.id.chkGerarVenda)).setChecked(true);
		return dados;
	}

	/**
	 * These tests keep at most one journey, so the first stored row is the current one; it is
	 * called only after iniciarJornada.
	 */
	static JornadaTrabalho jornada() {
		return ControleJornadaTrabalho.getInstance().listar(null).next();
	}

	/**
	 * Looks a visit up by its id, which visita builds as the code followed by the same fourteen
	 * digits.
	 */
	static AgendaVisita agenda(String codigo) {
		return ControleAgendaVisita.getInstance().getByid(codigo + "12345678000190");
	}

	/**
	 * Collects an iterator into a list; a null iterator gives an empty list rather than an
	 * exception.
	 */
	static <T> List<T> todos(Iterator<T> it) {
		List<T> l = new ArrayList<T>();
		while (it != null && it.hasNext())
			l.add(it.next());
		return l;
	}

	/** The visits list of "Acompanhamento de agenda" for today, with this status filter. */
	static Activity agendaDeHoje(MenuNegocios menu, String status) {
		// Child 2 opens the follow-up screen. Both period ends are set to today before the status
		// filter is chosen, so the list holds only today's visits in that status.
		Activity a = abrir(menu, 1, 2);
		periodo(a, Calendar.getInstance(), Calendar.getInstance());
		escolher(a, R.id.spinnerStatusVisita, status);
		return a;
	}

	/** Long-presses the row and picks the context menu item with this title, as the user does. */
	static void contexto(Activity a, ListView l, int pos, String titulo) {
		// The long-click listener runs first so the screen can note the row. The context menu is
		// then built by hand on a ContextMenuBuilder with pos as both position and id, and the
		// item whose title matches is dispatched as a FEATURE_CONTEXT_MENU selection.
		l.getOnItemLongClickListener().onItemLongClick(l, null, pos, pos);
		ContextMenuBuilder menu = new ContextMenuBuilder(a);
		a.onCreateContextMenu(menu, l, new AdapterView.AdapterContextMenuInfo(null, pos, pos));
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (titulo.contentEquals(item.getTitle())) {
				a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// No item with this title fails the test with its name.
		throw new AssertionError("no context item " + titulo);
	}

	@Test
	public void gerarVisitasGravaUmaAgendaPorClienteMarcado() {
		MenuNegocios menu = negocios("N");
		cliente("01", "MERCADO AZUL");
		cliente("02", "MERCADO VERDE");
		Activity tela = abrir(menu, 1, 0);
		// "Geral" with search by "Cidade" and the text "SAO" finds both clients, whose city is SAO
		// PAULO.
		escolher(tela, R.id.spinnerCliVisitaTipoGerar, "Geral");
		escolher(tela, R.id.spinnerCliVisitaTipo, "Cidade");
		digitar(tela, R.id.editDadosCliVisita, "SAO");
		tela.findViewById(R.id.btnConsultarCliVisita).performClick();
		ListView lista = (ListView) tela.findViewById(R.id.squeduleCliVisita);
		// Joining the two rows makes the check independent of which row each client lands in.
		String texto = Nav.texts(lista.getAdapter().getView(0, null, lista))
				+ Nav.texts(lista.getAdapter().getView(1, null, lista));
		assertTrue(texto, texto.contains("MERCADO AZUL\nSAO PAULO\nSP") && texto.contains("MERCADO VERDE"));
		// Ticking rows 0 and 1 marks both clients; the dialog opened by "Gravar" then sets date,
		// time and note for all marked clients together.
		clicar(lista, 0);
		clicar(lista, 1);

		Nav.menu(tela, "Gravar");
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datePickerVisita)).updateDate(2026, 11, 21);
		((TimePicker) d.findViewById(R.id.timePickerVisita)).setHour(9);
		((TimePicker) d.findViewById(R.id.timePickerVisita)).setMinute(30);
		((EditText) d.findViewById(R.id.edtObsVendedorVisita)).setText("LEVAR CATALOGO");
		// updateDate above takes a zero-based month, so 11 becomes December and the stored date is
		// "2026-12-21"; the time 9:30 is stored as "09:30...".
		d.findViewById(R.id.btnGerarVisita).performClick();

		assertEquals("Visitas geradas com sucesso!", Nav.message());
		// One visit per marked client, each carrying the dialog's date, time and note.
		List<AgendaVisita> visitas = todos(ControleAgendaVisita.getInstance().listar(null));
		assertEquals(2, visitas.size());
		for (AgendaVisita v : visitas) {
			assertEquals(CNPJ, v.getCadastro_id());
			assertEquals("2026-12-21", v.getDataVisita());
			assertTrue(v.getHoraVisita().startsWith("09:30"));
			assertEquals("LEVAR CATALOGO", v.getObservacaoVendedor());
			assertEquals("NVB", v.getStatusVisita());
			assertEquals("00100000", v.getDiaSemana()); // a Monday
			assertEquals(Dados.VENDEDOR, v.getFuncionario_id());
		}
		// Concatenating the suffixes checks that the first stored visit belongs to client 01 and
		// the second to client 02.
		assertEquals("0102", visitas.get(0).getComplCadastro() + visitas.get(1).getComplCadastro());
	}

	@Test
	public void menuDeContextoDoClienteNaGeracaoENaAgenda() {
		MenuNegocios menu = negocios("N");
		Clientes c = cliente("02", "MERCADO VERDE");
		// Giving the client a visit puts it on the schedule list as well, so both screens have it
		// at row 0.
		visita("2612170900001", c);
		Activity gera = abrir(menu, 1, 0);
		digitar(gera, R.id.editDadosCliVisita, "MERCADO");
		gera.findViewById(R.id.btnConsultarCliVisita).performClick();
		Activity agenda = agendaDeHoje(menu, "Á visitar no prazo");

		// The same four context items are checked on the generation list and on the schedule list,
		// which have different list ids.
		for (Activity tela : new Activity[] { gera, agenda }) {
			ListView lista = (ListView) tela.findViewById(tela == gera ? R.id.squeduleCliVisita : R.id.squeduleVisita);
			contexto(tela, lista, 0, "Endereço");
			// The fourteen digits come back punctuated as 12.345.678/0001-90, followed by the
			// client and city fields.
			assertEquals("CNPJ/CPF: 12.345.678/0001-90\nRazão social: MERCADO VERDE LTDA\nNome fantasia: MERCADO VERDE\n"
					+ "End.: RUA UM, 10\nBairro: CENTRO  Tel.: 1133334444\nCidade: SAO PAULO - SP   Cep: 01001000", Nav.message());

			contexto(tela, lista, 0, "Financeiro");
			// Each item that opens a screen is read with Nav.next from the list screen; Financeiro
			// shows the company name on screen, while the other two carry the client in intent
			// extras.
			Activity fin = Nav.next(tela);
			assertEquals(TelaConsultaFinanceiro.class, fin.getClass());
			assertTrue(Nav.texts(fin.getWindow().getDecorView()).contains("MERCADO VERDE LTDA"));

			contexto(tela, lista, 0, "Consultar Ocorrências");
			Activity oco = Nav.next(tela);
			assertEquals(TelaConsultaOcorrencia.class, oco.getClass());
			assertEquals("MERCADO VERDE LTDA", oco.getIntent().getStringExtra("NOME_CLIENTE"));

			contexto(tela, lista, 0, "Produtos");
			Activity produtos = Nav.next(tela);
			assertEquals(TelaPedidoLinhaMestre.class, produtos.getClass());
			assertEquals(CNPJ + "02", produtos.getIntent().getStringExtra("CODIGO_CLIENTE"));
			assertEquals(CNPJ, produtos.getIntent().getStringExtra("CADASTROID"));
		}
	}

	@Test
	public void jornadaIniciaComLocalizacaoETerminaSemElaPeloDialogo() {
		MenuNegocios menu = negocios("N");
		// Starting with a fix stores status "I", the km, the coordinates as text and today's date.
		iniciarJornada(menu, "1000");
		JornadaTrabalho j = jornada();
		assertEquals("I", j.getStatus());
		assertEquals(1000.0, j.getKmInicio(), 0);
		assertEquals("-23.55", j.getLatitudeInicio());
		assertEquals("-46.63", j.getLongitudeInicio());
		assertEquals(HOJE, j.getData_jornada());

		// A visit tied to this journey with km 1040 is needed, since jornadaNaoTerminaSemVisita
		// shows the end is refused without one; the final 1080 is then above 1040.
		AgendaVisita v = visita("2612170900001", cliente("01", "MERCADO AZUL"));
		v.setCodigoJornada(j.getJornada_id());
		v.setKmCliente(1040.0);
		ControleAgendaVisita.getInstance().inserirOuAtualizar(v);
		// Without a fix the end is not saved at once: a question appears, and the status stays "I"
		// until the positive button is pressed.
		gps(false);
		Activity tela = abrir(menu, 1, 1);
		assertEquals("1000.0", ((EditText) tela.findViewById(R.id.edtQuilometroInicial)).getText().toString());
		digitar(tela, R.id.edtQuilometroFinal, "1080");
		tela.findViewById(R.id.btnJornada).performClick();
		assertEquals("Localidade não foi retornada. Como deseja prosseguir?", Nav.message());
		assertEquals("I", jornada().getStatus());
		Nav.press(DialogInterface.BUTTON_POSITIVE);

		// After the positive answer the journey ends with km 1080 and an end latitude of "0.0" for
		// the missing fix.
		j = jornada();
		assertEquals("F", j.getStatus());
		assertEquals(1080.0, j.getKmFim(), 0);
		assertEquals("0.0", j.getLatitudeFim());
		assertTrue(tela.isFinishing());
	}

	@Test
	public void visitaRegistradaComPedidoEOcorrencia() {
		MenuNegocios menu = negocios("N");
		cliente("01", "MERCADO AZUL");
		Clientes c = cliente("02", "MERCADO VERDE");
		visita("2612170900001", c);
		iniciarJornada(menu, "1000");

		Activity agenda = agendaDeHoje(menu, "Á visitar no prazo");
		ListView lista = (ListView) agenda.findViewById(R.id.squeduleVisita);
		// Row text: name, date and hour, km 0, periodicity "S" shown as "Semanal", visit code,
		// then client code.
		assertEquals("MERCADO VERDE\n" + new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date())
				+ " 23:59:00\n0\nSemanal\n2612170900001\n" + CNPJ + "02\n",
				Nav.texts(lista.getAdapter().getView(0, null, lista)));
		clicar(lista, 0);
		Activity dados = Nav.next(agenda);
		assertEquals(TelaDadosVisita.class, dados.getClass());
		String tela = Nav.texts(dados.getWindow().getDecorView());
		// No order is linked yet, so no "vinculada" line shows.
		assertTrue(tela, tela.contains("LEVAR CATALOGO\nVisitado\n") && !tela.contains("vinculada"));

		((CompoundButton) dados.findViewById(R.id.chkGerarVenda)).setChecked(true);
		// With the box ticked, the launch button opens TelaPedidoPrincipal for this client and
		// visit; finishing it without saving an order still leaves no link.
		dados.findViewById(R.id.btnLancarItensPedVisita).performClick();
		Activity pedido = Nav.next(dados);
		assertEquals(TelaPedidoPrincipal.class, pedido.getClass());
		assertEquals(CNPJ + "02", pedido.getIntent().getStringExtra("CADASTRO_ID"));
		assertEquals("2612170900001", pedido.getIntent().getStringExtra("VISITA_ID"));
		pedido.finish();
		Nav.result(dados, pedido);
		assertFalse(Nav.texts(dados.getWindow().getDecorView()).contains("vinculada"));

		// An occurrence recorded from the visit screen carries the visit code, as checked further
		// down.
		dados.findViewById(R.id.txtCadastraOcorrencia).performClick();
		Activity ocorrencia = Nav.next(dados);
		assertEquals(TelaOcorrencia.class, ocorrencia.getClass());
		digitar(ocorrencia, R.id.edtObsOcorrencia, "PRODUTO AVARIADO");
		Nav.menu(ocorrencia, "Gravar");
		Nav.result(dados, ocorrencia);

		digitar(dados, R.id.edtDescricaoVisita, "CLIENTE ATENDIDO");
		digitar(dados, R.id.edtQuilometroAtual, "1050");
		// Saving with km 1050, above the journey's 1000, asks whether to send; the negative answer
		// stores the visit locally and closes the screen.
		Nav.menu(dados, "Gravar");
		assertEquals("Deseja enviar a visita?", Nav.message());
		Nav.press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(dados.isFinishing());

		// The saved visit holds status "VS", the km, the journey id, the latitude of the fix and
		// today as its real date. With gerarVenda "S" an order exists whose pedido_id the visit
		// holds and whose codigoVisita points back.
		AgendaVisita v = agenda("2612170900001");
		assertEquals("VS", v.getStatusVisita());
		assertEquals("CLIENTE ATENDIDO", v.getDescricaoVisita());
		assertEquals(1050.0, v.getKmCliente(), 0);
		assertEquals(jornada().getJornada_id(), v.getCodigoJornada());
		assertEquals("-23.55", v.getLatitude());
		assertEquals(HOJE, v.getDataRealVisita());
		assertEquals("S", v.getGerarVenda());
		Pedido p = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", v.getPedido_id(), Util.getWhereCtrl());
		assertEquals("2612170900001", p.getCodigoVisita());
		assertEquals(CNPJ + "02", p.getCliente_CGC());
		assertEquals("MERCADO VERDE", ControlePedido.getInstance().getPedidoById(p.getId().toString()).getCliente().getNomefantasia());
		Ocorrencia o = ControleOcorrencia.getInstance().listar(null).next();
		assertEquals("2612170900001", o.getCodigoVisita());
		assertEquals("PRODUTO AVARIADO", o.getDescricao());

		// Handing the result to the schedule refreshes it: the visit leaves "Á visitar no prazo"
		// and appears under "Visitados".
		Nav.result(agenda, dados);
		assertEquals(0, lista.getAdapter().getCount());
		escolher(agenda, R.id.spinnerStatusVisita, "Visitados");
		assertEquals(1, lista.getAdapter().getCount());
	}

	@Test
	public void pedidoLancadoFicaGravadoAoSairDaVisitaSemGravar() {
		MenuNegocios menu = negocios("N");
		Activity dados = visitaComVenda(menu);
		dados.findViewById(R.id.btnLancarItensPedVisita).performClick();
		Activity pedido = Nav.next(dados);
		// What the order screen stores for the visit when its order is saved.
		Pedido p = Dados.preencher(new Pedido());
		// Id 5 is the number the visit screen shows in "vinculada ao pedido: 5" once the order
		// screen's result comes back.
		p.setId(5);
		p.setPedido_id("2612170900005");
		p.setEmpresaId(Dados.EMPRESA);
		p.setCodigoVisita("2612170900001");
		ControlePedido.getInstance().inserirOuAtualizar(p);
		pedido.finish();
		Nav.result(dados, pedido);
		assertTrue(Nav.texts(dados.getWindow().getDecorView()).contains("Visita irá ficar vinculada ao pedido: 5"));

		// Leaving by back without saving the visit keeps the order's link to the visit.
		dados.onBackPressed();

		assertEquals("2612170900001", ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", "2612170900005", Util.getWhereCtrl()).getCodigoVisita());
	}

	@Test
	public void paradaAbertaComMotivoEFechadaComKm() {
		MenuNegocios menu = negocios("N");
		iniciarJornada(menu, "1000");
		// With a journey open, child 3 opens TelaParadas. rbOutro is stored as motivo 3, and the
		// km must be above the journey's 1000.
		Activity tela = abrir(menu, 1, 3);
		assertEquals(TelaParadas.class, tela.getClass());
		((CompoundButton) tela.findViewById(R.id.rbOutro)).setChecked(true);
		digitar(tela, R.id.edtDescricaoParada, "OFICINA");
		digitar(tela, R.id.edtQuilometAtualParada, "1010");
		tela.findViewById(R.id.btnParada).performClick();
		assertTrue(tela.isFinishing());
		Paradas p = ControleParadas.getInstance().listar(null).next();
		assertEquals("I", p.getStatus());
		assertEquals(3, p.getMotivo());
		assertEquals("OFICINA", p.getDescricaoParada());
		assertEquals(1010.0, p.GetkmParada(), 0);
		assertEquals(jornada().getJornada_id(), p.getCodigoJornada());

		// Reopening with a stop open shows its motive checked and locked and its description. The
		// second press closes the same row with status "F", the new km 1025 and today as end date.
		tela = abrir(menu, 1, 3);
		assertTrue(((CompoundButton) tela.findViewById(R.id.rbOutro)).isChecked());
		assertFalse(tela.findViewById(R.id.rbOutro).isEnabled());
		assertEquals("OFICINA", ((EditText) tela.findViewById(R.id.edtDescricaoParada)).getText().toString());
		digitar(tela, R.id.edtQuilometAtualParada, "1025");
		tela.findViewById(R.id.btnParada).performClick();
		assertTrue(tela.isFinishing());
		p = ControleParadas.getInstance().listar(null).next();
		assertEquals("F", p.getStatus());
		assertEquals(1025.0, p.GetkmParada(), 0);
		assertEquals(HOJE, p.getData_fim());
	}

	@Test
	public void kmNaoPodeSerMenorOuIgualAoUltimo() {
		MenuNegocios menu = negocios("N");
		// After a start at 1000, a stop at 1000 is refused because equal counts as not above, and
		// the refusal stores no stop.
		iniciarJornada(menu, "1000");
		Activity parada = abrir(menu, 1, 3);
		digitar(parada, R.id.edtQuilometAtualParada, "1000");
		parada.findViewById(R.id.btnParada).performClick();
		assertEquals("Quilometragem atual não pode ser menor ou igual a última quilometragem informada: 1000.0!", Nav.message());
		assertNull(ControleParadas.getInstance().listar(null));

		Clientes c = cliente("01", "MERCADO AZUL");
		visita("2612170900001", c);
		visita("2612170900002", c);
		Activity agenda = agendaDeHoje(menu, "Á visitar no prazo");
		ListView lista = (ListView) agenda.findViewById(R.id.squeduleVisita);
		clicar(lista, linha(lista, "2612170900001"));
		Activity dados = Nav.next(agenda);
		digitar(dados, R.id.edtDescricaoVisita, "ATENDIDO");
		// A visit at 999 is refused with the same message; 1020 is accepted, then the second visit
		// is saved at 1060.
		digitar(dados, R.id.edtQuilometroAtual, "999");
		Nav.menu(dados, "Gravar");
		assertEquals("Quilometragem atual não pode ser menor ou igual a última quilometragem informada: 1000.0!", Nav.message());
		digitar(dados, R.id.edtQuilometroAtual, "1020");
		Nav.menu(dados, "Gravar");
		Nav.press(DialogInterface.BUTTON_NEGATIVE);
		Nav.result(agenda, dados);
		clicar(lista, linha(lista, "2612170900002"));
		dados = Nav.next(agenda);
		digitar(dados, R.id.edtDescricaoVisita, "ATENDIDO");
		digitar(dados, R.id.edtQuilometroAtual, "1060");
		Nav.menu(dados, "Gravar");
		Nav.press(DialogInterface.BUTTON_NEGATIVE);
		Nav.result(agenda, dados);

		// A visited visit keeps its km between the visits before and after it.
		escolher(agenda, R.id.spinnerStatusVisita, "Visitados");
		clicar(lista, linha(lista, "2612170900001"));
		dados = Nav.next(agenda);
		digitar(dados, R.id.edtQuilometroAtual, "1070");
		Nav.menu(dados, "Gravar");
		// On edit, the first visit's km must lie between the journey start 1000 and the next
		// visit's 1060, so 1070 is refused and 1030 is stored.
		assertEquals("Quilometragem atual deverá estar no seguinte intervalo: 1000.0 a 1060.0 !", Nav.message());
		digitar(dados, R.id.edtQuilometroAtual, "1030");
		Nav.menu(dados, "Gravar");
		assertEquals(1030.0, agenda("2612170900001").getKmCliente(), 0);

		// Ending at 1030 is refused because it is not above the km already given, and the journey
		// stays "I".
		Activity jornada = abrir(menu, 1, 1);
		digitar(jornada, R.id.edtQuilometroFinal, "1030");
		jornada.findViewById(R.id.btnJornada).performClick();
		assertTrue(Nav.message().startsWith("Quilometragem final não pode ser menor ou igual a última quilometragem informada"));
		assertEquals("I", jornada().getStatus());
	}

	@Test
	public void kmDaParadaAceitaVirgulaERecusaSoUmPonto() {
		MenuNegocios menu = negocios("N");
		iniciarJornada(menu, "1000");
		Activity tela = abrir(menu, 1, 3);
		// A lone "." is refused and the toggle button is left unchecked; a comma decimal is then
		// read as 1010.5.
		digitar(tela, R.id.edtQuilometAtualParada, ".");
		tela.findViewById(R.id.btnParada).performClick();
		assertEquals("Quilometragem atual inválida!", Nav.message());
		assertFalse(((CompoundButton) tela.findViewById(R.id.btnParada)).isChecked());

		digitar(tela, R.id.edtQuilometAtualParada, "1010,5");
		tela.findViewById(R.id.btnParada).performClick();

		assertEquals(1010.5, ControleParadas.getInstance().listar(null).next().GetkmParada(), 0);
	}

	@Test
	public void jornadaNaoTerminaSemVisita() {
		MenuNegocios menu = negocios("N");
		// With no visit finished in this journey, the end is refused, the journey stays "I" and
		// the screen stays open.
		iniciarJornada(menu, "1000");
		Activity tela = abrir(menu, 1, 1);
		digitar(tela, R.id.edtQuilometroFinal, "1100");
		tela.findViewById(R.id.btnJornada).performClick();
		assertEquals("Não poderá finalizar a jornada de trabalho sem finalizar nenhuma visita!", Nav.message());
		assertEquals("I", jornada().getStatus());
		assertFalse(tela.isFinishing());
	}

	@Test
	public void paradaSoComJornadaAberta() {
		MenuNegocios menu = negocios("N");
		// Without a journey the menu shows a message and starts no screen, so abrir returns null.
		assertNull(abrir(menu, 1, 3));
		assertEquals("Deverá possuir uma jornada de trabalho aberta!", Nav.message());
	}

	@Test
	public void paradaOutroPedeDescricao() {
		MenuNegocios menu = negocios("N");
		iniciarJornada(menu, "1000");
		Activity tela = abrir(menu, 1, 3);
		((CompoundButton) tela.findViewById(R.id.rbOutro)).setChecked(true);
		digitar(tela, R.id.edtQuilometAtualParada, "1010");
		tela.findViewById(R.id.btnParada).performClick();
		assertEquals("O motivo da parada deve ser informado!", Nav.message());
		assertFalse(((CompoundButton) tela.findViewById(R.id.btnParada)).isChecked());
		assertNull(ControleParadas.getInstance().listar(null));
	}

	@Test
	public void visitaSoComJornadaAbertaESemParadaAberta() {
		MenuNegocios menu = negocios("N");
		visita("2612170900001", cliente("01", "MERCADO AZUL"));
		Activity agenda = agendaDeHoje(menu, "Á visitar no prazo");
		// Opening a visit needs an open journey and no open stop; both refusals show a message and
		// start no screen.
		ListView lista = (ListView) agenda.findViewById(R.id.squeduleVisita);
		clicar(lista, 0);
		assertEquals("Deverá possuir uma jornada de trabalho aberta!", Nav.message());
		assertNull(Nav.next(agenda));

		iniciarJornada(menu, "1000");
		Activity parada = abrir(menu, 1, 3);
		// This stop is opened and never closed, which causes the second refusal below.
		digitar(parada, R.id.edtQuilometAtualParada, "1010");
		parada.findViewById(R.id.btnParada).performClick();
		clicar(lista, 0);
		assertEquals("Finalize a parada para depois finalizar uma visita!", Nav.message());
		assertNull(Nav.next(agenda));
	}

	/** What the server stand-in lists for the seller under this GET method. */
	static String servidor(Servidor s, String metodo) throws Exception {
		// GET on the Servidor's REST path for this method, with fixed path segments and the seller
		// code; the body is read whole as UTF-8 and returned for substring checks.
		java.net.URL u = new java.net.URL(s.url() + "/datasnap/rest/TServerMethodsCisVenda/" + metodo
				+ "/12.345.678=0001-90/123/" + Dados.VENDEDOR);
		try (java.io.InputStream in = u.openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void enviarVisitaComOcorrenciaEPedido() throws Exception {
		// The Servidor is started before the program so its address can go into the configuration,
		// and it is stopped in finally whatever the outcome.
		Servidor srv = Servidor.iniciar();
		try {
			// Same steps as negocios, but with the server address and without changing the CRM
			// flag.
			Nav.launch();
			Dados.configuracao(srv.url());
			Dados.vendedor();
			MenuNegocios menu = (MenuNegocios) Nav.tab((TabActivity) Nav.start(), "Negócios");
			Activity dados = visitaComVenda(menu);
			dados.findViewById(R.id.txtCadastraOcorrencia).performClick();
			Activity ocorrencia = Nav.next(dados);
			digitar(ocorrencia, R.id.edtObsOcorrencia, "PRODUTO AVARIADO");
			Nav.menu(ocorrencia, "Gravar");
			Nav.result(dados, ocorrencia);
			digitar(dados, R.id.edtDescricaoVisita, "2 CAIXAS/SEMANA");
			digitar(dados, R.id.edtQuilometroAtual, "1050");
			Nav.menu(dados, "Gravar");
			// Answering yes to "Deseja enviar a visita?" sends. The visit becomes "E" and its
			// order "V", and the server then lists the visit and the occurrence with the fields
			// checked below.
			Nav.press(DialogInterface.BUTTON_POSITIVE);

			assertEquals("Itens atualizados com sucesso!", Nav.message());
			AgendaVisita v = agenda("2612170900001");
			assertEquals("E|2 CAIXAS/SEMANA", v.getEnviadoServidor() + "|" + v.getDescricaoVisita());
			Pedido p = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", v.getPedido_id(), Util.getWhereCtrl());
			assertEquals("V", p.getStatus_loc());
			String visitas = servidor(srv, "GetAllAgendaVisita");
			assertTrue(visitas, visitas.contains("\"StatusVisita\":\"VS\"") && visitas.contains("\"Km_cliente\":1050.0")
					&& visitas.contains("\"DescricaoVisita\":\"2 CAIXAS/SEMANA\"")
					&& visitas.contains("\"PedidoVinculado\":\"" + v.getPedido_id() + "\""));
			String ocorrencias = servidor(srv, "GetAllOcorrencia");
			assertTrue(ocorrencias, ocorrencias.contains("\"Descricao\":\"PRODUTO AVARIADO\"")
					&& ocorrencias.contains("\"CadastroID\":\"" + CNPJ + "02\""));
		} finally {
			srv.parar();
		}
	}
}
