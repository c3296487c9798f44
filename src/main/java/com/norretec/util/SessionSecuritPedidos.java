/*
 * Stores the current order as JSON text in the default shared preferences under "jsonvendas", with
 * "VAZIO" meaning no order. setSession writes synchronously through commit. getSession converts
 * the text back and returns null for the marker, a missing key or any parse failure.
 */
package com.norretec.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norretec.VendamaisActivity;
import com.norretec.json.SessionSecuritPedidosJSON;
import com.norretec.model.Pedido;

public class SessionSecuritPedidos {
	private SessionSecuritPedidosJSON SessionJSON = new SessionSecuritPedidosJSON();
	private SharedPreferences prefs;

	public void setSession(Pedido pdv) {
		String dados = "VAZIO";
		if (pdv != null) {
			dados = SessionJSON.pedidoToStringJSON(pdv).toString();
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(VendamaisActivity.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("jsonvendas", dados);
		editor.commit();
	}

	public Pedido getSession() {
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(VendamaisActivity.getContext());
			String tmp = prefs.getString("jsonvendas", "VAZIO")
					.toString();
			if (tmp != null && !"VAZIO".equals(tmp)) {
				return SessionJSON.StringJSONToPedido(tmp);
			}
		} catch (Exception e) {
			
		}
		return null;
	}

}
