package com.norretec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.gallaria.components.visuais.DialogUtil;
import com.norretec.backup.ImportarPedidos;
import com.norretec.control.ControleParametros;
import com.norretec.json.ItemPedidoJSON;
import com.norretec.json.PedidosJSON;
import com.norretec.util.Util;

import java.util.ArrayList;

/**
 * Imports from the server the seller's orders, and then their items, of the period the user gives.
 * The rows land in Pedido and Itenspedido.
 */
public class TelaImportarPedidos extends Activity implements View.OnClickListener {

	private DatePicker datePickerIni;
	private DatePicker datePickerFim;
	private Button btnAtualizar;

	// Itens acompanhados pelo DialogUtil
	private final int PEDIDO = 0, ITENS_PEDIDO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlimportarpedidos);
		ControleParametros.setContext(this);

		datePickerIni = (DatePicker) findViewById(R.id.datePickerIni);
		datePickerFim = (DatePicker) findViewById(R.id.datePickerFim);
		btnAtualizar = (Button) findViewById(R.id.btnAtualizar);
		btnAtualizar.setOnClickListener(this);
	}

	/**
	 * The date as dd/MM/yyyy; ImportarPedidos turns the slashes into "=" for the URL.
	 */
	private String getData(DatePicker data) {
		return String.format("%02d/%02d/%04d", data.getDayOfMonth(), data.getMonth() + 1, data.getYear());
	}

	@Override
	public void onClick(View v) {
		final String dataIni = getData(datePickerIni);
		final String dataFim = getData(datePickerFim);

		ArrayList<Integer> itens = new ArrayList<Integer>();
		itens.add(PEDIDO);
		itens.add(ITENS_PEDIDO);
		Util.setSelectedUpdateAll(itens);

		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.execute();

		Thread t = new Thread() {
			public void run() {
				String retorno = importar(ImportarPedidos.ArquivoBackup.PEDIDO, dataIni, dataFim, R.string.msg_pedido);
				retorno += "\n" + importar(ImportarPedidos.ArquivoBackup.ITENS_PEDIDO, dataIni, dataFim, R.string.msg_itens_pedido);

				final String mensagem = retorno;
				runOnUiThread(new Runnable() {
					public void run() {
						Util.showmessage(mensagem, TelaImportarPedidos.this);
					}
				});
			}
		};
		t.start();
	}

	/**
	 * Returns the text ImportarPedidos gives back ("Pedidos: 3", or the error), or the message
	 * for "nothing to import" when the server sent nothing.
	 */
	private String importar(ImportarPedidos.ArquivoBackup tipo, String dataIni, String dataFim, int msgVazio) {
		try {
			ImportarPedidos ip = new ImportarPedidos(tipo);
			ip.setContext(this);
			ip.setAtualizar("N");
			String retorno;
			if (tipo == ImportarPedidos.ArquivoBackup.PEDIDO) {
				retorno = ip.importarPedidosServidor(this, new PedidosJSON(), dataIni, dataFim);
			} else {
				retorno = ip.importarPedidosServidor(this, new ItemPedidoJSON(), dataIni, dataFim);
			}
			if (retorno.equals("")) {
				retorno = getString(msgVazio);
			}
			return retorno;
		} catch (Exception e) {
			Util.setMensProgress(getString(msgVazio));
			Util.setAtualProgress(0, "");
			Util.setMaxProgress(0, false);
			return "Não foi possível importar: " + e.getMessage();
		}
	}
}
