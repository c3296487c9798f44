/*
 * Checks first start, leaving the main menu, and a configuration with no name, without any server.
 * The launcher opens TelaEmpresa, which opens the configuration screen; saving there finishes it,
 * and delivering its result back to TelaEmpresa opens the three-tab main menu.
 */
package com.norretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.norretec.control.ControleParametros;
import com.norretec.model.Parametros;
import com.norretec.util.ApplicationContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void aConfigurationSavedOnFirstStartOpensTheMainMenu() {
		// The launcher first opens TelaEmpresa, whose application is the one ApplicationContext
		// hands out.
		Activity empresa = Nav.next(Nav.launch());
		assertEquals(TelaEmpresa.class, empresa.getClass());
		assertSame(empresa.getApplication(), ApplicationContext.getInstance());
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

		// Delivering the finished screen's result to TelaEmpresa is what makes it start the main
		// menu.
		Nav.result(empresa, parametros);
		Activity menu = Nav.next(empresa);
		assertEquals(Menuprincipal.class, menu.getClass());
		assertEquals(MenuNegocios.class, Nav.tab((TabActivity) menu, "Negócios").getClass());
		assertEquals(MenuCadastros.class, Nav.tab((TabActivity) menu, "Cadastros").getClass());
		assertEquals(MenuUtil.class, Nav.tab((TabActivity) menu, "Útil").getClass());
	}

	private static void back(Activity a) {
		// Sends down then up, as a real key press does.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backOnTheMainMenuAsksEachTimeBeforeLeaving() {
		Activity launcher = Nav.launch();
		Dados.configuracao("http://127.0.0.1:9");
		Activity menu = Nav.follow(launcher);
		assertEquals(Menuprincipal.class, menu.getClass());

		back(menu);
		assertEquals("Tem certeza que deseja sair da aplicação?", Nav.message());
		assertFalse(menu.isFinishing());
		Dialog pergunta = ShadowDialog.getLatestDialog();
		// After cancelling the first question, a second back press must show a new dialog, and
		// neither press finishes the menu.
		pergunta.cancel();
		ShadowLooper.idleMainLooper();
		back(menu);

		assertNotSame(pergunta, ShadowDialog.getLatestDialog());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void aConfigurationWithoutNameIsNotSaved() {
		Activity parametros = Nav.start();
		// A blank name is rejected and nothing is stored, so listar finds no rows and returns
		// null.
		type(parametros, R.id.edtNomeConfiguracao, " ");
		Nav.menu(parametros, "Gravar");

		assertEquals("Informe o nome da configuração!", Nav.message());
		assertNull(ControleParametros.getInstance().listar(null));
	}
}
