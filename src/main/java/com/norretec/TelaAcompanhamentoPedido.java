/*
 * Lists stored orders (Pedido) on a screen and lets the user narrow them by a date range, a text
 * or city filter, an origin and a status. pesquisarPedido reads the two DatePickers and three
 * spinners and builds a list of AtributosWhere conditions. It asks ControlePedido for matching
 * orders and turns each one into a HashMap row in mylist, which SpecialAdapter displays. When the
 * screen is started with a "PEDIDOS" integer list, it shows exactly those orders by id instead of
 * filtering. Tapping a row opens its detail screen, a long press shows the client's address, and
 * returning from detail, changing a date, changing origin or status after a first search, or
 * syncing all run the search again.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControlePedido;
import com.norretec.json.PedidosJSON;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.Pedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.AtributosWhere.Where;
import com.norretec.util.Util;
import com.norretec.util.Util.Avisos;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is the selection listener for all three spinners, and onItemSelected tells them
 * apart by comparing the parent view.
 */
public class TelaAcompanhamentoPedido extends Activity implements AdapterView.OnItemSelectedListener {
/**
 * Menu item id added in onCreateOptionsMenu and matched in onMenuItemSelected.
 */
public static final int SINCRONIZAR = 0;

private TextView tvFiltro;
private Spinner spinnerFiltroPedidoAc;
private Spinner spinnerOrigemPedidoAc;
private Spinner spinnerStatusPedidoAc;
private EditText edtDadosAc;
private EditText edtCidade;
private ImageButton btnConsultarPedidoAc;

private ListView gridViewPedido;

private ListView list;
private SpecialAdapter mSchedule;

private DatePicker timePickerIniAc;
private DatePicker timePickerFimAc;

/**
 * Indexes into FILTROS_DIVERSOS, so they must follow that array's order.
 */
private final int RAZAO_SOCIAL = 0;
private final int CNPJ = 1;
private final int NUMERO_PEDIDO = 2;
private final int TIPO_ORCAMENTO = 3;
private final int NOME_CIDADE = 4;

private static final String[] FILTROS_DIVERSOS = new String[] { "Razão Social",
    "CNPJ/CPF", "Número Pedido", "Tipo orçamento", "Nome cidade" };

private final int LOCAL = 1;
private final int SERVIDOR = 2;

private static final String[] FILTROS_ORIGEM = new String[] {
    "Todos", "Local", "Servidor" };

private final int PENDENTE = 1;
private final int VALIDADO = 2;

private static final String[] FILTROS_STATUS = new String[] {
    "Todos", "Pendente", "Validado" };

/**
 * Scratch date parts and Calendar shared by onCreate and pesquisarPedido and overwritten on every
 * filter search.
 */
private int day;
private int month;
private int year;
private Calendar cal;

/**
 * Recomputed from the pickers at the start of every filter search before any query uses them.
 */
private Date dataInicio;
private Date dataFim;

/**
 * Two decimals with grouping, using the device locale's symbols; for example 1234.5 shows as
 * 1,234.50 under an English locale.
 */
private DecimalFormat df = new DecimalFormat("#,##0.00");

/**
 * Backing list handed to SpecialAdapter. It is changed in place and followed by
 * notifyDataSetChanged, because assigning a new list here would leave the adapter on the old one.
 */
private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
/**
 * Row currently being built; a fresh map is created for every order so rows never share one map.
 */
private HashMap<String, String> map = new HashMap<String, String>();

/**
 * Origin and status changes only rerun the search once this is true. It is set after a filter
 * search passes validation and is never reset, so a list opened from "PEDIDOS" is not replaced by
 * those spinners until the button or a date triggers a filter search.
 */
private boolean Consultar = false;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.xmlacompanhamentopedido);
	
	tvFiltro = (TextView) findViewById(R.id.textViewFiltroAc);
	
	edtDadosAc = (EditText) findViewById(R.id.edtDadosAc);
	// Forces typed text to upper case, so the LIKE and equality conditions below receive
	// upper-case values.
	edtDadosAc.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
	
	btnConsultarPedidoAc = (ImageButton) findViewById(R.id.btnConsultarPedidoAc);
	
	gridViewPedido = (ListView) findViewById(R.id.squedulePedidoAc);
	
	timePickerIniAc = (DatePicker)findViewById(R.id.datePickerIniAc);
	timePickerFimAc = (DatePicker)findViewById(R.id.datePickerFimAc);
	
	tvFiltro.setText("Razão Social");
	
	// These initial dates are replaced by pesquisarPedido before any query, which reads the
	// pickers again.
	day = timePickerIniAc.getDayOfMonth();
	month = timePickerIniAc.getMonth() + 1;
	year = timePickerIniAc.getYear();

	cal = Calendar.getInstance();
	cal.set(year, month, day);
	
    dataInicio = cal.getTime();
    
    day = timePickerFimAc.getDayOfMonth();
	month = timePickerFimAc.getMonth() + 1;
	year = timePickerFimAc.getYear();

	cal.set(year, month, day);
	
    dataFim = cal.getTime();
	
	// Each key in the String array feeds the view id at the same position in the int array. The
	// arrays must stay aligned, and the keys must match the ones pesquisarPedido puts into each
	// row.
	mSchedule = new SpecialAdapter(this,
			mylist,
			R.layout.listviewacompanhamentopedido,
			new String[] {"ConsultaPedidoMobileAc", "ConsultaPedidoServidorAc",
					"ConsultaPedidoDataAc", "ConsultaPedidoClienteAc",
					"ConsultaPedidoValorAc", "ConsultaPedidoTipoAc",
					"ConsultaPedidoStatusAc", "ConsultaPedidoOrigemAc",
					"ConsultaPedidoClienteFantasiaAc", "ConsultaBonificacaoPedidoAc"},
			new int[] {R.id.ConsultaPedidoMobileAc,
	    				R.id.ConsultaPedidoServidorAc,
	    				R.id.ConsultaPedidoDataAc,
	    				R.id.ConsultaPedidoClienteAc,
	    				R.id.ConsultaPedidoValorAc,
	    				R.id.ConsultaPedidoTipoAc,
	    				R.id.ConsultaPedidoStatusAc,
	    				R.id.ConsultaPedidoOrigemAc,
	    				R.id.ConsultaPedidoClienteFantasiaAc,
	    				R.id.ConsultaBonificacaoPedidoAc});

	// Same view id as gridViewPedido, so both fields refer to one ListView; the adapter is set
	// again after each search.
	list = (ListView)findViewById(R.id.squedulePedidoAc);
	registerForContextMenu(list);
	list.setAdapter(mSchedule);
	
	spinnerFiltroPedidoAc = (Spinner)findViewById(R.id.spinnerFiltroPedidoAc);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS_DIVERSOS);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerFiltroPedidoAc.setAdapter(adapter);
    spinnerFiltroPedidoAc.setOnItemSelectedListener(this);
    
    spinnerOrigemPedidoAc = (Spinner)findViewById(R.id.spinnerOrigemPedidoAc);
    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS_ORIGEM);
    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerOrigemPedidoAc.setAdapter(adapter2);
    spinnerOrigemPedidoAc.setOnItemSelectedListener(this);
    
    spinnerStatusPedidoAc = (Spinner)findViewById(R.id.spinnerStatusPedidoAc);
    ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS_STATUS);
    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerStatusPedidoAc.setAdapter(adapter3);
    spinnerStatusPedidoAc.setOnItemSelectedListener(this);
    
    List<String> aListCidades = new ArrayList<String>();
    
    // The "%%" pattern passed to getWhereLike on nomecidade is used to list cities for the
    // suggestions. Each suggestion is built as "NAME-UF", the form the city filter later splits at
    // its last dash.
    Iterator<Cidades> i = ControleCidades.getInstance().getWhereLike("nomecidade", "%%", Util.getWhereCtrl());
	 
    if (i != null) {
		if (i.hasNext()) {
			while (i.hasNext()) {
				Cidades c = i.next();
				aListCidades.add(c.getNomecidade() + "-" + c.getEstadoid());
			}
		}
	}
    
    AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.edtCidadeAcompPed);
    
    ArrayAdapter<String> aAdptUF = 
    		new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, aListCidades);

    textView.setAdapter(aAdptUF);
    
    // Same view as the AutoCompleteTextView above, kept as an EditText for reading and clearing
    // its text.
    edtCidade = (EditText)findViewById(R.id.edtCidadeAcompPed);
    
    // Returning true consumes the long press, so the item click listener does not also open the
    // detail screen.
    list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			 HashMap<String, String> item = (HashMap<String, String>) list.getAdapter().getItem(position);
	         // Rows store the local order id under this key, and getPedidoById expects it as a
	         // string.
	         String codigo = item.get("ConsultaPedidoMobileAc");

	         Pedido p = ControlePedido.getInstance().getPedidoById(codigo);
	         
	         if (p != null) {
	        	 Clientes cli = p.getCliente();
	        	 // The address dialog appears only when both the order and its client's city are
	        	 // found; otherwise the long press does nothing visible.
	        	 Cidades c = ControleCidades.getInstance().getWhereEqualsUnique("cidadeid", cli.getCidadeid(), Util.getWhereCtrl());
	        	 
	        	 if (c != null) {
	        		 AlertDialog.Builder msgbox = new AlertDialog.Builder(TelaAcompanhamentoPedido.this);
			         msgbox.setTitle("Endereço cliente");
			         msgbox.setMessage("CNPJ/CPF: " +new Util().formatarCNPJCPF(cli.getCadcgcid()) + 
			        		 "\nRazão social: " + cli.getRazaosocial() + 
			        		 "\nNome fantasia: " + cli.getNomefantasia() + 
			        		 "\nEnd.: " + cli.getEndereco() +
			        		 "\nBairro: " + cli.getBairro() +
			        		 "  Tel.: " + cli.getTelefone() +
			        		 "\nCidade: " + c.getNomecidade() + " - " + c.getEstadoid() + "   Cep: " + cli.getCep());
			         msgbox.setNeutralButton("OK", null);
			         msgbox.show();
	        	 }
	         }
			return true;
		}
	});
	
	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			 HashMap<String, String> item = (HashMap<String, String>) list.getAdapter().getItem(position);
	         String codigo = item.get("ConsultaPedidoMobileAc"); 
	         
	         carregarPedido(codigo);
		}
	});

	// Defaults are chosen by item text; Util.setIndexSpinner looks up the entry that matches that
	// text.
	Util.setIndexSpinner(spinnerFiltroPedidoAc, "Razão Social");
	Util.setIndexSpinner(spinnerOrigemPedidoAc, "Todos");
	Util.setIndexSpinner(spinnerStatusPedidoAc, "Todos");
	
	btnConsultarPedidoAc.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	pesquisarPedido(null);
        }
	});
	
	// Rebinds each picker to its current date only to attach a listener, so every later date
	// change reruns the filter search.
	timePickerIniAc.init(timePickerIniAc.getYear()
            , timePickerIniAc.getMonth()
            , timePickerIniAc.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
		
		public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
			pesquisarPedido(null);
		}
	});
	
	timePickerFimAc.init(timePickerFimAc.getYear()
            , timePickerFimAc.getMonth()
            , timePickerFimAc.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
		
		public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
			pesquisarPedido(null);
		}
	});
	
	// When opened with a "PEDIDOS" list of local order ids, only those orders are shown; in every
	// other case the filter search runs with the default spinner values.
	Bundle extras = getIntent().getExtras();
	
	if (extras != null) {
		ArrayList<Integer> codigoPedido = extras.getIntegerArrayList("PEDIDOS");
		
		if (codigoPedido != null)
			pesquisarPedido(codigoPedido);
		else
			pesquisarPedido(null);
	}
	else
		pesquisarPedido(null);
	
	timePickerFimAc.requestFocus();
}

/**
 * Passing null runs a filtered search built from the screen's controls; a non-null list loads
 * those order ids one by one and ignores every filter.
 */
private void pesquisarPedido(ArrayList<Integer> lstPedidos) {
	if (lstPedidos == null) {
		// DatePicker months are zero-based, as Calendar.set expects. Both dates reuse the same
		// Calendar, so they share the time of day taken from Calendar.getInstance.
		day = timePickerIniAc.getDayOfMonth();
	    month = timePickerIniAc.getMonth();
	    year = timePickerIniAc.getYear();
	    
	    cal = Calendar.getInstance();
	    cal.set(year, month, day);
	    
	    dataInicio = cal.getTime();
	    
	    day = timePickerFimAc.getDayOfMonth();
	    month = timePickerFimAc.getMonth();
		year = timePickerFimAc.getYear();
		
		cal.set(year, month, day);
	    dataFim = cal.getTime();
	    
		// Date.compareTo returns 1 when the start is after the end. The search then stops with a
		// warning, leaving the list unchanged and Consultar untouched.
		if (dataInicio.compareTo(dataFim) == 1) {
			Util.showMessageDialog(Avisos.ATENCAO, "Período informado é inválido!", TelaAcompanhamentoPedido.this);
			return;
		}
		
		// Conditions collected here are handed to ControlePedido together; the city branch appends
		// and removes one extra condition per client.
		ArrayList<AtributosWhere> lstWhere = new ArrayList<AtributosWhere>();
		
		// These tests use ==, which matches because the spinner returns the same String objects
		// stored in FILTROS_DIVERSOS. The text condition is added only when edtDadosAc is
		// non-empty, and the city filter is handled further down.
		if (spinnerFiltroPedidoAc.getSelectedItem().toString() != FILTROS_DIVERSOS[NOME_CIDADE]) {
			if (edtDadosAc.getText().toString().length() > 0)
				if (spinnerFiltroPedidoAc.getSelectedItem().toString() == FILTROS_DIVERSOS[NUMERO_PEDIDO])
					lstWhere.add(new AtributosWhere("id", edtDadosAc.getText().toString(), Where.IGUAL));
				else {
					// Punctuation is stripped before a prefix LIKE, so typing 12.345/0001- becomes
					// the pattern 123450001%.
					if (spinnerFiltroPedidoAc.getSelectedItem().toString() == FILTROS_DIVERSOS[CNPJ])
						lstWhere.add(new AtributosWhere("cliente_CGC", edtDadosAc.getText().toString()
								.replace(".", "")
								.replace("/", "")
								.replace("-", "").toString() + "%", Where.LIKE));
					else if (spinnerFiltroPedidoAc.getSelectedItem().toString() == FILTROS_DIVERSOS[RAZAO_SOCIAL])
						lstWhere.add(new AtributosWhere("razaosocial", edtDadosAc.getText().toString() + "%", Where.LIKE));
					else if (spinnerFiltroPedidoAc.getSelectedItem().toString() == FILTROS_DIVERSOS[TIPO_ORCAMENTO])
						lstWhere.add(new AtributosWhere("tipoOrcamento", edtDadosAc.getText().toString(), Where.IGUAL));
				}
			
		}
		
		if (spinnerOrigemPedidoAc.getSelectedItem().toString() == FILTROS_ORIGEM[LOCAL])
			lstWhere.add(new AtributosWhere("origem", "L", Where.IGUAL));
		else if (spinnerOrigemPedidoAc.getSelectedItem().toString() == FILTROS_ORIGEM[SERVIDOR])
			lstWhere.add(new AtributosWhere("origem", "S", Where.IGUAL));
		
		// Pending means any status_loc other than "V", and validated means exactly "V".
		if (spinnerStatusPedidoAc.getSelectedItem().toString() == FILTROS_STATUS[PENDENTE])
			lstWhere.add(new AtributosWhere("status_loc", "V", Where.DIFERENTE));
		else if (spinnerStatusPedidoAc.getSelectedItem().toString() == FILTROS_STATUS[VALIDADO])
			lstWhere.add(new AtributosWhere("status_loc", "V", Where.IGUAL));
			
		// Both bounds are formatted with formatoDataYMD and compared on dataPedido as an inclusive
		// range.
		lstWhere.add(new AtributosWhere("dataPedido",Util.formatoDataYMD.format(dataInicio), Util.formatoDataYMD.format(dataFim), Where.BETWEEN));
		
		// City mode needs at least two typed characters; with fewer it returns before Consultar is
		// set.
		if (spinnerFiltroPedidoAc.getSelectedItem().toString() == FILTROS_DIVERSOS[NOME_CIDADE]) {
			if (edtCidade.getText().toString().length() < 2) {
				Util.showMessageDialog(Avisos.ATENCAO, "Informe pelo menos 2 letras!", TelaAcompanhamentoPedido.this);
				return;
			}
			
			ArrayList<AtributosWhere> lstWhereCid = new ArrayList<AtributosWhere>();
		    Iterator<Cidades> cidades = null;
		    Cidades cidade = null;
		    
			String cidadeId = "";
			
			// Text is expected as "CIDADE-UF"; without the separator only the city name is used
			try {
				// With no '-', lastIndexOf returns -1 and substring(0, -1) throws, which sends the
				// text to the name-only branch. A name that itself contains '-' is split at its
				// last dash. For example, "CAMPINAS-SP" gives name CAMPINAS and UF SP.
				int index = edtCidade.getText().toString().lastIndexOf("-");
				
				String cidadeDesc = edtCidade.getText().toString().substring(0, index);
				String uf = edtCidade.getText().toString().substring(index + 1);
				
				lstWhereCid.add(new AtributosWhere("nomecidade", cidadeDesc.toUpperCase(), Where.IGUAL));
				lstWhereCid.add(new AtributosWhere("estadoid", uf.toUpperCase(), Where.IGUAL));
			}
			catch (Exception e) {
				String cidadeDesc = edtCidade.getText().toString().substring(0, edtCidade.getText().toString().length());
  				lstWhereCid.add(new AtributosWhere("nomecidade", cidadeDesc.toUpperCase(), Where.IGUAL));
			}
			
			// Only the first city in name order is used, even if several share the name.
			cidades = ControleCidades.getInstance().getListarWhere(lstWhereCid, "nomecidade", true, Util.getWhereCtrl()); 
			
			if (cidades != null && cidades.hasNext()) {
				cidade = cidades.next();
				
				if (cidade != null)
					cidadeId = cidade.getCidadeid();
			}
			
			// Orders are looked up per client in that city. Rows therefore come out grouped by
			// client, and only within each client are they ordered by date.
			Iterator<Clientes> clientes = ControleClientes.getInstance().getWhereEquals("cidadeid", cidadeId, Util.getWhereCtrl());
						
			for (int g = 0; g < mylist.size(); g++)
				mylist.remove(g);
			
			// Rows are emptied before any client's orders are added, so results from an earlier
			// search do not remain.
			mylist.clear();
			
			if (clientes != null && clientes.hasNext()) {
				while (clientes.hasNext()) {
					Clientes cliente = clientes.next();
					// The client condition is appended for this query and removed right after, so
					// lstWhere holds only the shared filters again for the next client.
					lstWhere.add(new AtributosWhere("cliente_CGC", cliente.getCodigocliente(), Where.IGUAL));
					Iterator<Pedido> pedido = ControlePedido.getInstance().getListarWhere(lstWhere, "dataPedido", true, Util.getWhereCtrl());
					lstWhere.remove(lstWhere.size() - 1);
					
					if (pedido != null) {
						mSchedule.notifyDataSetChanged();
						while (pedido.hasNext()) {
			        		Pedido p = pedido.next();
			        		map = new HashMap<String, String>();					
							map.put("ConsultaPedidoMobileAc", p.getId().toString());
							
							// The server id is shown only for validated orders; all others show
							// "Pendente" in that column.
							if (p.getStatus_loc().equals("V"))
								map.put("ConsultaPedidoServidorAc", p.getPedidoIDServidor().toString());
							else
								map.put("ConsultaPedidoServidorAc", "Pendente");
							
							// java.sql.Date.valueOf needs the yyyy-mm-dd text form and throws
							// IllegalArgumentException otherwise; nothing here catches it.
							map.put("ConsultaPedidoDataAc", Util.formatoDataDMY.format(java.sql.Date.valueOf(p.getDataPedido().toString())));
							// Commas in the company name are shown as periods.
							map.put("ConsultaPedidoClienteAc",  p.getRazaosocial().toString().replace(",", "."));
							map.put("ConsultaPedidoValorAc", df.format(p.getTotalPedido()));
							map.put("ConsultaPedidoTipoAc", p.getTipoOrcamento().equals("N")? "N" : "P");
							map.put("ConsultaPedidoStatusAc", p.getStatus_loc().equals("V")? "V" : "P");
							map.put("ConsultaPedidoOrigemAc", p.getOrigem().equals("L")? "Local" : "Servidor");
							map.put("ConsultaBonificacaoPedidoAc", p.getBonificacao().equals("B")? "Bonif." : "Ped.");
							
							// The order's client key is tried against three client fields in turn,
							// and the first hit supplies the trade name. With no hit the key is
							// simply absent from the row, and any exception stores an empty name.
							try {
								Clientes c = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", p.getCliente_CGC(), Util.getWhereCtrl());
								
								if (c == null)
									c = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", p.getCliente_CGC(), Util.getWhereCtrl());
								
								if (c == null)
									c = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", p.getCliente_CGC(), Util.getWhereCtrl());
								
								if (c != null)
									map.put("ConsultaPedidoClienteFantasiaAc", c.getNomefantasia());
							} catch (Exception e) {
								map.put("ConsultaPedidoClienteFantasiaAc", "");
							}
							
							mylist.add(map);
			        	}
				
						// Each client with results rebinds and refreshes the list, and then
						// Util.setListViewHeightBasedOnChildrenNew runs on it.
						gridViewPedido.setAdapter(mSchedule);
						mSchedule.notifyDataSetChanged();
						Util.setListViewHeightBasedOnChildrenNew(gridViewPedido);
					}
				}
			} else
				mSchedule.notifyDataSetChanged();
		} else {
			// If the query returns null, the previous rows stay on screen unchanged.
			Iterator<Pedido> pedido = ControlePedido.getInstance().getListarWhere(lstWhere, "dataPedido", true, Util.getWhereCtrl());
			
			if (pedido != null) {
				for (int i = 0; i < mylist.size(); i++)
					mylist.remove(i);
				
				mylist.clear();				
				mSchedule.notifyDataSetChanged();
				
				while (pedido.hasNext()) {
	        		Pedido p = pedido.next();
	        		map = new HashMap<String, String>();
					map.put("ConsultaPedidoMobileAc", p.getId().toString());
					
					if (p.getStatus_loc().equals("V"))
						map.put("ConsultaPedidoServidorAc", p.getPedidoIDServidor().toString());
					else
						map.put("ConsultaPedidoServidorAc", "Pendente");
					
					map.put("ConsultaPedidoDataAc", Util.formatoDataDMY.format(java.sql.Date.valueOf(p.getDataPedido().toString())));
					map.put("ConsultaPedidoClienteAc",  p.getRazaosocial().toString().replace(",", "."));
					map.put("ConsultaPedidoValorAc", df.format(p.getTotalPedido()));
					map.put("ConsultaPedidoTipoAc", p.getTipoOrcamento().equals("N")? "N" : "P");
					map.put("ConsultaPedidoStatusAc", p.getStatus_loc().equals("V")? "V" : "P");
					map.put("ConsultaPedidoOrigemAc", p.getOrigem().equals("L")? "Local" : "Servidor");
					map.put("ConsultaBonificacaoPedidoAc", p.getBonificacao().equals("B")? "Bonif." : "Ped.");
					
					try {
						Clientes c = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", p.getCliente_CGC(), Util.getWhereCtrl());
						
						if (c == null)
							c = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", p.getCliente_CGC(), Util.getWhereCtrl());
						
						if (c == null)
							c = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", p.getCliente_CGC(), Util.getWhereCtrl());
						
						if (c != null)
							map.put("ConsultaPedidoClienteFantasiaAc", c.getNomefantasia());
					} catch (Exception e) {
						map.put("ConsultaPedidoClienteFantasiaAc", "");
					}
					
					mylist.add(map);
	        	}
		
				gridViewPedido.setAdapter(mSchedule);
				mSchedule.notifyDataSetChanged();
				Util.setListViewHeightBasedOnChildrenNew(gridViewPedido);
			}
		}

		// Reached after any filter search that passed validation, including one with no results.
		Consultar = true;
	}
	else {
		// Explicit-id mode: rows follow the order of lstPedidos and are built the same way as in
		// the filter search.
		for (int i = 0; i < mylist.size(); i++)
			mylist.remove(i);
		
		mylist.clear();				
		mSchedule.notifyDataSetChanged();
		
		for (Integer codigo : lstPedidos) {
			Pedido p = ControlePedido.getInstance().getPedidoById(codigo.toString());
			
			map = new HashMap<String, String>();
			map.put("ConsultaPedidoMobileAc", p.getId().toString());
			
			if (p.getStatus_loc().equals("V"))
				map.put("ConsultaPedidoServidorAc", p.getPedidoIDServidor().toString());
			else
				map.put("ConsultaPedidoServidorAc", "Pendente");
			
			map.put("ConsultaPedidoDataAc", Util.formatoDataDMY.format(java.sql.Date.valueOf(p.getDataPedido().toString())));
			map.put("ConsultaPedidoClienteAc",  p.getRazaosocial().toString().replace(",", "."));
			map.put("ConsultaPedidoValorAc", df.format(p.getTotalPedido()));
			map.put("ConsultaPedidoTipoAc", p.getTipoOrcamento().equals("N")? "N" : "P");
			map.put("ConsultaPedidoStatusAc", p.getStatus_loc().equals("V")? "V" : "P");
			map.put("ConsultaPedidoOrigemAc", p.getOrigem().equals("L")? "Local" : "Servidor");
			map.put("ConsultaBonificacaoPedidoAc", p.getBonificacao().equals("B")? "Bonif." : "Ped.");
			
			try {
				Clientes c = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", p.getCliente_CGC(), Util.getWhereCtrl());
				
				if (c == null)
					c = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", p.getCliente_CGC(), Util.getWhereCtrl());
				
				if (c == null)
					c = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", p.getCliente_CGC(), Util.getWhereCtrl());
				
				if (c != null)
					map.put("ConsultaPedidoClienteFantasiaAc", c.getNomefantasia());
			} catch (Exception e) {
				map.put("ConsultaPedidoClienteFantasiaAc", "");
			}
			
			mylist.add(map);
		}
		
		gridViewPedido.setAdapter(mSchedule);
		mSchedule.notifyDataSetChanged();
		Util.setListViewHeightBasedOnChildrenNew(gridViewPedido);
	}
}

/**
 * Opens the detail screen with the id as a string under "CODIGO_PEDIDO"; onActivityResult reloads
 * the list when that screen ends with RESULT_CANCELED.
 */
private void carregarPedido(String codigoPedido) {
	Bundle bundle = new Bundle();
	bundle.putString("CODIGO_PEDIDO", codigoPedido);
		
	Intent i = new Intent(TelaAcompanhamentoPedido.this, TelaPrincipalConsultaPedidos.class);
	
	i.putExtras(bundle);
	startActivityForResult(i, 0);
}

/**
 * The filter spinner only switches which input is visible and clears the typed text; origin and
 * status changes rerun the search once Consultar is true.
 */
public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
	if (parent.equals(spinnerFiltroPedidoAc)) {
		edtDadosAc.getText().clear();
		edtDadosAc.setInputType(InputType.TYPE_CLASS_TEXT);
		
		// City mode shows the autocomplete city field and hides and clears the free-text field.
		if (parent.getAdapter().getItem(position).toString().equals("Nome cidade")) {
			edtCidade.setVisibility(View.VISIBLE);
			edtDadosAc.setVisibility(View.GONE);
			edtDadosAc.setText("");
		}
		else {
			edtCidade.setVisibility(View.GONE);
			edtDadosAc.setVisibility(View.VISIBLE);
			edtCidade.setText("");
			
			// The label in tvFiltro changes only for these four choices.
			if (parent.getAdapter().getItem(position).toString().equals("Razão Social") ||
					parent.getAdapter().getItem(position).toString().equals("CNPJ/CPF") ||
					parent.getAdapter().getItem(position).toString().equals("Número Pedido") ||
					parent.getAdapter().getItem(position).toString().equals("Tipo orçamento")) {
				tvFiltro.setText(parent.getAdapter().getItem(position).toString());
				
				if (parent.getAdapter().getItem(position).toString().equals("Número Pedido")) {
					// Order numbers use a numeric keyboard; every other choice uses plain text.
					edtDadosAc.setInputType(InputType.TYPE_CLASS_NUMBER);
					
					Double d = null;
					
					try {
						d = Double.valueOf(edtDadosAc.getText().toString());
						edtDadosAc.setText(d.toString());
					}
					catch (Exception e) {
						edtDadosAc.setText("");
					}
				}
				else
					edtDadosAc.setInputType(InputType.TYPE_CLASS_TEXT);
			}
		}
	}
	else {
		// Origin or status changed; this path runs only after a first filter search.
		if (Consultar)
			pesquisarPedido(null);
	}
}

public void onNothingSelected(AdapterView<?> parent) {
}

@Override
public void onBackPressed() {
	// Back asks for confirmation, and only "Sim" finishes the activity.
	AlertDialog.Builder	msgbox = new AlertDialog.Builder(this);
	msgbox.setIcon(android.R.drawable.ic_dialog_alert);		
	msgbox.setTitle("Fechar");
	msgbox.setMessage("Tem certeza que deseja sair da tela de acompanhamento de pedido?");
	msgbox.setPositiveButton("Sim", 
			new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
				TelaAcompanhamentoPedido.this.finish();
	        }
	});

	msgbox.setNegativeButton("Não", null);
	msgbox.show();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// RESULT_CANCELED is also what returning with back yields. The list is then reloaded with
	// the current filters.
	if (resultCode == RESULT_CANCELED) {
		pesquisarPedido(null);
		
		timePickerFimAc.requestFocus();
	}
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	
	// The single menu entry uses SINCRONIZAR as its id, which onMenuItemSelected matches.
	menu.add(0, SINCRONIZAR, 0, "Sincronizar")
		.setIcon(R.drawable.pedido);
	
	return true;
}

@Override
public boolean onMenuItemSelected(int featureId, MenuItem item) {
	// Sync runs only when the list has rows. The success message is shown once atualizar returns,
	// and then the filter search runs again.
	if (item.getItemId() == SINCRONIZAR) {
		if (mylist.size() > 0) {
			PedidosJSON j = new PedidosJSON();
			j.setContext(this);
			j.atualizar();
			
			Util.showMessageDialog(Avisos.INFORMACAO, "Pedidos atualizados com sucesso!", TelaAcompanhamentoPedido.this);
			
			pesquisarPedido(null);
		}
	}
	
	return true;
}
}
