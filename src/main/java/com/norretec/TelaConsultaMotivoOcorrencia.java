/*
 * Lets the user search occurrence reasons by description or reason number and return the chosen
 * reason id to the calling activity. onCreate sets up the header labels, the grid over mylist, the
 * filter spinner preset to Descrição and the search button. pesquisarMotivo checks the typed text,
 * queries ControleMotivoOcorrencia ordered by motivo_id and rebuilds mylist. Tapping a row stores
 * its CodigoMotivo and finishes through onBackPressed, which places that id in the MOTIVO_ID
 * extra.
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

import com.norretec.control.ControleMotivoOcorrencia;
import com.norretec.model.MotivoOcorrencia;
import com.norretec.util.AtributosWhere;
import com.norretec.util.AtributosWhere.Where;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaConsultaMotivoOcorrencia extends Activity implements
		OnItemSelectedListener {

	// Spinners
	private Spinner spinner;
	/**
	 * Spinner labels; DESCRICAO and NUMERO_MOTIVO are indexes into this array, and pesquisarMotivo
	 * matches the selected entry against these strings.
	 */
	private static final String[] FILTROS = new String[] { "Descrição",
			"Nº Motivo" };

	private final static int DESCRICAO = 0;
	private final static int NUMERO_MOTIVO = 1;

	// Caixas de texto
	private EditText edtDados;

	// Imagens
	private ImageButton btnConsultar;

	// Textviews
	/** Dados do grid **/
	private ListView list;
	private SimpleAdapter mSchedule;
	private TextView tvFiltro;

	/**
	 * Reason id handed back; it is null until a row is tapped, so leaving by the back key returns
	 * a null MOTIVO_ID.
	 */
	private String codigoSelecionado;

	// Tratar lista de carga de dados
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlconsultamovitoocorrencia);
		tvFiltro = (TextView) findViewById(R.id.textViewFiltroMotivo);

		edtDados = (EditText) findViewById(R.id.edtDadosMotivo);

		edtDados.setFilters(new InputFilter[] { new AllCaps() });

		tvFiltro.setText("Descrição");

		btnConsultar = (ImageButton) findViewById(R.id.btnConsultarMotivo);

		// Carrega do XML as colunas e as ListView
		TextView colunaCodigoMotivo = (TextView) findViewById(R.id.colunaCodMotivo);
		TextView colunaDescricaoMotivo = (TextView) findViewById(R.id.colunaDescMotivo);

		colunaCodigoMotivo.setText("Código");
		colunaDescricaoMotivo.setText("Descrição");

		// Binds the CodigoMotivo and DescricaoMotivo map keys to the row layout's two text views.
		mSchedule = new SimpleAdapter(this, mylist,
				R.layout.listviewconsultamotivoocorrencia, new String[] {
						"CodigoMotivo", "DescricaoMotivo" }, new int[] {
						R.id.CodigoMotivo, R.id.DescricaoMotivo });

		list = (ListView) findViewById(R.id.squeduleMotivo);

		list.setAdapter(mSchedule);

		spinner = (Spinner) findViewById(R.id.spinnerMotivo);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, FILTROS);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

		// A tapped row's map comes from pesquisarMotivo, so CodigoMotivo holds that reason's id.
		list.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> map = (HashMap<String, String>) list
						.getAdapter().getItem(position);
				showDadosMotivo(map.get("CodigoMotivo"));
			}
		});

		Util.setIndexSpinner(spinner, "Descrição");

		btnConsultar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pesquisarMotivo();
			}
		});
	}

	/**
	 * Builds a where list from the selected filter and refreshes the grid; an empty reason number
	 * or a description shorter than two characters shows a warning and returns before any query.
	 */
	private void pesquisarMotivo() {

		ArrayList<AtributosWhere> listWhere = new ArrayList<AtributosWhere>();

		if (spinner.getSelectedItem().toString() == "Nº Motivo") {
			if (edtDados.getText().toString().length() > 0) {
				// The reason number is matched exactly against the text as typed.
				listWhere.add(new AtributosWhere("motivo_id", edtDados.getText().toString(), Where.IGUAL));
			} else {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Esta consulta não aceita vazio!", this);
				return;
			}
		} else if (spinner.getSelectedItem().toString() == FILTROS[DESCRICAO]) {
			if (edtDados.getText().toString().length() < 2) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Informe pelo menos 2 letras!", this);
				return;
			}

			// Dots, slashes and hyphens are removed before a prefix match, so AB-C. becomes ABC%.
			listWhere.add(new AtributosWhere("descricao", edtDados.getText().toString().replace(".", "").replace("/", "").replace("-", "").toString()+ "%", Where.LIKE));

		}

		// A null result leaves the grid as it was.
		Iterator<MotivoOcorrencia> listaMotivo = ControleMotivoOcorrencia.getInstance().getListarWhere(listWhere, "motivo_id", true, Util.getWhereCtrl());

		if (listaMotivo != null) {
			int index = 0;

			for (int i = 0; i < mylist.size(); i++) {
				mylist.remove(index);
			}

			// The adapter reads mylist directly, so the list is emptied in place before refilling.
			mylist.clear();

			mSchedule.notifyDataSetChanged();
			while (listaMotivo.hasNext()) {
				MotivoOcorrencia c = listaMotivo.next();
				// A fresh map per reason keeps each row's values separate.
				map = new HashMap<String, String>();

				map.put("CodigoMotivo", c.getMotivo_id());
				// Commas in the description are shown as dots.
				map.put("DescricaoMotivo", c.getDescricao().toString().replace(",", "."));

				mylist.add(map);
			}

			mSchedule.notifyDataSetChanged();

		}
	}
	
	private void showDadosMotivo(String motivoId) {
		this.codigoSelecionado = motivoId;

		onBackPressed();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onItemSelected(AdapterView<?> adapter, View arg1,
			int index, long arg3) {
		// The field is cleared on every filter switch, so each filter starts from empty text.
		edtDados.getText().clear();
		edtDados.setInputType(InputType.TYPE_CLASS_TEXT);

		tvFiltro.setText(adapter.getAdapter().getItem(index).toString());

		if (adapter.getAdapter().getItem(index).toString().equals("Nº Motivo")) {
			// Nº Motivo switches the keyboard to numbers only.
			edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);

			try {
				Double dbl = Double
						.valueOf(edtDados.getText().toString());
				edtDados.setText(dbl.toString());
			} catch (Exception e) {
				edtDados.setText("");
			}

		} else {
			edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Finishes with MOTIVO_ID in the result intent and result code RESULT_CANCELED, whether or not
	 * a reason was chosen.
	 */
	@Override
		public void onBackPressed() {
			Intent it = new Intent();
			it.putExtra("MOTIVO_ID", this.codigoSelecionado);

	        setResult(RESULT_CANCELED, it);
	        finish();
		}
}
