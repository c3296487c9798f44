package com.norretec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.gallaria.components.visuais.DialogUtil;
import com.norretec.control.ControleParametros;
import com.norretec.json.AgendaVisitaJSON;
import com.norretec.util.Util;

import java.util.ArrayList;

/**
 * Imports from the server the visits of the period the user gives, when "Importar visitas" is
 * ticked. The dates go in the URL as dd=MM=yyyy, with "=" for "/" as the other date segments.
 */
public class TelaImportarAgendaVisita extends Activity implements View.OnClickListener {

	private CheckBox chkImportarVisita;
	private DatePicker datePickerIni;
	private DatePicker datePickerFim;
	private Button btnAtualizar;
	private final String msg = "Não foi possível atualizar: ";

	// Item acompanhado pelo DialogUtil
	private final int VISITA = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlimportaragendavisita);
		ControleParametros.setContext(this);

		chkImportarVisita = (CheckBox) findViewById(R.id.chkImportarVisita);
		datePickerIni = (DatePicker) findViewById(R.id.datePickerIni);
		datePickerFim = (DatePicker) findViewById(R.id.datePickerFim);
		btnAtualizar = (Button) findViewById(R.id.btnAtualizar);
		btnAtualizar.setOnClickListener(this);
	}

	private String getData(DatePicker data) {
		return String.format("%02d=%02d=%04d", data.getDayOfMonth(), data.getMonth() + 1, data.getYear());
	}

	@Override
	public void onClick(View v) {
		// Nothing is done when the item is not ticked, as TelaAtualizarDados with no item selected.
		if (!chkImportarVisita.isChecked()) {
			return;
		}
		final String dataIni = getData(datePickerIni);
		final String dataFim = getData(datePickerFim);

		ArrayList<Integer> itens = new ArrayList<Integer>();
		itens.add(VISITA);
		Util.setSelectedUpdateAll(itens);

		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.execute();

		Thread t = new Thread() {
			public void run() {
				String mensagem;
				try {
					AgendaVisitaJSON json = new AgendaVisitaJSON();
					json.setContext(TelaImportarAgendaVisita.this);
					json.atualizarJSON(dataIni, dataFim);
					mensagem = "Atualização de visitas concluída.";
				} catch (Exception e) {
					mensagem = msg + e.getMessage();
					Util.setMensProgress(getString(R.string.msg_visita));
					Util.setAtualProgress(0, "");
					Util.setMaxProgress(0, false);
				}

				final String resultado = mensagem;
				runOnUiThread(new Runnable() {
					public void run() {
						Util.showmessage(resultado, TelaImportarAgendaVisita.this);
					}
				});
			}
		};
		t.start();
	}
}
