/*
 * Lists active prospect clients that match one filter chosen in a spinner, using the text typed
 * below it, and shows status, names, phone and code for each. The search button calls
 * pesquisarCliente. That method builds equality and LIKE conditions for ControleClientes and
 * refills the rows that the SimpleAdapter shows. With the city filter, the button first opens a
 * city search screen; onActivityResult stores the returned city id and runs the search again
 * without reopening it. A row click opens the client's data screen, or, when started with
 * RETORNAR_CLIENTE "S", hands the row's code back through onBackPressed.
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
import com.norretec.control.ControleClientes;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The activity is its own spinner listener, so onItemSelected reacts to each filter change.
 */
public class TelaConsultaClientesProspeccao extends Activity implements AdapterView.OnItemSelectedListener{

	private EditText 	edtDados;

	private ListView 	list;
	private Spinner 	spinner;
	private TextView	tvFiltro;
	private ImageButton btnConsultar;

	/**
	 * When true, a row click ends this screen and returns the client's code instead of opening its
	 * details.
	 */
	private boolean retornarCliente;
	/**
	 * Filled only in return mode and sent back as CLIENTE_ID by onBackPressed; it stays null if
	 * the user just backs out.
	 */
	private String codigoSelecionado;

	/**
	 * The spinner shows these exact String objects, so the `==` tests against FILTROS entries
	 * compare references that come from this array.
	 */
	private static final String[] FILTROS = {"Data de cadastro", "Status", "Nome Fantasia", "Raz\u00e3o Social", "Cidade"};
	/**
	 * Indexes into FILTROS; their order must match the array's order.
	 */
	private final int DATA_CADASTRO = 0;
	private final int STATUS   	   	= 1;
	private final int FANTASIA 		= 2;
	private final int RAZAO_SOCIAL 	= 3;
	private final int CIDADE   		= 4;

	private SimpleAdapter mSchedule;
	/**
	 * Backing list of the SimpleAdapter; each map is one row keyed by the names bound in onCreate.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();	
	private HashMap<String, String> map = new HashMap<String, String>();

	private Cidades cidade;
	/**
	 * Set only from a city screen result and used as the value of the cidadeid condition in a city
	 * search.
	 */
	private String cidadeId;

	/**
	 * The first format is the stored date form, the second is the typed form; "31/12/2018" is
	 * parsed with the second and written as "2018-12-31".
	 */
	SimpleDateFormat formatImp = new SimpleDateFormat( "yyyy-MM-dd" );
	SimpleDateFormat format    = new SimpleDateFormat( "dd/MM/yyyy" );

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlconsultaclientesprospeccao);

		//Verificar se vai retornar o cliente para outra tela
		try {
			// getExtras() is null when no extras were sent, and the catch then leaves return mode
			// off.
			String param = getIntent().getExtras().getString("RETORNAR_CLIENTE");
			retornarCliente = (param!=null && param.equals("S"));			
		}catch (Exception e) {
			retornarCliente = false;
		}	

		tvFiltro = (TextView)  findViewById(R.id.textViewFiltroProspeccao);
		edtDados = (EditText)  findViewById(R.id.editDadosProspeccao);
		// Typed text is forced to upper case, so name prefixes are searched in capitals.
		edtDados.setFilters(new InputFilter[] { new InputFilter.AllCaps()});
		tvFiltro.setText("Nome Fantasia");

		btnConsultar = (ImageButton) findViewById(R.id.btnConsultarProspeccao);

		// Each key in the first array fills the view at the same position in the second, so both
		// arrays must keep the same order.
		mSchedule = new SimpleAdapter (this, mylist, R.layout.listviewconsultaclientesprospec,
				new String[] { "STATUS", "RAZAO_SOCIAL", "NOME_FANTASIA","TELEFONE", "CADASTROID"}, 
				new int[] {R.id.StatusProspeccao, R.id.ProspeccaoNome, R.id.ProspeccaoNomeFantasia, R.id.ProspeccaoTelefone, R.id.ProspeccaoCadastroID});

		list = (ListView) findViewById(R.id.squeduleClientesProspeccao);
		registerForContextMenu(list);

		TextView  tvStatus			 = (TextView)  findViewById(R.id.colunaStatusProspeccao);
		TextView  tvNome 			 = (TextView)  findViewById(R.id.colunaNomeClienteProspeccao);
		TextView  tvNomeFantasia 	 = (TextView)  findViewById(R.id.colunaNomeFantasiaClienteProspeccao);
		TextView  tvTelefone 		 = (TextView)  findViewById(R.id.colunaTelefoneClienteProspeccao);

		tvStatus.setText("Status");
		tvNome.setText("Nome");
		tvNomeFantasia.setText("Nome Fantasia");
		tvTelefone.setText("Telefone");

		list.setAdapter(mSchedule);

		spinner = (Spinner) findViewById(R.id.spinnerProspeccao);     
		ArrayAdapter<String>adapterSpinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS);       
		adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);       
		spinner.setAdapter(adapterSpinner);       
		spinner.setOnItemSelectedListener(this);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,
					long arg3) {				
				HashMap<String, String> map = (HashMap<String, String>) list.getAdapter().getItem(i);
				// Rows whose status shows as "Cancelado" ignore clicks.
				if (map.get("STATUS").toString().equals("Cancelado")) return;
				String codigoSelecionado = (String) map.get("CADASTROID");				
				showDadosClientes(codigoSelecionado);
			}
		});

		// Util.setIndexSpinner is given the Razão Social entry.
		Util.setIndexSpinner(spinner, FILTROS[RAZAO_SOCIAL]);

		btnConsultar.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				pesquisarCliente(true);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	   
		// RESULT_CANCELED is also what this screen's own onBackPressed sends. Only a result whose
		// extras hold CIDADE_ID leads to a city search; one with no extras stops here.
		if(resultCode==RESULT_CANCELED){
			Bundle bDados = null;
			if (data!=null) bDados = data.getExtras();
			if (bDados==null) return;
			cidadeId = bDados.getString("CIDADE_ID");
			cidade = ControleCidades.getInstance().getWhereEqualsUnique("cidadeid", cidadeId, Util.getWhereCtrl());		
			if (cidade!=null){
				edtDados.setText(cidade.getNomecidade());
			}
			pesquisarCliente(false);			
		}
	}
	private void pesquisarCliente(boolean pesquisarCidade){

		//Verifica se o filtro é cidade e se apertou botao de consulta
		if (pesquisarCidade && spinner.getSelectedItem().toString()==FILTROS[CIDADE]){
			//Abre a tela de busca de cidades caso clique no botao e esteja com o filtro de cidade
			Intent telaPesquisa = new Intent(this, TelaConsultaCidades.class);
			// The request code is not checked when the result arrives; onActivityResult goes by
			// the extras alone.
			startActivityForResult(telaPesquisa,0);
			return;
		}

		Iterator<Clientes> listaClientes = null;
		// Every search keeps these two conditions, so only rows with origemProspeccao and ativo
		// equal to "S" are listed.
		ArrayList<AtributosWhere> atributosWhere = new ArrayList<AtributosWhere>();
		atributosWhere.add(new AtributosWhere("origemProspeccao", "S", AtributosWhere.Where.IGUAL));
		atributosWhere.add(new AtributosWhere("ativo", "S", AtributosWhere.Where.IGUAL));

		// With an empty field, a dialog is shown, listaClientes stays null, and the old rows stay
		// on screen.
		if (spinner.getSelectedItem().toString()==FILTROS[DATA_CADASTRO]){
			if (edtDados.getText().toString().length()>0){
				// Text shorter than 10 characters stops here; longer text still goes to the
				// parser.
				if (edtDados.getText().toString().length()<10){
					Util.showMessageDialog(Util.Avisos.ATENCAO, "A data deve conter 10 caracteres. Ex: 01/01/2018!", this);
					return;
				}
				try {
					// A date that parses becomes yyyy-MM-dd. If parsing throws, the catch compares
					// the raw text instead.
					String dataFormatada = formatImp.format(format.parse(edtDados.getText().toString()));
					atributosWhere.add(new AtributosWhere("dataCadastro", dataFormatada, AtributosWhere.Where.IGUAL));
				} catch (Exception e) {
					atributosWhere.add(new AtributosWhere("dataCadastro", edtDados.getText().toString(), AtributosWhere.Where.IGUAL));
				}				
				listaClientes = ControleClientes.getInstance().getListarWhere(atributosWhere,"razaosocial", true, Util.getWhereCtrl());
			}else{
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", this);
			}
		}else if (spinner.getSelectedItem().toString()==FILTROS[STATUS]){
			if (edtDados.getText().toString().length()>0){				
				// Only one status letter is searched. "PEN" gives "P", "%C" gives "C", and "%",
				// "%%" or "%%%" keep "%%".
				String statusPesquisado = "%%";
				if (edtDados.getText().toString().equals("%%%") || edtDados.getText().toString().equals("%%") || edtDados.getText().toString().equals("%")) statusPesquisado = "%%";
				else if (edtDados.getText().toString().substring(0,1).equals("%")) 
					statusPesquisado = edtDados.getText().toString().substring(1,2);
				else statusPesquisado = edtDados.getText().toString().substring(0,1);
				atributosWhere.add(new AtributosWhere("statuscliente", statusPesquisado, AtributosWhere.Where.LIKE));						
				listaClientes = ControleClientes.getInstance().getListarWhere(atributosWhere,"razaosocial", true, Util.getWhereCtrl());
			}else{
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", this);
			}
		} else if (spinner.getSelectedItem().toString()==FILTROS[FANTASIA]){
			if (edtDados.getText().toString().length()>0){
				// A '%' is added after the text, so "ABC" matches every nome fantasia that starts
				// with ABC.
				atributosWhere.add(new AtributosWhere("nomefantasia", edtDados.getText().toString() + "%", AtributosWhere.Where.LIKE));				
				listaClientes = ControleClientes.getInstance().getListarWhere(atributosWhere,"nomefantasia", true, Util.getWhereCtrl());
			}else{
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", this);
			}
		} else if (spinner.getSelectedItem().toString()==FILTROS[RAZAO_SOCIAL]){
			// Razão social needs at least two characters; "A" is refused with a dialog.
			if (edtDados.getText().toString().length()>=2){
				atributosWhere.add(new AtributosWhere("razaosocial", edtDados.getText().toString() + "%", AtributosWhere.Where.LIKE));				
				listaClientes = ControleClientes.getInstance().getListarWhere(atributosWhere,"razaosocial", true, Util.getWhereCtrl());
			}else{
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 letras!", this);
				return;
			}	
		} else {			
			//Pesquisa por cidade			
			atributosWhere.add(new AtributosWhere("cidadeid", cidadeId, AtributosWhere.Where.IGUAL));
			// Reached with the city filter selected. A city search from the button never gets
			// here; it comes from onActivityResult with pesquisarCidade false.
			listaClientes = ControleClientes.getInstance().getListarWhere(atributosWhere,"razaosocial", true, Util.getWhereCtrl());
		}			

		// A null iterator means no query ran, so the rows on screen are kept.
		if (listaClientes!=null){
			for (int i = 0; i < mylist.size(); i++) 
				mylist.remove(i);		
			// The list is emptied and the adapter told before refilling, so no stale rows remain.
			mylist.clear();
			mSchedule.notifyDataSetChanged();						
			while (listaClientes.hasNext()) {
				Clientes cliente = listaClientes.next();
				// A new map is made for each row; reusing one map would make every row point at
				// the last client.
				map = new HashMap<String, String>();
				// The code letter is turned into its label by getStatus; all values have commas
				// replaced with dots.
				map.put("STATUS", 			getStatus(cliente.getStatuscliente()).replace(",", "."));
				map.put("RAZAO_SOCIAL", 	cliente.getRazaosocial().replace(",", "."));
				map.put("NOME_FANTASIA", 	cliente.getNomefantasia().replace(",", "."));
				map.put("TELEFONE", 		cliente.getTelefone().replace(",", "."));
				map.put("CADASTROID", 		cliente.getCodigocliente().replace(",", "."));
				mylist.add(map); 
			} 
			mSchedule.notifyDataSetChanged();
		}
	}
	/**
	 * Trims and upper-cases the code. "P" and any unknown code give "Pendente", " c" gives
	 * "Cancelado" and "f" gives "Finalizado".
	 */
	private String getStatus(String statusCodigo){
		if (statusCodigo.trim().toUpperCase().equals("P"))
			return "Pendente";
		else if (statusCodigo.trim().toUpperCase().equals("C"))
			return "Cancelado";
		else if (statusCodigo.trim().toUpperCase().equals("F"))
			return "Finalizado";
		else
			return "Pendente";
	}
	private void showDadosClientes(String codigoSelecionado){	
		// Outside return mode, the client's code goes to TelaDadosClientes as CLIENTE_ID.
		if (!retornarCliente){
			Bundle params = new Bundle();
			params.putString("CLIENTE_ID", codigoSelecionado);
			Intent it = new Intent(getApplicationContext(), TelaDadosClientes.class);
			it.putExtras(params);
			startActivityForResult(it,0);
		}else{
			retornarCliente = true;
			this.codigoSelecionado = codigoSelecionado;
			// onBackPressed carries the stored code back to the screen that opened this one.
			onBackPressed();
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id){  
		// The city filter disables the text field, because its value comes from the city screen
		// opened by the search button.
		if (spinner.getSelectedItem().toString()==FILTROS[CIDADE]){
			edtDados.setText("");
			edtDados.setHint("Clique na lupa para pesquisar a cidade.");
			edtDados.setEnabled(false);
		}else{
			edtDados.setHint("");
			edtDados.setText("");
			edtDados.setEnabled(true);
		}
		// The label follows the chosen filter, and the status filter also lists the accepted
		// statuses.
		tvFiltro.setText(parent.getAdapter().getItem(position).toString());
		if (tvFiltro.getText().toString().toUpperCase().equals("STATUS")) 
			tvFiltro.setText("Status - Cancelado|Finalizado|Pendente");
		if (parent.getAdapter().getItem(position).toString().equals("CNPJ/CPF")){
			edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);
			try {
				Double t = Double.valueOf(edtDados.getText().toString());
				edtDados.setText(t.toString());	
			} catch (Exception e) {
				edtDados.setText("");	
			}
		} else {
			edtDados.setInputType(InputType.TYPE_CLASS_TEXT);	
		}

	}  
	@Override  
	public void onNothingSelected(AdapterView<?> parent) {}
	@Override 
	public void onBackPressed(){
		Intent i=new Intent();
		i.putExtra("CLIENTE_ID",codigoSelecionado);
		// The result code is RESULT_CANCELED, so callers find the chosen client through the
		// CLIENTE_ID extra, not the code; that extra is null when no row was chosen.
		this.setResult(RESULT_CANCELED,i);
		finish();
	}
}
