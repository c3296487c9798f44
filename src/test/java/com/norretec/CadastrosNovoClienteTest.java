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
import com.norretec.model.Clientes;

import org.junit.Test;

/** Tab "Cadastros", group Clientes, child 2: TelaDadosClientes and its menu. */
public class CadastrosNovoClienteTest extends AppTest {

	private static Clientes lido(String cadcgcid) {
		return ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", cadcgcid, null);
	}

	/** Opens the client the search finds by this razão social. */
	private static Activity existente(MenuCadastros menu, String razao) {
		Activity consulta = abrir(menu, 0, 0);
		digitar(consulta, R.id.editDados, razao);
		clicar(consulta, R.id.btnConsultar);
		tocar(consulta, R.id.squeduleClientes, 0);
		return Nav.next(consulta);
	}

	@Test
	public void aNewCompanyClientIsSavedAndThenFoundInTheClientSearch() {
		MenuCadastros menu = menu();
		permitir("cadastrar");
		cidade("10", "CAMPINAS", "SP");
		condicao("5", "30 DIAS", 1.0);
		Activity tela = abrir(menu, 0, 2);
		((RadioButton) tela.findViewById(R.id.rbJuridica)).setChecked(true);
		digitar(tela, R.id.edtcnpj, "11222333000181");
		digitar(tela, R.id.edtRazaoSocial, "NOVA COMERCIO LTDA");
		digitar(tela, R.id.edtInscricao, "123456");
		digitar(tela, R.id.edtEndereco, "RUA A 1");
		digitar(tela, R.id.edtBairro, "CENTRO");
		digitar(tela, R.id.edtTelefone, "1934567890");

		clicar(tela, R.id.btnConsultarCidades);
		Activity cidades = Nav.next(tela);
		digitar(cidades, R.id.editDadoscidades, "CAMP");
		clicar(cidades, R.id.btnConsultarCidades);
		tocar(cidades, R.id.squedulecidades, 0);
		Nav.result(tela, cidades);
		clicar(tela, R.id.btnConsultarFPag);
		Activity condicoes = Nav.next(tela);
		digitar(condicoes, R.id.editDadosfrmpgto, "30");
		clicar(condicoes, R.id.btnConsultarFrmPgto);
		tocar(condicoes, R.id.squeduleFrmPgto, 0);
		Nav.result(tela, condicoes);
		Nav.menu(tela, "Gravar");

		assertEquals("Dados gravados com sucesso! \nDeseja enviar o cadastro? ", Nav.message());
		Nav.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", texto(tela, R.id.edtRazaoSocial));
		Clientes c = lido("11222333000181");
		assertEquals("1122233300018101" + EMP, c.getIdCliente());
		assertEquals("NOVA COMERCIO LTDA|J|10|SP|5|(19)3456-7890|F|N", c.getRazaosocial() + "|" + c.getTipoPessoa()
				+ "|" + c.getCidadeid() + "|" + c.getUf() + "|" + c.getCondicaoid() + "|" + c.getTelefone() + "|"
				+ c.getStatuscliente() + "|" + c.getEnviadoServidor());
		Activity consulta = abrir(menu, 0, 0);
		digitar(consulta, R.id.editDados, "NOVA");
		clicar(consulta, R.id.btnConsultar);
		assertEquals("11222333000181|NOVA COMERCIO LTDA|NOVA COMERCIO LTDA|(19)3456-7890|\n",
				lista(consulta, R.id.squeduleClientes));
	}
}
