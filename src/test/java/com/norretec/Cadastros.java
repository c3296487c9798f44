/*
 * Helpers shared by the Cadastros tab tests: setting up the program's state, writing rows the way
 * a sync stores them, and acting on screens as a user would. Each row builder sets the fields a
 * test needs and gives the row the fixed company and a key of its code followed by EMP. It then
 * fills the rest through Dados.preencher and stores the row with the matching Controle singleton's
 * inserirOuAtualizar. The screen helpers run the main looper around their action so that posted
 * list updates and dialogs are in place. get reads a server path directly, to check what a send
 * left there.
 */
package com.norretec;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleFormapagamento;
import com.norretec.control.ControleContatos;
import com.norretec.control.ControleFinanceiro;
import com.norretec.control.ControleMotivoOcorrencia;
import com.norretec.control.ControleOcorrencia;
import com.norretec.control.ControleVendedor;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.Condicaopagamento;
import com.norretec.model.Contatos;
import com.norretec.model.Financeiro;
import com.norretec.model.MotivoOcorrencia;
import com.norretec.model.Ocorrencia;
import com.norretec.model.Vendedores;

import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rows and moves the tab "Cadastros" tests share: the menu opened from the program's start, rows
 * as a sync leaves them, and typing, filtering and tapping on the screens.
 */
final class Cadastros {

	/**
	 * The company id with dots, slashes and dashes stripped. It is appended to a code to form a
	 * row's key; for example, codigocliente + EMP is a client's idCliente.
	 */
	static final String EMP = Dados.EMPRESA.replaceAll("[./-]", "");

	private Cadastros() {
	}

	/** Stores the configuration and its seller, starts the program and opens the tab. */
	static MenuCadastros menu() {
		// A fixed local URL, for tests that do not talk to a server.
		return menu("http://127.0.0.1:1");
	}

	/** The same, with the configuration pointing at this server. */
	static MenuCadastros menu(String url) {
		// Nav.start runs after the configuration and seller are stored, so the tabbed screen it
		// returns is opened with them in place.
		Nav.launch();
		Dados.configuracao(url);
		Dados.vendedor();
		return (MenuCadastros) Nav.tab((TabActivity) Nav.start(), "Cadastros");
	}

	/** The seller with one flag changed. */
	static void permitir(String flag) {
		// Only four flag names change anything. Any other name stores the seller unchanged.
		Vendedores v = ControleVendedor.getVendedor();
		if (flag.equals("cadastrar"))
			v.setPermitir_cadastrar_cliente("S");
		else if (flag.equals("atualizar"))
			v.setPermitir_atualizar_cliente("S");
		else if (flag.equals("todos"))
			v.setPermitir_baixar_todos_clientes("S");
		else if (flag.equals("crm"))
			v.setUtilizaCrm("S");
		Dados.gravar(v);
	}

	/** Clicks the menu entry and opens the screen it starts. */
	static Activity abrir(MenuCadastros menu, int grupo, int filho) {
		menu.onChildClick(menu.getExpandableListView(), null, grupo, filho, 0);
		return Nav.next(menu);
	}

	static void digitar(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	static String texto(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	static void filtro(Activity a, int spinner, String nome) {
		Spinner s = (Spinner) a.findViewById(spinner);
		// Selects the item equal to nome. With duplicates the last match wins, and with no match
		// the selection stays as it was.
		for (int i = 0; i < s.getCount(); i++)
			if (nome.equals(s.getItemAtPosition(i)))
				s.setSelection(i);
		ShadowLooper.idleMainLooper();
	}

	static void clicar(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The rows the list shows, one line each, columns joined by "|". */
	static String lista(Activity a, int id) {
		// getChildCount counts only the row views that have been laid out, so the looper runs
		// first, and only the rows on screen are listed.
		ShadowLooper.idleMainLooper();
		ListView l = (ListView) a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++)
			sb.append(Nav.texts(l.getChildAt(i)).replace('\n', '|')).append('\n');
		return sb.toString();
	}

	static void tocar(Activity a, int lista, int linha) {
		ShadowLooper.idleMainLooper();
		ListView l = (ListView) a.findViewById(lista);
		// Passes the row's view, with its index as both position and id.
		l.performItemClick(l.getChildAt(linha), linha, linha);
		ShadowLooper.idleMainLooper();
	}

	/** Long-presses the row, then picks the context menu entry with this title. */
	static void contexto(Activity a, int lista, int linha, String titulo) {
		ShadowLooper.idleMainLooper();
		ListView l = (ListView) a.findViewById(lista);
		// Calls the long-click listener directly, then passes a menu item that carries only a
		// title. The screen's onContextItemSelected therefore has to choose its action by title.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(linha), linha, linha);
		RoboMenuItem item = new RoboMenuItem();
		item.setTitle(titulo);
		a.onContextItemSelected(item);
		ShadowLooper.idleMainLooper();
	}

	static Clientes cliente(String cnpj, String razao) {
		Clientes c = new Clientes();
		c.setCadcgcid(cnpj);
		// Derives the other codes from the CNPJ. codigocliente is the CNPJ plus 01, and the system
		// code is C plus its first four digits; for example, 99888777000166 gives 9988877700016601
		// and C9988.
		c.setCodigocliente(cnpj + "01");
		c.setCodigoClienteSistema("C" + cnpj.substring(0, 4));
		c.setRazaosocial(razao);
		// The first word of the razão social plus LOJA; for example, LOJA NOVA LTDA gives LOJA
		// LOJA.
		c.setNomefantasia(razao.split(" ")[0] + " LOJA");
		c.setVendedorExterno(Dados.VENDEDOR);
		c.setAtivo("S");
		c.setStatuscliente("F");
		c.setSituacao("Normal");
		// Eleven characters give F; any other length gives J.
		c.setTipoPessoa(cnpj.length() == 11 ? "F" : "J");
		c.setTelefone("(11)3456-7890");
		c.setEndereco("RUA DAS FLORES 10");
		c.setBairro("CENTRO");
		c.setCidadeid("10");
		c.setCep("13010-000");
		c.setCondicaoid("5");
		return gravar(c);
	}

	static Clientes gravar(Clientes c) {
		// Company and key are set here, so every client stored through gravar gets the
		// codigocliente + EMP key.
		c.setEmpresaId(Dados.EMPRESA);
		c.setIdCliente(c.getCodigocliente() + EMP);
		Dados.preencher(c);
		ControleClientes.getInstance().inserirOuAtualizar(c);
		return c;
	}

	static Cidades cidade(String id, String nome, String uf) {
		Cidades c = new Cidades();
		c.setCidadeid(id);
		c.setNomecidade(nome);
		c.setEstadoid(uf);
		c.setEmpresaId(Dados.EMPRESA);
		c.setIdCidade(id + EMP);
		Dados.preencher(c);
		ControleCidades.getInstance().inserirOuAtualizar(c);
		return c;
	}

	static Condicaopagamento condicao(String id, String descricao, double indice) {
		Condicaopagamento c = new Condicaopagamento();
		c.setCondicaoid(id);
		c.setDescricao(descricao);
		c.setIndice(indice);
		c.setAtivo("S");
		c.setEmpresaId(Dados.EMPRESA);
		c.setIdCondicao(id + EMP);
		Dados.preencher(c);
		ControleFormapagamento.getInstance().inserirOuAtualizar(c);
		return c;
	}

	static MotivoOcorrencia motivo(String id, String descricao) {
		MotivoOcorrencia m = new MotivoOcorrencia();
		m.setMotivo_id(id);
		m.setDescricao(descricao);
		m.setEmpresaId(Dados.EMPRESA);
		m.setIdMotivo(id + EMP);
		Dados.preencher(m);
		ControleMotivoOcorrencia.getInstance().inserirOuAtualizar(m);
		return m;
	}

	static Financeiro titulo(Clientes c, String documento, String status, String vencimento, double valor) {
		Financeiro f = new Financeiro();
		f.setDocumentoId(documento);
		f.setCodigocliente(c.getCodigocliente());
		f.setStatus(status);
		f.setTipoDoc("DP");
		f.setDtEmissao("01/03/2024");
		f.setDtVencto(vencimento);
		f.setVlrTitulo(valor);
		f.setPedidoId(documento);
		f.setEmpresaId(Dados.EMPRESA);
		f.setIdFinanceiro(documento + EMP);
		Dados.preencher(f);
		ControleFinanceiro.getInstance().inserirOuAtualizar(f);
		return f;
	}

	/** A contact as the client sync stores it: ids counted per client, key client + id + company. */
	static Contatos contato(Clientes c, int id, String nome, String departamento, String aniversario) {
		Contatos k = new Contatos();
		k.setId(id);
		// For example, client 9988877700016601 with id 1 gets the key 99888777000166011 followed
		// by EMP.
		k.setIdContato(c.getCodigocliente() + id + EMP);
		k.setCadastroid(c.getCodigocliente());
		k.setNome(nome);
		k.setDepartamento(departamento);
		k.setCargo("GERENTE");
		k.setDataaniversario(aniversario);
		k.setEmailcontato(nome.toLowerCase() + "@acme.com");
		k.setEmpresaId(Dados.EMPRESA);
		Dados.preencher(k);
		ControleContatos.getInstance().inserirOuAtualizar(k);
		return k;
	}

	/** An occurrence of this client, as the import leaves it. */
	static Ocorrencia ocorrencia(Clientes c, String id, String motivo, String descricao) {
		Ocorrencia o = new Ocorrencia();
		o.setOcorrencia_id(id);
		// The occurrence code is a fixed prefix plus the id, and the key is that code plus EMP.
		// The client is referred to by its system code, not by codigocliente.
		o.setCodigoOcorrencia("2403011200" + id);
		o.setCadastro_id(c.getCodigoClienteSistema());
		o.setRazao_social(c.getRazaosocial());
		o.setMotivo_id(motivo);
		o.setDescricao(descricao);
		o.setDataCadastro("01/03/2024");
		o.setAtivo("S");
		o.setOrigemMobile("L");
		o.setEmpresaId(Dados.EMPRESA);
		o.setIdOcorrencia(o.getCodigoOcorrencia() + EMP);
		Dados.preencher(o);
		ControleOcorrencia.getInstance().inserirOuAtualizar(o);
		return o;
	}

	/** The body the server answers to a GET of this method and path (after the base). */
	static String get(Servidor s, String caminho) throws IOException {
		// The path goes after the server's fixed REST base. The stream is closed by
		// try-with-resources, and the body is decoded as UTF-8.
		URL url = new URL(s.url() + "/datasnap/rest/TServerMethodsCisVenda/" + caminho);
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
