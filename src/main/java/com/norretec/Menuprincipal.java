/*
 * Shows the main menu as three tabs, each running its own activity from an Intent, and puts the
 * current company id and configuration name in the window title whenever the tab changes. The back
 * key is intercepted once per press cycle. It counts the stored parameter records and then either
 * asks the user to confirm leaving or opens the company screen, finishing this one. The executar
 * flag keeps this check from running again while the dialog is open or after the screen has moved
 * on.
 */
package com.norretec;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.norretec.control.ControleParametros;
import com.norretec.model.Parametros;

import java.util.ArrayList;
import java.util.Iterator;

public class Menuprincipal extends TabActivity implements
		TabHost.OnTabChangeListener, TabHost.TabContentFactory {


	/**
	 * While false, back presses skip the company check and go straight to the default handling; it
	 * is set back to true only when the exit dialog is refused or cancelled.
	 */
	private boolean executar = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
		setDefaultKeyMode(DEFAULT_KEYS_SEARCH_GLOBAL);

		TabHost tabHost = getTabHost(); 


		tabHost.setOnTabChangedListener(this);

		// The tag and label are the same string; since the content is an Intent, the tab runs that
		// activity rather than a view.
		TabHost.TabSpec spec1 = tabHost.newTabSpec("Negócios");
		spec1.setIndicator("Negócios", getResources().getDrawable(
				R.drawable.negocios));
		spec1.setContent(new Intent(this, MenuNegocios.class));
		tabHost.addTab(spec1);

		Intent i = new Intent(this, MenuCadastros.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("Cadastros").setIndicator(
				"Cadastros", getResources().getDrawable(
						R.drawable.kontact_journal));
		spec.setContent(i);
		tabHost.addTab(spec);
		
		Intent ix = new Intent(this, MenuUtil.class);
		TabHost.TabSpec specx = tabHost.newTabSpec("Útil").setIndicator(
				"Útil", getResources().getDrawable(
						R.drawable.run));
		specx.setContent(ix);
		tabHost.addTab(specx);

	}

	@Override
	public View createTabContent(String tag) {
		final TextView tv = new TextView(this);

		tv.setText("Utilizando uma factory para criar a aba: " + tag);

		return tv;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only a non-repeated back event is handled here, so holding the key does not open several
		// dialogs.
		if (executar && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			// Every record from listar(null) is copied only to count them, and a null iterator
			// counts as zero.
			Iterator<?> empresa = ControleParametros.getInstance().listar(
					null);
			ArrayList<Object> listaEmpresa = new ArrayList<Object>();
			if (empresa != null && empresa.hasNext()) {
				while (empresa.hasNext()) {
					listaEmpresa.add(empresa.next());

				}
			}

			// Zero or one record means there is no other company to switch to, so the user is
			// asked to confirm exiting; for example, three records lead to the company screen
			// instead.
			if (listaEmpresa.size() <= 1) {
				executar = false;
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Fechar")
						.setMessage("Tem certeza que deseja sair da aplicação?")
						.setPositiveButton("Sim",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										System.gc();
										finish();
									}

								})
						.setNegativeButton("Não",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										executar = true;

									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										executar = true;
									}
								}).show();
				// Consuming the event keeps the default back handling from closing the activity
				// before the user answers.
				return true;

			} else {
				// The event still reaches super afterwards, but executar is already false, so the
				// check is not repeated.
				Intent it0 = new Intent(Menuprincipal.this, TelaEmpresa.class);
				startActivity(it0);
				this.finish();
				executar = false;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onTabChanged(String tabId) {

		String titulo;
		// With null parameters the title is left unchanged; otherwise it reads like "<id> -
		// <name>".
		Parametros params = ControleParametros.getParametros();
		
		if(params != null){
			titulo = params.getEmpresa_id() + " - " +
					params.getNomeConfiguracao();
			setTitle(titulo);
		}

	}

}
