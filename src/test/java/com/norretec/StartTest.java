package com.norretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.EditText;

import com.norretec.control.ControleParametros;
import com.norretec.model.Parametros;

import org.junit.Test;

public class StartTest extends AppTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void aConfigurationSavedOnFirstStartOpensTheMainMenu() {
		Activity empresa = Nav.next(Nav.launch());
		assertEquals(TelaEmpresa.class, empresa.getClass());
		Activity parametros = Nav.next(empresa);
		assertEquals(TelaParametros.class, parametros.getClass());

		type(parametros, R.id.edtNomeConfiguracao, "Matriz");
		type(parametros, R.id.edtURLServidor, "http://127.0.0.1:8089");
		type(parametros, R.id.edtSenhaServidor, "s3nha");
		type(parametros, R.id.edtCodigoVendedor, "7");
		type(parametros, R.id.edtcnpjEmpresa, "11.222.333/0001-44");
		Nav.menu(parametros, "Gravar");

		assertTrue(parametros.isFinishing());
		Parametros p = ControleParametros.getParametros();
		assertEquals("Matriz", p.getNomeConfiguracao());
		assertEquals("http://127.0.0.1:8089", p.getURLServidorRest());
		assertEquals("7", p.getVendedor_id());
		assertEquals("11.222.333/0001-44", p.getEmpresa_id());

		Nav.result(empresa, parametros);
		Activity menu = Nav.next(empresa);
		assertEquals(Menuprincipal.class, menu.getClass());
		assertEquals(MenuNegocios.class, Nav.tab((TabActivity) menu, "Negócios").getClass());
		assertEquals(MenuCadastros.class, Nav.tab((TabActivity) menu, "Cadastros").getClass());
		assertEquals(MenuUtil.class, Nav.tab((TabActivity) menu, "Útil").getClass());
	}

	@Test
	public void aConfigurationWithoutNameIsNotSaved() {
		Activity parametros = Nav.start();
		type(parametros, R.id.edtNomeConfiguracao, " ");
		Nav.menu(parametros, "Gravar");

		assertEquals("Informe o nome da configuração!", Nav.message());
		assertNull(ControleParametros.getInstance().listar(null));
	}
}
