/*
 * Covers the client form in two ways: opened as a new client, or opened from a search row. The
 * tests cover saving company and prospect clients, editing, deleting, cancelling, the contacts
 * item, the phone button, required-field messages, menu checks, and sending to a local test
 * server. Permissions are granted with permitir before the screen acts on them. City and payment
 * condition are filled by opening their search screens and passing the picked row back with
 * Nav.result. lido reads the stored client by its "cadcgcid" column to check what Gravar wrote.
 */
package com.norretec;

import static com.norretec.Cadastros.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControleVendedor;
import com.norretec.model.Clientes;
import com.norretec.model.Vendedores;

import org.junit.Test;

/** Tab "Cadastros", group Clientes, child 2: TelaDadosClientes and its menu. */
public class CadastrosNovoClienteTest extends AppTest {

	/**
	 * Returns the single client whose cadcgcid equals the value, or null when none matches; the
	 * delete and validation tests rely on that null.
	 */
	private static Clientes lido(String cadcgcid) {
		return ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", cadcgcid, null);
	}

	/** Opens the client the search finds by this razão social. */
	private static Activity existente(MenuCadastros menu, String razao) {
		// Tapping the first search row opens the data form, which Nav.next returns.
		Activity consulta = abrir(menu, 0, 0);
		digitar(consulta, R.id.editDados, razao);
		clicar(consulta, R.id.btnConsultar);
		tocar(consulta, R.id.squeduleClientes, 0);
		return Nav.next(consulta);
	}

	/**
	 * Opens "Novo cliente" and fills a company client, its city and payment condition picked in
	 * their searches.
	 */
	private Activity novaEmpresa(MenuCadastros menu) {
		// The city and condition are seeded first, so their searches below have a row to pick.
		cidade("10", "CAMPINAS", "SP");
		condicao("5", "30 DIAS", 1.0);
		Activity tela = abrir(menu, 0, 2);
		((RadioButton) tela.findViewById(R.id.rbJuridica)).setChecked(true);
		digitar(tela, R.id.edtcnpj, "11222333000181");
		digitar(tela, R.id.edtRazaoSocial, "NOVA COMERCIO LTDA");
		digitar(tela, R.id.edtInscricao, "123456");
		digitar(tela, R.id.edtEndereco, "RUA A 1");
		digitar(tela, R.id.edtBairro, "CENTRO");
		// The phone is typed as bare digits; the saved value has the mask "(19)3456-7890".
		digitar(tela, R.id.edtTelefone, "1934567890");

		clicar(tela, R.id.btnConsultarCidades);
		Activity cidades = Nav.next(tela);
		digitar(cidades, R.id.editDadoscidades, "CAMP");
		clicar(cidades, R.id.btnConsultarCidades);
		tocar(cidades, R.id.squedulecidades, 0);
		// Nav.result hands the picked city back to the form as an activity result, which fills its
		// city and state.
		Nav.result(tela, cidades);
		clicar(tela, R.id.btnConsultarFPag);
		Activity condicoes = Nav.next(tela);
		digitar(condicoes, R.id.editDadosfrmpgto, "30");
		clicar(condicoes, R.id.btnConsultarFrmPgto);
		tocar(condicoes, R.id.squeduleFrmPgto, 0);
		Nav.result(tela, condicoes);
		return tela;
	}

	@Test
	public void aNewCompanyClientIsSavedAndThenFoundInTheClientSearch() {
		MenuCadastros menu = menu();
		permitir("cadastrar");
		Activity tela = novaEmpresa(menu);
		// Saving a new client needs the "cadastrar" permission granted above.
		Nav.menu(tela, "Gravar");

		assertEquals("Dados gravados com sucesso! \nDeseja enviar o cadastro? ", Nav.message());
		// The save asks whether to send the record. Declining leaves it unsent (enviadoServidor
		// "N") and clears the form.
		Nav.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", texto(tela, R.id.edtRazaoSocial));
		Clientes c = lido("11222333000181");
		// The stored id is the CNPJ digits followed by "01" and EMP.
		assertEquals("1122233300018101" + EMP, c.getIdCliente());
		// The stored row keeps the picked city id and its state, the picked condition, and the
		// masked phone.
		assertEquals("NOVA COMERCIO LTDA|J|10|SP|5|(19)3456-7890|F|N", c.getRazaosocial() + "|" + c.getTipoPessoa()
				+ "|" + c.getCidadeid() + "|" + c.getUf() + "|" + c.getCondicaoid() + "|" + c.getTelefone() + "|"
				+ c.getStatuscliente() + "|" + c.getEnviadoServidor());
		Activity consulta = abrir(menu, 0, 0);
		digitar(consulta, R.id.editDados, "NOVA");
		clicar(consulta, R.id.btnConsultar);
		// A client created on the device shows its CNPJ as the code, and its razão social fills
		// the fantasia column too.
		assertEquals("11222333000181|NOVA COMERCIO LTDA|NOVA COMERCIO LTDA|(19)3456-7890|\n",
				lista(consulta, R.id.squeduleClientes));
	}

	@Test
	public void aProspectIsSavedWithATimeCodeAndOpensAsProspect() {
		MenuCadastros menu = menu();
		permitir("cadastrar");
		permitir("crm");
		Activity tela = abrir(menu, 0, 2);
		((RadioButton) tela.findViewById(R.id.rbProspeccao)).setChecked(true);
		digitar(tela, R.id.edtRazaoSocial, "PADARIA NOVA");
		digitar(tela, R.id.edtCelular, "19987654321");

		Nav.menu(tela, "Gravar");
		Nav.press(DialogInterface.BUTTON_NEGATIVE);

		Clientes c = lido("");
		// Its client code is twelve digits and is copied into the system code as well.
		assertTrue(c.getCodigocliente().matches("\\d{12}"));
		assertEquals(c.getCodigocliente(), c.getCodigoClienteSistema());
		assertEquals("PADARIA NOVA|P|S|P|(19)98765-4321", c.getRazaosocial() + "|" + c.getTipoPessoa() + "|"
				+ c.getOrigemProspeccao() + "|" + c.getStatuscliente() + "|" + c.getCelular());
		// The prospect search (child 1) finds the saved prospect, which reopens with the prospect
		// radio checked.
		Activity prospeccao = abrir(menu, 0, 1);
		digitar(prospeccao, R.id.editDadosProspeccao, "PADARIA");
		clicar(prospeccao, R.id.btnConsultarProspeccao);
		tocar(prospeccao, R.id.squeduleClientesProspeccao, 0);
		Activity dados = Nav.next(prospeccao);
		assertTrue(((RadioButton) dados.findViewById(R.id.rbProspeccao)).isChecked());
		assertEquals("PADARIA NOVA", texto(dados, R.id.edtRazaoSocial));
	}

	@Test
	public void anEditedClientIsSavedOverItsRow() {
		MenuCadastros menu = menu();
		permitir("atualizar");
		cliente("11222333000181", "ACME COMERCIO");
		cidade("10", "CAMPINAS", "SP");
		Activity tela = existente(menu, "ACME");
		digitar(tela, R.id.edtInscricao, "123456");
		// Only these fields change. The assertion shows that the razão social, system code and id
		// are kept, so the save updates the existing row.
		digitar(tela, R.id.edtEndereco, "AV BRASIL 500");

		Nav.menu(tela, "Gravar");

		assertEquals("Dados gravados com sucesso! \nDeseja enviar o cadastro? ", Nav.message());
		Clientes c = lido("11222333000181");
		assertEquals("AV BRASIL 500|ACME COMERCIO|C1122|1122233300018101" + EMP, c.getEndereco() + "|"
				+ c.getRazaosocial() + "|" + c.getCodigoClienteSistema() + "|" + c.getIdCliente());
	}

	@Test
	public void deletingAClientRemovesItsRow() {
		MenuCadastros menu = menu();
		cliente("11222333000181", "ACME COMERCIO");
		Activity tela = existente(menu, "ACME");

		// Excluir first asks for confirmation with this message.
		Nav.menu(tela, "Excluir");
		assertEquals("Tem certeza que deseja excluir o registro?", Nav.message());
		Nav.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals("Registro excluído com sucesso!", Nav.message());
		assertNull(lido("11222333000181"));
		assertEquals("", texto(tela, R.id.edtRazaoSocial));
	}

	@Test
	public void cancelClearsTheForm() {
		MenuCadastros menu = menu();
		cliente("11222333000181", "ACME COMERCIO");
		Activity tela = existente(menu, "ACME");

		Nav.menu(tela, "Cancelar");
		// Cancelar also asks before it clears the form; the stored row is left unchanged.
		Nav.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals("", texto(tela, R.id.edtRazaoSocial) + texto(tela, R.id.edtEndereco) + texto(tela, R.id.edtcnpj));
		assertEquals("ACME COMERCIO", lido("11222333000181").getRazaosocial());
	}

	@Test
	public void theContactsItemListsTheClientsContacts() {
		MenuCadastros menu = menu();
		contato(cliente("11222333000181", "ACME COMERCIO"), 0, "MARIA", "COMPRAS", "10/05");
		Activity tela = existente(menu, "ACME");

		Nav.menu(tela, "Contatos");
		Activity contatos = Nav.next(tela);

		assertEquals("MARIA|COMPRAS|GERENTE|10/05|\n", lista(contatos, R.id.squeduleContato));
	}

	@Test
	public void thePhoneButtonDialsThePhone() {
		MenuCadastros menu = menu();
		cliente("11222333000181", "ACME COMERCIO");
		Activity tela = existente(menu, "ACME");

		// The phone button starts a dial intent with the client's masked phone as a tel: URI, read
		// through the Robolectric shadow.
		clicar(tela, R.id.btnTelefone);

		Intent dial = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:(11)3456-7890", dial.getDataString());
	}

	@Test
	public void aClientWithoutItsRequiredFieldsIsNotSaved() {
		MenuCadastros menu = menu();
		permitir("cadastrar");
		cidade("10", "CAMPINAS", "SP");
		Activity tela = abrir(menu, 0, 2);
		((RadioButton) tela.findViewById(R.id.rbJuridica)).setChecked(true);
		digitar(tela, R.id.edtcnpj, "11222333000181");

		// Each Gravar stops at the first missing field, in this order: state, razão social,
		// payment condition. Nothing is stored.
		Nav.menu(tela, "Gravar");
		assertEquals("Favor selecione um estado!", Nav.message());
		clicar(tela, R.id.btnConsultarCidades);
		Activity cidades = Nav.next(tela);
		digitar(cidades, R.id.editDadoscidades, "CAMP");
		clicar(cidades, R.id.btnConsultarCidades);
		tocar(cidades, R.id.squedulecidades, 0);
		Nav.result(tela, cidades);
		Nav.menu(tela, "Gravar");
		assertEquals("Favor informe a razão social!", Nav.message());
		digitar(tela, R.id.edtRazaoSocial, "NOVA LTDA");
		digitar(tela, R.id.edtEndereco, "RUA A");
		digitar(tela, R.id.edtBairro, "CENTRO");
		Nav.menu(tela, "Gravar");
		assertEquals("Favor informe a condição de pagamento!", Nav.message());

		assertNull(lido("11222333000181"));
	}

	@Test
	public void theMenuNeedsAnActiveSellerAndThePermissionToOpenANewClient() {
		MenuCadastros menu = menu();
		Vendedores v = ControleVendedor.getVendedor();
		v.setAtivo("N");
		Dados.gravar(v);
		// Calls the menu's child-click handler directly for group 0, child 2. An inactive seller
		// gets a message instead of the form.
		menu.onChildClick(menu.getExpandableListView(), null, 0, 2, 0);
		assertEquals("Vendedor não localizado! Favor atualize o vendedor.", Nav.message());
		v.setAtivo("S");
		Dados.gravar(v);

		// With an active seller but no "cadastrar" permission, a different message appears and no
		// activity starts.
		menu.onChildClick(menu.getExpandableListView(), null, 0, 2, 0);

		assertEquals("Vendedor sem permissão para cadastrar novos clientes!", Nav.message());
		assertNull(Nav.next(menu));
	}

	/** Sends a new company client with this razão social; the send must succeed. */
	private Activity enviado(Servidor s, String razao) {
		// menu(s.url()) points the app at the local test server started by the caller.
		MenuCadastros menu = menu(s.url());
		permitir("cadastrar");
		permitir("atualizar");
		Activity tela = novaEmpresa(menu);
		digitar(tela, R.id.edtRazaoSocial, razao);

		// Enviar posts the client; the helper fails unless the success message follows.
		Nav.menu(tela, "Enviar");

		assertEquals("Dados do cliente enviados para o servidor com sucesso!", Nav.message());
		return tela;
	}

	@Test
	public void sendingANewClientPostsItAndOpensTheJsonReader() throws Exception {
		Servidor s = Servidor.iniciar();
		try {
			Activity tela = enviado(s, "NOVA COMERCIO LTDA");
			// After the send, the JSON reader screen starts with a CLIENTE extra of "CNPJ - razão
			// social", and the row is flagged as sent with "S".
			Intent leitor = shadowOf(tela).getNextStartedActivity();
			assertEquals(TelaLeitorJson.class.getName(), leitor.getComponent().getClassName());
			assertEquals("11222333000181 - NOVA COMERCIO LTDA", leitor.getStringExtra("CLIENTE"));
			assertEquals("S", lido("11222333000181").getEnviadoServidor());
			// Reads back from the test server what it stored for the posted client, to check the
			// JSON fields it received.
			String servidor = get(s, "getClienteId/12.345.678=0001-90/123/7/=1122233300018101/");
			assertTrue(servidor, servidor.contains("\"RazaoSocial\":\"NOVA COMERCIO LTDA\""));
			assertTrue(servidor, servidor.contains("\"CidadeId\":\"10\""));
		} finally {
			// The server is stopped in finally, so it shuts down even when an assertion fails.
			s.parar();
		}
	}

	@Test
	public void aClientNameWithAnApostropheIsSentAsTyped() throws Exception {
		Servidor s = Servidor.iniciar();
		try {
			// The apostrophe must reach the server's JSON unchanged.
			enviado(s, "BAR D'AVILA LTDA");
			String servidor = get(s, "getClienteId/12.345.678=0001-90/123/7/=1122233300018101/");
			assertTrue(servidor, servidor.contains("\"RazaoSocial\":\"BAR D'AVILA LTDA\""));
		} finally {
			s.parar();
		}
	}
}
