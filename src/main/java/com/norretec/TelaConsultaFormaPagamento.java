/*
 * Lets the user search active payment conditions by code or description and pick one to hand back
 * to the calling activity. onCreate wires the grid, the two-entry filter spinner and the search
 * button, and preselects the Nome filter. preencherTela checks the typed text, queries
 * ControleFormapagamento with prefix LIKE matches and rebuilds mylist, which feeds the grid.
 * Tapping a row stores its code and finishes through onBackPressed, which returns that code in the
 * result intent.
 */
package com.norretec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.AllCaps;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleFormapagamento;
import com.norretec.model.Condicaopagamento;
import com.norretec.util.AtributosWhere;
import com.norretec.util.AtributosWhere.Where;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaConsultaFormaPagamento extends Activity implements
		OnItemSelectedListener {

	// Spinners
	Spinner spinner;
	/**
	 * Index of Código in FILTROS; preencherTela uses it to exempt code searches from the
	 * two-letter minimum.
	 */
	private final int CODIGO = 0;
	private static final String[] FILTROS = new String[] { "Código", "Nome" };

	// Caixas de texto
	EditText edtDados;

	// Imagens
	ImageButton btnConsultar;

	// Textviews
	/** Dados do grid **/
	ListView list;
	SimpleAdapter mSchedule;
	TextView tvFiltro;

	ArrayList<String> consultaFrmPgto;

	/** Tratar lista de carga de dados **/
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> map = new HashMap<String, String>();
	Iterator<Condicaopagamento> listaFrmPgto = null;

	/**
	 * Code returned as CONDICAO_ID; it stays empty when the user leaves without tapping a row.
	 */
	String codigoSelecionado = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlconsultaformapagamento);

		tvFiltro = (TextView) findViewById(R.id.textViewNumero);

		edtDados = (EditText) findViewById(R.id.editDadosfrmpgto);

		edtDados.setFilters(new InputFilter[] { new AllCaps() });

		tvFiltro.setText("Código");

		btnConsultar = (ImageButton) findViewById(R.id.btnConsultarFrmPgto);

		mSchedule = new SimpleAdapter(this, mylist,
				R.layout.listviewconsultaformapagamento, new String[] {
						"CODIGO", "NOME", "TIPO" }, new int[] { R.id.Codigo,
						R.id.Nome, R.id.TipoForma });

		// Carrega do XML as colunas e as ListView
		list = (ListView) findViewById(R.id.squeduleFrmPgto);
		TextView colunaCodigoPagamento = (TextView) findViewById(R.id.colunaCodigoPagamento);
		TextView colunaNomePagamento = (TextView) findViewById(R.id.colunaNomePagamento);
		TextView colunaTipoPagamento = (TextView) findViewById(R.id.colunaTipoPagamento);

		colunaCodigoPagamento.setText("Código");
		colunaNomePagamento.setText("Descrição");
		colunaTipoPagamento.setText("Tipo");

		list.setAdapter(mSchedule);

		spinner = (Spinner) findViewById(R.id.spinnerfrmpagamento);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, FILTROS);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

		// On a row tap, the adapter item is the map built in preencherTela, so its CODIGO key
		// holds the condition id.
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) list
						.getAdapter().getItem(position);
				showDadosFrmPgto(map.get("CODIGO"));
			}
		});

		// Atribui o valor selecionado do Spinner como pesquisa padrão
		Util.setIndexSpinner(spinner, "Nome");

		btnConsultar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				preencherTela();
			}
		});
	}

	/**
	 * Records the tapped code and closes the screen through onBackPressed, so a tap and the back
	 * key both end in the same result path.
	 */
	private void showDadosFrmPgto(String codigo) {
		codigoSelecionado = codigo;
		onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onItemSelected(AdapterView<?> adapter, View arg1, int posicao,
			long arg3) {

		// The label above the text field mirrors the chosen filter.
		tvFiltro.setText(adapter.getAdapter().getItem(posicao).toString());

		// When switching to Código, the typed text is kept only if it parses as a number,
		// otherwise the field is cleared. The kept text stays exactly as typed.
		if (adapter.getAdapter().getItem(posicao).toString().equals("Código")) {
			edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);

			try {
				Long.valueOf(edtDados.getText().toString());
			} catch (Exception e) {
				edtDados.setText("");
			}

		} else {
			// Nome accepts free text.
			edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
		}

	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void preencherTela() {

		// Any filter other than Código needs at least two characters, so "A" under Nome shows a
		// warning and runs no query; spaces count toward the length.
		if (edtDados.getText().toString().length() < 2
				&& spinner.getSelectedItem().toString() != FILTROS[CODIGO]) {
			Util.showMessageDialog(Util.Avisos.ATENCAO,
					"Informe pelo menos 2 letras!", this);
			return;
		}

		ArrayList<AtributosWhere> listWhere = new ArrayList<AtributosWhere>();

		// Conditions whose ativo is N are always excluded, whichever filter is used.
		listWhere.add(new AtributosWhere("ativo", "N", Where.DIFERENTE));

		if (spinner.getSelectedItem().toString() == FILTROS[0]) {

			if (edtDados.getText().toString().length() > 0) {
				// Prefix match on the id: typing 12 becomes 12% and can match 12, 120 or 1234;
				// results are sorted by descricao.
				listWhere.add(new AtributosWhere("condicaoid", edtDados.getText().toString() + "%", Where.LIKE));

				listaFrmPgto = ControleFormapagamento.getInstance()
						.getListarWhere(listWhere, "descricao", true,
								Util.getWhereCtrl());

			} else {
				// An empty code search yields no iterator, so the fill block below is skipped and
				// the grid keeps its previous rows.
				listaFrmPgto = null;
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Esta consulta não aceita vazio!", this);
			}

		} else {
			// Description prefix match, for example TEST becomes TEST%.
			listWhere.add(new AtributosWhere("descricao", edtDados.getText().toString() + "%", Where.LIKE));

			listaFrmPgto = ControleFormapagamento.getInstance()
					.getListarWhere(listWhere, "descricao", true,
							Util.getWhereCtrl());
			
		}


		if (listaFrmPgto != null) {
			int index = 0;

			for (int i = 0; i < mylist.size(); i++) {
				mylist.remove(index);
			}

			// The adapter reads mylist directly, so the list is emptied in place before refilling.
			mylist.clear();

			mSchedule.notifyDataSetChanged();
			while (listaFrmPgto.hasNext()) {
				Condicaopagamento f = listaFrmPgto.next();
				// A fresh map per row keeps each row's values separate.
				map = new HashMap<String, String>();

				map.put("CODIGO", f.getCondicaoid().toString());
				map.put("NOME", f.getDescricao().replace(",", "."));
				// TIPO shows Atacado only when atacado is exactly S; any other value shows Varejo.
				map.put("TIPO", f.getAtacado().equals("S") ? "Atacado" : "Varejo");

				mylist.add(map);
			}
			mSchedule.notifyDataSetChanged();
		}

	}

	/**
	 * Ends the screen with CONDICAO_ID in the result intent and result code RESULT_CANCELED; the
	 * value is empty when nothing was picked.
	 */
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra("CONDICAO_ID", codigoSelecionado);
		setResult(RESULT_CANCELED, i);
		finish();
	}

}
