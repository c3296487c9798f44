/*
 * Lets the user look up cities by code or by name prefix and pick one to send back to the calling
 * screen. The spinner sets the filter and the keyboard type, and the button runs the query through
 * ControleCidades. Each result becomes a map in mylist, which backs the SimpleAdapter. Tapping a
 * row stores its code and closes the screen, which returns that code in the CIDADE_ID extra.
 */
package com.norretec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleCidades;
import com.norretec.model.Cidades;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaConsultaCidades extends Activity implements AdapterView.OnItemSelectedListener{
	
	Spinner spinner;
	ImageButton btnConsultar;
	EditText edtDados;
	TextView tvFiltro;

	/**
	 * Backs mSchedule, so it is emptied and refilled in place and then followed by
	 * notifyDataSetChanged, instead of being replaced.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * The order matters because CODIGO indexes "Código". preencherTela compares with ==, which
	 * matches because the spinner hands back these same String instances.
	 */
	private static final String[] FILTROS = { "Código", "Nome" };
	ListView list;
	SimpleAdapter mSchedule;
	Iterator<Cidades> listaCidades = null;
	ArrayList<String> consultaCidade;
	/**
	 * Stays empty until a row is tapped, and is returned as CIDADE_ID whenever the screen closes.
	 */
	String codigoSelecionado = "";
	private final int CODIGO = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlconsultacidades);
		tvFiltro = (TextView) findViewById(R.id.textViewFiltroCidades);
		edtDados = (EditText) findViewById(R.id.editDadoscidades);

		edtDados.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		tvFiltro.setText("Código");

		btnConsultar = (ImageButton) findViewById(R.id.btnConsultarCidades);

		// Map keys bind to row views in order: CODIGO to CodigoCidade, NOME to NomeCidade, ESTADO
		// to Estado.
		mSchedule = new SimpleAdapter(this, mylist, R.layout.listviewconsultacidades,
				new String[] { "CODIGO", "NOME", "ESTADO" }, new int[] {
						R.id.CodigoCidade, R.id.NomeCidade, R.id.Estado });

		list = (ListView) findViewById(R.id.squedulecidades);
		
		TextView tv1 = (TextView) findViewById(R.id.colunaCodigoCidade);
		TextView tv2 = (TextView) findViewById(R.id.colunaNomeCidade);
		TextView tv3 = (TextView) findViewById(R.id.colunaEstado);
		
		tv1.setText("Código");
		tv2.setText("Nome");
		tv3.setText("UF");

		list.setAdapter(mSchedule);

		spinner = (Spinner) findViewById(R.id.spinnercidades);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, FILTROS);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setOnItemSelectedListener(this);
		

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				String codigoCidadeSelecionado = "";				
				
				// The adapter item is the row's HashMap from mylist, and its CODIGO value is the
				// city id as text.
				codigoCidadeSelecionado = (String) ((HashMap<?, ?>) (list.getAdapter().getItem(position))).get("CODIGO");
				showDadosCidade(codigoCidadeSelecionado);
			}
		});
		
		Util.setIndexSpinner(spinner, "Nome");
		
		btnConsultar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				preencherTela();
			}
		});		
	}

	private void showDadosCidade(String codigoCidadeSelecionado){
		codigoSelecionado = codigoCidadeSelecionado;
		// Closing through onBackPressed is what puts the chosen code into the result.
		onBackPressed();

	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		tvFiltro.setText(parent.getAdapter().getItem(position).toString());
		
		if (parent.getAdapter().getItem(position).toString().equals("Código")) {

			edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);

			// Switching to code keeps only text that parses as a number, left as typed; anything
			// else is cleared.
			try {
				String texto = edtDados.getText().toString();
				Double.valueOf(texto);
				edtDados.setText(texto);
			} catch (Exception e) {
				edtDados.setText("");
			}
		}else {
			edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void preencherTela() {
		String filtro = spinner.getSelectedItem().toString();
		if (filtro == FILTROS[CODIGO]) {
			if(edtDados.getText().toString().length() > 0){
				// A code search sends the typed text as is, with no wildcard.
				listaCidades = ControleCidades.getInstance().getWhereLike("cidadeid", edtDados.getText().toString(), "nomecidade", true, Util.getWhereCtrl());				
			}
			else{
				// The current rows stay as they are.
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", this);
				return;
			}
		}else{
			// The name filter adds "%" for a prefix match, so "CAMP" becomes "CAMP%"; empty text
			// becomes "%", which matches any name.
			listaCidades = ControleCidades.getInstance().getWhereLike("nomecidade", edtDados.getText().toString() + "%", "nomecidade",true, Util.getWhereCtrl());
		}

		// A null result leaves the rows already shown untouched.
		if (listaCidades != null) {

			for (int i = 0; i < mylist.size(); i++) {

				mylist.remove(i);
			}
			// Whatever the loop above removed, clear() leaves the list empty, so the new results
			// replace the old rows rather than adding to them.
			mylist.clear();
			mSchedule.notifyDataSetChanged();

			while (listaCidades.hasNext()) {
				Cidades cidades = listaCidades.next();
				// Each row gets a new map; reusing one map would make every row show the last
				// city.
				map = new HashMap<String, String>();
				map.put("CODIGO", cidades.getCidadeid().toString());
				map.put("NOME", cidades.getNomecidade());
				map.put("ESTADO", cidades.getEstadoid());

				mylist.add(map);
			}
			mSchedule.notifyDataSetChanged();
		}

	}
	
    @Override
    public void onBackPressed(){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("CIDADE_ID", codigoSelecionado);
        // The result code is RESULT_CANCELED in every case, so only the extra tells the caller
        // whether a city was chosen; it is an empty string when none was.
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }
}
