/*
 * Exercises the new-order screen. Each test seeds data with semear, opens the order with abrir,
 * fills client and payment condition with capa and adds items, then checks field text, dialogs and
 * the stored Pedido, Itenspedido, Historico_flexivel and ProdutoAutoSave rows. Flags on parametros
 * and vendedor are set between semear and abrir. Tests that send or compute taxes start a Servidor
 * and stop it in finally, while the rest pass a local address. Searches run as separate screens
 * whose result is handed back with Nav.result, followed by esperar before any check.
 */
package com.norretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControleCodigoBarra;
import com.norretec.control.ControleProdutoAutoSave;
import com.norretec.model.Clientes;
import com.norretec.model.CodigoBarra;
import com.norretec.model.ProdutoAutoSave;

import com.norretec.model.Historico_flexivel;
import com.norretec.model.Itenspedido;
import com.norretec.model.Pedido;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Negócios → Pedido: the jobs of a new order, started as the menu starts them. */
public class PedidoNovoTest extends PedidoTeste {

	@Test
	public void finalizarGravaPedidoItensEFlexivelEOfereceOEnvio() throws Exception {
		// flexivel(20.0, ...) gives a flexible balance of 20,00, as the 19,00 left after a 1,00
		// discount shows.
		semear("http://127.0.0.1:9");
		flexivel(20.0, -50.0);
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		// Item 501 at 9,50 against its 10,00 list price. Gross is 2 × 10,00 + 1 × 6,00 = 26,00,
		// the discount 2 × 0,50 = 1,00, the total 25,00, and the flexible balance 20,00 − 1,00 =
		// 19,00.
		enter(pedido, R.id.edtCodProduto, "501");
		digitar(pedido, R.id.edtQtde, "2");
		digitar(pedido, R.id.edtVlrUnitario, "9,50");
		clicar(pedido, R.id.btnAddItem);
		item(pedido, "502", "1");

		assertEquals("25,00", texto(pedido, R.id.edtTotalPedido));
		assertEquals("26,00", texto(pedido, R.id.edtTotalBrutoItens));
		assertEquals("1,00", texto(pedido, R.id.edtTotalDescItens));
		assertEquals("19,00", texto(pedido, R.id.lblistViewItensalorSaldoFlexivel));

		// Finalizar stores one order in status "P" with both items and one history row: product
		// 501, operation "-", difference 1,00.
		menu(pedido, "Finalizar");

		assertEquals("Pedido salvo com sucesso! \nDeseja enviar o pedido? ", aviso());
		List<Pedido> pedidos = pedidos();
		assertEquals(1, pedidos.size());
		Pedido p = pedidos.get(0);
		assertEquals(25.0, p.getTotalPedido(), 0.001);
		assertEquals("1001", p.getCliente_CGC());
		assertEquals(1, p.getCondicao_id().intValue());
		assertEquals("P", p.getStatus_loc());
		List<Itenspedido> itens = itens();
		assertEquals(2, itens.size());
		assertEquals(p.getPedido_id(), itens.get(0).getPedido_id());
		List<Historico_flexivel> historico = historico();
		assertEquals(1, historico.size());
		assertEquals("501", historico.get(0).getProduto_id());
		assertEquals("-", historico.get(0).getTipo_operacao());
		assertEquals(1.0, historico.get(0).getValor_diferenca(), 0.001);
		assertEquals(19.0, saldoFlexivel(), 0.001);

		// Declining the send clears the screen for a new order.
		responder(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", texto(pedido, R.id.edtCodCliente));
	}

	@Test
	public void clientePorCodigoComAvisosCondicaoPadraoEProdutosPreCarregados() throws Exception {
		semear("http://127.0.0.1:9");
		// With auto-save on, a row saved for this client's CGC is offered once the client is
		// picked.
		parametros.setUtilizarAutoSave("S");
		Clientes cliente = cliente("1001", "11.111.111/0001-11", "Mercado Bom Preço", "NORMAL", "0");
		cliente.setAvisovendas("Entregar pela manhã");
		cliente.setPossuiDebito("S");
		cliente.setCondicaoid("2");
		gravar(ControleClientes.getInstance(), cliente);
		ProdutoAutoSave guardado = new ProdutoAutoSave();
		guardado.setCliente_cgc("11.111.111/0001-11");
		guardado.setEmpresaId(Dados.EMPRESA);
		guardado.setProduto_id("502");
		guardado.setQuantidade(4.0);
		ControleProdutoAutoSave.getInstance().InserirOuAtualizarUnique(guardado);
		Activity pedido = abrir();

		// Typing the code and Enter loads the client, shows its sales note and the debt warning,
		// fills its default condition 2 by name, then offers the saved products.
		enter(pedido, R.id.edtCodCliente, "1001");
		assertTrue(mensagens().containsAll(Arrays.asList("Entregar pela manhã", "Este cliente possui contas em atraso!")));
		assertEquals("Existem produtos pré-carregados para este cliente, deseja adiciona-los ao pedido?", aviso());
		assertEquals("Mercado Bom Preço", texto(pedido, R.id.edtNomeCliente));
		assertEquals("Atacado 30 dias", texto(pedido, R.id.edtNomeCondPag));
		// Accepting adds them to the order and removes the auto-save rows.
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("20,00", texto(pedido, R.id.edtTotalPedido));
		assertTrue(lista(ControleProdutoAutoSave.getInstance().listar(null)).isEmpty());
	}

	@Test
	public void itemPorCodigoEPorCodigoDeBarrasLevaOsTotaisAoPedido() throws Exception {
		semear("http://127.0.0.1:9");
		// A barcode row for product 502, so typing the barcode in the product field loads Feijão
		// 1kg.
		CodigoBarra barra = Dados.preencher(new CodigoBarra());
		barra.setIdCodigoBarra("7891000100103");
		barra.setEmpresaId(Dados.EMPRESA);
		barra.setProdutoId("502");
		barra.setCodigoBarra("7891000100103");
		gravar(ControleCodigoBarra.getInstance(), barra);
		Activity pedido = abrir();
		capa(pedido, "1001", "1");

		item(pedido, "501", "3");
		enter(pedido, R.id.edtCodProduto, "7891000100103");
		assertEquals("Feijão 1kg", texto(pedido, R.id.edtNomeProduto));
		digitar(pedido, R.id.edtQtde, "2");
		clicar(pedido, R.id.btnAddItem);

		// 3 × 10,00 = 30,00 and 2 × 6,00 = 12,00; with no order discount, total and subtotal are
		// both 42,00.
		assertEquals("501\nArroz 5kg\n3,00\n10,00\n30,00\n502\nFeijão 1kg\n2,00\n6,00\n12,00\n",
				Nav.texts(pedido.findViewById(R.id.listview)));
		clicar(pedido, R.id.btnAbaPedido);
		assertEquals("42,00", texto(pedido, R.id.edtTotalPedido));
		assertEquals("42,00", texto(pedido, R.id.edtSubTotalPedido));
	}

	@Test
	public void alterarEExcluirNaLinhaDoItem() throws Exception {
		semear("http://127.0.0.1:9");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		// 501 at 9,35 is a 6,50% discount on 10,00, which Alterar shows again below.
		enter(pedido, R.id.edtCodProduto, "501");
		digitar(pedido, R.id.edtQtde, "3");
		digitar(pedido, R.id.edtVlrUnitario, "9,35");
		clicar(pedido, R.id.btnAddItem);
		item(pedido, "502", "1");
		ListView lista = pedido.findViewById(R.id.listview);
		TelaItensPedido itens = (TelaItensPedido) pedido.getFragmentManager().findFragmentByTag("Itens");

		// A tap on a row opens a popup on the "Itens" fragment whose actions are picked by title.
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		acao(popup(itens), "Alterar");
		assertEquals("501", texto(pedido, R.id.edtCodProduto));
		assertEquals("3,00", texto(pedido, R.id.edtQtde));
		assertEquals("6,50|9,35", texto(pedido, R.id.edtPercDesconto) + "|" + texto(pedido, R.id.edtVlrUnitario));
		digitar(pedido, R.id.edtQtde, "5");
		// Adding the same product asks to replace. After yes the total is 56,00 = 5 × 10,00 +
		// 6,00, and the list shows 10,00 as 501's unit price.
		clicar(pedido, R.id.btnAddItem);
		assertEquals("Produto já foi lançado, deseja substituir?", aviso());
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("56,00", pedidoTotal(pedido));

		// Deleting row 1, product 502, after confirmation leaves 50,00.
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		acao(popup(itens), "Excluir");
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("501\nArroz 5kg\n5,00\n10,00\n50,00\n", Nav.texts(lista));
		assertEquals("50,00", pedidoTotal(pedido));
	}

	private static String pedidoTotal(Activity pedido) {
		return texto(pedido, R.id.edtTotalPedido);
	}

	@Test
	public void toqueLongoNoItemAbreAsFotosDoProduto() throws Exception {
		semear("http://127.0.0.1:9");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		item(pedido, "502", "1");
		ListView lista = pedido.findViewById(R.id.listview);
		// A long press on the item starts TelaImagemSlide with the product id.
		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);

		Intent fotos = shadowOf(pedido).getNextStartedActivity();
		assertEquals(TelaImagemSlide.class.getName(), fotos.getComponent().getClassName());
		assertEquals("502", fotos.getStringExtra("PRODUTO_ID"));
	}

	@Test
	public void itensPelaPesquisaComQuantidadesVoltamAoPedido() throws Exception {
		semear("http://127.0.0.1:9");
		// With InfoQuantPesq "S", TelaConsultaProdutos takes a quantity per row; with auto-save
		// on, each quantity is stored at once under the client's CGC.
		parametros.setInfoQuantPesq("S");
		parametros.setUtilizarAutoSave("S");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		clicar(pedido, R.id.btnPesquisaProduto);
		TelaConsultaProdutos pesquisa = (TelaConsultaProdutos) Nav.next(pedido);
		digitar(pesquisa, R.id.editDadosproduto, "ARR");
		clicar(pesquisa, R.id.btnConsultarprodutos);
		quantidade(pesquisa, 0, "3");

		assertEquals("501\nArroz 5kg\n10,00\n100,00\n3,00\nN\nN\n", Nav.texts(pesquisa.findViewById(R.id.squeduleProdutos)));
		ProdutoAutoSave guardado = lista(ControleProdutoAutoSave.getInstance().listar(null)).get(0);
		assertEquals("11.111.111/0001-11", guardado.getCliente_cgc());
		assertEquals(3.0, guardado.getQuantidade(), 0.001);

		// Finalizar returns the chosen rows. After the result and esperar the order lists 3 ×
		// 10,00 = 30,00, and the auto-save rows are gone.
		menu(pesquisa, "Finalizar");
		Nav.result(pedido, pesquisa);
		esperar();
		assertEquals("501\nArroz 5kg\n3,00\n10,00\n30,00\n", Nav.texts(pedido.findViewById(R.id.listview)));
		assertEquals("30,00", texto(pedido, R.id.edtTotalPedido));
		assertTrue(lista(ControleProdutoAutoSave.getInstance().listar(null)).isEmpty());
	}

	/** Taps the row and types the quantity in the popup, then "Ok". */
	static void quantidade(TelaConsultaProdutos pesquisa, int linha, String qtde) throws Exception {
		// Tapping row linha opens the quantity popup that corrigir then fills.
		ListView lista = pesquisa.findViewById(R.id.squeduleProdutos);
		lista.performItemClick(lista.getChildAt(linha), linha, linha);
		corrigir(pesquisa, qtde);
	}

	/** Types the quantity in the popup still open, then "Ok". */
	static void corrigir(TelaConsultaProdutos pesquisa, String qtde) throws Exception {
		// The quantity field is the first child of the first child of the quick action bar, so
		// this relies on that layout order. The popup must already be open, as it still is after a
		// refused quantity.
		View popup = popup(pesquisa);
		ViewGroup barra = popup.findViewById(R.id.quick_action_bar);
		((EditText) ((ViewGroup) barra.getChildAt(0)).getChildAt(0)).setText(qtde);
		acao(popup, "Ok");
	}

	@Test
	public void autoSaveGravaORascunhoEOfereceContinuarAoReabrir() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setUtilizarAutoSave("S");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		item(pedido, "501", "2");

		// With auto-save on, adding an item already stores a draft order with auto_save "S", its
		// total and its item.
		Pedido rascunho = pedidos().get(0);
		assertEquals("S", rascunho.getAuto_save());
		assertEquals(20.0, rascunho.getTotalPedido(), 0.001);
		assertEquals(1, itens().size());

		// Leaving after confirmation keeps the draft, and opening the screen again offers to
		// continue order Nº id.
		pedido.onBackPressed();
		assertEquals("Tem certeza que deseja sair da tela de pedidos?", aviso());
		responder(DialogInterface.BUTTON_POSITIVE);
		assertTrue(pedido.isFinishing());
		Activity outro = abrir();
		assertEquals("Atenção o pedido Nº " + rascunho.getId() + " não foi finalizado deseja continuar a edição?", aviso());
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1001", texto(outro, R.id.edtCodCliente));
		clicar(outro, R.id.btnAbaItens);
		assertEquals("501\nArroz 5kg\n2,00\n10,00\n20,00\n", Nav.texts(outro.findViewById(R.id.listview)));
		item(outro, "502", "1");
		// Finishing the continued draft updates that same row: still one order, auto_save "N",
		// total 20,00 + 6,00 = 26,00 with two items.
		menu(outro, "Finalizar");
		assertEquals(1, pedidos().size());
		assertEquals("N", pedidos().get(0).getAuto_save());
		assertEquals(26.0, pedidos().get(0).getTotalPedido(), 0.001);
		assertEquals(2, itens().size());
	}

	@Test
	public void cancelarExcluiORascunho() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setUtilizarAutoSave("S");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		item(pedido, "501", "2");
		assertEquals(1, pedidos().size());

		// Cancelling after confirmation deletes the draft and its items and clears the header.
		menu(pedido, "Cancelar");
		assertEquals("Tem certeza que deseja cancelar? ", aviso());
		responder(DialogInterface.BUTTON_POSITIVE);
		assertTrue(pedidos().isEmpty());
		assertTrue(itens().isEmpty());
		assertEquals("", texto(pedido, R.id.edtCodCliente));
	}

	@Test
	public void descontoDoPedidoEmPercentualOuValor() throws Exception {
		semear("http://127.0.0.1:9");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		item(pedido, "501", "4");
		clicar(pedido, R.id.btnAbaPedido);

		// Four units at 10,00 make 40,00. 10% gives 4,00 off and a total of 36,00; typing a value
		// of 2 instead recomputes 5% and 38,00, and the order stores that last pair.
		digitar(pedido, R.id.edtPercDescFechamento, "10");
		assertEquals("4,00", texto(pedido, R.id.edtValorDescFechamento));
		assertEquals("36,00", texto(pedido, R.id.edtTotalPedido));
		digitar(pedido, R.id.edtValorDescFechamento, "2");
		assertEquals("5,00", texto(pedido, R.id.edtPercDescFechamento));
		assertEquals("38,00", texto(pedido, R.id.edtTotalPedido));

		menu(pedido, "Finalizar");
		assertEquals(5.0, pedidos().get(0).getPercentual(), 0.001);
		assertEquals(38.0, pedidos().get(0).getTotalPedido(), 0.001);
	}

	@Test
	public void dataDeEntregaEscolhidaNoCalendario() throws Exception {
		semear("http://127.0.0.1:9");
		Activity pedido = abrir();
		clicar(pedido, R.id.edtDataEntrega);
		Dialog calendario = ShadowDialog.getLatestDialog();
		((DatePicker) calendario.findViewById(R.id.dtUtil)).updateDate(2030, 4, 20);
		calendario.findViewById(R.id.btnDataOk).performClick();
		assertEquals("20/05/2030", texto(pedido, R.id.edtDataEntrega));

		capa(pedido, "1001", "1");
		item(pedido, "501", "1");
		menu(pedido, "Finalizar");
		assertEquals("20/05/2030", pedidos().get(0).getDtEntrega());
	}

	@Test
	public void bonificacaoDebitaOValorDosItensDoFlexivel() throws Exception {
		semear("http://127.0.0.1:9");
		// Balance 100,00. With Bonificação ticked, the whole item value 3 × 10,00 = 30,00 is taken
		// from it, leaving 70,00, and the order is stored as "B".
		flexivel(100.0, -50.0);
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		item(pedido, "501", "3");
		clicar(pedido, R.id.btnAbaPedido);
		clicar(pedido, R.id.chkBonificacao);
		assertEquals("70,00", texto(pedido, R.id.lblistViewItensalorSaldoFlexivel));

		menu(pedido, "Finalizar");
		assertEquals("B", pedidos().get(0).getBonificacao());
		assertEquals(30.0, historico().get(0).getValor_diferenca(), 0.001);
		assertEquals(70.0, saldoFlexivel(), 0.001);
	}

	@Test
	public void calcularIpiEStNoServidor() throws Exception {
		Servidor servidor = Servidor.iniciar();
		try {
			semear(servidor.url());
			// CalculaStIpi "S" makes the IPI link ask the running Servidor for the taxes of
			// products 102 and 103, seeded here with their prices.
			vendedor.setCalculaStIpi("S");
			produto("102", "Óleo de soja", 4.9, 4.5);
			produto("103", "Açúcar 1kg", 3.2, 3.0);
			Activity pedido = abrir();
			capa(pedido, "1001", "1");
			item(pedido, "102", "10");
			item(pedido, "103", "10");
			clicar(pedido, R.id.btnAbaPedido);

			clicar(pedido, R.id.lblCalcularIPI);
			assertEquals("86,65", texto(pedido, R.id.edtTotalPedidoIPI));
			assertEquals("84,48", texto(pedido, R.id.edtTotalPedidoST));

			clicar(pedido, R.id.btnAbaItens);
			ListView lista = pedido.findViewById(R.id.listview);
			lista.performItemClick(lista.getChildAt(0), 0, 0);
			acao(popup(pedido.getFragmentManager().findFragmentByTag("Itens")), "Excluir");
			responder(DialogInterface.BUTTON_POSITIVE);
			// After deleting 102 only 103 is left: its 10 × 3,20 = 32,00 is the ST total, and
			// 32,00 + 3,20 = 35,20 with IPI, the 3,20 being stored on the item at Finalizar.
			assertEquals("35,20", texto(pedido, R.id.edtTotalPedidoIPI));
			assertEquals("32,00", texto(pedido, R.id.edtTotalPedidoST));

			menu(pedido, "Finalizar");
			assertEquals(3.2, itens().get(0).getValorIpi(), 0.001);
		} finally {
			servidor.parar();
		}
	}

	@Test
	public void finalizarEEnviarMarcaOPedidoComONumeroDoServidor() throws Exception {
		Servidor servidor = Servidor.iniciar();
		try {
			semear(servidor.url());
			Activity pedido = abrir();
			capa(pedido, "1001", "1");
			item(pedido, "501", "2");
			menu(pedido, "Finalizar");
			// Yes to sending posts the order; the reply marks it "V" and sets a positive server
			// number.
			responder(DialogInterface.BUTTON_POSITIVE);

			assertEquals("Pedido atualizado com sucesso!", aviso());
			Pedido enviado = pedidos().get(0);
			assertEquals("V", enviado.getStatus_loc());
			assertTrue(Integer.valueOf(enviado.getPedidoIDServidor()) > 0);
		} finally {
			servidor.parar();
		}
	}

	@Test
	public void clientePelaPesquisaTrazSuaCondicaoPadrao() throws Exception {
		semear("http://127.0.0.1:9");
		Clientes atacadista = cliente("1002", "22.222.222/0001-22", "Atacadão Central", "NORMAL", "0");
		atacadista.setCondicaoid("2");
		gravar(ControleClientes.getInstance(), atacadista);
		Activity pedido = abrir();
		// Searching "ATAC" and tapping row 0 returns client 1002; the header takes its code, name
		// and default condition 2.
		clicar(pedido, R.id.btnPesquisaCliente);
		Activity pesquisa = Nav.next(pedido);
		digitar(pesquisa, R.id.editDados, "ATAC");
		clicar(pesquisa, R.id.btnConsultar);
		tocar(pesquisa, R.id.squeduleClientes, 0);
		Nav.result(pedido, pesquisa);
		esperar();

		assertEquals("1002", texto(pedido, R.id.edtCodCliente));
		assertEquals("Atacadão Central", texto(pedido, R.id.edtNomeCliente));
		assertEquals("2", texto(pedido, R.id.edtCodPagamento));
		assertEquals("Atacado 30 dias", texto(pedido, R.id.edtNomeCondPag));
	}

	@Test
	public void condicaoPelaPesquisaReprocessaOsItensQuandoMuda() throws Exception {
		semear("http://127.0.0.1:9");
		vendedor.setPermiteAlterarCond("S");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		item(pedido, "501", "2");
		clicar(pedido, R.id.btnAbaPedido);
		// The same condition is picked twice. The first pick moves the order from 1 to 2 and asks
		// to reprocess, answered yes; the second changes nothing, so the question is counted once.
		// At condition 2 prices, 2 × 8,00 = 16,00.
		for (int vez = 0; vez < 2; vez++) {
			clicar(pedido, R.id.btnPesqFormaPGT);
			Activity pesquisa = Nav.next(pedido);
			digitar(pesquisa, R.id.editDadosfrmpgto, "ATAC");
			clicar(pesquisa, R.id.btnConsultarFrmPgto);
			tocar(pesquisa, R.id.squeduleFrmPgto, 0);
			Nav.result(pedido, pesquisa);
			esperar();
			if (vez == 0)
				responder(DialogInterface.BUTTON_POSITIVE);
		}

		assertEquals("Atacado 30 dias", texto(pedido, R.id.edtNomeCondPag));
		assertEquals(1, Collections.frequency(mensagens(), "Deseja reprocessar os valores dos itens?"));
		assertEquals("16,00", texto(pedido, R.id.edtTotalPedido));
	}

	@Test
	public void itemPelaPesquisaSimples() throws Exception {
		semear("http://127.0.0.1:9");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		// Without InfoQuantPesq set to "S" here, the product button opens the simple search, whose
		// ids end in Sp; the tapped product only fills the fields until btnAddItem adds it.
		clicar(pedido, R.id.btnPesquisaProduto);
		Activity pesquisa = Nav.next(pedido);
		digitar(pesquisa, R.id.editDadosprodutoSp, "FEI");
		clicar(pesquisa, R.id.btnConsultarprodutosSp);
		tocar(pesquisa, R.id.squeduleProdutosSp, 0);
		Nav.result(pedido, pesquisa);
		esperar();

		assertEquals("502", texto(pedido, R.id.edtCodProduto));
		assertEquals("Feijão 1kg", texto(pedido, R.id.edtNomeProduto));
		assertEquals("6,00", texto(pedido, R.id.edtVlrUnitario));
		clicar(pedido, R.id.btnAddItem);
		assertEquals("6,00", texto(pedido, R.id.edtTotalPedido));
	}

	@Test
	public void pesquisaSimplesMostraOPrecoDaCondicaoDoPedido() throws Exception {
		semear("http://127.0.0.1:9");
		Activity pedido = abrir();
		// With condition 2 in the header, the simple search lists Arroz at 8,00 instead of the
		// 10,00 seen under condition 1.
		capa(pedido, "1001", "2");
		clicar(pedido, R.id.btnPesquisaProduto);
		Activity pesquisa = Nav.next(pedido);
		digitar(pesquisa, R.id.editDadosprodutoSp, "ARR");
		clicar(pesquisa, R.id.btnConsultarprodutosSp);

		assertTrue(Nav.texts(pesquisa.findViewById(R.id.squeduleProdutosSp)).startsWith("501\nArroz 5kg\n8,00\n"));
	}

	@Test
	public void pesquisaMostraFotosEUltimoPedidoDoProduto() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setInfoQuantPesq("S");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		item(pedido, "501", "3");
		// A finished order for 3 × 501 at 10,00 is what "Último pedido" reports; the send is
		// declined and a new header is filled before searching.
		menu(pedido, "Finalizar");
		responder(DialogInterface.BUTTON_NEGATIVE);
		capa(pedido, "1001", "1");
		clicar(pedido, R.id.btnPesquisaProduto);
		TelaConsultaProdutos pesquisa = (TelaConsultaProdutos) Nav.next(pedido);
		digitar(pesquisa, R.id.editDadosproduto, "ARR");
		clicar(pesquisa, R.id.btnConsultarprodutos);
		ListView lista = pesquisa.findViewById(R.id.squeduleProdutos);
		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);

		// Context items are selected by title with a RoboMenuItem, after the long press picked row
		// 0.
		pesquisa.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem().setTitle("Último pedido"));
		assertEquals("Últ. pedido: " + pedidos().get(0).getId() + "\nData: "
				+ new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "\nQtde: 3,00\nValor: 10,00", aviso());
		pesquisa.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem().setTitle("Fotos"));
		Intent fotos = shadowOf(pesquisa).getNextStartedActivity();
		assertEquals(TelaImagemSlide.class.getName(), fotos.getComponent().getClassName());
		assertEquals("501", fotos.getStringExtra("PRODUTO_ID"));
	}

	@Test
	public void pesquisaTrocaACondicaoPeloSeletor() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setInfoQuantPesq("S");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		clicar(pedido, R.id.btnPesquisaProduto);
		TelaConsultaProdutos pesquisa = (TelaConsultaProdutos) Nav.next(pedido);
		// From the search, the condition picker returns condition 2 into the search's own code and
		// name fields.
		digitar(pesquisa, R.id.edtCodPag, "1");
		clicar(pesquisa, R.id.btnPesqPgt);
		Activity condicoes = Nav.next(pesquisa);
		digitar(condicoes, R.id.editDadosfrmpgto, "ATAC");
		clicar(condicoes, R.id.btnConsultarFrmPgto);
		tocar(condicoes, R.id.squeduleFrmPgto, 0);
		Nav.result(pesquisa, condicoes);

		assertEquals("2", texto(pesquisa, R.id.edtCodPag));
		assertEquals("Atacado 30 dias", texto(pesquisa, R.id.edtNomeCond));
	}

	@Test
	public void pesquisaFinalizadaSemProdutosVoltaSemItens() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setInfoQuantPesq("S");
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		clicar(pedido, R.id.btnPesquisaProduto);
		TelaConsultaProdutos pesquisa = (TelaConsultaProdutos) Nav.next(pedido);

		// Finalizar with no quantity typed closes the search, and the order list stays empty.
		menu(pesquisa, "Finalizar");
		assertTrue(pesquisa.isFinishing());
		Nav.result(pedido, pesquisa);
		esperar();
		assertEquals("", Nav.texts(pedido.findViewById(R.id.listview)));
	}

	@Test
	public void pesquisaRecusaQuantidadeAcimaDoEstoqueOnLine() throws Exception {
		Servidor servidor = Servidor.iniciar();
		try {
			semear(servidor.url());
			parametros.setInfoQuantPesq("S");
			// Online, with sales without stock refused. The row shows 150,00 for the product, a
			// quantity of 200 is refused with a message, the still-open popup takes 100, and the
			// order total becomes 100 × 4,90 = 490,00.
			vendedor.setTrabalhar_online("S");
			vendedor.setPermitir_venda_sem_estoque("N");
			produto("102", "Creme dental 90g", 4.9, 4.5);
			Activity pedido = abrir();
			capa(pedido, "1001", "1");
			clicar(pedido, R.id.btnPesquisaProduto);
			TelaConsultaProdutos pesquisa = (TelaConsultaProdutos) Nav.next(pedido);
			digitar(pesquisa, R.id.editDadosproduto, "CREME");
			clicar(pesquisa, R.id.btnConsultarprodutos);
			assertEquals("102\nCreme dental 90g\n4,90\n150,00\nN\nN\n", Nav.texts(pesquisa.findViewById(R.id.squeduleProdutos)));

			quantidade(pesquisa, 0, "200");
			assertEquals("Quantidade em estoque insuficiente!", aviso());
			corrigir(pesquisa, "100");
			menu(pesquisa, "Finalizar");
			Nav.result(pedido, pesquisa);
			esperar();
			assertEquals("490,00", texto(pedido, R.id.edtTotalPedido));
		} finally {
			servidor.parar();
		}
	}
}
