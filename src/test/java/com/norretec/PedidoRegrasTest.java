/*
 * Exercises the rules a new order enforces, driving the real order screen through the helpers of
 * PedidoTeste. Each test seeds the base rows with semear, then adds or edits rows and the
 * parametros and vendedor objects. It then opens the screen with abrir, types into fields, presses
 * Enter, clicks buttons and answers dialogs, asserting on the last alert message, field texts,
 * list texts or stored orders. Changes to parametros or vendedor take effect only if made before
 * abrir, because abrir is what stores them and hands the seller to the item and search screens.
 */
package com.norretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.norretec.control.ControleFormapagamento;
import com.norretec.control.ControlePrecoMasterCliente;
import com.norretec.control.ControleProdutos;
import com.norretec.model.Clientes;
import com.norretec.model.Condicaopagamento;
import com.norretec.model.PrecoMasterCliente;
import com.norretec.model.Produtos;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules a new order rests on: conditions, prices, promotions, discounts, minimum, flexível. */
public class PedidoRegrasTest extends PedidoTeste {

	/**
	 * Shifts the current time by whole days and formats it as dd/MM/yyyy, so -1 is yesterday and 1
	 * is tomorrow. The long literal makes the multiplication run in long.
	 */
	private static String dia(int dias) {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + dias * 86400000L));
	}

	@Test
	public void condicaoConformeSituacaoETipoDeVendaDoCliente() throws Exception {
		semear("http://127.0.0.1:9");
		cliente("2001", "20.000.000/0001-01", "Só à vista", "SÓ A VISTA", "0");
		cliente("2002", "20.000.000/0001-02", "Só cheque", "SO CHEQUE", "0");
		cliente("2003", "20.000.000/0001-03", "Varejo", "NORMAL", "1");
		cliente("2004", "20.000.000/0001-04", "Atacado", "NORMAL", "2");
		cliente("2005", "20.000.000/0001-05", "Suspenso", "SUSPENSO", "0");
		// Condition 4 is first stored active by condicao, then rewritten inactive, so the lookup
		// finds the code but refuses it.
		Condicaopagamento inativa = condicao("4", "Boleto", "N", "BO", 0.0);
		inativa.setAtivo("N");
		gravar(ControleFormapagamento.getInstance(), inativa);
		Activity pedido = abrir();

		// Each case holds a client code, a condition code and the expected new alert, or null when
		// no dialog may appear. Client 2003 has sale type "1" and rejects the wholesale condition
		// 2; client 2004 has type "2" and rejects the retail condition 1.
		String[][] casos = {
				{ "2001", "2", "Só é permitido vendas a vista para este cliente!" },
				{ "2001", "1", null },
				{ "2002", "2", "Só é permitido vendas com cheque para este cliente!" },
				{ "2003", "2", "Não é permitido venda no atacado para este cliente!" },
				{ "2004", "1", "Não é permitido venda no varejo para este cliente!" },
				{ "2004", "2", null },
				{ "1001", "4", "Código da condição de pagamento inativo!" },
				{ "1001", "9", "Código da condição de pagamento inválido!" } };
		for (String[] caso : casos) {
			// aviso returns the last alert of the whole test, so the count taken here keeps an
			// earlier case's message from passing for this one.
			int antes = mensagens().size();
			enter(pedido, R.id.edtCodCliente, caso[0]);
			enter(pedido, R.id.edtCodPagamento, caso[1]);
			assertEquals(caso[0] + "/" + caso[1], caso[2], mensagens().size() > antes ? aviso() : null);
		}

		// A suspended client is refused as soon as its code is entered, and the code field is
		// cleared.
		enter(pedido, R.id.edtCodCliente, "2005");
		assertEquals("Cliente suspenso ou inativo!", aviso());
		assertEquals("", texto(pedido, R.id.edtCodCliente));
	}

	@Test
	public void promocaoSoNaJanelaAPartirDaQuantidadeMinima() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setInfoQuantPesq("S");
		// Product 503's window runs from yesterday to tomorrow, so its promotion is live; 504's
		// window ended yesterday.
		promocao(produto("503", "Café 500g", 12.0, 11.0), dia(-1), dia(1));
		promocao(produto("504", "Chá mate", 12.0, 11.0), dia(-10), dia(-1));
		Condicaopagamento semPromocao = condicao("3", "Sem promoção", "N", "DI", 0.0);
		semPromocao.setConcedePromocao("N");
		gravar(ControleFormapagamento.getInstance(), semPromocao);
		Activity pedido = abrir();
		capa(pedido, "1001", "1");

		enter(pedido, R.id.edtCodProduto, "503");
		assertEquals("Produto em promoção. Quantidade mínima para venda:5,00", aviso());
		// Four is under the promotional minimum of 5, so the normal price 12,00 stays.
		digitar(pedido, R.id.edtQtde, "4");
		assertEquals("12,00", texto(pedido, R.id.edtVlrUnitario));
		digitar(pedido, R.id.edtQtde, "5");
		assertEquals("Deseja utilizar preço promocional?", aviso());
		responder(DialogInterface.BUTTON_POSITIVE);
		// Accepting the offer switches to the promotional 10,00, so 5 units add 50,00.
		assertEquals("10,00", texto(pedido, R.id.edtVlrUnitario));
		clicar(pedido, R.id.btnAddItem);
		assertEquals("50,00", texto(pedido, R.id.edtTotalPedido));

		int antes = mensagens().size();
		// The expired promotion of 504 raises no dialog, and 5 × 12,00 = 60,00 brings the total to
		// 110,00.
		item(pedido, "504", "5");
		assertEquals(antes, mensagens().size());
		assertEquals("110,00", texto(pedido, R.id.edtTotalPedido));

		clicar(pedido, R.id.btnAbaPedido);
		// Condition 3 has concedePromocao "N", so even 6 units of 503 stay at 12,00 without
		// asking.
		enter(pedido, R.id.edtCodPagamento, "3");
		clicar(pedido, R.id.btnAbaItens);
		antes = mensagens().size();
		enter(pedido, R.id.edtCodProduto, "503");
		digitar(pedido, R.id.edtQtde, "6");
		assertEquals(antes, mensagens().size());
		assertEquals("12,00", texto(pedido, R.id.edtVlrUnitario));

		clicar(pedido, R.id.btnAbaPedido);
		enter(pedido, R.id.edtCodPagamento, "1");
		clicar(pedido, R.id.btnAbaItens);
		// With condition 1 back in place, the search screen offers the promotion too. The row
		// shows the promotional 10,00 and the quantity 6,00.
		clicar(pedido, R.id.btnPesquisaProduto);
		TelaConsultaProdutos pesquisa = (TelaConsultaProdutos) Nav.next(pedido);
		digitar(pesquisa, R.id.editDadosproduto, "CAF");
		clicar(pesquisa, R.id.btnConsultarprodutos);
		PedidoNovoTest.quantidade(pesquisa, 0, "6");
		assertEquals("Deseja utilizar preço promocional?", aviso());
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("503\nCafé 500g\n10,00\n100,00\n6,00\nN\nN\n", Nav.texts(pesquisa.findViewById(R.id.squeduleProdutos)));
	}

	/**
	 * Gives an already stored product a retail promotion with a minimum of 5 units and a price of
	 * 10,00 over the given window, then stores it again.
	 */
	private static Produtos promocao(Produtos p, String inicio, String fim) {
		p.setInicioPromocao(inicio);
		p.setFimPromocao(fim);
		p.setQtdeminvarejo(5.0);
		p.setVlrPromocaoVarejo(10.0);
		return gravar(ControleProdutos.getInstance(), p);
	}

	@Test
	public void precoDeVarejoAtacadoEMaster() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setInfoQuantPesq("S");
		Produtos caixa = produto("505", "Leite caixa", 5.0, 4.5);
		// From 12 units the wholesale value of 505 applies: 11 units keep 5,00, and 12 units get
		// 4,50.
		caixa.setQtdeMinPrecoAtacado(12.0);
		gravar(ControleProdutos.getInstance(), caixa);
		redeMaster();
		Activity pedido = abrir();
		capa(pedido, "1001", "1");

		enter(pedido, R.id.edtCodProduto, "501");
		assertEquals("10,00", texto(pedido, R.id.edtVlrUnitario));
		enter(pedido, R.id.edtCodProduto, "505");
		digitar(pedido, R.id.edtQtde, "11");
		assertEquals("5,00", texto(pedido, R.id.edtVlrUnitario));
		digitar(pedido, R.id.edtQtde, "12");
		assertEquals("4,50", texto(pedido, R.id.edtVlrUnitario));

		clicar(pedido, R.id.btnAbaPedido);
		// Under the wholesale condition 2, product 501 is priced at its wholesale 8,00 instead of
		// 10,00.
		enter(pedido, R.id.edtCodPagamento, "2");
		clicar(pedido, R.id.btnAbaItens);
		enter(pedido, R.id.edtCodProduto, "501");
		assertEquals("8,00", texto(pedido, R.id.edtVlrUnitario));

		clicar(pedido, R.id.btnAbaPedido);
		// Client 3001 belongs to group 10, so 501 takes the master price 9,50 on the item screen
		// and in the search list.
		enter(pedido, R.id.edtCodCliente, "3001");
		enter(pedido, R.id.edtCodPagamento, "1");
		clicar(pedido, R.id.btnAbaItens);
		enter(pedido, R.id.edtCodProduto, "501");
		assertEquals("9,50", texto(pedido, R.id.edtVlrUnitario));
		clicar(pedido, R.id.btnPesquisaProduto);
		Activity pesquisa = Nav.next(pedido);
		digitar(pesquisa, R.id.editDadosproduto, "ARR");
		clicar(pesquisa, R.id.btnConsultarprodutos);
		assertEquals("501\nArroz 5kg\n9,50\n100,00\nN\nN\n", Nav.texts(pesquisa.findViewById(R.id.squeduleProdutos)));
	}

	/** Client 3001 of group 10, whose master price of 501 is 9,50. */
	private void redeMaster() {
		// cliente stores the client with an empty group, so the group is set and the row stored
		// again.
		Clientes rede = cliente("3001", "30.000.000/0001-01", "Rede Master", "NORMAL", "0");
		rede.setCodigogrupo("10");
		gravar(com.norretec.control.ControleClientes.getInstance(), rede);
		PrecoMasterCliente master = new PrecoMasterCliente();
		// The master row ties group 10 to product 501. A minimum quantity of 0 lets any quantity
		// use it.
		master.setIdPrecoMasterCliente("10-501");
		master.setGrupoClienteId(10);
		master.setProdutoId(501);
		master.setPrecoMaster(9.5);
		master.setQtdMinima(0.0);
		gravar(ControlePrecoMasterCliente.getInstance(), master);
	}

	/** A client of group 10, whose master price of 501 (9,50) under a 3,5% condition is 9,8325. */
	private Activity pedidoMasterAPrazo() throws Exception {
		Condicaopagamento prazo = condicao("3", "60 dias", "N", "DP", 0.0);
		// Index 1.035 raises the master price to 9,5 × 1,035 = 9,8325.
		prazo.setIndice(1.035);
		gravar(ControleFormapagamento.getInstance(), prazo);
		redeMaster();
		Activity pedido = abrir();
		capa(pedido, "3001", "3");
		return pedido;
	}

	@Test
	public void precoMasterComIndiceEntraPeloValorArredondadoQueMostra() throws Exception {
		semear("http://127.0.0.1:9");
		Activity pedido = pedidoMasterAPrazo();
		item(pedido, "501", "10");

		// The line total is 10 × 9,83 = 98,30 from the displayed unit price, not 10 × 9,8325 =
		// 98,325.
		assertEquals("501\nArroz 5kg\n10,00\n9,83\n98,30\n", Nav.texts(pedido.findViewById(R.id.listview)));
	}

	@Test
	public void precoMasterComIndicePelaPesquisaComQuantidades() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setInfoQuantPesq("S");
		Activity pedido = pedidoMasterAPrazo();
		clicar(pedido, R.id.btnPesquisaProduto);
		TelaConsultaProdutos pesquisa = (TelaConsultaProdutos) Nav.next(pedido);
		digitar(pesquisa, R.id.editDadosproduto, "ARR");
		clicar(pesquisa, R.id.btnConsultarprodutos);
		PedidoNovoTest.quantidade(pesquisa, 0, "10");
		// Finalizing the search returns its result to the order screen through Nav.result. esperar
		// lets the items be added before the list is read.
		menu(pesquisa, "Finalizar");
		Nav.result(pedido, pesquisa);
		esperar();

		assertEquals("501\nArroz 5kg\n10,00\n9,83\n98,30\n", Nav.texts(pedido.findViewById(R.id.listview)));
	}

	@Test
	public void descontoDoItemNoLimiteDoProdutoEDoVendedor() throws Exception {
		semear("http://127.0.0.1:9");
		Produtos travado = produto("506", "Sal 1kg", 2.0, 1.8);
		travado.setBloquearDesconto("S");
		gravar(ControleProdutos.getInstance(), travado);
		Activity pedido = abrir();
		capa(pedido, "1001", "1");

		enter(pedido, R.id.edtCodProduto, "501");
		// 501's retail discount limit is 10%, so 15% is refused and the price stays 10,00. Then 8%
		// gives 10,00 × 0,92 = 9,20.
		digitar(pedido, R.id.edtPercDesconto, "15");
		assertEquals("O desconto máximo do produto para varejo é de: 10.0%!", aviso());
		assertEquals("10,00", texto(pedido, R.id.edtVlrUnitario));
		digitar(pedido, R.id.edtPercDesconto, "8");
		assertEquals("9,20", texto(pedido, R.id.edtVlrUnitario));

		enter(pedido, R.id.edtCodProduto, "506");
		digitar(pedido, R.id.edtPercDesconto, "5");
		assertEquals("Este produto está bloqueado para desconto!", aviso());

		// The seller limit is read when the screen opens, so the screen is closed and reopened for
		// 5% to apply.
		vendedor.setUtilizaDescontoMaximoVendedor("S");
		vendedor.setMob_perc_maximo_desconto(5.0);
		pedido.finish();
		pedido = abrir();
		capa(pedido, "1001", "1");
		enter(pedido, R.id.edtCodProduto, "501");
		digitar(pedido, R.id.edtPercDesconto, "8");
		assertEquals("O desconto máximo permitido para este vendedor é de: 5.0%!", aviso());
		// Typing 9,00 over 10,00 is a 10% discount, so adding is refused and the list stays empty.
		digitar(pedido, R.id.edtVlrUnitario, "9,00");
		clicar(pedido, R.id.btnAddItem);
		assertEquals("Desconto máximo de 5.0% excedido!", aviso());
		assertEquals("", Nav.texts(pedido.findViewById(R.id.listview)));
	}

	@Test
	public void rascunhoRetomadoComDescontoAcimaDoVendedorAvisa() throws Exception {
		semear("http://127.0.0.1:9");
		// With auto-save on, the item added at 9,00 survives closing the screen.
		parametros.setUtilizarAutoSave("S");
		vendedor.setUtilizaDescontoMaximoVendedor("S");
		vendedor.setUtilizaDescontoFlexivel("S");
		vendedor.setMob_perc_maximo_desconto(5.0);
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		enter(pedido, R.id.edtCodProduto, "501");
		digitar(pedido, R.id.edtQtde, "3");
		digitar(pedido, R.id.edtVlrUnitario, "9,00");
		clicar(pedido, R.id.btnAddItem);
		pedido.finish();

		// The screen itself is not needed: answering its opening dialog positively reloads the
		// saved order. This raises the seller-limit warning for the 10% item.
		abrir();
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("O desconto máximo permitido para este vendedor é de: 5.0%!", aviso());
	}

	@Test
	public void quantidadeFracionadaSoParaProdutoQueAPermite() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setInfoQuantPesq("S");
		Produtos granel = produto("507", "Arroz a granel", 4.0, 3.5);
		granel.setPermitirVendaFracionada("S");
		gravar(ControleProdutos.getInstance(), granel);
		Activity pedido = abrir();
		capa(pedido, "1001", "1");

		// Product 501 does not permit fractions, so 2,5 is refused. 507 permits them, and 2,5 ×
		// 4,00 = 10,00.
		item(pedido, "501", "2,5");
		assertEquals("Não é permitido a venda fracionada deste produto!", aviso());
		item(pedido, "507", "2,5");
		assertEquals("507\nArroz a granel\n2,50\n4,00\n10,00\n", Nav.texts(pedido.findViewById(R.id.listview)));

		clicar(pedido, R.id.btnPesquisaProduto);
		TelaConsultaProdutos pesquisa = (TelaConsultaProdutos) Nav.next(pedido);
		digitar(pesquisa, R.id.editDadosproduto, "ARROZ 5");
		clicar(pesquisa, R.id.btnConsultarprodutos);
		// The search screen is given the quantity with a dot, and the same refusal is expected for
		// 501.
		PedidoNovoTest.quantidade(pesquisa, 0, "1.5");
		assertEquals("Não é permitido a venda fracionada deste produto!", aviso());
	}

	@Test
	public void descontoDoPedidoDentroDosLimites() throws Exception {
		semear("http://127.0.0.1:9");
		vendedor.setUtilizaDescontoMaximoVendedor("S");
		vendedor.setMob_perc_maximo_desconto(5.0);
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		item(pedido, "501", "2");
		clicar(pedido, R.id.btnAbaPedido);

		// The order total is 2 × 10,00 = 20,00. 100% is refused and the field is reset to 0,00.
		digitar(pedido, R.id.edtPercDescFechamento, "100");
		assertEquals("O percentual de desconto, precisa ser menor que 100%", aviso());
		assertEquals("0,00", texto(pedido, R.id.edtPercDescFechamento));
		// A discount value of 20 equals the whole total and is refused, since it must be smaller.
		digitar(pedido, R.id.edtValorDescFechamento, "20");
		assertEquals("O valor do desconto, precisa ser menor que o total normal!", aviso());
		// 10% passes the field check but exceeds the seller's 5% at finalizing, so no order is
		// stored. 5% then stores 20,00 × 0,95 = 19,00.
		digitar(pedido, R.id.edtPercDescFechamento, "10");
		menu(pedido, "Finalizar");
		assertEquals("Você concedeu um desconto de 10,00% neste pedido. O desconto máximo permitido para este vendedor é de: 5.0%!", aviso());
		assertTrue(pedidos().isEmpty());
		digitar(pedido, R.id.edtPercDescFechamento, "5");
		menu(pedido, "Finalizar");
		assertEquals(19.0, pedidos().get(0).getTotalPedido(), 0.001);
	}

	@Test
	public void valorMinimoDeVendaDaCondicao() throws Exception {
		semear("http://127.0.0.1:9");
		// Condition 5 requires 50,00. Three units of 501 give only 30,00, so finalizing is
		// refused.
		condicao("5", "Prazo 60 dias", "N", "DP", 50.0);
		Activity pedido = abrir();
		capa(pedido, "1001", "5");
		item(pedido, "501", "3");

		menu(pedido, "Finalizar");
		assertEquals("O valor mínimo para essa forma de pagamento é 50,00", aviso());
		assertTrue(pedidos().isEmpty());
		// Adding 4 × 6,00 = 24,00 reaches 54,00, which is accepted.
		item(pedido, "502", "4");
		menu(pedido, "Finalizar");
		assertEquals(54.0, pedidos().get(0).getTotalPedido(), 0.001);
	}

	@Test
	public void flexivelDebitadoUmaVezEAteOLimiteNegativo() throws Exception {
		semear("http://127.0.0.1:9");
		parametros.setUtilizarAutoSave("S");
		// The seller starts with a flexível balance of 5,00 and may go down to -10,00.
		flexivel(5.0, -10.0);
		Activity pedido = abrir();
		capa(pedido, "1001", "1");
		enter(pedido, R.id.edtCodProduto, "501");
		digitar(pedido, R.id.edtQtde, "2");
		// Selling 2 units at 0,50 under the list price debits 1,00, so one history row is written
		// and the balance becomes 4,00.
		digitar(pedido, R.id.edtVlrUnitario, "9,50");
		clicar(pedido, R.id.btnAddItem);
		menu(pedido, "Finalizar");
		assertEquals(1, historico().size());
		assertEquals(4.0, saldoFlexivel(), 0.001);

		// The dialog shown after finalizing is answered negatively, and a second order is filled
		// on the same screen.
		responder(DialogInterface.BUTTON_NEGATIVE);
		capa(pedido, "1001", "1");
		enter(pedido, R.id.edtCodProduto, "501");
		// 20 units at 1,00 under the list price debit 20,00, taking 4,00 to -16,00, which is past
		// the -10,00 limit.
		digitar(pedido, R.id.edtQtde, "20");
		digitar(pedido, R.id.edtVlrUnitario, "9,00");
		clicar(pedido, R.id.btnAddItem);
		assertTrue(mensagens().contains("Valor máximo negativo para flexível foi excedido!\nValor permitido: -10,00\nSaldo atual: -16,00"));
		// Saving is refused, so only the first order exists and the balance is still 4,00.
		menu(pedido, "Finalizar");
		assertEquals("Não foi possível gravar o pedido!\nO valor máximo concedido para o flexível foi excedido!", aviso());
		assertEquals(1, pedidos().size());
		assertEquals(4.0, saldoFlexivel(), 0.001);
	}
}
