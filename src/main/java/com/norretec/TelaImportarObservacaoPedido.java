package com.norretec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.gallaria.components.visuais.DialogUtil;
import com.norretec.control.ControleParametros;
import com.norretec.json.ObservacaoPedidoJSON;
import com.norretec.util.Util;

import java.util.ArrayList;

/**
 * Imports from the server the orders' follow up from the date the user gives, when "Importar
 * follow up" is ticked. The operation is "N" (a full import, as in TelaAtualizarDados) and the
 * date goes in the URL as dd=MM=yyyy.
 */
public class TelaImportarObservacaoPedido extends Activity implements View.OnClickListener {

	private CheckBox chkImportarObservacao;
	private DatePicker datePickerIni;
	private Button btnAtualizar;
	private final String msg = "Não foi possível atualizar: ";

	// Item acompanhado pelo DialogUtil
	private final int OBSERVACAO = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlimportarobservacaopedido);
		ControleParametros.setContext(this);

		chkImportarObservacao = (CheckBox) findViewById(R.id.chkImportarObservacao);
		datePickerIni = (DatePicker) findViewById(R.id.datePickerIni);
		btnAtualizar = (Button) findViewById(R.id.btnAtualizar);
		btnAtualizar.setOnClickListener(this);
	}

	private String getData(DatePicker data) {
		return String.format("%02d=%02d=%04d", data.getDayOfMonth(), data.getMonth() + 1, data.getYear());
	}

	@Override
	public void onClick(View v) {
		// Nothing is done when the item is not ticked, as TelaAtualizarDados with no item selected.
		if (!chkImportarObservacao.isChecked()) {
			return;
		}
		final String data = getData(datePickerIni);

		ArrayList<Integer> itens = new ArrayList<Integer>();
		itens.add(OBSERVACAO);
		Util.setSelectedUpdateAll(itens);

		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.execute();

		Thread t = new Thread() {
			public void run() {
				String mensagem;
				try {
					ObservacaoPedidoJSON json = new ObservacaoPedidoJSON();
					// atualizarJSON reads R.string.msg_followup through this context.
					json.setContext(TelaImportarObservacaoPedido.this);
					json.atualizarJSON("N", data);
					mensagem = "Atualização de follow up concluída.";
				} catch (Exception e) {
					mensagem = msg + e.getMessage();
					Util.setMensProgress(getString(R.string.msg_followup));
					Util.setAtualProgress(0, "");
					Util.setMaxProgress(0, false);
				}

				final String resultado = mensagem;
				runOnUiThread(new Runnable() {
					public void run() {
						Util.showmessage(resultado, TelaImportarObservacaoPedido.this);
					}
				});
			}
		};
		t.start();
	}
}
