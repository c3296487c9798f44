/*
 * Exercises a client's contacts, reached from the client search through its "Contatos" context
 * entry: list filters, the detail form, saving and deleting. Contacts are seeded per client with
 * an index. lido reads one back by a key built from the client code, that index and EMP, so tests
 * can check the stored row as well as the screens. Several tests also seed a contact for a second
 * client, to show that screens and edits touch only the searched client's contacts.
 */
package com.norretec;

import static com.norretec.Cadastros.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;

import com.norretec.control.ControleContatos;
import com.norretec.model.Clientes;
import com.norretec.model.Contatos;

import org.junit.Test;

/** A client's contacts: TelaConsultaContatos and TelaDadosContatos, from the client search. */
public class CadastrosContatosTest extends AppTest {

	/**
	 * The key is plain string concatenation: client code, then the index given to contato, then
	 * EMP. The delete test relies on this returning null once that contact is gone.
	 */
	private static Contatos lido(Clientes c, int id) {
		return ControleContatos.getInstance().getByid(c.getCodigocliente() + id + EMP);
	}

	/** Opens the contacts of the client the search finds by this razão social. */
	private static Activity contatos(MenuCadastros menu, String razao) {
		// No filter is chosen here, so the search runs with the spinner's default entry.
		Activity consulta = abrir(menu, 0, 0);
		digitar(consulta, R.id.editDados, razao);
		clicar(consulta, R.id.btnConsultar);
		contexto(consulta, R.id.squeduleClientes, 0, "Contatos");
		return Nav.next(consulta);
	}

	private static Activity filtrar(Activity tela, String filtro, String dados) {
		filtro(tela, R.id.spinnerContato, filtro);
		digitar(tela, R.id.editDadosContato, dados);
		clicar(tela, R.id.btnConsultarContato);
		return tela;
	}

	@Test
	public void contactsAreFilteredByNameDepartmentAndBirthday() {
		MenuCadastros menu = menu();
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		contato(c, 0, "MARIA", "COMPRAS", "10/05");
		contato(c, 1, "JOSE", "VENDAS", "01/01");
		Activity tela = contatos(menu, "ACME");
		// Before any filter, both of this client's contacts are listed, the one seeded at index 1
		// first.
		assertEquals("JOSE|VENDAS|GERENTE|01/01|\nMARIA|COMPRAS|GERENTE|10/05|\n", lista(tela, R.id.squeduleContato));

		filtrar(tela, "Nome", "MARIA");
		assertEquals("MARIA|COMPRAS|GERENTE|10/05|\n", lista(tela, R.id.squeduleContato));
		filtrar(tela, "Departamento", "VENDAS");
		assertEquals("JOSE|VENDAS|GERENTE|01/01|\n", lista(tela, R.id.squeduleContato));
		// The birthday filter matches the day/month text as it was seeded.
		filtrar(tela, "Aniversário", "10/05");
		assertEquals("MARIA|COMPRAS|GERENTE|10/05|\n", lista(tela, R.id.squeduleContato));
	}

	@Test
	public void tappingAContactShowsIt() {
		MenuCadastros menu = menu();
		contato(cliente("44555666000181", "BETA COMERCIO"), 0, "ANA", "VENDAS", "02/02");
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		contato(c, 0, "MARIA", "COMPRAS", "10/05");
		contato(c, 1, "JOSE", "VENDAS", "01/01");
		Activity tela = contatos(menu, "ACME");

		// Row 1 is the contact seeded at index 0, because the index-1 contact is listed first.
		tocar(tela, R.id.squeduleContato, 1);
		Activity dados = Nav.next(tela);

		assertEquals(TelaDadosContatos.class, dados.getClass());
		// The form also shows a cargo and an e-mail that contato fills in without taking them as
		// arguments.
		assertEquals("MARIA|10/05|COMPRAS|GERENTE|maria@acme.com", texto(dados, R.id.editNomeContato) + "|"
				+ texto(dados, R.id.edtAniversario) + "|" + texto(dados, R.id.edtDepartamento) + "|"
				+ texto(dados, R.id.edtCargo) + "|" + texto(dados, R.id.edtEmailContato));
	}

	@Test
	public void aSavedContactKeepsItsKeyAndItsClient() {
		MenuCadastros menu = menu();
		contato(cliente("44555666000181", "BETA COMERCIO"), 0, "ANA", "VENDAS", "02/02");
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		contato(c, 0, "MARIA", "COMPRAS", "10/05");
		Activity tela = contatos(menu, "ACME");
		tocar(tela, R.id.squeduleContato, 0);
		Activity dados = Nav.next(tela);
		digitar(dados, R.id.edtCargo, "DIRETORA");

		// Gravar writes the form back under the same key and keeps the contact's cadastro id
		// pointing at the searched client.
		Nav.menu(dados, "Gravar");

		assertEquals("Dados gravados com sucesso!", Nav.message());
		Contatos k = lido(c, 0);
		assertEquals("MARIA|DIRETORA|" + c.getCodigocliente(), k.getNome() + "|" + k.getCargo() + "|" + k.getCadastroid());
		// Opening the contacts again re-reads the stored rows, which shows that the new cargo
		// reaches the list.
		assertEquals("MARIA|COMPRAS|DIRETORA|10/05|\n", lista(contatos(menu, "ACME"), R.id.squeduleContato));
	}

	@Test
	public void deletingAContactRemovesItsRow() {
		MenuCadastros menu = menu();
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		contato(c, 0, "MARIA", "COMPRAS", "10/05");
		contato(c, 1, "JOSE", "VENDAS", "01/01");
		Clientes beta = cliente("44555666000181", "BETA COMERCIO");
		contato(beta, 0, "ANA", "VENDAS", "02/02");
		Activity tela = contatos(menu, "ACME");
		// Row 1 is again the index-0 contact, the one deleted below.
		tocar(tela, R.id.squeduleContato, 1);
		Activity dados = Nav.next(tela);

		Nav.menu(dados, "Excluir");
		// Excluir asks for confirmation; the positive button carries out the delete.
		Nav.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals("Registro excluído com sucesso!", Nav.message());
		assertNull(lido(c, 0));
		assertEquals("JOSE|VENDAS|GERENTE|01/01|\n", lista(contatos(menu, "ACME"), R.id.squeduleContato));
		// The other client's contact with the same index survives, so the delete goes by the full
		// key and not by the index alone.
		assertEquals("ANA", lido(beta, 0).getNome());

		// After the delete the form stays open. Saving it again stores a row under the same
		// index-0 key, now with the new name.
		digitar(dados, R.id.editNomeContato, "JOAO");
		Nav.menu(dados, "Gravar");
		assertEquals("Dados gravados com sucesso!", Nav.message());
		assertEquals("JOAO", lido(c, 0).getNome());
	}
}
