/*
 * Drives the client search screen through the UI helpers from Cadastros. Each test seeds client,
 * city, title, contact or occurrence rows, then runs a search through consulta. It then reads the
 * rendered list, taps a row, or picks a context-menu entry and follows Nav.next to the screen that
 * opens. Lists come back from lista as pipe-joined cells with a trailing separator, one
 * newline-ended line per row. The data must be seeded before the search so that it can appear.
 */
package com.norretec;

import static com.norretec.Cadastros.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norretec.model.Clientes;

import org.junit.Test;

/** Tab "Cadastros", group Clientes, child 0: TelaConsultaClientes and what its rows open. */
public class CadastrosClientesTest extends AppTest {

	/**
	 * Runs one search. It opens the screen, selects the filter spinner entry by its label, types
	 * the search text and clicks search. It returns the same screen, so a test can read its list
	 * or search again with other values.
	 */
	private Activity consulta(MenuCadastros menu, String filtro, String dados) {
		Activity tela = abrir(menu, 0, 0);
		filtro(tela, R.id.spinner, filtro);
		digitar(tela, R.id.editDados, dados);
		clicar(tela, R.id.btnConsultar);
		return tela;
	}

	@Test
	public void aRazaoSocialSearchListsOnlyTheSellersActiveClients() {
		MenuCadastros menu = menu();
		// This is the only client expected in the result. The other three share the "AC" prefix,
		// but each differs in one way: another external seller, ativo "N", or status "C".
		cliente("11222333000181", "ACME COMERCIO");
		Clientes outro = cliente("11444777000161", "ACME DE OUTRO");
		outro.setVendedorExterno("99");
		gravar(outro);
		Clientes inativo = cliente("22333444000181", "ACME INATIVA");
		inativo.setAtivo("N");
		gravar(inativo);
		Clientes cancelado = cliente("33444555000181", "ACME CANCELADA");
		cancelado.setStatuscliente("C");
		gravar(cancelado);

		Activity tela = consulta(menu, "Razão Social", "AC");

		// A single row comes back, so the search keeps only the seller's own active, non-cancelled
		// client.
		assertEquals("C1122|ACME COMERCIO|ACME LOJA|(11)3456-7890|\n", lista(tela, R.id.squeduleClientes));
	}

	@Test
	public void aSellerAllowedToSeeAllClientsGetsOtherSellersClients() {
		MenuCadastros menu = menu();
		permitir("todos");
		Clientes outro = cliente("11444777000161", "ACME DE OUTRO");
		outro.setVendedorExterno("99");
		gravar(outro);

		Activity tela = consulta(menu, "Razão Social", "ACME");

		assertEquals("C1144|ACME DE OUTRO|ACME LOJA|(11)3456-7890|\n", lista(tela, R.id.squeduleClientes));
	}

	@Test
	public void clientsAreFoundByCnpjFantasiaGestorCodeAndCity() {
		MenuCadastros menu = menu();
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		c.setCodigoClienteGestor("G55");
		gravar(c);
		Clientes outro = cliente("44555666000181", "BETA COMERCIO");
		outro.setCidadeid("20");
		gravar(outro);
		cidade("10", "CAMPINAS", "SP");
		cidade("20", "SANTOS", "SP");

		// The CNPJ filter accepts a partial value typed with mask punctuation and still finds the
		// client.
		Activity tela = consulta(menu, "CNPJ/CPF", "11.222");
		assertEquals("C1122|ACME COMERCIO|ACME LOJA|(11)3456-7890|\n", lista(tela, R.id.squeduleClientes));
		// The same screen is reused: each later search changes both the spinner and the text
		// before clicking again, so each result reflects only the latest filter.
		filtro(tela, R.id.spinner, "Nome Fantasia");
		digitar(tela, R.id.editDados, "BETA");
		clicar(tela, R.id.btnConsultar);
		assertEquals("C4455|BETA COMERCIO|BETA LOJA|(11)3456-7890|\n", lista(tela, R.id.squeduleClientes));
		filtro(tela, R.id.spinner, "Código Gestor");
		digitar(tela, R.id.editDados, "G55");
		clicar(tela, R.id.btnConsultar);
		assertEquals("C1122|ACME COMERCIO|ACME LOJA|(11)3456-7890|\n", lista(tela, R.id.squeduleClientes));
		// The city filter reads a different field, edtCidadeConsCli, in a "NAME-UF" form. It finds
		// the second client because that client's city id was changed to the one seeded as SANTOS.
		filtro(tela, R.id.spinner, "Nome cidade");
		digitar(tela, R.id.edtCidadeConsCli, "SANTOS-SP");
		clicar(tela, R.id.btnConsultar);
		assertEquals("C4455|BETA COMERCIO|BETA LOJA|(11)3456-7890|\n", lista(tela, R.id.squeduleClientes));
	}

	@Test
	public void tappingAClientOpensItsData() {
		MenuCadastros menu = menu();
		cliente("11222333000181", "ACME COMERCIO");
		// The city row is seeded so the data screen can show the client's city name.
		cidade("10", "CAMPINAS", "SP");
		Activity tela = consulta(menu, "Razão Social", "ACME");

		tocar(tela, R.id.squeduleClientes, 0);
		// Nav.next returns the activity started by the tap, which is then checked by its class.
		Activity dados = Nav.next(tela);

		assertEquals(TelaDadosClientes.class, dados.getClass());
		// The form shows the CNPJ with mask punctuation, although it was seeded as plain digits.
		assertEquals("11.222.333/0001-81", texto(dados, R.id.edtcnpj));
		assertEquals("ACME COMERCIO", texto(dados, R.id.edtRazaoSocial));
		assertEquals("RUA DAS FLORES 10", texto(dados, R.id.edtEndereco));
		assertEquals("CAMPINAS", texto(dados, R.id.edtCidade));
		assertEquals("5", texto(dados, R.id.edtCondicao));
	}

	@Test
	public void theAddressEntryShowsTheClientsAddress() {
		MenuCadastros menu = menu();
		cliente("11222333000181", "ACME COMERCIO");
		cidade("10", "CAMPINAS", "SP");
		Activity tela = consulta(menu, "Razão Social", "ACME");

		// The "Endereço" context entry opens no screen; it shows a message, which is read back
		// with Nav.message.
		contexto(tela, R.id.squeduleClientes, 0, "Endereço");

		assertEquals("CNPJ/CPF: 11.222.333/0001-81\nRazão social: ACME COMERCIO\nNome fantasia: ACME LOJA\n"
				+ "End.: RUA DAS FLORES 10\nBairro: CENTRO  Tel.: (11)3456-7890\nCidade: CAMPINAS - SP   Cep: 13010-000",
				Nav.message());
	}

	@Test
	public void aRazaoSocialSearchWithOneLetterIsRefused() {
		MenuCadastros menu = menu();
		cliente("11222333000181", "ACME COMERCIO");

		Activity tela = consulta(menu, "Razão Social", "A");

		// A one-letter razão social is refused with a message, and the list stays empty.
		assertEquals("Informe pelo menos 2 letras!", Nav.message());
		assertEquals("", lista(tela, R.id.squeduleClientes));
	}

	@Test
	public void theFinanceEntryListsTheClientsTitlesAndFiltersThem() {
		MenuCadastros menu = menu();
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		// Two titles belong to the searched client and one belongs to another client; only the
		// first two may appear on the finance screen.
		titulo(c, "D1", "A", "10/04/2024", 1234.5);
		titulo(c, "D2", "B", "10/05/2024", 80.0);
		titulo(cliente("44555666000181", "BETA COMERCIO"), "D3", "A", "10/04/2024", 5.0);
		Activity tela = consulta(menu, "Razão Social", "ACME");

		contexto(tela, R.id.squeduleClientes, 0, "Financeiro");
		Activity fin = Nav.next(tela);

		assertEquals(TelaConsultaFinanceiro.class, fin.getClass());
		// Amounts use dot grouping and a decimal comma, so 1234.5 is shown as "1.234,50".
		assertEquals("D1|01/03/2024|10/04/2024|DP|A|1.234,50|\nD2|01/03/2024|10/05/2024|DP|B|80,00|\n",
				lista(fin, R.id.squeduleFinanceiro));
		filtro(fin, R.id.spinnerFinanceiro, "Status");
		digitar(fin, R.id.edtDadosFinanceiro, "B");
		clicar(fin, R.id.btnConsultarFinanceiro);
		assertEquals("D2|01/03/2024|10/05/2024|DP|B|80,00|\n", lista(fin, R.id.squeduleFinanceiro));
		filtro(fin, R.id.spinnerFinanceiro, "Data Vencimento");
		// The due-date filter takes a pattern with a trailing "%" wildcard, so this text keeps
		// only the title whose due date starts with that day and month.
		digitar(fin, R.id.edtDadosFinanceiro, "10/04%");
		clicar(fin, R.id.btnConsultarFinanceiro);
		assertEquals("D1|01/03/2024|10/04/2024|DP|A|1.234,50|\n", lista(fin, R.id.squeduleFinanceiro));
	}

	@Test
	public void theContactsEntryListsTheClientsContacts() {
		MenuCadastros menu = menu();
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		contato(c, 0, "MARIA", "COMPRAS", "10/05");
		// This contact belongs to another client and must not appear in the list.
		contato(cliente("44555666000181", "BETA COMERCIO"), 1, "JOSE", "VENDAS", "01/01");
		Activity tela = consulta(menu, "Razão Social", "ACME");

		contexto(tela, R.id.squeduleClientes, 0, "Contatos");
		Activity contatos = Nav.next(tela);

		assertEquals(TelaConsultaContatos.class, contatos.getClass());
		assertEquals("MARIA|COMPRAS|GERENTE|10/05|\n", lista(contatos, R.id.squeduleContato));
	}

	@Test
	public void theOccurrencesEntryListsTheClientsOccurrences() {
		MenuCadastros menu = menu();
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		motivo("3", "ATRASO NA ENTREGA");
		ocorrencia(c, "7", "3", "CAIXA AMASSADA");
		// Occurrence 8 belongs to another client and is left out of the list.
		ocorrencia(cliente("44555666000181", "BETA COMERCIO"), "8", "3", "OUTRA");
		Activity tela = consulta(menu, "Razão Social", "ACME");

		contexto(tela, R.id.squeduleClientes, 0, "Consultar Ocorrências");
		Activity ocorrencias = Nav.next(tela);

		assertEquals(TelaConsultaOcorrencia.class, ocorrencias.getClass());
		// The row carries the occurrence id, a date, the client's name, and the reason id with its
		// description taken from the seeded reason.
		assertEquals("7|01/03/2024|ACME COMERCIO|3|ATRASO NA ENTREGA|\n", lista(ocorrencias, R.id.squeduleOcorrencia));
	}
}
