/*
 * Screen that lists scheduled customer visits filtered by a date range, a visit status, a sending
 * situation and one optional text field, and lets the user open a visit or customer details from a
 * row. Every filter change leads to pesquisarVisita, which builds a list of AtributosWhere
 * conditions, queries VwControleAgenda, and refills mylist, the backing data of the SimpleAdapter
 * shown in the list. A tap on a row goes through finalizarVisita, which checks for an open work
 * day and, for unvisited agendas, no open stop, before starting TelaDadosVisita. A long press
 * stores the row index in position, which onContextItemSelected later reads to look up the
 * customer for the chosen menu entry.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.AllCaps;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleAgendaVisita;
import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleJornadaTrabalho;
import com.norretec.control.ControleParadas;
import com.norretec.control.Views.VwControleAgenda;
import com.norretec.model.AgendaVisita;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.JornadaTrabalho;
import com.norretec.model.Paradas;
import com.norretec.model.Views.VwAgenda;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;
import com.norretec.util.Util.Avisos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class TelaConsultaAgendaVisita extends Activity implements OnItemSelectedListener {

	/**
	 * Indexes into FILTROS_DADOS; pesquisarVisita compares the selected text of spinnerDados
	 * against the entry at each index to pick the extra condition.
	 */
	private final int CODIGO_VISITA = 0;
	private final int CNPJ = 1;
	private final int RAZAO_SOCIAL = 2;
	private final int NOME_FANTASIA = 3;
	private final int PERIODO = 4;
	/**
	 * Labels of the text-filter spinner; onItemSelected repeats these exact strings, so a label
	 * changed here must be changed there too.
	 */
	private static final String[] FILTROS_DADOS = {"Código visita", "CNPJ/CPF", "Razão Social", "Nome fantasia", "Período"};
	private Spinner spinnerDados;
	private EditText edtDados;
	private ImageButton btnConsultar;
	private TextView tvFiltro;
	private DatePicker timePickerIni;
	private DatePicker timePickerFim;
	private ListView list;
	private Date dataInicio;
	private Date dataFim;
	private Calendar cal;
	private SimpleAdapter mSchedule;
	private Spinner spinnerStatus;
	private final int VISITADO = 0;
	private final int REAGENDADO = 1;
	private final int VISITADO_PRAZO = 2;
	private final int VISITADO_FORA_PRAZO = 3;
	private final int VISITADO_PRAZO_FORA_PRAZO = 4;
	/**
	 * Order must match the index constants above, since pesquisarVisita reads labels by those
	 * indexes.
	 */
	private static final String[] FILTROS_STATUS = {"Visitados", "Solicitou reagendamento", "Á visitar no prazo", "Á visitar fora do prazo", "Á visitar no prazo/Fora do prazo", "Todos"};
	private Spinner spinnerSituacao;
	private final int ENVIADO = 1;
	private final int NENVIADO = 2;
	/**
	 * Sending-situation labels; the spinner using them is only enabled while the status is
	 * Visitados or Solicitou reagendamento.
	 */
	private static final String[] FILTROS_SITUACAO = {"Todos", "Enviados", "Não enviados"};
	private ListView gridViewVisita;
	private int day;
	private int month;
	private int year;
	/**
	 * Row index of the last long-pressed list item, read by onContextItemSelected in place of the
	 * menu info.
	 */
	private int position;
	
	/**
	 * Query format for the dataVisita BETWEEN bounds, e.g. 2 Mar of a year is written yyyy-03-02
	 * style with zero padding.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	/**
	 * Display format for the visit date column, combined with the hour in each row.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

	/**
	 * Called from the long-click listener so the context menu handler knows which row was pressed.
	 */
	private void setPosition(int p) {
		position = p;

	}
	/******Atributos de exibição do clientes*/
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	/**
	 * Row being built in pesquisarVisita; a fresh map is created for each record so rows already
	 * in mylist keep their values.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout must contain every view id looked up below, or the casts and calls that
	    // follow fail.
	    setContentView(R.layout.xmlconsultaagendavisita);
	    tvFiltro = (TextView) this.findViewById(R.id.textViewFiltroVisita);
	    edtDados = (EditText) this.findViewById(R.id.edtDadosVisita);
	    // Text typed in the filter field is turned to upper case before it reaches the LIKE and
	    // equality conditions.
	    edtDados.setFilters(new InputFilter[] { new AllCaps() });
	    btnConsultar = (ImageButton) this.findViewById(R.id.btnConsultarVisita);
	    gridViewVisita = (ListView) this.findViewById(R.id.squeduleVisita);
		  
	    /**** Instânciando os datePicker's ****/
	    timePickerIni = (DatePicker) findViewById(R.id.datePickerIni);
	  	timePickerFim = (DatePicker) findViewById(R.id.datePickerFim);
	  	/**** Definindo o layout inicial da tela com (Nome fantasia)****/
	  	tvFiltro.setText("Nome fantasia");

	  	/**** Pegando a data do primeiro date picker  ****/
		day = timePickerIni.getDayOfMonth();
		// These start and end values are overwritten by the first pesquisarVisita call at the end
		// of onCreate, which reads the pickers again.
		month = timePickerIni.getMonth() + 1;
		year = timePickerIni.getYear();
		cal = Calendar.getInstance();
		cal.set(year, month, day);
		dataInicio = cal.getTime();

		/**** Pegando a data do segundo date picker  ****/
		day = timePickerFim.getDayOfMonth();
		month = timePickerFim.getMonth() + 1;
		year = timePickerFim.getYear();
		cal.set(year, month, day);
		dataFim = cal.getTime();
		
		/**** Header GridView ****/
		TextView colunaCliente = (TextView)findViewById(R.id.colunaClienteVisita);
		TextView colunaData = (TextView)findViewById(R.id.colunaDataVisita);
		TextView colunaQtdeDias = (TextView)findViewById(R.id.colunaQtdeDiasVisita);
		TextView colunaPeriodicidade = (TextView)findViewById(R.id.colunaPeriodicidadeVisita);
		TextView colunaCodigo = (TextView)findViewById(R.id.colunaCodigoVisita);
		TextView colunaCnpj = (TextView)findViewById(R.id.colunaCnpjClienteVisita);
		
		/**** adiciona os titulos para o header da coluna ****/
		colunaCliente.setText("Cliente");
		colunaData.setText("Data visita");
		colunaQtdeDias.setText("Dias p/ visita");
		colunaPeriodicidade.setText("Frequência");
		colunaCodigo.setText("Cód. visita");
		colunaCnpj.setText("CNPJ/CPF");
	    
	    /**** Criando o mapeamento do ListView da tela ****/
	    mSchedule = new SimpleAdapter(this, mylist, R.layout.listviewconsultaagendavisita, new String[]{ "ClienteVisita", "DataVisita","QtdeDiasVisita", "PeriodicidadeVisita", "CodigoVisita", "CnpjClienteVisita" }, new int[] {R.id.ClienteVisita, R.id.DataVisita, R.id.QtdeDiasVisita, R.id.PeriodicidadeVisita, R.id.CodigoVisita, R.id.CnpjClienteVisita });
	    // Same view as gridViewVisita; registering it for a context menu makes a long press open
	    // onCreateContextMenu.
	    list = (ListView)findViewById(R.id.squeduleVisita);
		registerForContextMenu(list);
	    list.setAdapter(mSchedule);	// Define o Adapter para a ListView
	    
	    /*Inicializando o spinner de filtro*/
	    spinnerStatus = (Spinner) findViewById(R.id.spinnerStatusVisita);
	    // All three spinners share this activity as their selection listener, so onItemSelected
	    // must tell them apart by label or by the spinner instance.
	    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, FILTROS_STATUS);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinnerStatus.setAdapter(adapter);
	    spinnerStatus.setOnItemSelectedListener(this);
	    
	    /*Inicializando o spinner de dados*/
	    spinnerDados = (Spinner) findViewById(R.id.spinnerVisita);
	    ArrayAdapter adapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, FILTROS_DADOS);
	    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinnerDados.setAdapter(adapter1);
	    spinnerDados.setOnItemSelectedListener(this);
	    
	    /*Inicializando o spinner de opção (filtro)*/
	    spinnerSituacao = (Spinner) findViewById(R.id.spinnerSituacaoEnvioVisita);
	    ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, FILTROS_SITUACAO);
	    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinnerSituacao.setAdapter(adapter2);
	    spinnerSituacao.setOnItemSelectedListener(this);
	    
		// A short tap on a row passes the row's CodigoVisita to finalizarVisita.
		list.setOnItemClickListener(new OnItemClickListener() {
		   public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

			   // Rows in the adapter are the HashMap entries added to mylist, so the cast matches
			   // what pesquisarVisita stores.
			   @SuppressWarnings("unchecked")
			HashMap<String, String> mapVisita = (HashMap<String, String>) list.getAdapter().getItem((int)position);
			   finalizarVisita(mapVisita.get("CodigoVisita"));
		   	   }
		});
		
		/* Seleção inicial dos spinners */
		Util.setIndexSpinner(spinnerDados, "Nome fantasia");
		// Default view is unvisited agendas still in their time window, with no sending filter.
		Util.setIndexSpinner(spinnerStatus, "Á visitar no prazo");
		Util.setIndexSpinner(spinnerSituacao, "Todos");
		
		/*OnLongClick para pegar a posição da linha selecionada a cada clique*/
		 list.setOnItemLongClickListener(new OnItemLongClickListener() {

				// Records the pressed row and returns false so the long press is not consumed and
				// the registered context menu still opens.
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					setPosition(position);
					return false;
				}
			});
		 
		/***** listener do botão imagem consultar registro *****/
		btnConsultar.setOnClickListener(new OnClickListener() {

			// Manual search with the current filter values.
			public void onClick(View v) {
				pesquisarVisita();
				}});

		/**** Listener do primeiro date picker ****/
  		timePickerIni.init(timePickerIni.getYear(), timePickerIni.getMonth(),
  						timePickerIni.getDayOfMonth(), new OnDateChangedListener() {
  				
  					// Changing the start date re-runs the search at once; an inverted range shows
  					// a warning instead of results.
  					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						pesquisarVisita();
	  					}
  						});
  		
		/*** Listener do segundo date picker ****/
  		timePickerFim.init(timePickerFim.getYear(), timePickerFim.getMonth(),
  					timePickerFim.getDayOfMonth(), new OnDateChangedListener() {
					
  				// Same for the end date, so either picker can make the range invalid.
  				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
  						pesquisarVisita();
  					}
  				});
  		
  		// First load of the list with the default spinner choices and today's pickers.
  		pesquisarVisita();
		timePickerFim.requestFocus();
	  	
	  }

	/*Método pesquisar*/
	private void pesquisarVisita() {
		
		/****Atualizando a tela com dados conforme a pesquisa****/
		day = timePickerIni.getDayOfMonth();
		// DatePicker months are zero-based and Calendar.set also takes zero-based months, so the
		// value is passed through unchanged here.
		month = timePickerIni.getMonth();
		year = timePickerIni.getYear();
		cal = Calendar.getInstance();
		cal.set(year, month, day);
		dataInicio = cal.getTime();
		
		day = timePickerFim.getDayOfMonth();
		month = timePickerFim.getMonth();
		year = timePickerFim.getYear();
		cal.set(year, month, day);
		dataFim = cal.getTime();

		// Date.compareTo returns 1 only when the start is after the end; equal dates are allowed,
		// giving a one-day range.
		if (dataInicio.compareTo(dataFim) == 1) {
			Util.showMessageDialog(Avisos.ATENCAO, "Período informado é inválido!", TelaConsultaAgendaVisita.this);
			return;
		}
		
		/**** Where para pesquisa ****/
		final ArrayList<AtributosWhere> listWhere = new ArrayList<AtributosWhere>();
		
		/**** Status visitas ****/
		/* Visitados */
		if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[VISITADO]) {
			// Visitados keeps only rows whose statusVisita equals VS.
			listWhere.add(new AtributosWhere("statusVisita", "VS",
					AtributosWhere.Where.IGUAL));
			
			/* Á visitar (no prazo / fora do prazo) */
		} else if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[VISITADO_PRAZO]
				|| spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[VISITADO_FORA_PRAZO]
				|| spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[VISITADO_PRAZO_FORA_PRAZO]) {
			// Any of the three pending choices matches status codes that begin with NV; the
			// in-time and late split happens later, row by row, from the days count.
			listWhere.add(new AtributosWhere("statusVisita", "NV%", AtributosWhere.Where.LIKE));
			
		} else if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[REAGENDADO]){
			listWhere.add(new AtributosWhere("statusVisita", "RG", AtributosWhere.Where.IGUAL));
			
		} else {
			listWhere.add(new AtributosWhere("statusVisita", "RS", AtributosWhere.Where.DIFERENTE));
			listWhere.add(new AtributosWhere("statusVisita", "RN", AtributosWhere.Where.DIFERENTE));			
		}
		
		/*Enviado e não enviado*/
		/*Somente para visitados e reagendado*/
		if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[VISITADO] || spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[REAGENDADO]){
			
			// Enviados keeps rows whose enviadoServidor is anything but N; Não enviados keeps only
			// N. The choice is only read for Visitados and Solicitou reagendamento.
			if (spinnerSituacao.getSelectedItem().toString() == FILTROS_SITUACAO[ENVIADO]) {
				listWhere.add(new AtributosWhere("enviadoServidor", "N", AtributosWhere.Where.DIFERENTE));
				
			} else if (spinnerSituacao.getSelectedItem().toString() == FILTROS_SITUACAO[NENVIADO]) {
				// After the situation condition, the period is always added as a BETWEEN on
				// dataVisita using the yyyy-MM-dd strings of both pickers.
				listWhere.add(new AtributosWhere("enviadoServidor", "N", AtributosWhere.Where.IGUAL));
			}
		}
		/*Definindo período*/
		listWhere.add(new AtributosWhere("dataVisita", sdf.format(dataInicio),
				sdf.format(dataFim), AtributosWhere.Where.BETWEEN));
		
		/*Complementar consulta*/
		if (edtDados.getText().toString().length() > 0) {
			/*Código de visita*/
			if (spinnerDados.getSelectedItem().toString() == FILTROS_DADOS[CODIGO_VISITA]) {
				// Extra conditions are only added when the text field is not empty; the visit code
				// must match exactly.
				listWhere.add(new AtributosWhere("codigoVisita", edtDados
						.getText().toString(), AtributosWhere.Where.IGUAL));
				
			/*CNPJ/CPF*/
			} else if (spinnerDados.getSelectedItem().toString() == FILTROS_DADOS[CNPJ]) {
				// Punctuation is stripped and a trailing % makes a prefix match, e.g.
				// 12.345.678/0001-90 becomes 12345678000190%.
				listWhere.add(new AtributosWhere("cadastro_id", edtDados
						.getText().toString().replace(".", "").replace("/", "")
						.replace("-", "").toString()
						+ "%", AtributosWhere.Where.LIKE));

					/*Razão social*/
			} else if (spinnerDados.getSelectedItem().toString() == FILTROS_DADOS[RAZAO_SOCIAL]) {
				// Name searches need at least two characters and stop with a warning otherwise;
				// the typed text is matched as a prefix.
				if (edtDados.getText().toString().length() < 2) {
					Util.showMessageDialog(Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaConsultaAgendaVisita.this);
					return;
				}
				listWhere.add(new AtributosWhere("razaoSocial", edtDados
						.getText().toString()
						+ "%", AtributosWhere.Where.LIKE));
				
				/*Nome fantasia*/
			} else if (spinnerDados.getSelectedItem().toString() == FILTROS_DADOS[NOME_FANTASIA]) {
				if (edtDados.getText().toString().length() < 2) {
					Util.showMessageDialog(Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaConsultaAgendaVisita.this);
					return;
				}
					listWhere.add(new AtributosWhere("nomefantasia", edtDados
							.getText().toString()
							+ "%", AtributosWhere.Where.LIKE));
			
					/*Periodo*/
			} else if (spinnerDados.getSelectedItem().toString() == FILTROS_DADOS[PERIODO]) {
				// Periodicity takes a single code letter or digit, matched exactly; two or more
				// characters stop the search with a warning.
				if (edtDados.getText().toString().length() > 1) {
					Util.showMessageDialog(Avisos.ATENCAO, "Somente a sigla do período!", TelaConsultaAgendaVisita.this);
					return;
				}
				listWhere.add(new AtributosWhere("periodicidade", edtDados
						.getText().toString(), AtributosWhere.Where.IGUAL));
			}
		}		
		
		/** Listar no ListView **/
		Iterator<VwAgenda> agendas;
		// Visited and rescheduled rows are listed with false as the third argument, sorted by
		// idEnvio when Enviados is chosen and by dataVisita otherwise; every other status sorts by
		// dataVisita with true.
		if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[VISITADO]
				|| spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[REAGENDADO]) {
			
			if (spinnerSituacao.getSelectedItem().toString() == FILTROS_SITUACAO[ENVIADO]) {
				agendas = VwControleAgenda.getInstance().getListarWhere(listWhere,"idEnvio", false, Util.getWhereCtrl());
			} else {
				agendas = VwControleAgenda.getInstance().getListarWhere(listWhere,"dataVisita", false, Util.getWhereCtrl());
			}
		} else {
			agendas = VwControleAgenda.getInstance().getListarWhere(listWhere, "dataVisita", true, Util.getWhereCtrl());
		}
		// When the query returns null the list, its height and the adapter are left as they were.
		VwAgenda agenda;
		
		if (agendas != null) {
			// The list is emptied and the adapter told before new rows are added, so a query with
			// no matching rows shows an empty list.
			for (int i =0; i < mylist.size(); i++) {
			mylist.remove(i);
			}
			mylist.clear();
			mSchedule.notifyDataSetChanged();
					while (agendas.hasNext()) {
						agenda = agendas.next();
						// One map per record becomes one row, keyed by the names given to the
						// SimpleAdapter in onCreate.
						map = new HashMap<String, String>();
						
						// Days are counted from the current moment, not from the start picker, and
						// the result replaces dataInicio.
						cal = Calendar.getInstance();
						dataInicio = cal.getTime();
						// Milliseconds to the visit date divided by a day, plus 0.5 and rounded: a
						// visit today seen at noon gives -0.5 + 0.5 = 0, a visit two days ahead
						// gives 1.5 + 0.5 = 2, and yesterday's gives -1.5 + 0.5 = -1.
						// java.sql.Date.valueOf needs the date as yyyy-MM-dd.
						long dias = Math.round((java.sql.Date.valueOf(agenda.getDataVisita()).getTime() - dataInicio.getTime())/((float)1000*60*60*24) + 0.5 );
						
						/*Status*/
						boolean ok = false;
						// The NV% query returns both in-time and late visits; here zero or more
						// days counts as in time and a negative count as late, while other
						// statuses keep every row.
						if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[VISITADO_PRAZO_FORA_PRAZO]) {
							ok = true;
						}
						else if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[VISITADO_PRAZO]) {
							if (dias >= 0) {
								ok = true;
							}
						} else if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[VISITADO_FORA_PRAZO]) {
							if (dias < 0) {
								ok = true;
							}
						} else {
							ok = true;
						}
						if (ok) {
						// Customer is looked up first by cadastro_id plus its complement as
						// codigocliente, then by cadastro_id alone as cadcgcid.
						Clientes cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", agenda.getCadastro_id()+agenda.getComplCadastro(), Util.getWhereCtrl());
						if (cliente == null) {
							cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", agenda.getCadastro_id(), Util.getWhereCtrl());
						}
						if (cliente != null) {
							// The trade name is shown only when the text filter is Nome fantasia
							// and a customer was found; otherwise the agenda's company name is
							// used.
							if (spinnerDados.getSelectedItem().toString() == FILTROS_DADOS[NOME_FANTASIA]) {
								map.put("ClienteVisita", cliente.getNomefantasia());
							} else {
							
							map.put("ClienteVisita", agenda.getRazaoSocial());
							}
						} else {
							map.put("ClienteVisita", agenda.getRazaoSocial());
						}
						// Date column shows dd/MM/yyyy followed by a space and the stored visit
						// hour.
						map.put("DataVisita", sdf1.format(java.sql.Date.valueOf(agenda.getDataVisita()))+ " " + agenda.getHoraVisita());
						map.put("QtdeDiasVisita", String.valueOf(dias)); 
						
						// Each periodicity code maps to a label; a code not listed here puts no
						// PeriodicidadeVisita entry in the row.
						if (agenda.getPeriodicidade().equals("D")) {
							map.put("PeriodicidadeVisita", "Diário");
						}
						else if (agenda.getPeriodicidade().equals("S")) {
							map.put("PeriodicidadeVisita", "Semanal");
						}
						else if (agenda.getPeriodicidade().equals("Q")) {
							map.put("PeriodicidadeVisita", "Quinzenal");
						}
						else if (agenda.getPeriodicidade().equals("2")) {
							map.put("PeriodicidadeVisita", "21 - Semanal");
						}
						else if (agenda.getPeriodicidade().equals("M")) {
							map.put("PeriodicidadeVisita", "Mensal");
						}
						else if (agenda.getPeriodicidade().equals("B")) {
							map.put("PeriodicidadeVisita", "Bimestral");
						}
						else if (agenda.getPeriodicidade().equals("T")) {
							map.put("PeriodicidadeVisita", "Trimestral");
						}
						else if (agenda.getPeriodicidade().equals("A")) {
							map.put("PeriodicidadeVisita", "Anual");
						}
						
						// The visit code is what a tap on this row hands to finalizarVisita.
						map.put("CodigoVisita", agenda.getCodigoVisita());
						
						// A one-character complement gets a leading zero, e.g. 1 becomes 01, so
						// cadastro_id 12345678 gives 1234567801 in the row.
						if (agenda.getComplCadastro().trim().length() == 1) {
							agenda.setComplCadastro("0" + agenda.getComplCadastro());
						}
						// This joined value is the key that onContextItemSelected later uses for
						// its customer lookups.
						map.put("CnpjClienteVisita", agenda.getCadastro_id() + agenda.getComplCadastro());
						
						mylist.add(map);
						}
					}
					// Refresh after all rows are added, then resize the list view to its children.
					mSchedule.notifyDataSetChanged();
					
					/* Ajusta a altura da lista conforme os itens */
					Util.setListViewHeightBasedOnChildren(gridViewVisita);
		}
			
	}
	
	
	/**
	 * Opens the visit data screen for one visit code, after checking the state that visit handling
	 * needs.
	 */
	private void finalizarVisita(String codigoVisita) {
		
		/*Verificando se tem jornada de trabalho aberta*/
		JornadaTrabalho jornada = (JornadaTrabalho) ControleJornadaTrabalho.getInstance().getWhereEqualsUnique("status", "I", Util.getWhereCtrl());
		// An open work day is one with status I; without it no visit screen is opened at all.
		if (jornada == null)
		{
			Util.showMessageDialog(Avisos.ATENCAO, "Deverá possuir uma jornada de trabalho aberta!",TelaConsultaAgendaVisita.this);
			return;
		}
		
		// The open-stop check only applies to visits with status NV or NVB; other statuses, or a
		// code with no agenda record, go straight to the next screen.
		AgendaVisita agenda = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());
		if ((agenda!= null) && (agenda.getStatusVisita().equals("NV") || (agenda.getStatusVisita().equals("NVB")))) {
			/*Verificando se existe uma parada aberta*/
			Paradas parada = (Paradas) ControleParadas.getInstance().getWhereEqualsUnique("status", "I", Util.getWhereCtrl());
			if (parada != null)
			{
				Util.showMessageDialog(Avisos.ATENCAO, "Finalize a parada para depois finalizar uma visita!",TelaConsultaAgendaVisita.this);
				return;
			}
		}
		/**** insere o código da visita a ser finalizada ****/
		Bundle bundle = new Bundle();
		// The next screen reads the visit code from this extra.
		bundle.putString("CODIGO_VISITA", codigoVisita);
		
		/**** Inicializando a tela dos dados de finalização das visitas ****/
		Intent intent = new Intent(getApplicationContext(),TelaDadosVisita.class);
		intent.putExtras(bundle);
		
		// Started for a result so that onActivityResult can refresh the list on return.
		startActivityForResult(intent, 0);
	}
	  
	/**
	 * Handles all three spinners; labels decide what runs, since the same method is registered on
	 * each.
	 */
	public void onItemSelected(AdapterView<?> arg0, View arg1, int index,
			long arg3) {
		
		// Any spinner change empties the text field and resets it to text input before the
		// per-label settings below.
		edtDados.getText().clear();
		edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
		// Only text-filter labels update the caption above the field.
		if ((arg0.getAdapter().getItem(index).toString().equals("CNPJ/CPF"))
				|| (arg0.getAdapter().getItem(index).toString().equals("Código visita"))
				||(arg0.getAdapter().getItem(index).toString().equals("Razão Social"))
				||(arg0.getAdapter().getItem(index).toString().equals("Nome fantasia"))
				||(arg0.getAdapter().getItem(index).toString().equals("Período"))) {	

				tvFiltro.setText(arg0.getAdapter().getItem(index).toString());
				// Name and periodicity filters take text; CNPJ/CPF and visit code switch the field
				// to number input.
				if ((!arg0.getAdapter().getItem(index).toString().equals("CNPJ/CPF")) && (!arg0.getAdapter().getItem(index).toString().equals("Código visita"))) {
					edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				else {
					// The field was just cleared, so parsing its empty text throws and the field
					// is set back to empty.
					edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);
					Double valor;
					// A parsed value would be written back as a Double string, e.g. 123 becomes
					// 123.0.
					try {
						valor = Double.valueOf(edtDados.getText().toString());
						edtDados.setText(valor.toString());
					} catch (Exception e) {
						edtDados.setText("");
					}
					
				
				}
				if (arg0.getAdapter().getItem(index).toString().equals("Período")) {
					tvFiltro.setText("Período(D,S,Q,2,M,B,T,A)");
				}
			}
		
		if ((arg0.getAdapter().getItem(index).toString().equals("Visitados"))
				|| (arg0.getAdapter().getItem(index).toString().equals("Solicitou reagendamento"))
				||(arg0.getAdapter().getItem(index).toString().equals("Á visitar no prazo"))
				||(arg0.getAdapter().getItem(index).toString().equals("Á visitar fora do prazo"))
				||(arg0.getAdapter().getItem(index).toString().equals("Á visitar no prazo/Fora do prazo"))
				||(arg0.getAdapter().getItem(index).toString().equals("Todos"))) {
			pesquisarVisita();
		}
		
		// The situation spinner is only usable for Visitados and Solicitou reagendamento, matching
		// the only case where pesquisarVisita reads it.
		if (arg0.equals(spinnerStatus))
		{
			if ((arg0.getAdapter().getItem(index).toString().equals("Visitados"))
					|| (arg0.getAdapter().getItem(index).toString().equals("Solicitou reagendamento")))
			{
				spinnerSituacao.setEnabled(true);
			}
			else {
				Util.setIndexSpinner(spinnerSituacao, "Todos"); 
				spinnerSituacao.setEnabled(false);
			}
		 } else if (arg0.equals(spinnerSituacao)) {
			 pesquisarVisita();
		 }
	}

	/**
	 * Nothing to do when a spinner loses its selection.
	 */
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Back asks for confirmation; only Sim closes the screen, Não just dismisses the dialog.
	 */
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Fechar")
				.setMessage(
						"Tem certeza que deseja sair da tela de acompanhamento de visitas?")
				.setPositiveButton("Sim",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}

						}).setNegativeButton("Não", null).show();
	}
	
	/**** Menu ao clicar em uma linha ****/
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	    // Only the visit list gets this menu; item ids 0 to 3 are set, but the handler chooses by
	    // title.
	    if (v.getId() == R.id.squeduleVisita) {
	    	@SuppressWarnings("unused")
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        menu.setHeaderTitle("Menu");
	        // Titles must match the strings compared in onContextItemSelected.
	        menu.add(0, 0, 0, "Financeiro");
	        menu.add(0, 1, 1, "Consultar Ocorrências");
	        menu.add(0, 2, 2, "Produtos");
	        menu.add(0, 3, 3, "Endereço");
	    }
	}
	
	
	/**** Operações ao selecionar menu ****/
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	  // The row comes from the stored long-press position, not from the menu info read here.
	  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	  @SuppressWarnings("unchecked")
	HashMap<String,String> map = (HashMap<String,String>) list.getAdapter().getItem((int) position);  	
	  /**** insere os dados do cliente ****/
		Bundle bundle = new Bundle();
		// The row's CnpjClienteVisita value is tried as cadcgcid, then as codigoClienteSistema,
		// then as codigocliente; the first match wins.
		Clientes cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", map.get("CnpjClienteVisita"), Util.getWhereCtrl());
		if (cliente == null) {
			cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", map.get("CnpjClienteVisita"), Util.getWhereCtrl());
		}
		if (cliente == null) {
			cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", map.get("CnpjClienteVisita"), Util.getWhereCtrl());
		}
		
		// With no customer found no menu action runs, and true is still returned.
		if (cliente != null) {
		bundle.putString("NOME_CLIENTE", cliente.getRazaosocial());
		bundle.putString("CODIGO_CLIENTE", cliente.getCodigoClienteSistema());
		bundle.putString("CADASTROID", cliente.getCadcgcid());
		
			// The address dialog is only shown when the customer's city record exists.
			if (item.getTitle().equals("Endereço")) {
				Cidades cidade = ControleCidades.getInstance().getWhereEqualsUnique("cidadeid", cliente.getCidadeid(), Util.getWhereCtrl());
				/*Inserindo endereço cliente*/
				if (cidade != null) {
				// Plain dialog listing document, names, address, phone, city with state and postal
				// code, closed by OK.
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("Endereço cliente");
				dialog.setMessage("CNPJ/CPF: "
							+ new Util().formatarCNPJCPF(cliente.getCadcgcid())
							+ "\n"
							+ "Razão social: "
							+ cliente.getRazaosocial()
							+ "\n"
							+ "Nome fantasia: "
							+ cliente.getNomefantasia()
							+ "\n"
							+ "End.: "
							+ cliente.getEndereco()
							+ "\n"
							+ "Bairro: "
							+ cliente.getBairro()
							+ "  "
							+ "Tel.: "
							+ cliente.getTelefone()
							+ "\n"
							+ "Cidade: "
							+ cidade.getNomecidade()
							+ " - "
							+ cidade.getEstadoid()
							+ "   "
							+ "Cep: " + cliente.getCep());
	
				dialog.setNeutralButton("OK", null);
				dialog.show();
			}
}
			else if (item.getTitle().equals("Financeiro")) {
				// Financeiro and Consultar Ocorrências receive the name, system client code and
				// cadcgcid extras.
				Intent intent = new Intent(this, TelaConsultaFinanceiro.class);
				intent.putExtras(bundle);
		    	startActivity(intent);
			} else if (item.getTitle().equals("Consultar Ocorrências")) {
				Intent intent = new Intent(this, TelaConsultaOcorrencia.class);
				intent.putExtras(bundle);
		    	startActivity(intent);
			} else if (item.getTitle().equals("Produtos")) {
				// Produtos replaces CODIGO_CLIENTE with codigocliente and adds
				// CODIGO_CLIENTE_SISTEMA before starting the order screen.
				bundle.putString("CODIGO_CLIENTE", cliente.getCodigocliente());
				bundle.putString("CODIGO_CLIENTE_SISTEMA", cliente.getCodigoClienteSistema());
				bundle.putString("CADASTROID", cliente.getCadcgcid());
				Intent intent = new Intent(this, TelaPedidoLinhaMestre.class);
				intent.putExtras(bundle);
		    	startActivity(intent);
			}
		}	  
	  
	  // Marks the menu selection as handled in every case.
	  return true;
	}

	/*Atualiza grid ao voltar da tela de dados da visita.*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED is what a child activity also returns when closed with back without
		// setResult. In that case the grid is refreshed.
		if (resultCode == RESULT_CANCELED) {
			// Reload with the current filters, then put focus back on the end date picker.
			pesquisarVisita();
			timePickerFim.requestFocus();
		}
	}
	
}
