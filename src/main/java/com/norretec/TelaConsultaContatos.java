/*
 * Lists the contacts that belong to one registration, whose id arrives as the CADASTROID extra.
 * The contacts are sorted by name and show name, department, position and birthday. onCreate calls
 * preencherTela to list every contact of that registration. The search button calls it again,
 * adding a LIKE condition on the field chosen in the spinner. A row click opens TelaDadosContatos
 * for that contact.
 */
package com.norretec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleContatos;
import com.norretec.model.Contatos;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaConsultaContatos extends Activity implements AdapterView.OnItemSelectedListener{

	private EditText 	edtDados;
	private ListView 	gridPrincipalContato;	
	private Spinner 	spinner;
	private TextView	tvFiltro;
	private ImageButton btnConsultar;

	/**
	 * Indexes into FILTROS; the spinner shows these String objects, so `==` tests in preencherTela
	 * compare against them by reference.
	 */
	private final static int NOME = 0, DEPARTAMENTO = 1, ANIVERSARIO = 2;
	private static final String[] FILTROS = {"Nome", "Departamento", "Anivers\u00e1rio"};

	private SimpleAdapter simpleAdapter;
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Kept as a field, so a search that matches no filter branch finds the iterator left by the
	 * last query.
	 */
	private Iterator<Contatos> listaContatos = null;

	/**
	 * The launching intent must carry extras holding CADASTROID, because both onCreate and the
	 * search button read it from here.
	 */
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlconsultacontatos);

		edtDados = (EditText)  findViewById(R.id.editDadosContato);
		edtDados.setFilters(new InputFilter[] { new InputFilter.AllCaps()});
		tvFiltro = (TextView)  findViewById(R.id.textViewFiltroContato);
		tvFiltro.setText(FILTROS[NOME]);

		btnConsultar = (ImageButton) findViewById(R.id.btnConsultarContato);
		simpleAdapter = new SimpleAdapter (this, mylist, R.layout.listviewconsultacontato,
				new String[] {"NOME", "DEPARTAMENTO", "CARGO", "ANIVERSARIO", "ID"}, 
				new int[] {R.id.NomeContato, R.id.DepartamentoContato, R.id.CargoContato, R.id.Aniversario, R.id.id});
		gridPrincipalContato = (ListView) findViewById(R.id.squeduleContato);

		TextView  tvNome 			 = (TextView)  findViewById(R.id.colunaNomeContato);
		TextView  tvDepartamento 	 = (TextView)  findViewById(R.id.colunaDepartamentoContato);
		TextView  tvCargo			 = (TextView)  findViewById(R.id.colunaCargoContato);
		TextView  tvAniversario 	 = (TextView)  findViewById(R.id.colunaAniversario);

		tvNome.setText(FILTROS[NOME]);
		tvDepartamento.setText("Depart.");
		tvCargo.setText("Cargo");
		tvAniversario.setText("Aniversário");

		gridPrincipalContato.setAdapter(simpleAdapter);

		spinner = (Spinner) findViewById(R.id.spinnerContato);     
		ArrayAdapter<String>adapterSpinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS);       
		adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);       
		spinner.setAdapter(adapterSpinner);       
		spinner.setOnItemSelectedListener(this);

		bundle = getIntent().getExtras();
		// The first fill passes true, so only the registration condition is applied and every
		// contact of the registration is listed.
		preencherTela(bundle.getString("CADASTROID"),true);

		btnConsultar.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each search starts from the same registration id, so results never leave that
				// registration.
				preencherTela(bundle.getString("CADASTROID"),false);
			}
		});

		gridPrincipalContato.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,long arg3) {				
				HashMap<String, String> map = (HashMap<String, String>) gridPrincipalContato.getAdapter().getItem(i);
				String codigoSelecionado = (String) map.get("ID");				
				showDadosContato(codigoSelecionado);
			}
		});
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	/**
	 * Changing the filter does nothing at once; the choice is read only when the search button is
	 * pressed.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {}
	private void showDadosContato(String contatoId){	
		Bundle params = new Bundle();
		// The CADASTROID key here carries the contact's key, not the registration id.
		params.putString("CADASTROID", contatoId);
		Intent it = new Intent(getApplicationContext(), TelaDadosContatos.class);
		it.putExtras(params);
		startActivity(it);
	}
	public void preencherTela(String cadastroId, boolean consultarTodos){

		ArrayList<AtributosWhere> atributosWhere = new ArrayList<AtributosWhere>();
		// Every query, filtered or not, is limited to contacts of this registration.
		atributosWhere.add(new AtributosWhere("cadastroid", cadastroId, AtributosWhere.Where.IGUAL));

		if (!consultarTodos){
			if (spinner.getSelectedItem().toString()== FILTROS[NOME]){
				// The typed text goes into the LIKE as it is, with no '%' added, so any wildcards
				// are only those the user types.
				atributosWhere.add(new AtributosWhere("nome", edtDados.getText().toString(), AtributosWhere.Where.LIKE));
				listaContatos = ControleContatos.getInstance().getListarWhere(atributosWhere,"nome", true, Util.getWhereCtrl());
			}else if (spinner.getSelectedItem().toString()== FILTROS[DEPARTAMENTO]){
				atributosWhere.add(new AtributosWhere("departamento", edtDados.getText().toString(), AtributosWhere.Where.LIKE));
				listaContatos = ControleContatos.getInstance().getListarWhere(atributosWhere,"nome", true, Util.getWhereCtrl());
			}else if (spinner.getSelectedItem().toString()==FILTROS[ANIVERSARIO]){
				atributosWhere.add(new AtributosWhere("dataaniversario", edtDados.getText().toString(), AtributosWhere.Where.LIKE));
				listaContatos = ControleContatos.getInstance().getListarWhere(atributosWhere,"nome", true, Util.getWhereCtrl());
			}
		}else{
			// No filter text is used here; the field's contents are ignored for the first listing.
			listaContatos = ControleContatos.getInstance().getListarWhere(atributosWhere,"nome", true, Util.getWhereCtrl());
		}
		// When a query ran, the rows are emptied and the adapter told before the new rows are
		// added.
		if (listaContatos!=null){
			int sem_chave = 0;
			for (int i = 0; i < mylist.size(); i++) 
				mylist.remove(i);			
			mylist.clear();
			simpleAdapter.notifyDataSetChanged();
			// Each contact becomes one new map, keyed by the names bound to the row views in
			// onCreate.
			while (listaContatos.hasNext()) {
				Contatos obj_contato = listaContatos.next();
				// Criando um HashMap
				map = new HashMap<String, String>();
				//Troca as vírgulas dos campos por pontos
				map.put("NOME", obj_contato.getNome().replace(",", "."));
				map.put("DEPARTAMENTO", obj_contato.getDepartamento().replace(",", "."));
				map.put("CARGO", obj_contato.getCargo().replace(",", "."));
				map.put("ANIVERSARIO", obj_contato.getDataaniversario().replace(",", "."));
				// A click passes on the contact's key: ids are counted per client, so an id alone
				// may be another client's contact.
				map.put("ID", obj_contato.getIdContato());
				// Adicionando o MAP criado à lista.
				mylist.add(map); 	 
			} 
			// Notifica o simpleAdapter das alterações na lista.
			simpleAdapter.notifyDataSetChanged();
		}
	}
}
