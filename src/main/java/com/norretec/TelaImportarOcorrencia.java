package com.norretec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.gallaria.components.visuais.DialogUtil;
import com.norretec.control.ControleParametros;
import com.norretec.json.OcorrenciaJSON;
import com.norretec.util.Util;

import java.util.ArrayList;

/**
 * Imports from the server the occurrences of the seller's clients, when "Importar ocorrências" is
 * ticked. It asks for all of them: atualizar "N" (a full import, as in TelaAtualizarDados) and
 * no client, so the last URL segment is empty.
 */
public class TelaImportarOcorrencia extends Activity implements View.OnClickListener {

	private CheckBox chkImportarOcorrencia;
	private Button btnAtualizar;
	private final String msg = "Não foi possível atualizar: ";

	// Item acompanhado pelo DialogUtil
	private final int OCORRENCIA = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlimportarocorrencia);
		ControleParametros.setContext(this);

		chkImportarOcorrencia = (CheckBox) findViewById(R.id.chkImportarOcorrencia);
		btnAtualizar = (Button) findViewById(R.id.btnAtualizar);
		btnAtualizar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Nothing is done when the item is not ticked, as TelaAtualizarDados with no item selected.
		if (!chkImportarOcorrencia.isChecked()) {
			return;
		}

		ArrayList<Integer> itens = new ArrayList<Integer>();
		itens.add(OCORRENCIA);
		Util.setSelectedUpdateAll(itens);

		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.execute();

		Thread t = new Thread() {
			public void run() {
				String mensagem;
				try {
					OcorrenciaJSON json = new OcorrenciaJSON();
					json.setContext(TelaImportarOcorrencia.this);
					json.atualizarJSON("N", "");
					mensagem = "Atualização de ocorrências concluída.";
				} catch (Exception e) {
					mensagem = msg + e.getMessage();
					Util.setMensProgress(getString(R.string.msg_ocorrencia));
					Util.setAtualProgress(0, "");
					Util.setMaxProgress(0, false);
				}

				final String resultado = mensagem;
				runOnUiThread(new Runnable() {
					public void run() {
						Util.showmessage(resultado, TelaImportarOcorrencia.this);
					}
				});
			}
		};
		t.start();
	}
}
