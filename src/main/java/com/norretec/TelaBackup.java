package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.gallaria.components.visuais.DialogUtilProgress;
import com.norretec.backup.BaseBackup;
import com.norretec.backup.BaseBackup.ArquivoBackup;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleFlexivel;
import com.norretec.control.ControleHistorico_flexivel;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControleVendedor;
import com.norretec.interfaces.InterfaceBackup;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.json.ClientesJSON;
import com.norretec.json.FlexivelJSON;
import com.norretec.json.HistoricoFlexivelJSON;
import com.norretec.json.ItemPedidoJSON;
import com.norretec.json.ParametrosJSON;
import com.norretec.json.PedidosJSON;
import com.norretec.json.VendedoresJSON;
import com.norretec.model.Clientes;
import com.norretec.model.Flexivel;
import com.norretec.model.Historico_flexivel;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backup and restore of every BaseBackup.ArquivoBackup: written to the bkp*.json files on external
 * storage or sent to the server, and read back from those files or from the server. PARAMETROS
 * and VENDEDOR have no server URLs, so they only go to and come from the files.
 */
public class TelaBackup extends Activity implements AdapterView.OnItemClickListener {

	private GridView gridView1;

	// Opções da grade, na ordem em que aparecem
	private final int GRAVAR_DISCO = 0, ENVIAR_SERVIDOR = 1, RESTAURAR = 2;

	private static final String TEXTO = "TEXTO";
	private static final String IMAGEM = "IMAGEM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlbackup);
		ControleParametros.setContext(this);

		gridView1 = (GridView) findViewById(R.id.gridView1);

		List<Map<String, Object>> opcoes = new ArrayList<Map<String, Object>>();
		opcoes.add(opcao("Gravar em disco", R.drawable.writedocument));
		opcoes.add(opcao("Enviar para o servidor", R.drawable.enviarservidor));
		opcoes.add(opcao("Restaurar", R.drawable.restore));

		gridView1.setAdapter(new SimpleAdapter(this, opcoes, R.layout.rowgridbackup,
				new String[] { IMAGEM, TEXTO }, new int[] { R.id.item_image, R.id.item_text }));
		gridView1.setOnItemClickListener(this);
	}

	private Map<String, Object> opcao(String texto, int imagem) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put(TEXTO, texto);
		m.put(IMAGEM, imagem);
		return m;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case GRAVAR_DISCO:
				gravarEmDisco();
				break;
			case ENVIAR_SERVIDOR:
				enviarServidor();
				break;
			case RESTAURAR:
				mostrarRestaurar();
				break;
		}
	}

	/**
	 * Método fábrica: the backup of each file, with the controller of its table.
	 */
	private InterfaceBackup factoryBackup(ArquivoBackup tipo) {
		switch (tipo) {
			case CLIENTES:
				return new BaseBackup<Clientes>(ControleClientes.getInstance(), tipo);
			case FLEXIVEL:
				return new BaseBackup<Flexivel>(ControleFlexivel.getInstance(), tipo);
			case HISTORICO_FLEXIVEL:
				return new BaseBackup<Historico_flexivel>(ControleHistorico_flexivel.getInstance(), tipo);
			case PEDIDO:
				return new BaseBackup<Pedido>(ControlePedido.getInstance(), tipo);
			case ITENS_PEDIDO:
				return new BaseBackup<Itenspedido>(ControleItenspedido.getInstance(), tipo);
			case PARAMETROS:
				return new BaseBackup<Parametros>(ControleParametros.getInstance(), tipo);
			default:
				return new BaseBackup<Vendedores>(ControleVendedor.getInstance(), tipo);
		}
	}

	/**
	 * Método fábrica: the JSON class that reads each file back.
	 */
	private JsonAndroid<?> factoryJSON(ArquivoBackup tipo) {
		JsonAndroid<?> json;
		switch (tipo) {
			case CLIENTES:
				json = new ClientesJSON();
				break;
			case FLEXIVEL:
				json = new FlexivelJSON();
				break;
			case HISTORICO_FLEXIVEL:
				json = new HistoricoFlexivelJSON();
				break;
			case PEDIDO:
				json = new PedidosJSON();
				break;
			case ITENS_PEDIDO:
				json = new ItemPedidoJSON();
				break;
			case PARAMETROS:
				json = new ParametrosJSON();
				break;
			default:
				json = new VendedoresJSON();
				break;
		}
		json.setContext(this);
		return json;
	}

	/**
	 * Writes every table to its bkp*.json file, with no filter (all rows).
	 */
	private void gravarEmDisco() {
		String erros = "";
		for (ArquivoBackup tipo : ArquivoBackup.values()) {
			try {
				factoryBackup(tipo).gravarEmDisco(this, new ArrayList<AtributosWhere>());
			} catch (Exception e) {
				erros += "\n" + tipo.getName() + ": " + e.getMessage();
			}
		}
		if (erros.equals("")) {
			Util.showmessage("Backup gravado em disco com sucesso!", this);
		} else {
			Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível gravar o backup:" + erros, this);
		}
	}

	/**
	 * Sends every table that has a server URL; the server's reply is not read.
	 */
	private void enviarServidor() {
		executar("Enviando backup", new Tarefa() {
			public String executar(ArquivoBackup tipo) throws Exception {
				factoryBackup(tipo).enviarServidor(TelaBackup.this, new ArrayList<AtributosWhere>());
				return tipo.getName() + ": enviado";
			}
		});
	}

	private void mostrarRestaurar() {
		View v = LayoutInflater.from(this).inflate(R.layout.xmlrestore, null);
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("Restaurar")
				.setIcon(R.drawable.database)
				.setView(v)
				.create();

		Button btnImportarArquivo = (Button) v.findViewById(R.id.btnImportarArquivo);
		Button btnRecuperar = (Button) v.findViewById(R.id.btnRecuperar);

		btnImportarArquivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				importarArquivoLocal();
			}
		});
		btnRecuperar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				importarArquivoServidor();
			}
		});
		dialog.show();
	}

	/**
	 * Reads every bkp*.json file back into its table and shows what each one gave, e.g.
	 * "Clientes: 3", or "Não há dados para Clientes" when the file is missing or empty.
	 */
	private void importarArquivoLocal() {
		String mensagem = "";
		for (ArquivoBackup tipo : ArquivoBackup.values()) {
			try {
				mensagem += factoryBackup(tipo).importarArquivoLocal(this, factoryJSON(tipo)) + "\n";
			} catch (Exception e) {
				mensagem += tipo.getName() + ": " + e.getMessage() + "\n";
			}
		}
		Util.showmessage(mensagem.trim(), this);
	}

	/**
	 * Reads back from the server every table that has a server URL.
	 */
	private void importarArquivoServidor() {
		executar("Recuperando backup", new Tarefa() {
			public String executar(ArquivoBackup tipo) throws Exception {
				return factoryBackup(tipo).importarArquivoServidor(TelaBackup.this, factoryJSON(tipo));
			}
		});
	}

	private interface Tarefa {
		String executar(ArquivoBackup tipo) throws Exception;
	}

	/**
	 * Runs the server work on a background thread for each file with a server URL, with a spinner
	 * while it lasts, and shows what each one gave.
	 */
	private void executar(String titulo, final Tarefa tarefa) {
		final DialogUtilProgress dialog = new DialogUtilProgress(this, 0, titulo);
		dialog.show();

		Thread t = new Thread() {
			public void run() {
				String mensagem = "";
				for (ArquivoBackup tipo : ArquivoBackup.values()) {
					if (tipo.getUrl().equals("")) {
						continue;
					}
					try {
						mensagem += tarefa.executar(tipo) + "\n";
					} catch (Exception e) {
						mensagem += tipo.getName() + ": " + e.getMessage() + "\n";
					}
				}

				final String resultado = mensagem.trim();
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						Util.showmessage(resultado, TelaBackup.this);
					}
				});
			}
		};
		t.start();
	}
}
