/*
 * Lets a seller search clients and generate scheduled visits for them. A search in pesquisar fills
 * mylist, the rows behind the list adapter, with one map per client. Each map holds display
 * columns, the client code under CADASTRO_ID and a mark flag under SELECIONADO. Tapping a row
 * toggles its mark and keeps qtdeSelecionado in step; in Individual mode each tap opens the
 * generation dialog at once, while in Geral mode the Gravar menu item opens it for all marked
 * rows. The dialog built in gerarVisita turns every marked row into an AgendaVisita and saves it,
 * and cancelar clears all marks and the counter. A long press records the row for the context
 * menu, whose actions open other screens or show the client's address.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.AllCaps;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norretec.control.ControleAgendaVisita;
import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleEstado;
import com.norretec.control.ControleGrupoCliente;
import com.norretec.control.ControleRegiao;
import com.norretec.control.ControleRota;
import com.norretec.control.ControleVendedor;
import com.norretec.model.AgendaVisita;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.Estado;
import com.norretec.model.GrupoCliente;
import com.norretec.model.Regiao;
import com.norretec.model.Rota;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.AtributosWhere.Where;
import com.norretec.util.CustomSimpleAdapter;
import com.norretec.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the item-selected listener of all three spinners, so onItemSelected must tell them
 * apart by the parent it receives.
 */
public class TelaGeraAgendaVisita extends Activity implements OnItemSelectedListener{

	private EditText edtDados;
	private Spinner spinnerFiltro;
	private Spinner spinnerTipo;
	private Spinner spinnerTipoGerar;
	private TextView tvFiltro;
	private SimpleAdapter mSchedule;
	private ListView list;	
	/**
	 * Row index of the last long-pressed list item, read by onMenuItemSelected when a context menu
	 * entry is chosen.
	 */
	private int position;
	/**
	 * Index of the code-type entry in FILTROS1, FILTROS2 and FILTROS3 ("CNPJ/CPF", "UF" or
	 * "Código"); RAZAO_SOCIAL is index 1 of the same arrays.
	 */
	private final int CODIGO = 0;
	private final int RAZAO_SOCIAL = 1;
	/**
	 * Indexes into FILTROS4, the search types offered by spinnerTipo, in the same order as that
	 * array.
	 */
	private final int CLIENTE = 0;
	private final int CIDADE = 1;
	private final int ESTADO = 2;
	private final int ROTA = 3;
	private final int REGIAO = 4;
	private final int GRUPO = 5;
	private ImageButton btnConsultar;
	
	/**
	 * Filter choices for spinnerFiltro: FILTROS1 for clients, FILTROS2 for states and FILTROS3 for
	 * city, route, region and group. The == string comparisons in pesquisar and habilitarMenu
	 * match because the spinner adapters are built from these arrays and hand back the very same
	 * String instances.
	 */
	private static final String[] FILTROS1 = {"CNPJ/CPF", "Razão Social", "Nome fantasia"};
	private static final String[] FILTROS2 = {"UF", "Descrição"};
	private static final String[] FILTROS3 = {"Código", "Descrição"};
	private static final String[] FILTROS4 = {"Cliente", "Cidade", "Estado", "Rota", "Região", "Grupo de cliente"};
	/**
	 * Generation modes for spinnerTipoGerar; INDIVIDUAL is the index of "Individual".
	 */
	private static final String[] FILTROS5 = {"Individual", "Geral"};
	private final int INDIVIDUAL = 0;
	
	/**
	 * Rows shown by mSchedule; pesquisar rebuilds it, and the click handler edits the SELECIONADO
	 * value of its maps in place.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
	/**
	 * Reused by pesquisar as the row currently being filled; a new map is created per client, so
	 * rows never share one instance.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Option menu ids, kept apart from the context menu ids 0 to 3 so that onMenuItemSelected can
	 * route both kinds through one switch.
	 */
	private static final int GRAVAR = 4;
	private static final int CANCELAR = 5;	
	private MenuItem itemSalvar;
	private MenuItem itemCancelar;
	/**
	 * Count of rows marked "S", raised and lowered by the row click handler and reset to zero by
	 * cancelar; in Geral mode habilitarMenu enables Gravar and Cancelar only while it is above
	 * zero.
	 */
	private int qtdeSelecionado = 0;
	
	private void setPosition(int position){
		this.position = position;
	}
	
	private void setQtdeSelecionado(int qtdeSelecionado){
		this.qtdeSelecionado = qtdeSelecionado;
	}
	
	/**
	 * Builds the screen: binds the adapter to mylist, fills the three spinners, registers the list
	 * for the context menu and sets the click handlers. The spinners start on Cliente, Nome
	 * fantasia and Individual.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlconsultaclientesagenda);
		tvFiltro = (TextView) findViewById(R.id.textViewFiltroVisita);
		edtDados = (EditText) findViewById(R.id.editDadosCliVisita);
		edtDados.setFilters(new InputFilter[] { new AllCaps() });
		btnConsultar = (ImageButton) findViewById(R.id.btnConsultarCliVisita);		
		// Keys are paired in order with the view ids, so CLIENTE fills ClienteAgVisita and so on
		// through SELECIONADO into SelecionadoAgVisita.
		mSchedule = new CustomSimpleAdapter(this, mylist, R.layout.listviewgeraagendacliente,
				new String[] {"CLIENTE", "CIDADE", "ESTADO", "ROTA", "REGIAO", 
				"GRUPO", "CADASTRO_ID", "SELECIONADO"}, new int[] { R.id.ClienteAgVisita, 
				R.id.CidadeAgVisita, R.id.EstadoAgVisita, R.id.RotaAgVisita, 
				R.id.RegiaoAgVisita, R.id.GrupoAgVisita, R.id.CadastroIdAgVisita, 
				R.id.SelecionadoAgVisita});
		list = (ListView) findViewById(R.id.squeduleCliVisita);
		// Registers the list so that a long press opens the menu built in onCreateContextMenu.
		registerForContextMenu(list);
		TextView colunaCliente = (TextView) findViewById(R.id.colunaClienteAgVisita);
		colunaCliente.setText("Clientes");
		list.setAdapter(mSchedule);
		spinnerFiltro = (Spinner) findViewById(R.id.spinnerCliVisitaFiltro);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS1);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerFiltro.setAdapter(adapter);
		spinnerFiltro.setOnItemSelectedListener(this);
		spinnerTipo = (Spinner) findViewById(R.id.spinnerCliVisitaTipo);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS4);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTipo.setAdapter(adapter1);
		spinnerTipo.setOnItemSelectedListener(this);
		spinnerTipoGerar = (Spinner) findViewById(R.id.spinnerCliVisitaTipoGerar);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS5);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTipoGerar.setAdapter(adapter2);
		spinnerTipoGerar.setOnItemSelectedListener(this);
		
		list.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> list1, View view, int position, long id) {
				HashMap<String, String> item = (HashMap<String, String>)list.getAdapter().getItem(position);								
				// Toggles the row's mark between "S" and "N" and moves the counter with it; the
				// map is changed in place, so only notifyDataSetChanged makes the list redraw.
				if(item.get("SELECIONADO").equals("S")){
					item.put("SELECIONADO", "N");
					setQtdeSelecionado(qtdeSelecionado - 1);
				}else{					
					item.put("SELECIONADO", "S");
					setQtdeSelecionado(qtdeSelecionado + 1);
				}
				mSchedule.notifyDataSetChanged();
				
				// In Individual mode every tap, whether it marks or unmarks, opens the generation
				// dialog, which then works on whatever rows are marked at that moment.
				if(spinnerTipoGerar.getSelectedItem().toString() == FILTROS5[INDIVIDUAL]){
					gerarVisita();
				}
				
				habilitarMenu();
			}	
		});	
		
		list.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The long press only records the row; returning false lets the list go on to open
				// the registered context menu.
				setPosition(position);
				return false;
			}
		});		
		
		// Sets the label to match the filter chosen below, as onItemSelected does whenever the
		// filter spinner changes later.
		tvFiltro.setText("Nome fantasia");
		
		Util.setIndexSpinner(spinnerTipo, "Cliente");
		Util.setIndexSpinner(spinnerFiltro, "Nome fantasia");
		Util.setIndexSpinner(spinnerTipoGerar, "Individual");
		
		btnConsultar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {			
				pesquisar();	
			}
		});	
	}
	
	/**
	 * Opens a dialog with observation, date and time fields; Gerar saves one visit per marked row
	 * and Cancelar clears the marks. The dialog is shown without blocking, so callers go on before
	 * either button is pressed.
	 */
	private void gerarVisita(){
		final Dialog mDialog  = new Dialog(this);
		mDialog.setContentView(R.layout.xmlconfirmageravisita);
		mDialog.setTitle("Geração visita");
		EditText edtObsVisita;
		DatePicker data;
		TimePicker time;
		Button mBtnCancelar;
		Button mBtnGerar;		
		
		edtObsVisita = (EditText) mDialog.findViewById(R.id.edtObsVendedorVisita);
		edtObsVisita.setFilters(new InputFilter[] { new AllCaps() });
		data = (DatePicker) mDialog.findViewById(R.id.datePickerVisita);
		time = (TimePicker) mDialog.findViewById(R.id.timePickerVisita);
		mBtnCancelar = (Button) mDialog.findViewById(R.id.btnCancelarVisita);
		mBtnGerar = (Button) mDialog.findViewById(R.id.btnGerarVisita);
		
		mBtnGerar.setOnClickListener(new OnClickListener() {			
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				List<Clientes> lstClientes = new ArrayList<Clientes>();
				Clientes clientes;
				// Collects the marked rows and reloads each client by codigocliente, the value
				// pesquisar stored under CADASTRO_ID; a row whose client is not found is skipped.
				for(int i = 0; i < list.getAdapter().getCount(); i++){
					HashMap<String, String> item = (HashMap<String, String>)list.getAdapter().getItem(i);
					if(item.get("SELECIONADO").equals("S")){
						clientes = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", item.get("CADASTRO_ID").toString(), Util.getWhereCtrl());
						if(clientes != null){
							lstClientes.add(clientes);
						}
					}
				}
				
				// The same seller applies to every visit in the batch; its vendedor_id is written
				// into each record.
				Vendedores vendedor = ControleVendedor.getVendedor();
				
				int incremento = 1;
				boolean erro = false;
				
				for (Clientes c : lstClientes) {
					SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
					// "HH" is the 0-23 hour, so a visit at 00:30 is written as "00:30:ss".
					SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm:ss");
					// This Calendar.set changes only the date, hour and minute, so the seconds
					// come from the current clock; DatePicker months are 0-based like Calendar's,
					// so the month needs no shift.
					Calendar calendario = Calendar.getInstance();
					calendario.set(data.getYear(), data.getMonth(), data.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute());
					
					// Calendar numbers the days from Sunday = 1 to Saturday = 7, which the day
					// mask below relies on.
					int diaSemana = calendario.get(Calendar.DAY_OF_WEEK);
					
					AgendaVisita agenda = new AgendaVisita();
					agenda.setCadastro_id(c.getCadcgcid());
					agenda.setRazaoSocial(c.getRazaosocial());
					agenda.setFuncionario_id(vendedor.getVendedor_id());
					agenda.setDataVisita(sdfData.format(calendario.getTime()));
					agenda.setHoraVisita(sdfHora.format(calendario.getTime()));
					
					// complemento do cadastro extraído do código do cliente conforme o tamanho do código
					try {
						// For a 16-character code the complement is its last two characters
						// (indexes 14 and 15); for any other length it is indexes 11 and 12. A
						// null code, or one shorter than 13 characters, throws, and the catch then
						// applies the same rule to codigoClienteSistema.
						if(c.getCodigocliente().toString().length() == 16){
							agenda.setComplCadastro(c.getCodigocliente().toString().substring(14, 16));
						}else{
							agenda.setComplCadastro(c.getCodigocliente().toString().substring(11, 13));
						}		
					} catch (Exception e) {
						if(c.getCodigoClienteSistema().toString().length() == 16){
							agenda.setComplCadastro(c.getCodigoClienteSistema().toString().substring(14, 16));
						}else{
							agenda.setComplCadastro(c.getCodigoClienteSistema().toString().substring(11, 13));
						}
					}
					// The visit code is the current time as yyMMddHHmmss followed by the counter,
					// for example 12 digits plus "1" for the first client and plus "2" for the
					// second, so clients saved within the same second still get different codes.
					SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
					agenda.setCodigoVisita(sdf.format(new Date()) + String.valueOf(incremento));
					agenda.setObservacaoVendedor(edtObsVisita.getText().toString());
					agenda.setStatus("N");
					agenda.setStatusVisita("NVB");
					agenda.setEnviadoServidor("N");
					agenda.setPeriodicidade("D");
					
					// máscara "0" + 7 posições, com "1" no dia da semana da visita
					int dia = 1;
					String strDia = "0";
					// Worked example: a Wednesday gives diaSemana 4, so the loop appends
					// 0,0,0,1,0,0,0 and strDia becomes "00001000", eight characters in all.
					while(dia <= 7){
						if(diaSemana == dia){
							strDia = strDia + "1";
						}else{
							strDia = strDia + "0";
						}
						dia++;
					}

					agenda.setDiaSemana(strDia);
					agenda.setcStatus("0");
					agenda.setcEvento("0");
					agenda.setcOpcao("2");
					
					String empresaId = Util.getEmpresaLogadaForm();
					agenda.setEmpresaId(empresaId);
					// The id joins the visit code with the result of Util.SomenteNumero on the
					// logged company's id.
					agenda.setIdVisita(agenda.getCodigoVisita() + Util.SomenteNumero(empresaId));
					
					// A failed insert shows an error but the loop goes on with the remaining
					// clients, and the success message below is then not shown.
					if(!ControleAgendaVisita.getInstance().inserirOuAtualizar(agenda)){
						Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível gravar os dados!", TelaGeraAgendaVisita.this);
						erro = true;
					}
					// Advances even after a failed insert, so each client in the batch keeps a
					// distinct suffix.
					incremento++;
				}
				
				// When every insert succeeded, clears every mark and resets the counter before
				// closing, so the next batch starts empty.
				if(!erro){
					cancelar();
				}
				// The dialog closes whether or not an insert failed; after a failure the marks and
				// the counter stay as they were.
				mDialog.dismiss();
				
				// No message is shown when no marked row resolved to a client or an insert failed.
				if(!erro && lstClientes.size() > 0){
					if(lstClientes.size() > 1){
						Util.showMessageDialog(Util.Avisos.INFORMACAO, "Visitas geradas com sucesso!", TelaGeraAgendaVisita.this);
					}else{
						Util.showMessageDialog(Util.Avisos.INFORMACAO, "Visita gerada com sucesso!", TelaGeraAgendaVisita.this);
					}
				}
			}
		});		
		
		mBtnCancelar.setOnClickListener(new OnClickListener() {			
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				mDialog.dismiss();
				
				// Clears the marks through cancelar only when some row is marked; the counter
				// reset and menu refresh below run in every case, so they also cover the case with
				// nothing marked.
				boolean selecionado = false;
				for(int i = 0; i < list.getAdapter().getCount(); i++){
					HashMap<String, String> item = (HashMap<String, String>)list.getAdapter().getItem(i);
					if(item.get("SELECIONADO").equals("S")){
						selecionado = true;
					}
				}
				
				if(selecionado == true){
					cancelar();
				}
				
				setQtdeSelecionado(0);
				habilitarMenu();
			}
		});		
		mDialog.show();
	}
	
	/**
	 * Unmarks every row, redraws the list, zeroes the counter and refreshes the menu. It is the
	 * reset used after a fully successful save, by the Cancelar menu item and dialog button, and
	 * when the mode switches to Individual.
	 */
	@SuppressWarnings("unchecked")
	private void cancelar(){
		for(int i = 0; i < list.getAdapter().getCount(); i++){
			HashMap<String, String> item = (HashMap<String, String>)list.getAdapter().getItem(i);			
			item.put("SELECIONADO", "N");
		}
		mSchedule.notifyDataSetChanged();
		setQtdeSelecionado(0);
		habilitarMenu();
	}
	
	/**
	 * Lists the clients that match the shared conditions plus one equality on campo, ordered by
	 * razaosocial. The conditions are copied first, so the condition added for one city, state,
	 * route, region or group does not build up in lstAtributos across the loop's calls.
	 */
	private Iterator<Clientes> listarClientes(ArrayList<AtributosWhere> lstAtributos, String campo, String valor){
		ArrayList<AtributosWhere> lstFiltro = new ArrayList<AtributosWhere>(lstAtributos);
		lstFiltro.add(new AtributosWhere(campo, valor, Where.IGUAL));
		return ControleClientes.getInstance().getListarWhere(lstFiltro, "razaosocial", true, Util.getWhereCtrl());
	}
	
	/**
	 * Runs the search chosen by spinnerTipo and spinnerFiltro with the text in edtDados and, when
	 * a result is obtained, replaces the rows in mylist. Invalid input shows a warning and returns
	 * before the list is touched.
	 */
	private void pesquisar(){
		// Base conditions on every search: the status is neither "P" nor "C", and ativo is "S".
		ArrayList<AtributosWhere> lstAtributos = new ArrayList<AtributosWhere>();
		lstAtributos.add(new AtributosWhere("statuscliente", "P", Where.DIFERENTE));
		lstAtributos.add(new AtributosWhere("statuscliente", "C", Where.DIFERENTE));
		lstAtributos.add(new AtributosWhere("ativo", "S", Where.IGUAL));
		
		Vendedores vendedor = ControleVendedor.getVendedor();
		
		// With no seller, or with one allowed to download all clients, no seller condition is
		// added; otherwise only clients whose vendedorExterno equals the seller id are found.
		if(vendedor != null){
			if(!vendedor.getPermitir_baixar_todos_clientes().equals("S")){
				lstAtributos.add(new AtributosWhere("vendedorExterno", vendedor.getVendedor_id().toString(), Where.IGUAL));				
			}
		}		

		Iterator<Clientes> lstClientes = null;

		// Each type branch has a code search, which needs any non-empty text, and a description
		// search, which needs at least two characters; the code entry is FILTROS1[CODIGO] for
		// clients, FILTROS2[CODIGO] ("UF") for states and FILTROS3[CODIGO] otherwise.
		if(spinnerTipo.getSelectedItem().toString() == FILTROS4[CLIENTE]){			
			if(spinnerFiltro.getSelectedItem().toString() == FILTROS1[CODIGO]){
				if(edtDados.getText().toString().length() > 0){
					// Dots, slashes and dashes are removed and a trailing % makes a prefix match;
					// for example "12.345.678/0001-" becomes "123456780001%".
					lstAtributos.add(new AtributosWhere("cadcgcid", edtDados.getText().toString().replace(".", "").replace("/", "").replace("-", "").toString() + "%", Where.LIKE));
					lstClientes = ControleClientes.getInstance().getListarWhere(lstAtributos, "razaosocial", true, Util.getWhereCtrl());
				}else {			
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", TelaGeraAgendaVisita.this);
					return;
				}
			}else if(spinnerFiltro.getSelectedItem().toString() == FILTROS1[RAZAO_SOCIAL]){
				if(edtDados.getText().toString().length() >= 2){
					lstAtributos.add(new AtributosWhere("razaosocial", edtDados.getText().toString() + "%", Where.LIKE));
					lstClientes = ControleClientes.getInstance().getListarWhere(lstAtributos, "razaosocial", true, Util.getWhereCtrl());
				}else {				
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaGeraAgendaVisita.this);
					return;
				}
			}else{
				// The Nome fantasia search orders by nomefantasia; the other client searches order
				// by razaosocial.
				if(edtDados.getText().toString().length() >= 2){
					lstAtributos.add(new AtributosWhere("nomefantasia", edtDados.getText().toString() + "%",Where.LIKE));
					lstClientes = ControleClientes.getInstance().getListarWhere(lstAtributos, "nomefantasia", true, Util.getWhereCtrl());
				}else {				
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaGeraAgendaVisita.this);
					return;
				}
			}	
		}else if(spinnerTipo.getSelectedItem().toString() == FILTROS4[CIDADE]){
			if(spinnerFiltro.getSelectedItem().toString() == FILTROS3[CODIGO]){
				if(edtDados.getText().toString().length() > 0){
					lstAtributos.add(new AtributosWhere("cidadeid", edtDados.getText().toString(), Where.IGUAL));
					lstClientes = ControleClientes.getInstance().getListarWhere(lstAtributos, "razaosocial", true, Util.getWhereCtrl());
				}else {
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", TelaGeraAgendaVisita.this);
					return;
				}
			}else{
				// Description searches first find matching cities, then gather each city's clients
				// by id. The status, active and seller conditions in lstAtributos also
				// take part in these lookups. The same holds for the state, route, region and
				// group branches below.
				if(edtDados.getText().toString().length() >= 2){					
					ArrayList<AtributosWhere> lstDados = new ArrayList<AtributosWhere>();
					lstDados.add(new AtributosWhere("nomecidade", edtDados.getText().toString() + "%", Where.LIKE));
					Iterator<Cidades> lstCidades = ControleCidades.getInstance().getListarWhere(lstDados, "nomecidade", true, Util.getWhereCtrl());
					// When the city lookup returns null, lstClientes stays null and the list on
					// screen keeps its earlier rows; the same holds in the state, route, region
					// and group branches.
					if(lstCidades != null){
						List<Clientes> lstCliTodos = new ArrayList<Clientes>();						
						while(lstCidades.hasNext()){
							Cidades cidades = lstCidades.next();		        		
			        		Iterator<Clientes> lstCli = listarClientes(lstAtributos, "cidadeid", cidades.getCidadeid().toString());
			        		if(lstCli != null){
			        			while(lstCli.hasNext()){
			        				lstCliTodos.add(lstCli.next());
			        			}
			        		}
						}
						lstClientes = lstCliTodos.iterator();
					}
				}else {				
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaGeraAgendaVisita.this);
					return;
				}
			}	
		}else if(spinnerTipo.getSelectedItem().toString() == FILTROS4[ESTADO]){
			// For states the code entry is "UF", matched exactly as typed against the clients' uf
			// field.
			if(spinnerFiltro.getSelectedItem().toString() == FILTROS2[CODIGO]){
				if(edtDados.getText().toString().length() > 0){
					lstAtributos.add(new AtributosWhere("uf", edtDados.getText().toString(), Where.IGUAL));
					lstClientes = ControleClientes.getInstance().getListarWhere(lstAtributos, "razaosocial", true, Util.getWhereCtrl());
				}else {			
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", TelaGeraAgendaVisita.this);
					return;
				}
			}else{
				if(edtDados.getText().toString().length() >= 2){					
					ArrayList<AtributosWhere> lstDados = new ArrayList<AtributosWhere>();
					lstDados.add(new AtributosWhere("nomeEstado", edtDados.getText().toString() + "%", Where.LIKE));
					Iterator<Estado> lstUF = ControleEstado.getInstance().getListarWhere(lstDados, "nomeEstado", true, Util.getWhereCtrl());
					if(lstUF != null){
						List<Clientes> lstCliTodos = new ArrayList<Clientes>();						
						while(lstUF.hasNext()){
							Estado uf = lstUF.next();		        		
			        		// The matched state's estadoid is used as the clients' uf value.
			        		Iterator<Clientes> lstCli = listarClientes(lstAtributos, "uf", uf.getEstadoid().toString());
			        		if(lstCli != null){
			        			while(lstCli.hasNext()){
			        				lstCliTodos.add(lstCli.next());
			        			}
			        		}
						}
						lstClientes = lstCliTodos.iterator();
					}
				}else {				
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaGeraAgendaVisita.this);
					return;
				}
			}	
		}else if(spinnerTipo.getSelectedItem().toString() == FILTROS4[ROTA]){
			if(spinnerFiltro.getSelectedItem().toString() == FILTROS3[CODIGO]){
				if(edtDados.getText().toString().length() > 0){
					lstAtributos.add(new AtributosWhere("rotaId", edtDados.getText().toString(), Where.IGUAL));
					lstClientes = ControleClientes.getInstance().getListarWhere(lstAtributos, "razaosocial", true, Util.getWhereCtrl());
				}else {			
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", TelaGeraAgendaVisita.this);
					return;
				}
			}else{
				if(edtDados.getText().toString().length() >= 2){					
					ArrayList<AtributosWhere> lstDados = new ArrayList<AtributosWhere>();
					lstDados.add(new AtributosWhere("nomeRota", edtDados.getText().toString() + "%", Where.LIKE));
					Iterator<Rota> lstRotas = ControleRota.getInstance().getListarWhere(lstDados, "nomeRota", true, Util.getWhereCtrl());
					if(lstRotas != null){
						List<Clientes> lstCliTodos = new ArrayList<Clientes>();						
						while(lstRotas.hasNext()){
							Rota rota = lstRotas.next();		        		
			        		Iterator<Clientes> lstCli = listarClientes(lstAtributos, "rotaId", rota.getRotaId().toString());
			        		if(lstCli != null){
			        			while(lstCli.hasNext()){
			        				lstCliTodos.add(lstCli.next());
			        			}
			        		}
						}
						lstClientes = lstCliTodos.iterator();
					}
				}else {				
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaGeraAgendaVisita.this);
					return;
				}
			}	
		}else if(spinnerTipo.getSelectedItem().toString() == FILTROS4[REGIAO]){
			if(spinnerFiltro.getSelectedItem().toString() == FILTROS3[CODIGO]){
				if(edtDados.getText().toString().length() > 0){
					lstAtributos.add(new AtributosWhere("regiaoId", edtDados.getText().toString(), Where.IGUAL));
					lstClientes = ControleClientes.getInstance().getListarWhere(lstAtributos, "razaosocial", true, Util.getWhereCtrl());
				}else {			
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", TelaGeraAgendaVisita.this);
					return;
				}
			}else{
				if(edtDados.getText().toString().length() >= 2){					
					ArrayList<AtributosWhere> lstDados = new ArrayList<AtributosWhere>();
					lstDados.add(new AtributosWhere("nomeRegiao", edtDados.getText().toString() + "%", Where.LIKE));
					Iterator<Regiao> lstRegioes = ControleRegiao.getInstance().getListarWhere(lstDados, "nomeRegiao", true, Util.getWhereCtrl());
					if(lstRegioes != null){
						List<Clientes> lstCliTodos = new ArrayList<Clientes>();						
						while(lstRegioes.hasNext()){
							Regiao regiao = lstRegioes.next();		        		
			        		Iterator<Clientes> lstCli = listarClientes(lstAtributos, "regiaoId", regiao.getRegiaoId().toString());
			        		if(lstCli != null){
			        			while(lstCli.hasNext()){
			        				lstCliTodos.add(lstCli.next());
			        			}
			        		}
						}
						lstClientes = lstCliTodos.iterator();
					}
				}else {				
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaGeraAgendaVisita.this);
					return;
				}
			}	
		}else if(spinnerTipo.getSelectedItem().toString() == FILTROS4[GRUPO]){
			if(spinnerFiltro.getSelectedItem().toString() == FILTROS3[CODIGO]){
				if(edtDados.getText().toString().length() > 0){
					lstAtributos.add(new AtributosWhere("codigogrupo", edtDados.getText().toString(), Where.IGUAL));
					lstClientes = ControleClientes.getInstance().getListarWhere(lstAtributos, "razaosocial", true, Util.getWhereCtrl());
				}else {			
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", TelaGeraAgendaVisita.this);
					return;
				}
			}else{
				if(edtDados.getText().toString().length() >= 2){					
					ArrayList<AtributosWhere> lstDados = new ArrayList<AtributosWhere>();
					lstDados.add(new AtributosWhere("nomeGrupo", edtDados.getText().toString() + "%", Where.LIKE));
					Iterator<GrupoCliente> lstGrupos = ControleGrupoCliente.getInstance().getListarWhere(lstDados, "nomeGrupo", true, Util.getWhereCtrl());
					if(lstGrupos != null){
						List<Clientes> lstCliTodos = new ArrayList<Clientes>();						
						while(lstGrupos.hasNext()){
							GrupoCliente grupo = lstGrupos.next();		        		
			        		Iterator<Clientes> lstCli = listarClientes(lstAtributos, "codigogrupo", grupo.getGrupoId().toString());
			        		if(lstCli != null){
			        			while(lstCli.hasNext()){
			        				lstCliTodos.add(lstCli.next());
			        			}
			        		}
						}
						lstClientes = lstCliTodos.iterator();
					}
				}else {				
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaGeraAgendaVisita.this);
					return;
				}
			}	
		}

		// A null iterator leaves the current rows on screen; otherwise the rows are cleared, the
		// adapter is told, and one row is built per client found.
		if(lstClientes != null){
			for(int i = 0; i < mylist.size(); i++)
				mylist.remove(i);
			mylist.clear();
			mSchedule.notifyDataSetChanged();
			while(lstClientes.hasNext()){
				Clientes cliente = lstClientes.next();
				map = new HashMap<String, String>();
				// Only the client searches by CNPJ/CPF or Razão Social show the corporate name.
				// Every other search shows the trade name, including all non-client types, whose
				// filters come from FILTROS2 or FILTROS3.
				if(spinnerFiltro.getSelectedItem().toString() == FILTROS1[CODIGO] || spinnerFiltro.getSelectedItem().toString() == FILTROS1[RAZAO_SOCIAL]){
					// Commas in displayed names become periods; for example "SILVA, LTDA" is shown
					// as "SILVA. LTDA".
					map.put("CLIENTE", cliente.getRazaosocial().replace(",", "."));
				}else{
					map.put("CLIENTE", cliente.getNomefantasia().replace(",", "."));
				}
				
				// Each related name is looked up by id and is left as an empty string when the id
				// is empty or no record is found, so every row carries all the display keys.
				if(cliente.getCidadeid().toString().length() > 0){
					Cidades cidades = ControleCidades.getInstance().getWhereEqualsUnique("cidadeid", cliente.getCidadeid().toString(), Util.getWhereCtrl());
					if(cidades != null){
						map.put("CIDADE", cidades.getNomecidade().replace(",", "."));
					}else{
						map.put("CIDADE", "");
					}	
				}else{
					map.put("CIDADE", "");
				}
				
				map.put("ESTADO", cliente.getUf().toString());
				
				if(cliente.getRotaId().toString().length() > 0){
					Rota rota = (Rota) ControleRota.getInstance().getWhereEqualsUnique("rotaId", cliente.getRotaId().toString(), Util.getWhereCtrl());
					if(rota != null){
						map.put("ROTA", rota.getNomeRota().replace(",", "."));
					}else{
						map.put("ROTA", "");
					}	
				}else{
					map.put("ROTA", "");
				}
				
				if(cliente.getRegiaoId().toString().length() > 0){
					Regiao regiao = (Regiao) ControleRegiao.getInstance().getWhereEqualsUnique("regiaoId", cliente.getRegiaoId().toString(), Util.getWhereCtrl());
					if(regiao != null){
						map.put("REGIAO", regiao.getNomeRegiao().replace(",", "."));
					}else{
						map.put("REGIAO", "");
					}	
				}else{
					map.put("REGIAO", "");
				}
				
				if(cliente.getCodigogrupo().toString().length() > 0){
					// The group is found by grupoId using the client's codigogrupo value.
					GrupoCliente grupo = (GrupoCliente) ControleGrupoCliente.getInstance().getWhereEqualsUnique("grupoId", cliente.getCodigogrupo().toString(), Util.getWhereCtrl());
					if(grupo != null){
						map.put("GRUPO", grupo.getNomeGrupo().replace(",", "."));
					}else{
						map.put("GRUPO", "");
					}	
				}else{
					map.put("GRUPO", "");
				}
				// CADASTRO_ID holds codigocliente; gerarVisita uses it to reload the client, and
				// onMenuItemSelected tries it among its lookups.
				map.put("CADASTRO_ID", cliente.getCodigocliente().toString());
				map.put("SELECIONADO", "N");
				mylist.add(map);
			}
			mSchedule.notifyDataSetChanged();
			
			Util.setListViewHeightBasedOnChildren(list);
		}
	}
	
	/**
	 * Adds the four client actions with ids 0 to 3. They are handled by title in the default
	 * branch of onMenuItemSelected, on the row saved by the long-press handler.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {	
		if (v.getId()==R.id.squeduleCliVisita) {
			 AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			 menu.setHeaderTitle("Menu");
			 menu.add(0, 0, 0, "Financeiro");
			 menu.add(0, 1, 1, "Consultar Ocorrências");
			 menu.add(0, 2, 2, "Produtos");
			 menu.add(0, 3, 3, "Endereço");
		}
	}	
	
	@Override
	public void onBackPressed() {
		// Asks for confirmation and finishes only on Sim; Não just closes the dialog.
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Fechar")
		.setMessage("Tem certeza que deseja sair da tela de geração de visitas?")
		.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setNegativeButton("Não", null).show();
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A mode change refreshes the menu; switching to Individual also clears every mark, so
		// marks made in Geral mode are not carried into the dialog that each Individual tap opens.
		if(parent.equals(spinnerTipoGerar)){
			habilitarMenu();
			if(parent.getAdapter().getItem(position).toString().equals("Individual")){
				cancelar();
			}
		}else{
			// Any type or filter change empties the search text and resets the field to text
			// input.
			edtDados.getText().clear();
			edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		
		// Clients get FILTROS1, which defaults to Nome fantasia; states get FILTROS2 and every
		// other type gets FILTROS3, both defaulting to Descrição. Setting a new adapter is
		// followed by attaching this listener again.
		if(parent.equals(spinnerTipo)){
			if(parent.getAdapter().getItem(position).toString().equals("Cliente")){
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS1);				
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerFiltro.setAdapter(adapter);
				spinnerFiltro.setOnItemSelectedListener(this);
				Util.setIndexSpinner(spinnerFiltro, "Nome fantasia");
			}else if(parent.getAdapter().getItem(position).toString().equals("Estado")){
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS2);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerFiltro.setAdapter(adapter);
				spinnerFiltro.setOnItemSelectedListener(this);
				Util.setIndexSpinner(spinnerFiltro, "Descrição");
			}else{
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS3);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerFiltro.setAdapter(adapter);
				spinnerFiltro.setOnItemSelectedListener(this);
				Util.setIndexSpinner(spinnerFiltro, "Descrição");
			}
		}
		
		if(parent.equals(spinnerFiltro)){
			tvFiltro.setText(parent.getAdapter().getItem(position).toString());
			if(parent.getAdapter().getItem(position).toString().equals("CNPJ/CPF") || parent.getAdapter().getItem(position).toString().equals("Código")){
				edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The field was emptied above for any filter change, so parsing throws and the
				// catch leaves the field empty.
				try {
					Double valor = Double.valueOf(edtDados.getText().toString());
					edtDados.setText(valor.toString());
				} catch (Exception e) {
					edtDados.setText("");
				}
			}else{
				edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
			}			
		}		
	}

	public void onNothingSelected(AdapterView<?> parent) {}
	
	/**
	 * Routes both option and context menu items. GRAVAR opens the dialog and CANCELAR clears the
	 * marks, both returning false; any other id is a context action on the row at position.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean onMenuItemSelected(int featureId1, MenuItem item) {
		Intent i;
		Bundle bundle;		
		
		switch (item.getItemId()) {
		case GRAVAR:
			gerarVisita();
			// The dialog does not block, so this refresh sees the counter as it was before any
			// save.
			habilitarMenu();
			return false;
		case CANCELAR:
			cancelar();
			habilitarMenu();
			return false;
		default:
			// The stored CADASTRO_ID is tried as cadcgcid, then as codigoClienteSistema, then as
			// codigocliente, and the first client found is used; if none is found, nothing is
			// done.
			HashMap<String, String> item1 = (HashMap<String, String>)list.getAdapter().getItem(position);
			Clientes cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", item1.get("CADASTRO_ID"), Util.getWhereCtrl());
			bundle = new Bundle();
			if (cliente == null) {
				cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", item1.get("CADASTRO_ID"), Util.getWhereCtrl());
			}
			if (cliente == null) {
				cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", item1.get("CADASTRO_ID"), Util.getWhereCtrl());
			}
			if (cliente != null) {
				bundle.putString("NOME_CLIENTE", cliente.getRazaosocial());
				bundle.putString("CODIGO_CLIENTE", cliente.getCodigoClienteSistema());
				bundle.putString("CADASTROID", cliente.getCadcgcid());
				// Actions are picked by menu title, so these strings must match the titles added
				// in onCreateContextMenu.
				if(item.getTitle().equals("Financeiro")){
					i = new Intent(this,TelaConsultaFinanceiro.class);
					i.putExtras(bundle);
					startActivity(i);
				}else if(item.getTitle().equals("Consultar Ocorrências")){
					i = new Intent(this,TelaConsultaOcorrencia.class);
					i.putExtras(bundle);
					startActivity(i);
				}else if(item.getTitle().equals("Produtos")){
					// For Produtos, CODIGO_CLIENTE is replaced by codigocliente and
					// codigoClienteSistema is added under its own key, unlike the Financeiro and
					// Ocorrências bundles.
					bundle.putString("CODIGO_CLIENTE", cliente.getCodigocliente());
					bundle.putString("CODIGO_CLIENTE_SISTEMA", cliente.getCodigoClienteSistema());
					bundle.putString("CADASTROID", cliente.getCadcgcid());
					i = new Intent(this,TelaPedidoLinhaMestre.class);
					i.putExtras(bundle);
					startActivity(i);
				}else if(item.getTitle().equals("Endereço")){
					Cidades cidade = ControleCidades.getInstance().getWhereEqualsUnique("cidadeid", cliente.getCidadeid(), Util.getWhereCtrl());
					// The address dialog appears only when the client's city is found.
					if(cidade != null){
						AlertDialog.Builder alert = new AlertDialog.Builder(this);
						alert.setTitle("Endereço cliente");
						alert.setMessage("CNPJ/CPF: " + new Util().formatarCNPJCPF(cliente.getCadcgcid()) + "\n"
								+ "Razão social: " + cliente.getRazaosocial() + "\n"
								+ "Nome fantasia: " + cliente.getNomefantasia() + "\n"
								+ "End.: " + cliente.getEndereco() + "\n"
								+ "Bairro: " + cliente.getBairro() + "  "
								+ "Tel.: " + cliente.getTelefone() + "\n"
								+ "Cidade: " + cidade.getNomecidade() + " - " + cidade.getEstadoid() + "   Cep: " + cliente.getCep());
						alert.setNeutralButton("OK", null);
						alert.show();
					}
				}
			}
			break;
		}
		return true;
	}
	
	/**
	 * In Individual mode Gravar and Cancelar are always disabled; in Geral mode both are enabled
	 * only while at least one row is marked. The items stay null until onCreateOptionsMenu runs,
	 * so earlier calls change nothing.
	 */
	private void habilitarMenu() {
		if(spinnerTipoGerar.getSelectedItem().toString() == FILTROS5[INDIVIDUAL]){
			if(itemSalvar != null && itemCancelar != null){
				itemSalvar.setEnabled(false);
				itemCancelar.setEnabled(false);
			}			
		}else{			
			if(itemSalvar != null && itemCancelar != null){
				itemSalvar.setEnabled(qtdeSelecionado > 0 ? true : false);
				itemCancelar.setEnabled(qtdeSelecionado > 0 ? true : false);
			}			
		}
	}
	
	/**
	 * Creates both items and calls habilitarMenu at once, so their enabled state matches the
	 * current mode and counter from the start.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		itemSalvar = menu.add(0, GRAVAR, 0, "Gravar");
		itemSalvar.setIcon(R.drawable.save);
		itemCancelar = menu.add(0, CANCELAR, 0, "Cancelar");
		itemCancelar.setIcon(R.drawable.cancel);
		habilitarMenu();
		return true;
	}
}
