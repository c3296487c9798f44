/*
 * Drives the product price search screen, and the product sheet it opens, through Robolectric, and
 * checks the price each listed row shows. Each test stores rows through the control singletons. It
 * then opens the screen from the Cadastros menu, or with the intent extras of an order's product
 * search, types a filter and clicks search. esperar waits for the background search's progress
 * dialog to close before the list is read. Rows are compared as pipe-joined text, so prices appear
 * in the screen's comma-decimal format: 10.0 times a condition index of 1.1 shows as 11,00.
 */
package com.norretec;

import static com.norretec.Cadastros.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleLinha;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControlePrecoMasterCliente;
import com.norretec.control.ControleProdutos;
import com.norretec.model.Clientes;
import com.norretec.model.Itenspedido;
import com.norretec.model.Linha;
import com.norretec.model.Pedido;
import com.norretec.model.PrecoMasterCliente;
import com.norretec.model.Produtos;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Tab "Cadastros", group Preços: TelaConsultaProdutosSimples and TelaDadosProdutos. */
public class CadastrosPrecosTest extends AppTest {

	/**
	 * Stores an active or inactive product in group FIXADORES with stock 50 and line "4". Its
	 * wholesale cost is 80% of the price, so 10.0 gives 8.0. The promotion dates are blank, and
	 * Dados.preencher fills every other null field before the insert.
	 */
	private static Produtos produto(String id, String nome, double preco, String ativo) {
		Produtos p = new Produtos();
		p.setProduto_id(id);
		p.setNome_produto(nome);
		p.setPreco(preco);
		p.setCusto_venda_atacado(preco * 0.8);
		p.setMarca("ACME");
		p.setQuantidade_estoque(50.0);
		p.setUnidade("UN");
		p.setCodigoMS("CX12");
		p.setNome_grupo("FIXADORES");
		p.setLinha_id("4");
		p.setInicioPromocao("");
		p.setFimPromocao("");
		p.setInicioPromocaoAtacado("");
		p.setFimPromocaoAtacado("");
		p.setAtivo(ativo);
		p.setEmpresaId(Dados.EMPRESA);
		// The row key is the code plus the EMP suffix, while Produto_id holds the bare code that
		// the list shows.
		p.setIdProduto(id + EMP);
		Dados.preencher(p);
		ControleProdutos.getInstance().inserirOuAtualizar(p);
		return p;
	}

	/** Waits for the search task's progress dialog to close. */
	private static void esperar() throws InterruptedException {
		// Polls every 20 ms, idling the main looper so the task's callbacks run, until the latest
		// dialog is gone or hidden. After 10 seconds it returns without failing, so a later assert
		// reports whatever list is then shown. When no dialog was shown it returns after one pass.
		long fim = System.currentTimeMillis() + 10000;
		Dialog d;
		do {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			d = ShadowDialog.getLatestDialog();
		} while (d != null && d.isShowing() && System.currentTimeMillis() < fim);
	}

	/**
	 * Opens the price screen (menu group 2, child 0), searches by the name fragment and returns
	 * once the search has finished.
	 */
	private static Activity pesquisar(MenuCadastros menu, String nome) throws InterruptedException {
		Activity tela = abrir(menu, 2, 0);
		digitar(tela, R.id.editDadosprodutoSp, nome);
		clicar(tela, R.id.btnConsultarprodutosSp);
		esperar();
		return tela;
	}

	@Test
	public void activeProductsAreListedAtPriceTimesTheConditionsIndex() throws Exception {
		MenuCadastros menu = menu();
		// Product 102 matches the fragment but is inactive ("N"), and 103 does not match, so only
		// 101 is listed.
		produto("101", "PARAFUSO X", 10.0, "S");
		produto("102", "PARAFUSO Y", 20.0, "N");
		produto("103", "PORCA", 5.0, "S");
		condicao("5", "60 DIAS", 1.1);

		Activity tela = pesquisar(menu, "PARAF");
		// With no condition chosen yet, the row shows the plain price, 10,00.
		assertEquals("101|PARAFUSO X|10,00|50,00|UN|CX12|\n", lista(tela, R.id.squeduleProdutosSp));
		// The condition is picked in the payment-condition search by typing part of its name and
		// tapping the first row; Nav.result then hands the choice back to the price screen.
		clicar(tela, R.id.btnPesqPgtSp);
		Activity condicoes = Nav.next(tela);
		digitar(condicoes, R.id.editDadosfrmpgto, "60");
		clicar(condicoes, R.id.btnConsultarFrmPgto);
		tocar(condicoes, R.id.squeduleFrmPgto, 0);
		Nav.result(tela, condicoes);
		// Taking the condition runs the search again, so the dialog is waited for a second time.
		esperar();

		assertEquals("60 DIAS", texto(tela, R.id.edtNomeCondSp));
		// The index of condition 5 scales the price: 10.0 × 1.1 = 11,00.
		assertEquals("101|PARAFUSO X|11,00|50,00|UN|CX12|\n", lista(tela, R.id.squeduleProdutosSp));
	}

	@Test
	public void aConditionCodeTypedWithEnterStaysACode() throws Exception {
		MenuCadastros menu = menu();
		produto("101", "PARAFUSO X", 10.0, "S");
		condicao("5", "60 DIAS", 1.1);
		Activity tela = abrir(menu, 2, 0);
		digitar(tela, R.id.editDadosprodutoSp, "PARAF");
		digitar(tela, R.id.edtCodPagSp, "5");
		// Enter on the code field loads condition 5 by its code. The field must still hold "5"
		// afterwards, and the next search applies the index, giving 11,00.
		tela.findViewById(R.id.edtCodPagSp).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		esperar();
		clicar(tela, R.id.btnConsultarprodutosSp);
		esperar();

		assertEquals("5", texto(tela, R.id.edtCodPagSp));
		assertEquals("101|PARAFUSO X|11,00|50,00|UN|CX12|\n", lista(tela, R.id.squeduleProdutosSp));
	}

	@Test
	public void digitsTypedUnderTheNameFilterAreSearchedAsACode() throws Exception {
		MenuCadastros menu = menu();
		produto("101", "PARAFUSO X", 10.0, "S");
		Activity tela = abrir(menu, 2, 0);
		// The digits are typed while the filter is Nome, and the filter is switched to Código
		// afterwards. The search must keep "101" in the field and find the product by that code.
		filtro(tela, R.id.spinnerprodutosSp, "Nome");
		digitar(tela, R.id.editDadosprodutoSp, "101");
		filtro(tela, R.id.spinnerprodutosSp, "Código");
		clicar(tela, R.id.btnConsultarprodutosSp);
		esperar();

		assertEquals("101", texto(tela, R.id.editDadosprodutoSp));
		assertEquals("101|PARAFUSO X|10,00|50,00|UN|CX12|\n", lista(tela, R.id.squeduleProdutosSp));
	}

	private static String ficha(Activity d) {
		return texto(d, R.id.edtCodigoproduto) + "|" + texto(d, R.id.edtNomeProduto) + "|" + texto(d, R.id.edtUnidade) + "|"
				+ texto(d, R.id.edtPrecoVarejo) + "|" + texto(d, R.id.edtprecoAtacado) + "|" + texto(d, R.id.edtGrupo) + "|"
				+ texto(d, R.id.edtNomeLinha) + "|" + texto(d, R.id.edtNomeMarca) + "|" + texto(d, R.id.edtQuantidade);
	}

	@Test
	public void tappingAProductShowsItsSheetAtTheConditionsPrice() throws Exception {
		MenuCadastros menu = menu();
		// Line "4" matches the product's linha_id, so the sheet can show the line name METAIS.
		Linha l = new Linha();
		l.setLinhaId("4");
		l.setNomeLinha("METAIS");
		l.setEmpresaId(Dados.EMPRESA);
		l.setIdLinha("4" + EMP);
		ControleLinha.getInstance().inserirOuAtualizar(Dados.preencher(l));
		produto("101", "PARAFUSO X", 10.0, "S");
		condicao("5", "60 DIAS", 1.1);
		Activity tela = abrir(menu, 2, 0);
		digitar(tela, R.id.edtCodPagSp, "5");
		digitar(tela, R.id.editDadosprodutoSp, "PARAF");
		clicar(tela, R.id.btnConsultarprodutosSp);
		esperar();

		tocar(tela, R.id.squeduleProdutosSp, 0);
		Activity dados = Nav.next(tela);
		assertEquals(TelaDadosProdutos.class, dados.getClass());
		// The retail field carries the condition index (11,00), while the wholesale field shows
		// the stored 8,00 unscaled.
		assertEquals("101|PARAFUSO X|UN|11,00|8,00|FIXADORES|METAIS|ACME|50,00", ficha(dados));
		// Going back asks for confirmation. After the positive button is pressed and the sheet's
		// result is handed back, tapping the row again must show the same prices, so the condition
		// survives the round trip.
		dados.onBackPressed();
		Nav.press(android.content.DialogInterface.BUTTON_POSITIVE);
		Nav.result(tela, dados);
		tocar(tela, R.id.squeduleProdutosSp, 0);
		assertEquals("101|PARAFUSO X|UN|11,00|8,00|FIXADORES|METAIS|ACME|50,00", ficha(Nav.next(tela)));
	}

	/** The extras TelaItensPedido gives the product search of an order for this client. */
	private static Activity pesquisaDoPedido(Clientes c) {
		// Carries the client's code, CGC and group, the last being what the master-price lookup
		// below depends on.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TelaConsultaProdutosSimples.class);
		i.putExtra("RETORNAR_PRODUTO", "S");
		i.putExtra("CODIGO_CLIENTE", c.getCodigocliente());
		i.putExtra("CLIENTE_CGC", c.getCadcgcid());
		i.putExtra("EMPRESA_ID", Dados.EMPRESA);
		i.putExtra("GRUPO_CLIENTE_ID", c.getCodigogrupo());
		return Nav.open(i);
	}

	@Test
	public void theMenusPriceTableIgnoresTheMasterPriceOfAnEarlierOrdersClient() throws Exception {
		MenuCadastros menu = menu();
		produto("101", "PARAFUSO X", 10.0, "S");
		// Master price 7.0 for client group 2 and product 101, with no minimum quantity. The order
		// search for a group-2 client lists it instead of 10,00.
		PrecoMasterCliente pm = new PrecoMasterCliente();
		pm.setIdPrecoMasterCliente("0");
		pm.setGrupoClienteId(2);
		pm.setProdutoId(101);
		pm.setPrecoMaster(7.0);
		pm.setQtdMinima(0.0);
		ControlePrecoMasterCliente.getInstance().inserirOuAtualizar(pm);
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		c.setCodigogrupo("2");
		gravar(c);
		Activity doPedido = pesquisaDoPedido(c);
		digitar(doPedido, R.id.editDadosprodutoSp, "PARAF");
		clicar(doPedido, R.id.btnConsultarprodutosSp);
		esperar();
		assertEquals("101|PARAFUSO X|7,00|50,00|UN|CX12|\n", lista(doPedido, R.id.squeduleProdutosSp));
		// Once that search is closed, the menu's own search must fall back to the plain 10,00; the
		// earlier client's master price must not carry over.
		doPedido.finish();

		Activity tela = pesquisar(menu, "PARAF");

		assertEquals("101|PARAFUSO X|10,00|50,00|UN|CX12|\n", lista(tela, R.id.squeduleProdutosSp));
	}

	@Test
	public void photosOpenTheProductsSlideAndTheLastOrderNeedsAnOrdersClient() throws Exception {
		MenuCadastros menu = menu();
		produto("101", "PARAFUSO X", 10.0, "S");
		Activity tela = pesquisar(menu, "PARAF");

		// The "Fotos" context entry starts the slide for the product's code. "Último pedido"
		// outside an order's search, with no client in the extras, only shows the warning.
		contexto(tela, R.id.squeduleProdutosSp, 0, "Fotos");
		Intent fotos = shadowOf(tela).getNextStartedActivity();
		assertEquals(TelaImagemSlide.class.getName(), fotos.getComponent().getClassName());
		assertEquals("IMG_PRODUTO|101", fotos.getStringExtra("TIPO") + "|" + fotos.getStringExtra("PRODUTO_ID"));
		contexto(tela, R.id.squeduleProdutosSp, 0, "Último pedido");
		assertEquals("Informar cliente no pedido!", Nav.message());
	}

	@Test
	public void theLastOrderEntryShowsTheClientsLastOrderOfTheProduct() throws Exception {
		menu();
		produto("101", "PARAFUSO X", 10.0, "S");
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		// Two orders with ids 41 and 42, each with one line of product 101 at 9.5. Quantities are
		// 3.0 × n, so 3 and 6.
		for (int n = 1; n <= 2; n++) {
			Pedido p = new Pedido();
			p.setId(40 + n);
			p.setPedido_id("P" + n);
			p.setCliente_CGC(c.getCodigocliente());
			p.setDataPedido("2024-03-0" + n);
			p.setEmpresaId(Dados.EMPRESA);
			ControlePedido.getInstance().inserirOuAtualizar(Dados.preencher(p));
			Itenspedido it = new Itenspedido();
			it.setId(n);
			it.setPedido_id("P" + n);
			it.setProduto_id("101");
			it.setQuantidade(3.0 * n);
			it.setPreco_unitario(9.5);
			it.setEmpresaId(Dados.EMPRESA);
			ControleItenspedido.getInstance().inserirOuAtualizar(Dados.preencher(it));
		}
		Activity tela = pesquisaDoPedido(c);
		digitar(tela, R.id.editDadosprodutoSp, "PARAF");
		clicar(tela, R.id.btnConsultarprodutosSp);
		esperar();

		contexto(tela, R.id.squeduleProdutosSp, 0, "Último pedido");

		// The entry reports the second order: id 42, quantity 6,00 and unit price 9,50.
		assertEquals("Últ. pedido: 42\nData: 02/03/2024\nQtde: 6,00\nValor: 9,50", Nav.message());
	}
}
