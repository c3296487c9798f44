/*
 * Shows, adds and edits follow-up notes attached to one order. The order code comes from typing
 * plus Enter, from the lookup screen started by the search button, or from the CODIGO_PEDIDO and
 * CODIGO_OBSERVACAO extras. verificarPedido loads that order's active notes into the list, using
 * the type spinner as a filter, and locks editing once any note of the order is invoiced. Tapping
 * a row runs pesquisarObservacao, which loads the note and marks it as viewed. The menu saves,
 * clears, deactivates or sends notes. codigoObsPedido and codigoVendedorObs hold the selected note
 * and its author, and limpar resets both.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleObservacaopedido;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControleVendedor;
import com.norretec.json.ObservacaoPedidoJSON;
import com.norretec.model.ObservacaoPedido;
import com.norretec.model.Pedido;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Handles the search button through onClick and the type spinner through onItemSelected. The
 * list's row taps go to an anonymous listener.
 */
public class TelaObservacaoPedido extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Backing list of mSchedule. verificarPedido clears and refills this same object in place, so
	 * the adapter set up in onCreate keeps seeing the current rows.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	/**
	 * Replaced with a fresh map for each note in verificarPedido. The row-tap listener uses its
	 * own local map instead.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private EditText edtPedido, edtObsPedido, edtObsTarefa;
	private ImageButton btnConsultarPedido;
	private ListView list;
	private SimpleAdapter mSchedule;	
	/**
	 * Logged-in seller, read once when the screen is built. Its id is compared with a note's
	 * author to decide who may edit or delete that note.
	 */
	private Vendedores vend = ControleVendedor.getVendedor();
	/**
	 * An empty codigoObsPedido means no note is selected, so gravar creates a new one. An empty
	 * codigoVendedorObs makes the author checks treat the note as the current seller's.
	 */
	private String codigoObsPedido = "", codigoVendedorObs = "";
	private Spinner spinnerTipos;
	private static final String[] FILTROS = new String[] { "Todos", "Tarefa", "Informação" };
	/**
	 * Stays false until the first row tap. Before that, spinner selections, including the one the
	 * spinner reports when first laid out, do not reload the list.
	 */
	private boolean consultar = false;
	private MenuItem	itemSalvar, itemCancelar, itemExcluir, itemEnviar;
	private TextView textViewObsTarefa;
	private CheckBox chkTarefaExecutada;
	/**
	 * Logged company. The idObservacao key is built from it before every write.
	 */
	String emp = Util.getEmpresaLogadaForm();

	/**
	 * Menu item ids. GRAVAR is also the request code for the order lookup screen.
	 */
	public static final int GRAVAR = 0;
	public static final int CANCELAR = 1;
	public static final int EXCLUIR = 2;
	public static final int ENVIAR = 3;
	/**
	 * Indexes into FILTROS, not menu ids, so TAREFA can share the value 1 with CANCELAR.
	 */
	public static final int TAREFA = 1;
	public static final int INFORMACAO = 2;
	public static final int TODOS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlobservacaopedido);
		
		edtPedido = (EditText) findViewById(R.id.edtDadosFlw);
		Util.setFilter(edtPedido, 38);
		edtObsPedido = (EditText) findViewById(R.id.edtObsPedido);
		btnConsultarPedido = (ImageButton) findViewById(R.id.btnConsultarFlw);
		
		edtObsTarefa = (EditText) findViewById(R.id.edtObsTarefa);
		textViewObsTarefa = (TextView) findViewById(R.id.textViewObsTarefa);
		chkTarefaExecutada = (CheckBox) findViewById(R.id.chkTarefaExecutada);
		
		spinnerTipos = (Spinner) findViewById(R.id.spinnerTipos);
        
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TelaObservacaoPedido.FILTROS);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        
        spinnerTipos.setAdapter(spinnerArrayAdapter);
        spinnerTipos.setOnItemSelectedListener(this);
        
        // The task block (reply text, its label and the executed checkbox) stays hidden until a
        // note of type "0" is loaded.
        edtObsTarefa.setVisibility(View.GONE);
		textViewObsTarefa.setVisibility(View.GONE);
		chkTarefaExecutada.setVisibility(View.GONE);
		
		TextView colunaVisualizado = (TextView) findViewById(R.id.colunaVisualizado);
		TextView colunaExecutado = (TextView) findViewById(R.id.colunaExecutado);
		TextView colunaDataCadastro = (TextView) findViewById(R.id.colunaDataCadastro); 
		TextView colunaFuncionarioId = (TextView) findViewById(R.id.colunaFuncionarioId);
		TextView colunaNomeFuncionario = (TextView) findViewById(R.id.colunaNomeFuncionario);
		TextView colunaCodigoObsPedido = (TextView) findViewById(R.id.colunaCodigoObsPedido);
	
		colunaVisualizado.setText("Vis.");
		colunaExecutado.setText("Exec.");
		colunaDataCadastro.setText("Data");
		colunaFuncionarioId.setText("Funcionário");
		colunaNomeFuncionario.setText("Nome funcionário");
		colunaCodigoObsPedido.setText("Cód. observação");

		// Map keys pair with the view ids by position, so both arrays must keep the same order.
		mSchedule = new SimpleAdapter(this, mylist, R.layout.listviewobservacaopedido,
				new String[] { "VisualizadoFlw", "ExecutadoFlw", "DataFlw", "FuncionarioIdFlw", "NomeFuncionarioFlw", "CodigoObsFlw" }, 
				new int[] {R.id.VisualizadoFlw, R.id.ExecutadoFlw, R.id.DataFlw, R.id.FuncionarioIdFlw, R.id.NomeFuncionarioFlw, R.id.CodigoObsFlw });
		list = (ListView) findViewById(R.id.squeduleObsPedido);
		list.setAdapter(mSchedule);

		btnConsultarPedido.setOnClickListener(this);
		// The note editor stays disabled until verificarPedido finds an order.
		edtObsPedido.setEnabled(false);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the note code and its author back from the map built in verificarPedido.
				// The author is set first, so pesquisarObservacao does not replace it with the
				// stored value.
				HashMap<String, String> map = (HashMap<String, String>) list.getAdapter().getItem(position);
				codigoObsPedido = map.get("CodigoObsFlw");
				codigoVendedorObs = map.get("FuncionarioIdFlw");
				pesquisarObservacao();
				consultar = true;
			}
		});
		
		edtPedido.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter on key-down checks the typed order code. Returning false lets the field
				// still handle the key normally.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (edtPedido.getText().toString().trim().length() > 0)
						verificarPedido();
				}
				return false;
			}
		});

		edtObsPedido.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reapplies the all-caps filter on every key press, so typed note text is
				// uppercased.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					edtObsPedido.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
				return false;
			}
		});
		
		// Opening with extras needs both an order code and a note code. The order is checked
		// first, which fills the list and sets the locks, and then the note is loaded into the
		// editor.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String codigoPedido = extras.getString("CODIGO_PEDIDO");
			String codigoObservacao = extras.getString("CODIGO_OBSERVACAO");			
			if (codigoPedido.toString() != null && codigoPedido.toString().length() > 0) {
				if (codigoObservacao.toString() != null && codigoObservacao.toString().length() > 0) {
					edtPedido.setText(codigoPedido.toString());
					codigoObsPedido = codigoObservacao.toString();
					verificarPedido();
					pesquisarObservacao();
				}
			}
		}
	}
	
	/**
	 * Loads the note named by codigoObsPedido into the editor and does nothing when no note is
	 * found. Type "0" marks a task, whose reply is a separate note named in CodigoObsVinculado.
	 * When that linked reply exists, it is shown read-only and the task shows as done. When it
	 * doesn't but TarefaExecutada is "S", the task is also locked, with empty reply text.
	 * Otherwise the checkbox and reply field are left open for input.
	 */
	private void pesquisarObservacao(){
		ControleObservacaopedido ctrl = ControleObservacaopedido.getInstance();
		ObservacaoPedido obs = ctrl.getWhereEqualsUnique("codigoObservacao", codigoObsPedido, Util.getWhereCtrl());
		
		if (obs != null){
			edtObsPedido.setText(obs.getObsPedido().toString());
			
			// A row tap already supplies the author; the extras path in onCreate does not, so the
			// stored author is used there.
			if (null == codigoVendedorObs || codigoVendedorObs.toString().length() <= 0)
				codigoVendedorObs = obs.getFuncionario_id();
			
			if (obs.getTipoObservacao().equals("0")) {
				ControleObservacaopedido ctrlTarefa = ControleObservacaopedido.getInstance();
				ObservacaoPedido obsTarefa = ctrlTarefa.getWhereEqualsUnique("codigoObservacao", obs.getCodigoObsVinculado().toString(), Util.getWhereCtrl());
				
				edtObsTarefa.setVisibility(View.VISIBLE);
				textViewObsTarefa.setVisibility(View.VISIBLE);
				chkTarefaExecutada.setVisibility(View.VISIBLE);
				
				if (obsTarefa != null) {
					edtObsTarefa.setEnabled(false);
					edtObsTarefa.setText(obsTarefa.getObsPedido().toString());
					chkTarefaExecutada.setChecked(true);
					chkTarefaExecutada.setEnabled(false);
				}
				else {
					if (obs.getTarefaExecutada().toString().equals("S")) {
						edtObsTarefa.setText("");
						edtObsTarefa.setEnabled(false);
						chkTarefaExecutada.setChecked(true);
						chkTarefaExecutada.setEnabled(false);
					}
					else {
						chkTarefaExecutada.setChecked(false);
						chkTarefaExecutada.setEnabled(true);
						edtObsTarefa.setText("");
						edtObsTarefa.setEnabled(true);
					}
				}
			}
			else {
				edtObsTarefa.setVisibility(View.GONE);
				textViewObsTarefa.setVisibility(View.GONE);
				chkTarefaExecutada.setVisibility(View.GONE);
			}
			
			// Another seller's note can't have its main text edited. Focus then goes to the task
			// reply for tasks and back to the order field for other notes.
			if (!codigoVendedorObs.equals(vend.getVendedor_id().toString()) && codigoVendedorObs.toString().trim().length() > 0) {
				edtObsPedido.setEnabled(false);
				
				if (obs.getTipoObservacao().equals("0")) {
					edtObsTarefa.requestFocus();	
				}
				else {
					edtPedido.requestFocus();
				}
			}
			else {
				edtObsPedido.setEnabled(true);
				edtObsPedido.requestFocus();
			}
			
			// The first time a note is opened, it is saved with Visualizado "S" and both the list
			// and the editor are reloaded. The nested call reads "S" and stops, so this recursion
			// goes at most one level deep.
			if (!obs.getVisualizado().equals("S")) {
				obs.setVisualizado("S");
				
				obs.setEmpresaId(emp);
				// Key is the note code followed by Util.SomenteNumero(emp). The same pattern is
				// used before every inserirOuAtualizar in this class.
				obs.setIdObservacao(obs.getCodigoObservacao() + Util.SomenteNumero(emp));
				
				if (ControleObservacaopedido.getInstance().inserirOuAtualizar(obs)) {
					verificarPedido();
					pesquisarObservacao();
				}
				else {
					Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível atualizar o status da visualização!", this);
				}
			}
		}
	}

	private boolean verificarPedido() {
		ArrayList<AtributosWhere> array = new ArrayList<AtributosWhere>();
		ControlePedido ctrlPedido = ControlePedido.getInstance();
		Pedido pedido = ctrlPedido.getWhereEqualsUnique("id", edtPedido.getText().toString(), Util.getWhereCtrl());

		if (pedido != null) {
			array.add(new AtributosWhere("pedido_id", pedido.getPedido_id().toString(), AtributosWhere.Where.IGUAL));
			
			// The adapter holds the FILTROS strings themselves and String.toString returns the
			// same object, so these identity comparisons match the array entries.
			if (spinnerTipos.getSelectedItem().toString() != TelaObservacaoPedido.FILTROS[TODOS]) {
				if (spinnerTipos.getSelectedItem().toString() == TelaObservacaoPedido.FILTROS[TAREFA]) {
					array.add(new AtributosWhere("tipoObservacao", "0", AtributosWhere.Where.IGUAL));
				}
				else {
					array.add(new AtributosWhere("tipoObservacao", "0", AtributosWhere.Where.DIFERENTE));
				}
			}
			
			ControleObservacaopedido ctrlObs = ControleObservacaopedido.getInstance();
			// If the query returns null, the current rows are kept and faturado stays false for
			// the check below.
			Iterator<ObservacaoPedido> itenObs = ctrlObs.getListarWhere(array, "sequencialObs", false, Util.getWhereCtrl());
			boolean faturado = false;
			if (itenObs != null) {
				 for (int i = 0; i < mylist.size(); i++)
					 mylist.remove(i); 
				 
				 mylist.clear();
				 mSchedule.notifyDataSetChanged();
				 faturado = false;

				while (itenObs.hasNext()) {
					ObservacaoPedido obs = itenObs.next();
					Vendedores vendedor = ControleVendedor.getVendedor();

					map = new HashMap<String, String>();

					// Only active notes are listed. excluir marks notes with Ativo "N", and this
					// is what hides them.
					if (obs.getAtivo().toString().equals("S")) {
						map.put("VisualizadoFlw", obs.getVisualizado().toString());
						map.put("ExecutadoFlw", obs.getTarefaExecutada().toString());
						map.put("DataFlw", obs.getDataCadastro().toString());
						// A comma in the stored author id is shown as a dot.
						map.put("FuncionarioIdFlw", obs.getFuncionario_id().toString().replace(",", "."));
						
						// For notes by the logged-in seller, the seller's current name is shown
						// when it is set; otherwise the name stored on the note is used.
						if (vendedor != null && obs.getFuncionario_id().equals(vendedor.getVendedor_id())) {
							if (vendedor.getNome() == null)
								map.put("NomeFuncionarioFlw", obs.getNomeFuncionario().toString());
							else
								map.put("NomeFuncionarioFlw", vendedor.getNome());
						} 
						else 
							map.put("NomeFuncionarioFlw", obs.getNomeFuncionario().toString());
						
						// The row-tap listener reads this code back to select the note.
						map.put("CodigoObsFlw", obs.getCodigoObservacao().toString());
						
						mylist.add(map);
					}
					
					// Once any returned observation is invoiced ("S"), the flag stays true for the
					// rest of the loop. It is checked on inactive rows too; rows hidden by the
					// type filter are checked after the loop.
					if (!faturado) {
						if (obs.getFaturado().toString().equals("S"))
							faturado = true;
						else
							faturado = false;
					}
				}
				
				mSchedule.notifyDataSetChanged();
				
				Util.setListViewHeightBasedOnChildren(list);
			}
				
			// Second pass over every note of the order, ignoring the type filter and Ativo. For
			// example, with "Tarefa" selected, an invoiced information note is hidden from the
			// list but still locks the screen.
			if (!faturado) {
				Iterator<ObservacaoPedido> todasObs = ctrlObs.getWhereEquals("pedido_id", pedido.getPedido_id().toString(), Util.getWhereCtrl());
				while (todasObs != null && todasObs.hasNext()) {
					if (todasObs.next().getFaturado().toString().equals("S")) {
						faturado = true;
						break;
					}
				}
			}
			
			if (faturado) {
				// Menu items stay null until onCreateOptionsMenu runs. Until then only the editor
				// is toggled, and onCreateOptionsMenu repeats the invoiced check when it builds
				// the items.
				if (itemSalvar != null && itemEnviar != null && itemExcluir != null && itemCancelar != null) {					
					itemSalvar.setEnabled(false);
					itemExcluir.setEnabled(false);
					itemCancelar.setEnabled(false);
					itemEnviar.setEnabled(false);
				}
					
				edtObsPedido.setEnabled(false);
			}
			else {
				if (itemSalvar != null && itemEnviar != null && itemExcluir != null && itemCancelar != null) {
					itemSalvar.setEnabled(true);
					itemExcluir.setEnabled(true);
					itemCancelar.setEnabled(true);
					itemEnviar.setEnabled(true);
				}
				
				edtObsPedido.setEnabled(true);
			}
			
			edtObsPedido.requestFocus();
			
			return true;
		} 
		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// With a code typed, the lookup screen opens only if that code matches no order. With the
		// field empty, the button opens the lookup screen directly.
		if (edtPedido.getText().toString().trim().length() > 0) {
			if (!verificarPedido()) {
				if (v.getId() == R.id.btnConsultarFlw) {
					Intent intent = new Intent(this, TelaConsultaPedidos.class);
					// The result comes back through onActivityResult with request code GRAVAR.
					startActivityForResult(intent, GRAVAR);
				}
			}
		} else {
			if (v.getId() == R.id.btnConsultarFlw) {
				Intent intent = new Intent(this, TelaConsultaPedidos.class);
				startActivityForResult(intent, GRAVAR);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving the screen asks for confirmation; only "Sim" finishes the activity.
		AlertDialog.Builder dialogConfirm = new AlertDialog.Builder(TelaObservacaoPedido.this);

		dialogConfirm.setIcon(android.R.drawable.ic_dialog_alert);
		dialogConfirm.setTitle("Fechar");
		dialogConfirm.setMessage("Tem certeza que deseja sair do cadastro de follow up?");
		dialogConfirm.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialogConfirm.setNegativeButton("Não", null);
		dialogConfirm.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are the GRAVAR to ENVIAR constants, which onMenuItemSelected switches on.
		itemSalvar = menu.add(0, GRAVAR, Menu.NONE, "Gravar");
		itemSalvar.setIcon(R.drawable.save);

		itemCancelar = menu.add(0, CANCELAR, Menu.NONE, "Cancelar");
		itemCancelar.setIcon(R.drawable.cancel);

		itemExcluir = menu.add(0, EXCLUIR, Menu.NONE, "Excluir");
		itemExcluir.setIcon(R.drawable.excluir);

		itemEnviar = menu.add(0, ENVIAR, Menu.NONE, "Enviar");
		itemEnviar.setIcon(R.drawable.outros);
		
		ControlePedido ctrlPedido = ControlePedido.getInstance();
		// If no order matches, or the query returns null, the items keep their default enabled
		// state or are enabled explicitly. Only an invoiced note disables them.
		Pedido pedido = ctrlPedido.getPedidoById(edtPedido.getText().toString());
		
		if (pedido != null) {
			ControleObservacaopedido ctrlObs = ControleObservacaopedido.getInstance();
			Iterator<ObservacaoPedido> itenObs = ctrlObs.getWhereEquals("pedido_id", pedido.getPedido_id().toString(), Util.getWhereCtrl());
			boolean faturado = false;
			if (itenObs != null) {
				while (itenObs.hasNext()) {
					ObservacaoPedido obs = itenObs.next();
					
					if (obs.getFaturado().toString().equals("S")) {
						faturado = true;
						break;
					}
				}
				
				if (faturado) {
					itemSalvar.setEnabled(false);
					itemExcluir.setEnabled(false);
					itemCancelar.setEnabled(false);
					itemEnviar.setEnabled(false);
					edtObsPedido.setEnabled(false);
				}
				else {
					itemSalvar.setEnabled(true);
					itemExcluir.setEnabled(true);
					itemCancelar.setEnabled(true);
					itemEnviar.setEnabled(true);
					edtObsPedido.setEnabled(true);
				}
			}
			else {
				itemSalvar.setEnabled(true);
				itemExcluir.setEnabled(true);
				itemCancelar.setEnabled(true);
				itemEnviar.setEnabled(true);
				edtObsPedido.setEnabled(true);
			}
		}
		
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED is acted on. The chosen order arrives in the PEDIDO_ID extra.
		if (resultCode == RESULT_CANCELED) {
			Bundle extras = null;
			if(data != null)
				extras = data.getExtras();
			// Null checks cover a missing Intent, missing extras and a missing or empty code.
			String codigo = extras != null ? extras.getString("PEDIDO_ID") : null;
			if (extras != null && codigo != null && codigo.toString().length() > 0) {
				edtPedido.setText(codigo);
				// Focus goes back to the order field when the returned code matches no order.
				if (!verificarPedido())
					edtPedido.requestFocus();
			}
		}
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Unknown ids fall through with no action, but the selection is still reported as handled.
		switch (item.getItemId()) {
		case GRAVAR:
			gravar();
			break;

		case CANCELAR:
			cancelar();
			break;

		case EXCLUIR:
			excluir();
			break;

		case ENVIAR:
			enviar();
			break;

		}
		return true;
	}
	
	/**
	 * Requires an order matching edtPedido and at least one note for it. It then sends the order's
	 * notes through ObservacaoPedidoJSON, keyed by the order id. Any exception raised during
	 * lookup or sending is caught and shown as a warning with its message.
	 */
	public void enviar() {
		try {
			
			ObservacaoPedidoJSON json = new ObservacaoPedidoJSON();
			json.setContext(this);
			
			ControlePedido ctrlPedido = ControlePedido.getInstance();
			Pedido pedido = ctrlPedido.getWhereEqualsUnique("id", edtPedido.getText().toString(), Util.getWhereCtrl());
			
			ControleObservacaopedido ctrlObs = ControleObservacaopedido.getInstance();
			ObservacaoPedido obs = ctrlObs.getWhereEqualsUnique("pedido_id", pedido.getPedido_id().toString(),  Util.getWhereCtrl());
			
			String retorno = "";
			if (obs != null) {
				retorno = json.enviarObservacaoPedido(pedido.getPedido_id().toString());
				
				// An empty or blank reply means success, and the form is cleared. Any other text
				// is the error and is appended to the message.
				if (retorno.toString().trim().length() <= 0) {
					Util.showMessageDialog(Util.Avisos.INFORMACAO, "Itens atualizados com sucesso!", this);
					limpar();
				}
				else {
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Não foi possível atualizar as observações!" + retorno, this);
				}
			}
			else {
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Não existem dados a ser enviado!", this);
			}
			
		} catch (Exception e) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Não foi possível atualizar as observações " + e.getMessage(), this);
		}
	}
	
	/**
	 * Checks run in this order: an order code is typed, the order exists, and the note text is not
	 * blank. The first failure shows its message and returns false. verificarPedido also reloads
	 * the list. A blank note calls limpar, which drops the current selection.
	 */
	private boolean validarDados() {
		if (edtPedido.getText().toString().trim().length() <= 0) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "O pedido deverá ser informado!", this);
			edtPedido.requestFocus();
			return false;
		} else if (!verificarPedido()) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Pedido inválido!", this);
			edtPedido.requestFocus();
			return false;
		} else if (edtObsPedido.getText().toString().trim().length() <= 0) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "A observação deve ser informada!", this);
			edtObsPedido.requestFocus();
			limpar();
			return false;
		}

		return true;
	}
	
	/**
	 * With a note selected, that note is edited; otherwise a new information note is created. A
	 * task (type "0") whose TarefaExecutada is already "S" is refused. An open task can be saved
	 * only if the checkbox is checked and enabled. A non-blank reply becomes a new linked note.
	 * Notes of other types written by another seller are refused.
	 */
	private void gravar() {
		if (validarDados()) {
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			// "HH" counts hours 0–23, so a time just after midnight is written as 00:mm:ss.
			DateFormat hm = new SimpleDateFormat("HH:mm:ss");
			String horaEdicao = hm.format(System.currentTimeMillis());
			String dataEdicao = df.format(new Date());
			String codigo, data, hora;
			ObservacaoPedido obs;
			ControleObservacaopedido ctrl = ControleObservacaopedido.getInstance();
			
			// Assumes the selected code still matches a stored note; the lookup result is used
			// without a null check.
			if (codigoObsPedido.toString().trim().length() > 0) {
				obs = ctrl.getWhereEqualsUnique("codigoObservacao", codigoObsPedido.toString(), Util.getWhereCtrl());
				obs.setCodigoObservacao(codigoObsPedido);
				
				if (obs.getTipoObservacao().toString().equals("0")) {
					if (obs.getTarefaExecutada().toString().equals("S")) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Follow up não poderá ser editado!", this);
						return;
					}
					else {
						if (chkTarefaExecutada.isChecked() && chkTarefaExecutada.isEnabled()) {
							obs.setTarefaExecutada("S");
							
							
							if (edtObsTarefa.getText().toString().trim().length() > 0) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
								codigo = sdf.format(new Date());
								data = df.format(new Date());
								hora = hm.format(System.currentTimeMillis());
								
								ObservacaoPedido novo = new ObservacaoPedido();
								novo.setCodigoObservacao(codigo);
								novo.setDataCadastro(data);
								novo.setHoraCadastro(hora);
								
								// getProximoId is read as text and parsed with Integer.valueOf to
								// get the next sequence number.
								novo.setSequencialObs(Integer.valueOf(ctrl.getProximoId("sequencialObs").toString()));
								
								novo.setDataEdicao(dataEdicao);
								novo.setHoraEdicao(horaEdicao);
								ControlePedido ctrlPedido = ControlePedido.getInstance();
								Pedido pedido = ctrlPedido.getWhereEqualsUnique("id", edtPedido.getText().toString(), Util.getWhereCtrl());
								novo.setPedido_id(pedido.getPedido_id().toString());
								novo.setObsPedido(edtObsTarefa.getText().toString());
								novo.setFuncionario_id(vend.getVendedor_id().toString());
								novo.setFaturado("N");
								novo.setAtivo("S");
								novo.setNomeFuncionario(vend.getNome());
								
								novo.setEmpresaId(emp);
								novo.setIdObservacao(novo.getCodigoObservacao() + Util.SomenteNumero(emp));
								
								// If the reply can't be saved, the task goes back to not executed
								// and its link to "0".
								if(ctrl.inserirOuAtualizar(novo))
									obs.setCodigoObsVinculado(novo.getCodigoObservacao().toString());
								else {
									obs.setTarefaExecutada("N");
									obs.setCodigoObsVinculado("0");
								}
							}
							
							// On another seller's task, only the task fields are saved here and
							// the method returns. The original text and author are kept, unlike
							// the shared save below, which would overwrite them with the current
							// seller.
							if (!codigoVendedorObs.equals(vend.getVendedor_id().toString()) && codigoVendedorObs.toString().trim().length() > 0) {
								obs.setEmpresaId(emp);
								obs.setIdObservacao(obs.getCodigoObservacao() + Util.SomenteNumero(emp));
								
								if(ctrl.inserirOuAtualizar(obs)) {
									Util.showMessageDialog(Util.Avisos.INFORMACAO, "Dados gravados com sucesso!", this);
									verificarPedido();
									limpar();
								}
								else
									Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível gravar os dados!", this);
								
								return;
							}
						}
						else {
							// Unchecked box or disabled checkbox: the note isn't saved, and the
							// change to TarefaExecutada stays only in memory.
							obs.setTarefaExecutada("N");
							Util.showMessageDialog(Util.Avisos.ATENCAO, "Deverá marcar como tarefa executada!", this);
							return;
						}
					}
				}
				else {
					if (!codigoVendedorObs.equals(vend.getVendedor_id().toString()) && codigoVendedorObs.toString().trim().length() > 0) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Follow up não poderá ser editado!", this);
						return;
					}
				}
			}
			else {
				// New notes take a 12-digit code from the current time: two digits each of year,
				// month, day, hour, minute and second.
				SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
				codigo = sdf.format(new Date());
				data = df.format(new Date());
				hora = hm.format(System.currentTimeMillis());
				
				obs = new ObservacaoPedido();
				obs.setCodigoObservacao(codigo);
				obs.setDataCadastro(data);
				obs.setHoraCadastro(hora);
				
				obs.setSequencialObs(Integer.valueOf(ctrl.getProximoId("sequencialObs").toString()));
				
				// A new note is an information note (type "1"), already marked as viewed because
				// its author wrote it.
				obs.setTipoObservacao("1");
				obs.setVisualizado("S");
			}
			
			// Shared save for new notes and the seller's own notes. It sets the current seller as
			// author, resets Faturado to "N" and Ativo to "S", and sets Origem to "M".
			obs.setDataEdicao(dataEdicao);
			obs.setHoraEdicao(horaEdicao);
			ControlePedido ctrlPedido = ControlePedido.getInstance();
			Pedido pedido = ctrlPedido.getWhereEqualsUnique("id", edtPedido.getText().toString(), Util.getWhereCtrl());
			obs.setPedido_id(pedido.getPedido_id().toString());
			obs.setObsPedido(edtObsPedido.getText().toString());
			obs.setFuncionario_id(vend.getVendedor_id().toString());
			obs.setFaturado("N");
			obs.setAtivo("S");
			obs.setNomeFuncionario(vend.getNome());
			obs.setOrigem("M");
			obs.setEmpresaId(emp);
			obs.setIdObservacao(obs.getCodigoObservacao() + Util.SomenteNumero(emp));
			
			if(ctrl.inserirOuAtualizar(obs)) {
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Dados gravados com sucesso!", this);
				verificarPedido();
			}
			else
				Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível gravar os dados!", this);
			
			// The form is cleared whether or not the save succeeded.
			limpar();
		}
		else
			edtPedido.requestFocus();
	
	}
	
	/**
	 * Clears the selection and author, so the next gravar creates a new note. It also hides and
	 * resets the task block and reopens the editor. The list and the order field are left
	 * unchanged.
	 */
	private void limpar() {
		codigoObsPedido = codigoVendedorObs = "";
		edtObsPedido.setText("");
		edtObsTarefa.setVisibility(View.GONE);
		textViewObsTarefa.setVisibility(View.GONE);
		chkTarefaExecutada.setVisibility(View.GONE);
		
		edtObsTarefa.setText("");
		chkTarefaExecutada.setChecked(false);
		
		edtObsPedido.setEnabled(true);
		edtObsPedido.requestFocus();
	}
	
	private void cancelar() {
		limpar();
	}
	
	/**
	 * Soft delete: it needs an order code and a selected note, and refuses another seller's note,
	 * clearing the selection. After confirmation the note is saved with Ativo "N", and
	 * verificarPedido then leaves it out of the list.
	 */
	private void excluir() {
		if (edtPedido.getText().toString().trim().length() <= 0) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "O pedido deverá ser informado!", this);
			edtPedido.requestFocus();
			return;
		} else if (codigoObsPedido.toString().trim().length() <= 0) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Selecione uma observação!", this);
			return;
		} 
		
		if (!codigoVendedorObs.equals(vend.getVendedor_id().toString()) && codigoVendedorObs.toString().trim().length() > 0) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Não poderá excluir observação de outro funcionário!", this);
			limpar();
		} else {
			DialogInterface.OnClickListener listenerSim = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ControleObservacaopedido ctrl = ControleObservacaopedido.getInstance();
					// The note is read again at confirmation time, using whatever codigoObsPedido
					// holds then; if it no longer exists, nothing happens.
					ObservacaoPedido obs = ctrl.getWhereEqualsUnique("codigoObservacao", codigoObsPedido, Util.getWhereCtrl());
					if (obs == null)
						return;
					obs.setAtivo("N");
					obs.setEmpresaId(emp);
					obs.setIdObservacao(obs.getCodigoObservacao() + Util.SomenteNumero(emp));
					if(ControleObservacaopedido.getInstance().inserirOuAtualizar(obs)) {
						Util.showMessageDialog(Util.Avisos.INFORMACAO, "Registro excluído com sucesso!", TelaObservacaoPedido.this);
						verificarPedido();
						limpar();
					}
					else
						Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível excluir o registro!", TelaObservacaoPedido.this);
				}
			};

			Util.mensagemSimNao(this, "Aviso", "Tem certeza que deseja excluir o registro?",
					listenerSim);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// After the first row tap, changing the filter clears the selection, since the selected
		// note may be filtered out, and then rebuilds the list.
		if (consultar) {
			limpar();
			verificarPedido();
		}
	}

	/**
	 * Nothing to do: the list only changes when a filter is picked.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
