/*
 * Tests the occurrence screen in two modes. Child 1 of the second group starts a new occurrence
 * with the next free code. Child 0 loads an occurrence picked from the occurrence search. The
 * client and the reason are either picked in their own search screens and handed back with
 * Nav.result, or typed and confirmed with Enter. lida reads saved rows back by occurrence id.
 * Deleting marks a row inactive rather than removing it, and sending posts the loaded occurrence
 * to a local test server.
 */
package com.norretec;

import static com.norretec.Cadastros.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.norretec.control.ControleOcorrencia;
import com.norretec.model.Clientes;
import com.norretec.model.Ocorrencia;

import org.junit.Test;

/** Tab "Cadastros", group Ocorrências: TelaOcorrencia in "cadastro" and "consulta" mode. */
public class CadastrosOcorrenciasTest extends AppTest {

	/**
	 * Returns the occurrence whose ocorrencia_id equals the value, or null when there is none.
	 */
	private static Ocorrencia lida(String id) {
		return ControleOcorrencia.getInstance().getWhereEqualsUnique("ocorrencia_id", id, null);
	}

	/** Picks the client in TelaConsultaClientes, opened in return mode by the search button. */
	private static void escolherCliente(Activity tela, String razao) {
		// The search button opens the client search in return mode. Tapping a row ends that search
		// with a result, which Nav.result delivers back to the occurrence screen.
		clicar(tela, R.id.btnPesquisaClienteOcorrencia);
		Activity clientes = Nav.next(tela);
		digitar(clientes, R.id.editDados, razao);
		clicar(clientes, R.id.btnConsultar);
		tocar(clientes, R.id.squeduleClientes, 0);
		Nav.result(tela, clientes);
	}

	/** Picks the reason in TelaConsultaMotivoOcorrencia. */
	private static void escolherMotivo(Activity tela, String descricao) {
		clicar(tela, R.id.btnPesquisaMotivo);
		Activity motivos = Nav.next(tela);
		digitar(motivos, R.id.edtDadosMotivo, descricao);
		clicar(motivos, R.id.btnConsultarMotivo);
		tocar(motivos, R.id.squeduleMotivo, 0);
		Nav.result(tela, motivos);
	}

	/** Opens the occurrence picked in TelaConsultaOcorrencia, searched by razão social. */
	private static Activity consultar(MenuCadastros menu, String razao) {
		Activity tela = abrir(menu, 1, 0);
		// In consulta mode the form is filled by picking a row from the occurrence search.
		clicar(tela, R.id.btnPesquisaOcorrencia);
		Activity ocorrencias = Nav.next(tela);
		digitar(ocorrencias, R.id.edtDadosOcorrencia, razao);
		clicar(ocorrencias, R.id.btnConsultarOcorrencia);
		tocar(ocorrencias, R.id.squeduleOcorrencia, 0);
		Nav.result(tela, ocorrencias);
		return tela;
	}

	@Test
	public void anOccurrenceIsSavedForThePickedClientAndReason() {
		MenuCadastros menu = menu();
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		motivo("3", "ATRASO NA ENTREGA");
		Activity tela = abrir(menu, 1, 1);
		// A fresh screen proposes code "1" when no occurrence is stored yet.
		assertEquals("1", texto(tela, R.id.edtCodOcorrencia));

		escolherCliente(tela, "ACME");
		assertEquals("11222333000181|ACME COMERCIO", texto(tela, R.id.edtCodClienteOcorrencia) + "|"
				+ texto(tela, R.id.edtNomeClienteOcorrencia));
		escolherMotivo(tela, "ATR");
		assertEquals("3|ATRASO NA ENTREGA", texto(tela, R.id.edtCodMotivo) + "|" + texto(tela, R.id.edtDescricaoMotivo));
		digitar(tela, R.id.edtObsOcorrencia, "CAIXA AMASSADA");
		Nav.menu(tela, "Gravar");

		assertEquals("Dados gravados com sucesso!", Nav.message());
		Ocorrencia o = lida("1");
		// The saved row keeps the client's code as shown in the client list, not the CNPJ typed in
		// the form, along with the picked reason and the description.
		assertEquals("C1122|ACME COMERCIO|3|CAIXA AMASSADA|S|L|7", o.getCadastro_id() + "|" + o.getRazao_social() + "|"
				+ o.getMotivo_id() + "|" + o.getDescricao() + "|" + o.getAtivo() + "|" + o.getOrigemMobile() + "|"
				+ o.getFuncionario_id());
		// The occurrence id is its code followed by EMP.
		assertEquals(o.getCodigoOcorrencia() + EMP, o.getIdOcorrencia());
		// After the save, the form proposes the next code, 2.
		assertEquals("2", texto(tela, R.id.edtCodOcorrencia));
	}

	@Test
	public void aPickedOccurrenceIsShownAndItsCorrectiveActionEdited() {
		MenuCadastros menu = menu();
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		motivo("3", "ATRASO NA ENTREGA");
		ocorrencia(c, "7", "3", "CAIXA AMASSADA");
		ocorrencia(cliente("44555666000181", "BETA COMERCIO"), "8", "3", "OUTRA");

		Activity tela = consultar(menu, "ACME");
		assertEquals("7|11222333000181|ACME COMERCIO|3|ATRASO NA ENTREGA|CAIXA AMASSADA",
				texto(tela, R.id.edtCodOcorrencia) + "|" + texto(tela, R.id.edtCodClienteOcorrencia) + "|"
						+ texto(tela, R.id.edtNomeClienteOcorrencia) + "|" + texto(tela, R.id.edtCodMotivo) + "|"
						+ texto(tela, R.id.edtDescricaoMotivo) + "|" + texto(tela, R.id.edtObsOcorrencia));
		// Editar is called before changing a loaded occurrence, and the delete test does the same
		// before Excluir.
		Nav.menu(tela, "Editar");
		digitar(tela, R.id.edtAcaoOcorrencia, "TROCA DA MERCADORIA");
		Nav.menu(tela, "Gravar");

		assertEquals("Dados gravados com sucesso!", Nav.message());
		Ocorrencia o = lida("7");
		// Only the corrective action changed; the description and the active flag stay as they
		// were.
		assertEquals("TROCA DA MERCADORIA|CAIXA AMASSADA|S", o.getAcaoCorretiva() + "|" + o.getDescricao() + "|" + o.getAtivo());
	}

	@Test
	public void deletingAnOccurrenceMarksItInactive() {
		MenuCadastros menu = menu();
		Clientes c = cliente("11222333000181", "ACME COMERCIO");
		ocorrencia(c, "7", "3", "CAIXA AMASSADA");
		Activity tela = consultar(menu, "ACME");

		Nav.menu(tela, "Editar");
		Nav.menu(tela, "Excluir");
		Nav.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals("Registro excluído com sucesso!", Nav.message());
		// The row remains with ativo "N", and the occurrence search no longer lists it.
		assertEquals("N", lida("7").getAtivo());
		clicar(tela, R.id.btnPesquisaOcorrencia);
		Activity ocorrencias = Nav.next(tela);
		digitar(ocorrencias, R.id.edtDadosOcorrencia, "ACME");
		clicar(ocorrencias, R.id.btnConsultarOcorrencia);
		assertEquals("", lista(ocorrencias, R.id.squeduleOcorrencia));
	}

	@Test
	public void anOccurrenceIsSavedOnlyWithAKnownClientAndReasonAndADescription() {
		MenuCadastros menu = menu();
		cliente("11222333000181", "ACME COMERCIO");
		motivo("3", "ATRASO NA ENTREGA");
		Activity tela = abrir(menu, 1, 1);
		// Validation runs in order: client code, then reason, then description.
		Nav.menu(tela, "Gravar");
		assertEquals("O código do cliente deve ser informado!", Nav.message());
		digitar(tela, R.id.edtCodClienteOcorrencia, "11222333000181");
		// Pressing Enter in the code field looks up the client and fills in its name.
		tela.findViewById(R.id.edtCodClienteOcorrencia).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("11222333000181|ACME COMERCIO", texto(tela, R.id.edtCodClienteOcorrencia) + "|"
				+ texto(tela, R.id.edtNomeClienteOcorrencia));

		digitar(tela, R.id.edtCodMotivo, "9");
		digitar(tela, R.id.edtObsOcorrencia, "CAIXA AMASSADA");
		Nav.menu(tela, "Gravar");
		// A reason code with no stored reason is refused, even with the other fields filled.
		assertEquals("Código do motivo não encontrado!", Nav.message());
		digitar(tela, R.id.edtCodMotivo, "3");
		tela.findViewById(R.id.edtCodMotivo).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("3|ATRASO NA ENTREGA", texto(tela, R.id.edtCodMotivo) + "|" + texto(tela, R.id.edtDescricaoMotivo));
		// A description of a single space is refused, so blank text counts as empty.
		digitar(tela, R.id.edtObsOcorrencia, " ");
		Nav.menu(tela, "Gravar");
		assertEquals("A descrição da ocorrência deve ser informada!", Nav.message());
		// None of the refused saves stored a row.
		assertNull(lida("1"));

		digitar(tela, R.id.edtObsOcorrencia, "CAIXA AMASSADA");
		Nav.menu(tela, "Gravar");
		assertEquals("Dados gravados com sucesso!", Nav.message());
		assertEquals("C1122|3", lida("1").getCadastro_id() + "|" + lida("1").getMotivo_id());
	}

	@Test
	public void sendingAPickedOccurrencePostsItToTheServer() throws Exception {
		Servidor s = Servidor.iniciar();
		try {
			MenuCadastros menu = menu(s.url());
			Clientes c = cliente("11222333000181", "ACME COMERCIO");
			motivo("3", "ATRASO NA ENTREGA");
			ocorrencia(c, "7", "3", "CAIXA AMASSADA");
			Activity tela = consultar(menu, "ACME");

			Nav.menu(tela, "Enviar");

			assertEquals("Itens atualizados com sucesso!", Nav.message());
			// Reads back the occurrences the test server holds for this client.
			String servidor = get(s, "GetAllOcorrencia/12.345.678=0001-90/123/7/N/" + c.getCodigocliente());
			assertTrue(servidor, servidor.contains("\"OcorrenciaID\":\"24030112007\""));
			assertTrue(servidor, servidor.contains("\"Descricao\":\"CAIXA AMASSADA\""));
			assertTrue(servidor, servidor.contains("\"MotivoID\":\"3\""));
		} finally {
			// The server is stopped in finally, so it shuts down even when an assertion fails.
			s.parar();
		}
	}
}
