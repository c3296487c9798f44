package com.norretec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norretec.control.ControleParametros;
import com.norretec.util.Util;

/**
 * Runs the SQL typed by the user on the local database and shows the text that comes back: the
 * success text or the database error.
 */
public class TelaExecSql extends Activity {

	private EditText edtSQL;
	private Button btnExecutar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlexecsql);

		edtSQL = (EditText) findViewById(R.id.edtSQL);
		btnExecutar = (Button) findViewById(R.id.btnExecutar);

		btnExecutar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String retorno = ControleParametros.getInstance().execSql(edtSQL.getText().toString());
				Util.showmessage(retorno, TelaExecSql.this);
			}
		});
	}
}
