/*
 * Extends SimpleAdapter's row binding with tweaks for particular screens, chosen by the exact
 * class of the context the adapter was built with. On the visit-schedule screen a row turns green
 * when its map's "SELECIONADO" entry is "S" and white otherwise. On the two product-search screens
 * a brand frame is hidden according to a global parameter. Any other context gets the stock row
 * unchanged.
 */
package com.norretec.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;

import com.norretec.R;
import com.norretec.TelaConsultaProdutos;
import com.norretec.TelaConsultaProdutosSimples;
import com.norretec.TelaGeraAgendaVisita;
import com.norretec.control.ControleParametros;

import java.util.List;
import java.util.Map;

public class CustomSimpleAdapter extends SimpleAdapter {
	private List<? extends Map<String, ?>> data;
	private Context context;

	@SuppressWarnings("unchecked")
	public CustomSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		// Keeps its own reference to the same row maps so getView can read the "SELECIONADO" flag
		// for each position.
		this.data = (List<? extends Map<String, ?>>) data;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// The check uses equals on the class, so a subclass of these screens falls through to the
		// default row.
		if(context.getClass().equals(TelaGeraAgendaVisita.class)){

			Map<String, ?> map = data.get(position);
			// Both branches set a colour because rows are recycled; without the white reset, a
			// reused row would keep an earlier green.
			if ((map.get("SELECIONADO").equals("S")))
				v.setBackgroundColor((Color.GREEN));
			else
				v.setBackgroundColor((Color.WHITE));
		}else if(context.getClass().equals(TelaConsultaProdutosSimples.class)){
			// The brand frame is hidden when the trimmed parameter is "N".
			if(ControleParametros.getParametros().getExibirMarcaPesqProd().trim().equals("N")){
				((FrameLayout)v.findViewById(R.id.frameMarcaProdutoSp)).setVisibility(View.GONE);
			}
		}else if(context.getClass().equals(TelaConsultaProdutos.class)){
			// Same parameter rule as the simple search screen, applied to this screen's own frame
			// id.
			if(ControleParametros.getParametros().getExibirMarcaPesqProd().trim().equals("N")){
				((FrameLayout)v.findViewById(R.id.frameMarcaProduto)).setVisibility(View.GONE);
			}	
		}
		return v;
	}
}
