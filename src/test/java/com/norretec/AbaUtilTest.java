/*
 * Tests the Útil tab's screens that work on the device alone: running typed SQL, writing a backup
 * to external storage and restoring it, restoring the configuration when no file exists, and the
 * about screen. Each test launches the program and stores the configuration and seller. It then
 * opens the screen through the tab's menu by group and child position. No test here relies on the
 * configured server answering.
 */
package com.norretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControleParametros;
import com.norretec.model.Clientes;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/**
 * The Útil tab's local tools: Backup/Restore, Exec SQL and Sobre. Its sends and imports talk to the
 * sync server and are tested against its stand-in.
 */
public class AbaUtilTest extends AppTest {

	/**
	 * Kept from setup so that abrir can follow it to the tabbed screen each time it opens a child.
	 */
	private Activity launcher;

	/** Launches the program with its default configuration and seller, as after a sync. */
	@Before
	public void configurar() {
		launcher = Nav.launch();
		Dados.configuracao("http://127.0.0.1:9");
		Dados.vendedor();
	}

	/** Opens the Útil tab's child as its menu does, from the program's start. */
	private Activity abrir(int grupo, int filho) {
		MenuUtil util = (MenuUtil) Nav.tab((TabActivity) Nav.follow(launcher), "Útil");
		util.onChildClick(util.getExpandableListView(), null, grupo, filho, 0);
		return Nav.next(util);
	}

	private static void executarSql(Activity tela, String sql) {
		((EditText) tela.findViewById(R.id.edtSQL)).setText(sql);
		tela.findViewById(R.id.btnExecutar).performClick();
	}

	/**
	 * Taps a grid option by position (0 writes the backup to disk, 2 opens the restore dialog). It
	 * then runs the main looper so the click's dialog or message appears.
	 */
	private static void clicar(Activity backup, int opcao) {
		GridView grid = (GridView) backup.findViewById(R.id.gridView1);
		grid.performItemClick(null, opcao, opcao);
		ShadowLooper.idleMainLooper();
	}

	/** Presses "Importar dos arquivos de backup" in the dialog that "Restaurar" opens. */
	private static void restaurarArquivos(Activity backup) {
		clicar(backup, 2);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnImportarArquivo).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Clientes cliente(String codigo) {
		return ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", codigo, null);
	}

	@Test
	public void execSqlRunsTheTypedSql() {
		Activity tela = abrir(1, 2);
		assertEquals(TelaExecSql.class, tela.getClass());
		// Changes a parameter through raw SQL, then reads it back through ControleParametros to
		// prove that the statement ran.
		executarSql(tela, "update parametros set nomeConfiguracao = 'Filial'");

		assertEquals("sql Executado com sucesso!", Nav.message());
		assertEquals("Filial", ControleParametros.getParametros().getNomeConfiguracao());
	}

	@Test
	public void execSqlShowsTheErrorOfAnInvalidSql() {
		executarSql(abrir(1, 2), "selec nome from parametros");

		// The screen shows the database's error text instead of throwing.
		assertEquals("Could not run raw execute statement selec nome from parametros", Nav.message());
	}

	@Test
	public void backupWrittenToDiskRestoresDeletedRows() throws Exception {
		Clientes c = Dados.preencher(new Clientes());
		c.setCodigocliente("501");
		c.setRazaosocial("Mercado Central");
		c.setAtivo("S");
		c.setStatuscliente("F");
		c.setVendedorExterno(Dados.VENDEDOR);
		c.setEmpresaId(Dados.EMPRESA);
		// The key is the client code followed by the company id without dots, slashes or dashes,
		// the same shape Cadastros.gravar builds.
		c.setIdCliente("501" + Dados.EMPRESA.replaceAll("[./-]", ""));
		ControleClientes.getInstance().inserirOuAtualizar(c);

		Activity backup = abrir(1, 1);
		assertEquals(TelaBackup.class, backup.getClass());
		clicar(backup, 0);
		assertEquals("Backup gravado em disco com sucesso!", Nav.message());
		File pasta = Environment.getExternalStorageDirectory();
		String clientes = new String(Files.readAllBytes(new File(pasta, "bkpClientes.json").toPath()), "UTF-8");
		// The clients file must hold the row's fields and must not contain the text
		// Senha_servidor. The file's content is the assertion message, so a failure shows what was
		// written.
		assertTrue(clientes, clientes.contains("\"razaosocial\":\"Mercado Central\"") && !clientes.contains("Senha_servidor"));
		assertTrue(new String(Files.readAllBytes(new File(pasta, "bkpParametros.json").toPath()), "UTF-8")
				.contains("\"nomeConfiguracao\":\"Matriz\""));

		ControleClientes.getInstance().deletar(c);
		assertNull(cliente("501"));
		restaurarArquivos(backup);

		assertTrue(Nav.message(), Nav.message().contains("Clientes: 1"));
		Clientes r = cliente("501");
		assertEquals("Mercado Central|S|F|" + Dados.VENDEDOR, r.getRazaosocial() + "|" + r.getAtivo() + "|" + r.getStatuscliente() + "|" + r.getVendedorExterno());
	}

	@Test
	public void restoreWithoutBackupFilesSaysThereIsNoData() {
		restaurarArquivos(abrir(1, 1));

		// With no files, each table reports that it has no data, starting with clients. listar
		// then returns null, not an empty list.
		assertTrue(Nav.message(), Nav.message().startsWith("Não há dados para Clientes\n"));
		assertNull(ControleClientes.getInstance().listar(null));
	}

	@Test
	public void restoringTheConfigurationWithoutABackupFileSaysSo() {
		Activity parametros = abrir(2, 0);
		Nav.menu(parametros, "Restaurar arq.");

		assertTrue(Nav.message(), Nav.message().startsWith("Não foi encontrado arquivo de backup!"));
		// The screen must stay open after reporting the missing file.
		assertFalse(parametros.isFinishing());
	}

	@Test
	public void sobreShowsTheAppNameAndVersion() {
		Activity sobre = abrir(3, 0);

		assertEquals(TelaSobre.class, sobre.getClass());
		// The expected text has each view's text followed by a newline: the app name, then Versão
		// and the version string.
		assertEquals("Venda+\nVersão 1.0\n", Nav.texts(sobre.findViewById(android.R.id.content)));
	}
}
