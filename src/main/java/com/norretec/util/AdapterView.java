/*
 * Binds a list of untyped objects to list rows. Only the "EMPRESA" mode draws anything: it casts
 * each item to Parametros and fills two text fields in a row layout, either reused or freshly
 * inflated. Any other mode, a null item or any exception while binding gives a null row view.
 */
package com.norretec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norretec.R;
import com.norretec.model.Parametros;

import java.util.List;

public class AdapterView extends BaseAdapter {
	private Context mContext;
	private String tipo;
	private List<Object> objetos;

	public AdapterView(Context c, List<Object> objetos, String tipo) {
		mContext = c;
		this.tipo = tipo;
		this.objetos = objetos;
	}

	@Override
	public int getCount() {
		return objetos.toArray().length;
	}

	@Override
	public Object getItem(int position) {
		if (objetos != null)
			return objetos.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView txtVnomeBar, txtVconfiguracao;
		try {
			// tipo is compared with equals, so a null tipo throws here; the catch below then turns
			// that into a null row.
			if (tipo.equals("EMPRESA")) {
				Parametros p = (Parametros) objetos.get(position);
				if (p == null) {
					return null;
				}
				// The layout is inflated only when the list supplies no recycled row; a recycled
				// row is refilled in place.
				if (convertView == null) {
					LayoutInflater vi = LayoutInflater.from(mContext);
					convertView = vi.inflate(R.layout.xmladapterview, null);
				}
				txtVnomeBar = (TextView) convertView
						.findViewById(R.id.txtNomeBar);
				txtVconfiguracao = (TextView) convertView
						.findViewById(R.id.txtConfiguracao);
				// The row title joins the id and the name: id "12" with name "LOJA" gives "12 -
				// LOJA", and a null name leaves just "12".
				String nomeBar = p.getEmpresa_id();
				if (p.getRazaoSocial() != null) {
					nomeBar += ((" - ") + p.getRazaoSocial());
				}
				txtVnomeBar.setText(nomeBar);
				txtVconfiguracao.setText(p.getNomeConfiguracao());
				return convertView;
			}
			return null;
		} catch (Exception ex) {
			return null;
		}

	}

}
