package com.norretec;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version, with the portrait or landscape layout as the phone is held.
 */
public class TelaSobre extends Activity {

	private TextView txtAppName;
	private TextView tvVersao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.xmlsobre);
		} else {
			setContentView(R.layout.xmlsobrelandscape);
		}

		txtAppName = (TextView) findViewById(R.id.txtAppName);
		tvVersao = (TextView) findViewById(R.id.tvVersao);

		txtAppName.setText(getString(R.string.app_name));
		tvVersao.setText("Versão " + getString(R.string.versao_sistema));
	}
}
