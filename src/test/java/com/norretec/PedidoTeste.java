package com.norretec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControleFlexivel;
import com.norretec.control.ControleFormapagamento;
import com.norretec.control.ControleHistorico_flexivel;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleLinha;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControleProdutos;
import com.norretec.control.ControleVendedor;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.model.Clientes;
import com.norretec.model.Condicaopagamento;
import com.norretec.model.Flexivel;
import com.norretec.model.Historico_flexivel;
import com.norretec.model.Itenspedido;
import com.norretec.model.Linha;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.Produtos;
import com.norretec.model.Vendedores;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Rows and steps shared by the new-order tests: a client, two payment conditions (retail "1",
 * wholesale "2"), a product line and two products, and the way the menu opens the order screen.
 */
public abstract class PedidoTeste extends AppTest {

	protected Parametros parametros;
	protected Vendedores vendedor;

	/** Stores the configuration, the seller and the order's base rows. */
	protected void semear(String url) {
		Nav.launch();
		parametros = Dados.configuracao(url);
		vendedor = Dados.vendedor();
		cliente("1001", "11.111.111/0001-11", "Mercado Bom Preço", "NORMAL", "0");
		condicao("1", "À vista", "N", "DI", 0.0);
		condicao("2", "Atacado 30 dias", "S", "DP", 0.0);
		Linha l = Dados.preencher(new Linha());
		l.setIdLinha("L1" + Dados.EMPRESA);
		l.setEmpresaId(Dados.EMPRESA);
		l.setLinhaId("L1");
		l.setNomeLinha("Mercearia");
		l.setConcedeDesconto("S");
		ControleLinha.getInstance().inserirOuAtualizar(l);
		produto("501", "Arroz 5kg", 10.0, 8.0);
		produto("502", "Feijão 1kg", 6.0, 5.0);
	}

	protected Clientes cliente(String codigo, String cnpj, String razao, String situacao, String tipoVenda) {
		Clientes c = Dados.preencher(new Clientes());
		c.setIdCliente(codigo + Dados.EMPRESA);
		c.setEmpresaId(Dados.EMPRESA);
		c.setCodigocliente(codigo);
		c.setCodigoClienteSistema(codigo);
		c.setCodigoClienteGestor(codigo);
		c.setCadcgcid(cnpj);
		c.setRazaosocial(razao);
		c.setSituacao(situacao);
		c.setTipoVenda(tipoVenda);
		c.setCondicaoid("");
		c.setAvisovendas("");
		c.setOverPrice(1.0);
		c.setCodigogrupo("");
		c.setAtivo("S");
		c.setVendedorExterno(Dados.VENDEDOR);
		return gravar(ControleClientes.getInstance(), c);
	}

	protected Condicaopagamento condicao(String id, String descricao, String atacado, String tipo, Double minimo) {
		Condicaopagamento c = Dados.preencher(new Condicaopagamento());
		c.setIdCondicao(id + Dados.EMPRESA);
		c.setEmpresaId(Dados.EMPRESA);
		c.setCondicaoid(id);
		c.setDescricao(descricao);
		c.setIndice(1.0);
		c.setAtacado(atacado);
		c.setTipopagamento(tipo);
		c.setMinimovenda(minimo);
		c.setAtivo("S");
		c.setConcedePromocao("S");
		return gravar(ControleFormapagamento.getInstance(), c);
	}

	protected Produtos produto(String id, String nome, Double preco, Double atacado) {
		Produtos p = Dados.preencher(new Produtos());
		p.setIdProduto(id + Dados.EMPRESA);
		p.setEmpresaId(Dados.EMPRESA);
		p.setProduto_id(id);
		p.setNome_produto(nome);
		p.setMarca("Boa");
		p.setPreco(preco);
		p.setCusto_venda_atacado(atacado);
		p.setLinha_id("L1");
		p.setAtivo("S");
		p.setQuantidade_estoque(100.0);
		p.setPerc_max_desc(10.0);
		p.setPerc_max_desc_atacado(5.0);
		p.setInicioPromocao("");
		p.setFimPromocao("");
		p.setInicioPromocaoAtacado("");
		p.setFimPromocaoAtacado("");
		return gravar(ControleProdutos.getInstance(), p);
	}

	/** The seller works with the flexível: this balance and this negative limit. */
	protected Flexivel flexivel(Double saldo, Double limite) {
		vendedor.setPermitirCondicaoFlexivel("S");
		vendedor.setVlr_max_flexivel_negativo(limite);
		Flexivel f = Dados.preencher(new Flexivel());
		f.setIdFlexivel("1" + Dados.EMPRESA);
		f.setEmpresaId(Dados.EMPRESA);
		f.setFlexivel_id("1");
		f.setVendedor_id(Dados.VENDEDOR);
		f.setValor_flexivel(saldo);
		return gravar(ControleFlexivel.getInstance(), f);
	}

	protected static Double saldoFlexivel() {
		return ControleFlexivel.getInstance().getFlexivel(Dados.VENDEDOR).getValor_flexivel();
	}

	protected static List<Historico_flexivel> historico() {
		return lista(ControleHistorico_flexivel.getInstance().listar(null));
	}

	protected static <T> T gravar(InterfaceControle<T> controle, T linha) {
		controle.inserirOuAtualizar(linha);
		return linha;
	}

	/**
	 * Opens Negócios → "Pedido" from the launcher. The item screen reads its seller once, when
	 * its class is first used; a fresh process reads the seller stored now.
	 */
	protected Activity abrir() throws Exception {
		ControleParametros.getInstance().inserirOuAtualizar(parametros);
		Dados.gravar(vendedor);
		for (Class<?> c : new Class<?>[] { TelaItensPedido.class, TelaConsultaProdutos.class }) {
			Field f = c.getDeclaredField("vendedor");
			f.setAccessible(true);
			f.set(null, ControleVendedor.getVendedor());
		}
		Activity menu = Nav.start();
		MenuNegocios negocios = (MenuNegocios) Nav.tab((TabActivity) menu, "Negócios");
		negocios.onChildClick(negocios.getExpandableListView(), null, 0, 0, 0);
		Activity pedido = Nav.next(negocios);
		esperar();
		return pedido;
	}

	/** Types the text into the field and presses Enter. */
	protected static void enter(Activity a, int id, String texto) throws Exception {
		EditText e = (EditText) a.findViewById(id);
		e.setText(texto);
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		esperar();
	}

	protected static void digitar(Activity a, int id, String texto) throws Exception {
		((EditText) a.findViewById(id)).setText(texto);
		esperar();
	}

	protected static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void clicar(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		esperar();
	}

	/** Taps the row of the list. */
	protected static void tocar(Activity a, int lista, int linha) throws Exception {
		ListView l = (ListView) a.findViewById(lista);
		l.performItemClick(l.getChildAt(linha), linha, linha);
		esperar();
	}

	/** Client and condition by code, then the Itens tab. */
	protected static void capa(Activity pedido, String cliente, String condicao) throws Exception {
		enter(pedido, R.id.edtCodCliente, cliente);
		enter(pedido, R.id.edtCodPagamento, condicao);
		clicar(pedido, R.id.btnAbaItens);
	}

	/** Product by code, its quantity, then "Add". */
	protected static void item(Activity pedido, String codigo, String quantidade) throws Exception {
		enter(pedido, R.id.edtCodProduto, codigo);
		digitar(pedido, R.id.edtQtde, quantidade);
		clicar(pedido, R.id.btnAddItem);
	}

	/** Selects the options menu item with this title, then lets the work it starts finish. */
	protected static void menu(Activity a, String titulo) throws Exception {
		Nav.menu(a, titulo);
		esperar();
	}

	/** The popup a screen keeps in its field popupWindow. */
	protected static View popup(Object tela) throws Exception {
		Field f = tela.getClass().getDeclaredField("popupWindow");
		f.setAccessible(true);
		return ((PopupWindow) f.get(tela)).getContentView();
	}

	/** Clicks the popup action whose label is this text. */
	protected static void acao(View popup, String nome) throws Exception {
		ArrayList<View> achadas = new ArrayList<>();
		popup.findViewsWithText(achadas, nome, View.FIND_VIEWS_WITH_TEXT);
		((View) achadas.get(0).getParent()).performClick();
		esperar();
	}

	/** The messages of the alert dialogs shown so far, progress dialogs left out. */
	protected static List<String> mensagens() {
		List<String> l = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog))
				l.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
		return l;
	}

	/** The message of the last alert dialog shown, or null. */
	protected static String aviso() {
		List<String> l = mensagens();
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the last alert dialog shown. */
	protected static void responder(int botao) throws Exception {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--)
			if (l.get(i) instanceof AlertDialog && !(l.get(i) instanceof ProgressDialog)) {
				((AlertDialog) l.get(i)).getButton(botao).performClick();
				esperar();
				return;
			}
		throw new AssertionError("no dialog");
	}

	/** Runs the main looper until the app's AsyncTasks and what they post are done. */
	protected static void esperar() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quietas = 0;
		for (int i = 0; i < 500 && quietas < 3; i++) {
			ShadowLooper.idleMainLooper();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(android.os.Looper.getMainLooper()).isIdle())
				quietas++;
			else
				quietas = 0;
			Thread.sleep(5);
		}
	}

	protected static List<Pedido> pedidos() {
		return lista(ControlePedido.getInstance().listar(null));
	}

	protected static List<Itenspedido> itens() {
		return lista(ControleItenspedido.getInstance().listar(null));
	}

	protected static <T> List<T> lista(Iterator<T> it) {
		List<T> l = new ArrayList<>();
		while (it != null && it.hasNext())
			l.add(it.next());
		return l;
	}
}
