/*
 * Lists clients from the local store, filtered by tax id, trade name, legal name, manager code or
 * city, and either opens a client's detail screen or hands the chosen id back to the caller.
 * onCreate reads the intent extras, loads the city suggestions and wires the spinner, list and
 * search button, and runs a search at once when a manager code was passed in. The spinner callback
 * swaps the input fields and the list adapter. pesquisarCliente builds the query conditions and
 * refills the shared mylist row maps that every adapter from alternarAdapter displays. A long
 * click stores the row position that the context-menu handler later reads.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleVendedor;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaConsultaClientes extends Activity implements OnItemSelectedListener {
	/**
	 * Indexes into FILTROS used by pesquisarCliente to pick a branch; the fifth entry, "Nome
	 * cidade", has no constant and is handled by the final else branch.
	 */
	private final int CNPJ = 0;
	private final int FANTASIA = 1;
	private final int RAZAO_SOCIAL = 2;
	private final int CODIGO_GESTOR = 3;

	/**
	 * Spinner labels; onItemSelected and onCreate also match these exact texts, so renaming one
	 * means changing those string checks too.
	 */
	private static final String[] FILTROS = { "CNPJ/CPF", "Nome Fantasia",
			"Razão Social", "Código Gestor", "Nome cidade" };

	private Spinner spinner;
	private SimpleAdapter mSchedule;
	private ListView list;
	private TextView tvFiltro;
	private EditText edtDados;
	private AutoCompleteTextView edtCidade;
	private ImageButton btnConsultar;
	/**
	 * Backing data shared by every SimpleAdapter that alternarAdapter creates, so switching
	 * layouts keeps the current results on screen.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Row index recorded by the long-click listener and read by onContextItemSelected to find the
	 * row whose menu was opened.
	 */
	private int position;
	/**
	 * Captured when the activity is constructed; its AlternarRazaoFantasia flag decides both the
	 * column layout and what the code column shows.
	 */
	private Vendedores vend = ControleVendedor.getVendedor();
	private TextView colunaRazaoSocial, colunaFantasia;

	/**
	 * True when the caller asked for a client to be returned (extra RETORNAR_CLIENTE equal to
	 * "S"); a row tap then finishes with the id instead of opening details.
	 */
	private boolean retornarCliente;
	private String codClienteGestor;
	/**
	 * Stays null unless a row was tapped in return mode; onBackPressed sends it back either way.
	 */
	private String codigoSelecionado;
	private LinearLayout lytCodigo, lytCPF;

	private void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlconsultaclientes);

		// With no extras the bundle is null, and each getString below throws; the catch blocks
		// then fall back to no return mode and an empty manager code.
		Bundle bundle = getIntent().getExtras();
		try {
			String ret = bundle.getString("RETORNAR_CLIENTE");
			retornarCliente = false;
			if ((ret != null) && (ret.equals("S"))) {
				retornarCliente = true;
			}
		} catch (Exception e) {
			retornarCliente = false;
		}
		try {
			String ret = bundle.getString("CODIGO_CLIENTE_GESTOR");
			codClienteGestor = "";
			if ((ret != null) && (!ret.isEmpty())) {
				codClienteGestor = ret.toString();
			}
		} catch (Exception e) {
			codClienteGestor = "";
		}

		tvFiltro = (TextView) findViewById(R.id.textViewFiltro);
		edtDados = (EditText) findViewById(R.id.editDados);
		edtDados.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		tvFiltro.setText("CNPJ/CPF");
		btnConsultar = (ImageButton) findViewById(R.id.btnConsultar);

		ArrayList<String> cidades = new ArrayList<String>();
		// The "%%" pattern matches every city name, so every city feeds the autocomplete as
		// "NAME-UF", the format the city search later splits at the last '-'.
		Iterator<Cidades> itCid = ControleCidades.getInstance().getWhereLike(
				"nomecidade", "%%", Util.getWhereCtrl());
		if (itCid != null && itCid.hasNext()) {
			while (itCid.hasNext()) {
				Cidades cid = itCid.next();
				cidades.add(cid.getNomecidade() + "-" + cid.getEstadoid());
			}
		}

		edtCidade = (AutoCompleteTextView) findViewById(R.id.edtCidadeConsCli);

		// Cria o adapter
		ArrayAdapter<String> adapte_cidade = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, cidades);

		edtCidade.setAdapter(adapte_cidade);

		list = (ListView) findViewById(R.id.squeduleClientes);
		registerForContextMenu(list);

		lytCodigo = (LinearLayout) findViewById(R.id.lytCodigo);
		lytCPF = (LinearLayout) findViewById(R.id.lytCPF);
		colunaRazaoSocial = (TextView) findViewById(R.id.colunaRazaoSocial);
		colunaFantasia = (TextView) findViewById(R.id.colunaFantasia);

		// Starts with the legal-name layout when the seller alternates columns; otherwise the
		// default layout with the code column.
		if (vend.getAlternarRazaoFantasia().equals("S")) {
			alternarAdapter("R");
		} else
			alternarAdapter("N");

		this.spinner = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, FILTROS);
		adapterSpinner
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinner.setAdapter(adapterSpinner);
		this.spinner.setOnItemSelectedListener(this);

		// Returning false leaves the long click unconsumed, so the context menu registered on the
		// list still opens after the position is saved.
		list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				setPosition(position);
				return false;
			}
		});

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// CADASTROID holds the client's codigocliente, which the detail screen or the
				// caller receives.
				String cadastroID = ((HashMap<String, String>) list
						.getAdapter().getItem(position)).get("CADASTROID");
				showDadosClientes(cadastroID);

			}
		});

		// With a manager code from the caller, the spinner is set to that filter and the field
		// prefilled so the search at the end of onCreate finds that client directly.
		if (codClienteGestor.isEmpty()) {
			// Seta no Spinner a razão social
			Util.setIndexSpinner(spinner, FILTROS[2]);
		} else {
			Util.setIndexSpinner(spinner, FILTROS[3]);
			edtDados.setText(codClienteGestor);
		}
		btnConsultar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pesquisarCliente();
			}
		});

		if (!codClienteGestor.isEmpty()) {
			pesquisarCliente();
		}
	}

	/**
	 * "N" shows the code column header; any other type ("R" or "F") shows the CNPJ/CPF column
	 * instead, matching the formatted tax id put in CODCLIENTE.
	 */
	private void definirColunas(String tipo) {
		if (tipo.equals("N")) {
			lytCodigo.setVisibility(View.VISIBLE);
			lytCPF.setVisibility(View.GONE);
		} else {
			lytCodigo.setVisibility(View.GONE);
			lytCPF.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * All three layouts bind the same five keys to the same view ids; only the row layout and the
	 * visible header column differ. Any type other than "R" or "F" gets the default layout.
	 */
	private void alternarAdapter(String tipo) {
		if (tipo.equals("R")) {
			mSchedule = new SimpleAdapter(this, mylist,
					R.layout.listviewconsultaclientesrazao, new String[] {
							"CODCLIENTE", "RAZAO_SOCIAL", "NOME_FANTASIA",
							"TELEFONE", "CADASTROID" }, new int[] {
							R.id.CodCliente, R.id.Nome, R.id.NomeFantasia,
							R.id.Telefone, R.id.CadastroID });
			colunaRazaoSocial.setVisibility(View.VISIBLE);
			colunaFantasia.setVisibility(View.GONE);
		} else if (tipo.equals("F")) {
			mSchedule = new SimpleAdapter(this, mylist,
					R.layout.listviewconsultaclientesfantasia, new String[] {
							"CODCLIENTE", "RAZAO_SOCIAL", "NOME_FANTASIA",
							"TELEFONE", "CADASTROID" }, new int[] {
							R.id.CodCliente, R.id.Nome, R.id.NomeFantasia,
							R.id.Telefone, R.id.CadastroID });
			colunaRazaoSocial.setVisibility(View.GONE);
			colunaFantasia.setVisibility(View.VISIBLE);
		} else {
			mSchedule = new SimpleAdapter(this, mylist,
					R.layout.listviewconsultaclientes, new String[] {
							"CODCLIENTE", "RAZAO_SOCIAL", "NOME_FANTASIA",
							"TELEFONE", "CADASTROID" }, new int[] {
							R.id.CodCliente, R.id.Nome, R.id.NomeFantasia,
							R.id.Telefone, R.id.CadastroID });
		}

		// The new adapter is attached over the existing mylist, so rows already loaded reappear in
		// the new layout without a new query.
		list.setAdapter(mSchedule);
		mSchedule.notifyDataSetChanged();
		definirColunas(tipo);
	}

	/**
	 * Every search excludes clients with status P or C and keeps only active ones; sellers not
	 * allowed to download all clients also see only their own. If validation fails, no query runs
	 * and the earlier results stay listed.
	 */
	private void pesquisarCliente() {
		Iterator<Clientes> itCli = null;

		ArrayList<AtributosWhere> atributos = new ArrayList<AtributosWhere>();
		atributos.add(new AtributosWhere("statuscliente", "P",
				AtributosWhere.Where.DIFERENTE));
		atributos.add(new AtributosWhere("statuscliente", "C",
				AtributosWhere.Where.DIFERENTE));
		atributos.add(new AtributosWhere("ativo", "S", AtributosWhere.Where.IGUAL));

		// This local reading shadows the field and may be null, in which case the seller filter is
		// skipped.
		Vendedores vend = ControleVendedor.getVendedor();
		if (vend != null) {
			if (!vend.getPermitir_baixar_todos_clientes().equals("S")) {
				atributos.add(new AtributosWhere("vendedorExterno", vend
						.getVendedor_id(), AtributosWhere.Where.IGUAL));
			}
		}

		if (spinner.getSelectedItem().toString() == FILTROS[CNPJ]) {
			if (edtDados.getText().toString().length() > 0) {

				// Punctuation is stripped and a prefix match used, e.g. "12.345/0" becomes the
				// pattern "123450%".
				atributos.add(new AtributosWhere("cadcgcid", edtDados.getText()
						.toString().replace(".", "").replace("/", "").replace(
								"-", "").toString()
						+ "%", AtributosWhere.Where.LIKE));
				itCli = ControleClientes.getInstance().getListarWhere(
						atributos, "razaosocial", true, Util.getWhereCtrl());
			} else {
				Util
						.showMessageDialog(Util.Avisos.ATENCAO,
								"Esta consulta não aceita vazio!", this);
			}
		} else if (spinner.getSelectedItem().toString() == FILTROS[FANTASIA]) {
			// Trade name and tax id only need one character, while legal name and manager code
			// need at least two.
			if (edtDados.getText().toString().length() > 0) {
				atributos.add(new AtributosWhere("nomefantasia", edtDados
						.getText().toString()
						+ "%", AtributosWhere.Where.LIKE));
				itCli = ControleClientes.getInstance().getListarWhere(
						atributos, "nomefantasia", true, Util.getWhereCtrl());
			} else {
				Util
						.showMessageDialog(Util.Avisos.ATENCAO,
								"Esta consulta não aceita vazio!", this);
			}
		} else if (spinner.getSelectedItem().toString() == FILTROS[RAZAO_SOCIAL]) {
			if (edtDados.getText().toString().length() < 2) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Informe pelo menos 2 letras!", this);
				return;
			}
			atributos.add(new AtributosWhere("razaosocial", edtDados.getText()
					.toString()
					+ "%", AtributosWhere.Where.LIKE));
			itCli = ControleClientes.getInstance().getListarWhere(atributos,
					"razaosocial", true, Util.getWhereCtrl());
		} else if (spinner.getSelectedItem().toString() == FILTROS[CODIGO_GESTOR]) {
			if (edtDados.getText().toString().length() < 2) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Informe pelo menos 2 letras!", this);
				return;
			}
			// Manager code is matched exactly, not as a prefix, so a partial code finds nothing.
			atributos
					.add(new AtributosWhere("codigoClienteGestor", edtDados
							.getText().toString(), AtributosWhere.Where.IGUAL));
			itCli = ControleClientes.getInstance().getListarWhere(atributos,
					"codigoClienteGestor", true, Util.getWhereCtrl());
		} else {
			// ///////////// Busca por cidade //////////////////
			if (edtCidade.getText().toString().length() < 2) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Informe pelo menos 2 letras!", this);
				return;
			} else {
				ArrayList<AtributosWhere> atributosCid = new ArrayList<AtributosWhere>();
				try {
					// City entries are built as "NAME-UF", so the text is split at the last '-'.
					// For example, "CAMPINAS-SP" gives city "CAMPINAS" and state "SP".
					int indicePera = edtCidade.getText().toString()
							.lastIndexOf("-");
					String cid = edtCidade.getText().toString().substring(0,
							indicePera);
					String estado = edtCidade.getText().toString().substring(
							indicePera + 1);

					atributosCid.add(new AtributosWhere("nomecidade", cid
							.toUpperCase(), AtributosWhere.Where.IGUAL));
					atributosCid.add(new AtributosWhere("estadoid", estado
							.toUpperCase(), AtributosWhere.Where.IGUAL));

				} catch (Exception e) {
					// Without a '-', lastIndexOf gives -1 and the substring above throws. This path
					// then filters on the whole text as the city name, with no state.
					int indicePera = edtCidade.getText().toString().length();
					String cid = edtCidade.getText().toString().substring(0,
							indicePera);
					atributosCid.add(new AtributosWhere("nomecidade", cid
							.toUpperCase(), AtributosWhere.Where.IGUAL));
				}

				// Only the first matching city's id is used; with no match cidadeId stays "" and
				// the client condition becomes cidadeid equal to the empty string.
				Iterator<Cidades> itCids = ControleCidades.getInstance()
						.getListarWhere(atributosCid, "nomecidade", true,
								Util.getWhereCtrl());
				String cidadeId = "";
				if (itCids != null && itCids.hasNext()) {
					Cidades cid = itCids.next();
					if (cid != null) {
						cidadeId = cid.getCidadeid();
					}
				}

				atributos.add(new AtributosWhere("cidadeid", cidadeId,
						AtributosWhere.Where.IGUAL));

				itCli = ControleClientes.getInstance().getListarWhere(
						atributos, "razaosocial", true, Util.getWhereCtrl());
			}
		}

		// A null iterator means no query ran, so the list is left as it was.
		if (itCli != null) {
			// Limpando
			for (int i = 0; mylist.size() > i; i++) {
				mylist.remove(i);
			}
			// The list is emptied and the adapter notified before refilling, so an empty result
			// shows an empty list.
			mylist.clear();
			mSchedule.notifyDataSetChanged();
			while (itCli.hasNext()) {
				Clientes cli = itCli.next();
				map = new HashMap<String, String>();
				// With alternating columns the code column shows the formatted CNPJ/CPF; otherwise
				// the system code, falling back to the tax id when that is null.
				if (vend.getAlternarRazaoFantasia().equals("S")) {
					map.put("CODCLIENTE", Util.formatCnpjCpf(
							cli.getCadcgcid(), this));
				} else
					map.put("CODCLIENTE", ((cli.getCodigoClienteSistema() == null) ? cli
							.getCadcgcid()
							: cli.getCodigoClienteSistema()).replace(",", "."));

				// Commas in every displayed value are turned into dots before the row is added.
				map.put("RAZAO_SOCIAL", cli.getRazaosocial().replace(",", "."));
				map
						.put("NOME_FANTASIA", cli.getNomefantasia().replace(
								",", "."));
				map.put("TELEFONE", cli.getTelefone().replace(",", "."));
				map.put("CADASTROID", cli.getCodigocliente().replace(",", "."));
				mylist.add(map);
			}
			mSchedule.notifyDataSetChanged();
		}
	}

	private void showDadosClientes(String cadastroID) {
		// Outside return mode the detail screen is opened for the tapped client; in return mode
		// the id is stored and the activity finished through onBackPressed.
		if (!retornarCliente) {
			Bundle params = new Bundle();
			params.putString("CLIENTE_ID", cadastroID);

			Intent intent = new Intent(getApplicationContext(),
					TelaDadosClientes.class);
			intent.putExtras(params);
			startActivityForResult(intent, 0);
		} else {
			retornarCliente = true;
			codigoSelecionado = cadastroID;
			onBackPressed();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		tvFiltro.setText(parent.getAdapter().getItem(pos).toString());
		// When the seller alternates columns, only the legal-name and trade-name filters change
		// the layout; other filters keep whatever layout is active.
		if (vend.getAlternarRazaoFantasia().equals("S")) {
			if (parent.getAdapter().getItem(pos).toString().equals(
					"Razão Social")) {
				colunaRazaoSocial.setVisibility(View.VISIBLE);
				colunaFantasia.setVisibility(View.GONE);
				alternarAdapter("R");
			} else if (parent.getAdapter().getItem(pos).toString().equals(
					"Nome Fantasia")) {
				colunaRazaoSocial.setVisibility(View.GONE);
				colunaFantasia.setVisibility(View.VISIBLE);
				alternarAdapter("F");
			}
		} else
			alternarAdapter("N");

		// The city filter uses the autocomplete field and hides the free-text field, clearing the
		// hidden field's text in both directions.
		if (parent.getAdapter().getItem(pos).toString().equals("Nome cidade")) {
			edtCidade.setVisibility(View.VISIBLE);
			edtDados.setVisibility(View.GONE);
			edtDados.setText("");
		} else {
			edtCidade.setVisibility(View.GONE);
			edtDados.setVisibility(View.VISIBLE);
			edtCidade.setText("");

			if (parent.getAdapter().getItem(pos).toString().equals("CNPJ/CPF")) {
				edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);
				try {
					// Existing text survives only if it parses as a number, and it is kept as
					// typed.
					Double.valueOf(edtDados.getText().toString());
					edtDados.setText(edtDados.getText().toString());
				} catch (Exception e) {
					edtDados.setText("");
				}
			} else {
				edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * The result code is always RESULT_CANCELED, also when a client was chosen; the chosen id
	 * travels only in the CLIENTE_ID extra.
	 */
	@Override
	public void onBackPressed() {

		Intent returnIntent = new Intent();
		returnIntent.putExtra("CLIENTE_ID", codigoSelecionado);
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenuInfo menuInfo) {
		if (view.getId() == R.id.squeduleClientes) {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
			menu.setHeaderTitle("Menu");
			// The item titles here are the exact strings onContextItemSelected compares against to
			// choose an action.
			menu.add(0, 0, 0, "Financeiro");
			menu.add(0, 1, 1, "Contatos");
			menu.add(0, 2, 2, "Consultar Ocorrências");
			menu.add(0, 3, 3, "Endereço");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// Uses the position saved by the long click, not the menu info, to pick the row.
		HashMap<String, String> dados = (HashMap<String, String>) list
				.getAdapter().getItem(position);

		Bundle params = new Bundle();
		// In alternating mode CODCLIENTE carries the formatted tax id, otherwise the system code,
		// so the receiving screens get whichever the list displayed.
		params.putString("CODIGO_CLIENTE", (String) dados.get("CODCLIENTE"));
		params.putString("NOME_CLIENTE", dados.get("RAZAO_SOCIAL"));
		params.putString("CADASTROID", dados.get("CADASTROID"));

		if (item.getTitle().equals("Contatos")) {
			Intent intent = new Intent(this, TelaConsultaContatos.class);
			intent.putExtras(params);
			startActivity(intent);

		} else if (item.getTitle().equals("Financeiro")) {

			Intent intent = new Intent(this, TelaConsultaFinanceiro.class);
			intent.putExtras(params);
			startActivity(intent);
		} else if (item.getTitle().equals("Consultar Ocorrências")) {
			Intent intent = new Intent(this, TelaConsultaOcorrencia.class);
			intent.putExtras(params);
			startActivity(intent);
		} else if (item.getTitle().equals("Endereço")) {
			// CADASTROID is tried as tax id, then system code, then client code; the first match
			// wins, and nothing is shown if none match or its city is not found.
			Clientes c = ControleClientes.getInstance().getWhereEqualsUnique(
					"cadcgcid", dados.get("CADASTROID"), Util.getWhereCtrl());
			if (c == null)
				c = ControleClientes.getInstance().getWhereEqualsUnique(
						"codigoClienteSistema", dados.get("CADASTROID"),
						Util.getWhereCtrl());
			if (c == null)
				c = ControleClientes.getInstance().getWhereEqualsUnique(
						"codigocliente", dados.get("CADASTROID"),
						Util.getWhereCtrl());
			if (c != null) {
				Cidades cid = ControleCidades.getInstance()
						.getWhereEqualsUnique("cidadeid", c.getCidadeid(),
								Util.getWhereCtrl());
				if (cid != null) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);

					alert.setTitle("Endereço cliente");
					alert
							.setMessage("CNPJ/CPF: "
									+ new Util().formatarCNPJCPF(c
											.getCadcgcid()) + "\n"
									+ "Razão social: " + c.getRazaosocial()
									+ "\n" + "Nome fantasia: "
									+ c.getNomefantasia() + "\n" + "End.: "
									+ c.getEndereco() + "\n" + "Bairro: "
									+ c.getBairro() + "  Tel.: "
									+ c.getTelefone() + "\n" + "Cidade: "
									+ cid.getNomecidade() + " - "
									+ cid.getEstadoid() + "   Cep: "
									+ c.getCep());

					alert.setNeutralButton("OK", null);
					alert.show();
				}
			}

		}
		// Returns true for every item, including titles that match no branch.
		return true;
	}
}
