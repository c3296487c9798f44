/*
 * Tests the prospect search screen opened from the Cadastros menu (group 0, child 1): its filters,
 * the city screen it hands off to, and opening a prospect into the client data screen. prospecto
 * stores client rows marked as prospects of the test seller. consulta picks a filter, types the
 * value and clicks search, leaving the result list to be read as pipe-joined rows with the status
 * spelled out.
 */
package com.norretec;

import static com.norretec.Cadastros.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.norretec.control.ControleClientes;
import com.norretec.model.Clientes;

import org.junit.Test;

/** Tab "Cadastros", group Clientes, child 1: TelaConsultaClientesProspeccao. */
public class CadastrosProspeccaoTest extends AppTest {

	/**
	 * A blank CGC, person type "P" and origin "S" mark the row as a prospect. The fantasia name is
	 * the first word of the razão social plus " LOJA", so ALFA MERCADO gives ALFA LOJA.
	 */
	private static Clientes prospecto(String codigo, String razao, String status, String cidade) {
		Clientes c = new Clientes();
		c.setCodigocliente(codigo);
		c.setCodigoClienteSistema(codigo);
		c.setCadcgcid("");
		c.setRazaosocial(razao);
		c.setNomefantasia(razao.split(" ")[0] + " LOJA");
		c.setTipoPessoa("P");
		c.setOrigemProspeccao("S");
		c.setStatuscliente(status);
		c.setAtivo("S");
		c.setSituacao("Normal");
		c.setTelefone("(11)3456-7890");
		c.setCidadeid(cidade);
		// The registration day is the code's last digit, so code ending 0002 is registered on day
		// 02, and the date filter can tell the two prospects apart.
		c.setDataCadastro("2024-03-0" + codigo.charAt(codigo.length() - 1));
		c.setVendedorExterno(Dados.VENDEDOR);
		return gravar(c);
	}

	private Activity consulta(MenuCadastros menu, String filtro, String dados) {
		Activity tela = abrir(menu, 0, 1);
		filtro(tela, R.id.spinnerProspeccao, filtro);
		digitar(tela, R.id.editDadosProspeccao, dados);
		clicar(tela, R.id.btnConsultarProspeccao);
		return tela;
	}

	@Test
	public void prospectsAreFoundByRazaoSocialDateStatusAndFantasia() {
		MenuCadastros menu = menu();
		prospecto("240301000001", "ALFA MERCADO", "P", "10");
		prospecto("240301000002", "ALFA PADARIA", "C", "10");
		// A regular client whose name also starts with ALFA must not appear in the prospect list.
		cliente("11222333000181", "ALFA CLIENTE");

		Activity tela = consulta(menu, "Razão Social", "ALFA");
		// Status "P" is shown as Pendente and "C" as Cancelado.
		assertEquals("Pendente|ALFA MERCADO|ALFA LOJA|(11)3456-7890|\nCancelado|ALFA PADARIA|ALFA LOJA|(11)3456-7890|\n",
				lista(tela, R.id.squeduleClientesProspeccao));
		filtro(tela, R.id.spinnerProspeccao, "Data de cadastro");
		digitar(tela, R.id.editDadosProspeccao, "02/03/2024");
		clicar(tela, R.id.btnConsultarProspeccao);
		assertEquals("Cancelado|ALFA PADARIA|ALFA LOJA|(11)3456-7890|\n", lista(tela, R.id.squeduleClientesProspeccao));
		filtro(tela, R.id.spinnerProspeccao, "Status");
		// The status filter takes the spelled-out word; here it is typed in capitals and still
		// matches Pendente.
		digitar(tela, R.id.editDadosProspeccao, "PENDENTE");
		clicar(tela, R.id.btnConsultarProspeccao);
		assertEquals("Pendente|ALFA MERCADO|ALFA LOJA|(11)3456-7890|\n", lista(tela, R.id.squeduleClientesProspeccao));
		filtro(tela, R.id.spinnerProspeccao, "Nome Fantasia");
		digitar(tela, R.id.editDadosProspeccao, "ALFA L");
		clicar(tela, R.id.btnConsultarProspeccao);
		// ALFA L matches the fantasia name both prospects share, so two rows come back.
		assertEquals(2, lista(tela, R.id.squeduleClientesProspeccao).split("\n").length);
	}

	@Test
	public void theCityFilterSearchesTheCityPickedInTheCityScreen() {
		MenuCadastros menu = menu();
		prospecto("240301000001", "ALFA MERCADO", "P", "10");
		prospecto("240301000002", "BETA PADARIA", "P", "20");
		cidade("10", "CAMPINAS", "SP");
		cidade("20", "SANTOS", "SP");
		Activity tela = abrir(menu, 0, 1);
		filtro(tela, R.id.spinnerProspeccao, "Cidade");

		// With the city filter, search opens the city screen instead of querying. The city tapped
		// there comes back as the filter text, and the list is refreshed with the prospects of
		// city 20.
		clicar(tela, R.id.btnConsultarProspeccao);
		Activity cidades = Nav.next(tela);
		filtro(cidades, R.id.spinnercidades, "Nome");
		digitar(cidades, R.id.editDadoscidades, "SAN");
		clicar(cidades, R.id.btnConsultarCidades);
		tocar(cidades, R.id.squedulecidades, 0);
		Nav.result(tela, cidades);

		assertEquals("SANTOS", texto(tela, R.id.editDadosProspeccao));
		assertEquals("Pendente|BETA PADARIA|BETA LOJA|(11)3456-7890|\n", lista(tela, R.id.squeduleClientesProspeccao));
	}

	@Test
	public void anOpenedProspectIsSavedOverItsRow() {
		MenuCadastros menu = menu();
		// Saving from the data screen needs the update permission.
		permitir("atualizar");
		prospecto("240301000001", "ALFA MERCADO", "P", "10");
		cidade("10", "CAMPINAS", "SP");
		Activity tela = consulta(menu, "Razão Social", "ALFA");
		tocar(tela, R.id.squeduleClientesProspeccao, 0);
		Activity dados = Nav.next(tela);
		digitar(dados, R.id.edtRazaoSocial, "ALFA MERCADINHO");

		Nav.menu(dados, "Gravar");

		assertEquals("Dados gravados com sucesso! \nDeseja enviar o cadastro? ", Nav.message());
		// The edit must land on the same row, looked up by its code, and not create a new client.
		assertEquals("ALFA MERCADINHO", ControleClientes.getInstance()
				.getWhereEqualsUnique("codigocliente", "240301000001", null).getRazaosocial());
	}

	@Test
	public void aPendingProspectOpensItsDataAndACancelledOneDoesNot() {
		MenuCadastros menu = menu();
		prospecto("240301000001", "ALFA MERCADO", "P", "10");
		prospecto("240301000002", "ALFA PADARIA", "C", "10");
		Activity tela = consulta(menu, "Razão Social", "ALFA");

		// Row 1 is the cancelled prospect, and tapping it starts nothing; row 0, the pending one,
		// opens TelaDadosClientes.
		tocar(tela, R.id.squeduleClientesProspeccao, 1);
		assertNull(Nav.next(tela));
		tocar(tela, R.id.squeduleClientesProspeccao, 0);
		Activity dados = Nav.next(tela);

		assertEquals(TelaDadosClientes.class, dados.getClass());
		assertEquals("ALFA MERCADO", texto(dados, R.id.edtRazaoSocial));
		assertEquals("CPF/CNPJ", Nav.texts(dados.findViewById(R.id.lblCpfCnpj)).trim());
	}
}
