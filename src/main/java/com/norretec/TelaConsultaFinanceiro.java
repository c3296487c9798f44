/*
 * Shows the financial titles of one customer in a grid and lets the user narrow them by document
 * number, document type, status or due date. onCreate builds the grid and the filter spinner. It
 * reads the customer code, registration id and name from the launching intent's extras, and loads
 * the grid at once when those extras exist. The search button reloads the grid with the same two
 * ids. preencherTela first resolves the customer record through a chain of lookups, then builds a
 * where list and queries ControleFinanceiro. It then rebuilds mylist, which the grid's
 * SimpleAdapter reads, with one map per title.
 */
package com.norretec;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.AllCaps;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControleFinanceiro;
import com.norretec.model.Clientes;
import com.norretec.model.Financeiro;
import com.norretec.util.AtributosWhere;
import com.norretec.util.AtributosWhere.Where;
import com.norretec.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaConsultaFinanceiro extends Activity implements
		OnItemSelectedListener {

	// Spinners
	private Spinner spinner;
	/**
	 * Filter labels shown in the spinner; preencherTela picks its query column by which of these
	 * entries is selected, so the index constants below must keep this order.
	 */
	private static final String[] FILTROS = new String[] { "Nº Documento",
			"Tipo Documento", "Status", "Data Vencimento" };
	private final static int DOCUMENTO = 0;
	private final static int TIPO = 1;
	private final static int STATUS = 2;
	private final static int DATA_VENCIMENTO = 3;

	// Caixas de texto
	EditText edtDados;

	// Imagens
	private ImageButton btnConsultar;

	// Textviews
	/** Dados das grids **/
	private ListView gridPrincipalFinanceiro;
	/**
	 * Binds each map in mylist to one grid row, mapping the keys DOCUMENTO_ID, EMISSAO,
	 * VENCIMENTO, STATUS, TIPO_DOC and VALOR to the row layout's text views in that same order.
	 */
	private SimpleAdapter simpleAdapter;

	TextView tvFiltro;

	private TextView textViewNomeCliente;

	/** Utilizado para formatar os valores **/
	private DecimalFormat df = new DecimalFormat("#,##0.00");

	/** Tratar lista de carga de dados **/
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Result of the latest query, walked once by the fill loop in preencherTela; it starts as null
	 * before any query runs.
	 */
	private Iterator<Financeiro> listaFinanceiro = null;

	/**
	 * Customer keys taken from the intent extras; both stay null when the activity starts without
	 * extras, and the search button passes them on unchanged.
	 */
	private String codigoCliente;
	private String cadastroId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlconsultafinanceiro);

		tvFiltro = (TextView) findViewById(R.id.textViewNumero);

		tvFiltro = (TextView) findViewById(R.id.textViewNumero);
		textViewNomeCliente = (TextView) findViewById(R.id.textViewNomeCliente);

		edtDados = (EditText) findViewById(R.id.edtDadosFinanceiro);

		// Forces typed text to upper case, so filter values reach the query in upper case.
		edtDados.setFilters(new InputFilter[] { new AllCaps() });

		tvFiltro.setText("Código");

		btnConsultar = (ImageButton) findViewById(R.id.btnConsultarFinanceiro);

		simpleAdapter = new SimpleAdapter(this, mylist,
				R.layout.listviewconsultafinanceiro, new String[] {
						"DOCUMENTO_ID", "EMISSAO", "VENCIMENTO", "STATUS",
						"TIPO_DOC", "VALOR" }, new int[] { R.id.DocumentoID,
						R.id.DataEmissao, R.id.DataVencimento, R.id.Status,
						R.id.TipoDoc, R.id.Valor });

		// Carrega do XML as colunas e as ListView
		gridPrincipalFinanceiro = (ListView) findViewById(R.id.squeduleFinanceiro);
		TextView colunaDocumentoID = (TextView) findViewById(R.id.colunaDocumentoID);
		TextView colunaDataEmissao = (TextView) findViewById(R.id.colunaDataEmissao);
		TextView colunaDataVencimento = (TextView) findViewById(R.id.colunaDataVencimento);
		TextView colunaTipo = (TextView) findViewById(R.id.colunaTipo);
		TextView colunaStatus = (TextView) findViewById(R.id.colunaStatus);
		TextView colunaValorTitulo = (TextView) findViewById(R.id.colunaValorTitulo);

		colunaDocumentoID.setText("Doc.");
		colunaDataEmissao.setText("Emissão");
		colunaDataVencimento.setText("Venc.");
		colunaTipo.setText("Tipo");
		colunaStatus.setText("Status");
		colunaValorTitulo.setText("Valor");

		gridPrincipalFinanceiro.setAdapter(simpleAdapter);

		spinner = (Spinner) findViewById(R.id.spinnerFinanceiro);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, FILTROS);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

		Bundle bundle = getIntent().getExtras();

		// Without extras no customer is known, so the grid is not loaded here.
		if (bundle != null) {
			codigoCliente = bundle.getString("CODIGO_CLIENTE");
			cadastroId = bundle.getString("CADASTROID");

			textViewNomeCliente.setText(bundle.getString("NOME_CLIENTE"));

			preencherTela(codigoCliente, cadastroId, true);

		}

		// Each press reruns the whole query with the current spinner filter and text, replacing
		// the grid contents.
		btnConsultar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				preencherTela(codigoCliente, cadastroId, false);
			}
		});
	}

	/**
	 * Choosing a filter does nothing by itself; the spinner's selection is read only when
	 * preencherTela runs.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapter, View arg1,
			int arg2, long arg3) {

	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

	public void preencherTela(String codigo, String cadastroId, boolean inicio) {

		// Procura o cliente pelo código do sistema e, se não achar, pelo cadastro
		Clientes cliente = ControleClientes.getInstance().getWhereEqualsUnique(
				"codigoClienteSistema", codigo, Util.getWhereCtrl());

		// Fallback chain on cadastroId: the registration column cadcgcid, then the system code,
		// then codigocliente; the first match wins.
		if (cliente == null) {
			cliente = ControleClientes.getInstance().getWhereEqualsUnique(
					"cadcgcid", cadastroId, Util.getWhereCtrl());
			if (cliente == null) {
				cliente = ControleClientes.getInstance()
						.getWhereEqualsUnique("codigoClienteSistema",
								cadastroId, Util.getWhereCtrl());
			}

			if (cliente == null) {
				cliente = ControleClientes.getInstance().getWhereEqualsUnique(
						"codigocliente", cadastroId, Util.getWhereCtrl());
			}

		} else {
			codigo = cliente.getCodigocliente();
		}

		// When no lookup finds a customer, the grid keeps whatever it showed before.
		if (cliente == null) {
			return;
		}
		// From here on the query uses the customer's own codigocliente, whichever lookup found the
		// record.
		codigo = cliente.getCodigocliente();

		ArrayList<AtributosWhere> listWhere = new ArrayList<AtributosWhere>();

		// Every query in the filtered branch is restricted to this customer's titles.
		listWhere.add(new AtributosWhere("codigocliente", codigo, AtributosWhere.Where.IGUAL));

		// Blank or whitespace-only text means no extra filter; otherwise the selected spinner
		// entry picks the column and the comparison.
		if (!edtDados.getText().toString().trim().equals("")) {

			if (spinner.getSelectedItem().toString() == FILTROS[DOCUMENTO]) {
				// Document number and due date are compared with LIKE using the typed text
				// unchanged, with no wildcard appended, while type and status use exact equality;
				// all four branches sort by pedido_id.
				listWhere.add(new AtributosWhere("documento_id", edtDados.getText().toString(), Where.LIKE));

				listaFinanceiro = ControleFinanceiro.getInstance()
						.getListarWhere(listWhere, "pedido_id", true,
								Util.getWhereCtrl());
			} else if (spinner.getSelectedItem().toString() == FILTROS[TIPO]) {
				listWhere.add(new AtributosWhere("tipo_doc", edtDados.getText().toString(), Where.IGUAL));

				listaFinanceiro = ControleFinanceiro.getInstance()
						.getListarWhere(listWhere, "pedido_id", true,
								Util.getWhereCtrl());
			} else if (spinner.getSelectedItem().toString() == FILTROS[STATUS]) {
				listWhere.add(new AtributosWhere("status", edtDados.getText().toString(), Where.IGUAL));

				listaFinanceiro = ControleFinanceiro.getInstance()
						.getListarWhere(listWhere, "pedido_id", true,
								Util.getWhereCtrl());
			} else if (spinner.getSelectedItem().toString() == FILTROS[DATA_VENCIMENTO]) {
				listWhere.add(new AtributosWhere("dt_vencto", edtDados.getText().toString(), Where.LIKE));

				listaFinanceiro = ControleFinanceiro.getInstance()
						.getListarWhere(listWhere, "pedido_id", true,
								Util.getWhereCtrl());
			}

		} else {
			// Unfiltered load: an exact match on codigocliente comes first, and if that yields
			// nothing a LIKE query on the same code, sorted by pedido_id, is tried.
			listaFinanceiro = ControleFinanceiro.getInstance()
					.getWhereEquals("codigocliente", codigo,
							Util.getWhereCtrl());
			if (listaFinanceiro == null || !listaFinanceiro.hasNext()) {
				listaFinanceiro = ControleFinanceiro.getInstance()
						.getWhereLike("codigocliente",
								cliente.getCodigocliente(), "pedido_id", true,
								Util.getWhereCtrl());
			}
		}

		// A null result leaves the grid untouched, while an empty iterator clears it.
		if (listaFinanceiro != null) {
			int index = 0;

			for (int i = 0; i < mylist.size(); i++) {
				mylist.remove(index);
			}

			// The adapter was built over mylist, so the list is emptied in place and the adapter
			// is told to redraw.
			mylist.clear();

			simpleAdapter.notifyDataSetChanged();
			while (listaFinanceiro.hasNext()) {
				Financeiro f = listaFinanceiro.next();
				// A fresh map per title is needed; reusing one map would make every row show the
				// last title's values.
				map = new HashMap<String, String>();
				// Commas in the text fields are replaced with dots, so a document id of 12,3 shows
				// as 12.3.
				map.put("DOCUMENTO_ID", f.getDocumentoId().replace(",", "."));
				map.put("EMISSAO", f.getDtEmissao().replace(",", "."));
				map.put("VENCIMENTO", f.getDtVencto().replace(",", "."));
				map.put("STATUS", f.getStatus().replace(",", "."));
				map.put("TIPO_DOC", f.getTipoDoc().replace(",", "."));
				// The value is formatted with the #,##0.00 pattern using the default locale's
				// symbols: 1234.5 gives 1,234.50 under an English locale.
				map.put("VALOR", df.format(f.getVlrTitulo()));
				mylist.add(map);
			}
			// Redraws once after all rows are added.
			simpleAdapter.notifyDataSetChanged();
		}

	}

}
