/*
 * Runs a product search screen. The user looks up products by exact code or name prefix, sees them
 * in a list with stock, unit, price and brand, taps a row, and types a quantity in a popup.
 * ProcessarConsultaTask builds the rows off the UI thread and swaps them into the static
 * hashMapGrid that backs the list adapter. Each confirmed quantity is priced and kept in
 * hashMapDadosProdutos under its product code; onBackPressed returns those items with the chosen
 * payment condition. The payment condition can be typed or picked in TelaConsultaFormaPagamento,
 * and prices are computed from it, so changing it may rerun the search.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.gallaria.components.visuais.DialogUtilProgress;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleFormapagamento;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControlePrecoMasterCliente;
import com.norretec.control.ControleProdutoAutoSave;
import com.norretec.control.ControleProdutos;
import com.norretec.control.ControleVendedor;
import com.norretec.control.Views.VwControleProdPrecoMasterCliente;
import com.norretec.json.ProdutosJSON;
import com.norretec.model.Clientes;
import com.norretec.model.Condicaopagamento;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.ProdutoAutoSave;
import com.norretec.model.Produtos;
import com.norretec.model.Vendedores;
import com.norretec.model.Views.VwProdPrecoMasterCliente;
import com.norretec.parcelable.ParcelableCondicaoPagamento;
import com.norretec.parcelable.ParcelableItensPedido;
import com.norretec.parcelable.ParcelableProdutos;
import com.norretec.util.AtributosWhere;
import com.norretec.util.AtributosWhere.Operador;
import com.norretec.util.AtributosWhere.Where;
import com.norretec.util.CustomSimpleAdapter;
import com.norretec.util.Util;
import com.norretec.util.Util.Mensagem;

import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnClickListener for the payment-picker button and OnItemSelectedListener for the
 * code/name filter spinner.
 */
public class TelaConsultaProdutos extends Activity implements android.view.View.OnClickListener, OnItemSelectedListener{

	/**
	 * Margin in dp added to both the measured width and the measured height of the quantity popup.
	 */
	private static final int MARGIN_ADJUSTMENT = 8;
	/**
	 * Minimum width and height in dp of each action view in the popup bar; converted to pixels
	 * with the display density.
	 */
	private static final int ACTION_ITEM_SIZE = 64;
	/**
	 * Item id of the options-menu entry "Finalizar".
	 */
	private static final int FINALIZAR = 0;
	private ListView list;
	private LinearLayout linear;
	/**
	 * Scratch row shared with PreencherGrid, which assigns a fresh HashMap for every product
	 * before filling it.
	 */
	private static HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Result iterators of the last search; doInBackground resets both and fills at most one of
	 * them.
	 */
	private static Iterator<Produtos> listaProdutos = null;
	private static Iterator<VwProdPrecoMasterCliente> listaVwProdPrecoMasterCliente = null;
	private ViewGroup quickActionLayout;
	private ViewGroup quickActionBar;
	private FrameLayout frameMarca;
	private Parametros param;
	private Button btnPesqFormaPGT;
	private TableRow tableRowPagamento;
	private TextView tvCondicaoPagamento;
	/**
	 * Emptied when the screen is created and again at the start of each search that finds
	 * products.
	 */
	private static HashMap<String,ParcelableItensPedido> MapProdutos = new HashMap<String,ParcelableItensPedido>();
	/**
	 * Seller captured once, when the class is initialized; used to decide whether a confirmed item
	 * allows a closing discount.
	 */
	private static Vendedores vendedor = ControleVendedor.getVendedor();

	/**
	 * Static so that the static ProcessarConsultaTask can read the search text.
	 */
	private static EditText edtDados;
	/**
	 * Client group id from the launch extras; a non-empty value makes the search try
	 * group-specific master prices first.
	 */
	private static String grupoClienteId;

	/**
	 * Two-decimal grouped format used for every price, stock and quantity shown in the grid, e.g.
	 * 1234.5 becomes 1,234.50 with the default locale's separators.
	 */
	private static DecimalFormat df = new DecimalFormat("#,##0.00");

	private static Spinner spinner;
	/**
	 * Index 0 selects exact search by code, index 1 selects prefix search by name.
	 */
	private static final String[] FILTROS = { "Código", "Nome" };
	/**
	 * Rows backing mSchedule, keyed CODIGO, NOME, MARCA, ESTOQUE, UNIDADE, CODIGOMS, PRECO and
	 * QUANTIDADE, plus unbound helper keys such as PERMITE_FRACIONADO, PRECO_MASTER and
	 * QTDE_MINIMA_MASTER.
	 */
	private static ArrayList<HashMap<String, String>> hashMapGrid = new ArrayList<HashMap<String, String>>();

	private String codigoCliente;

	/**
	 * Items received in the "ITENS" extra of an activity result; a non-empty list also enables the
	 * reprocess prompt in verificaFormaPagamento.
	 */
	private ArrayList<ParcelableProdutos> listaItens;
	private static SimpleAdapter mSchedule;

	private TextView tvFiltro;
	private ImageButton btnConsultar;
	/**
	 * Returned to the caller as the "PRODUTO_ID" extra when the screen closes.
	 */
	private String codigoSelecionado;
	private EditText edtQuantConsultaProd;
	private EditText edtCodPagamento;
	private EditText edtNomeCondPag;

	/**
	 * Replaced by a new PopupWindow each time a row is tapped.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Adapter index of the last tapped or long-pressed row; the popup, its Ok action and the
	 * context menu all act on this row.
	 */
	private int position;
	/**
	 * Static because the background task prices rows with it; null means no valid condition is
	 * selected.
	 */
	private static ParcelableCondicaoPagamento condicaoPagamento;
	/**
	 * Items whose quantity the user confirmed, keyed by product code; a second Ok on the same code
	 * replaces the earlier entry.
	 */
	private HashMap<String, ParcelableItensPedido> hashMapDadosProdutos = new HashMap<String,ParcelableItensPedido>();
	private TextView QuantidadeConsultaProduto;

	void setPosition(int posicao){
		position = posicao;
	}

	/**
	 * Wires the layout, the quantity popup, the launch extras, the list adapter, the filter
	 * spinner and the search button.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlconsultaproduto);

		tableRowPagamento = (TableRow)findViewById(R.id.TableRowCondicaoPagamento);
		tvCondicaoPagamento = (TextView)findViewById(R.id.tvCondicaoPagamento);
		tvFiltro = (TextView)findViewById(R.id.textViewNumero);
		edtDados = (EditText) findViewById(R.id.editDadosproduto);
		// Converts typed letters to upper case before they reach the field.
		edtDados.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		tvFiltro.setText("Código");
		btnConsultar = (ImageButton) findViewById(R.id.btnConsultarprodutos);
		// The quantity field is built in code rather than inflated, because it is placed inside
		// the popup's action bar.
		edtQuantConsultaProd = new EditText(this); 
		linear = new LinearLayout(this);
		frameMarca = (FrameLayout)findViewById(R.id.frameMarca);

		// Maximum number of characters the quantity field accepts.
		int maxqde = 10;

		param = ControleParametros.getParametros();

		final LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LayoutInflater inflater = getLayoutInflater();
		quickActionLayout = (ViewGroup) inflater.inflate(
				R.layout.quickactiongridtelaitenspedido, null);
		quickActionBar = (ViewGroup) quickActionLayout
				.findViewById(R.id.quick_action_bar);
		
		// The quick-action bar holds the quantity field first, then the Ok action.
		quickActionBar.addView(linear);
		quickActionBar.addView(this.createAction("Ok", R.drawable.ok));

		edtQuantConsultaProd.setLayoutParams(params);
		edtQuantConsultaProd.setSingleLine(true);
		edtQuantConsultaProd.setHint("Quantidade");
		edtQuantConsultaProd.setGravity(Gravity.CENTER);
		InputFilter filter = new InputFilter.LengthFilter(maxqde);
		this.edtQuantConsultaProd.setFilters(new InputFilter[] { filter });
		// Digits with a decimal point and no sign, so a negative quantity cannot be typed.
		DigitsKeyListener digits = DigitsKeyListener
				.getInstance(false, true);
		edtQuantConsultaProd.setKeyListener(digits);

		// A missing extras bundle or a missing "RETORNAR_PRODUTO" value throws into the outer
		// catch, which only logs; the grid clearing and the visibility changes below are then
		// skipped.
		try{
			Bundle extras = getIntent().getExtras();
			String retornarItem = extras.getString("RETORNAR_PRODUTO");
			condicaoPagamento = (ParcelableCondicaoPagamento) extras.getParcelable("CONDICAO_PAGAMENTO");
			try{
				codigoCliente = (extras.getString("CODIGO_CLIENTE") != null ? extras.getString("CODIGO_CLIENTE") : "");
			}catch(Exception e){
				codigoCliente = "";
			}
			try{
				grupoClienteId = (extras.getString("GRUPO_CLIENTE_ID") != null ? extras.getString("GRUPO_CLIENTE_ID") : "");
			}catch(Exception e){
				grupoClienteId = "";
			}

			// The grid and item maps are static and outlive a previous instance of this screen, so
			// they are emptied for each new one.
			hashMapGrid.clear();
			MapProdutos.clear();

			// When the caller asks for "S", the payment-condition row is hidden.
			if(retornarItem.equals("S")){
				tableRowPagamento.setVisibility(android.view.View.GONE);
				tvCondicaoPagamento.setVisibility(android.view.View.GONE);
			}

			// The parameter value "N" hides the brand frame.
			if(param.getExibirMarcaPesqProd().trim().equals("N"))
				frameMarca.setVisibility(android.view.View.GONE);

		}catch(Exception e){
			Log.i("Aviso", "onCreate");
		}

		// Binds eight grid keys to the row views in the same order; other keys stored in each row
		// stay available to the code but are not displayed.
		mSchedule = new CustomSimpleAdapter(this, hashMapGrid,
				R.layout.listviewconsultaprodutos, new String[] { "CODIGO",
				"ESTOQUE", "UNIDADE", "QUANTIDADE", "NOME", "PRECO", "MARCA","CODIGOMS"}, new int[] {
				R.id.Codigo, R.id.Estoque, R.id.Unidade, R.id.QuantidadeConsultaProduto, R.id.Nome,
				R.id.PrecoProduto,R.id.MarcaProduto,R.id.CodigoMS});

		// This id belongs to the row layout, so the lookup in the activity layout may return null;
		// the check covers that case.
		QuantidadeConsultaProduto = (TextView)findViewById(R.id.QuantidadeConsultaProduto);
		if (QuantidadeConsultaProduto!=null)
			QuantidadeConsultaProduto.setVisibility(android.view.View.GONE);
		list = (ListView)findViewById(R.id.squeduleProdutos);


		TextView colunaCodigo = (TextView)findViewById(R.id.colunaCodigo);
		TextView colunaNome = (TextView)findViewById(R.id.colunaNome);
		TextView colunaPreco = (TextView)findViewById(R.id.colunaPreco);
		TextView colunaMarca = (TextView)findViewById(R.id.colunaMarca);
		TextView colunaEstoque = (TextView)findViewById(R.id.colunaEstoque);
		TextView colunaQuantidade = (TextView)findViewById(R.id.colunaQuantidade);
		TextView colunaUnidade = (TextView)findViewById(R.id.colunaUnidade);
		TextView colunaCodigoMS = (TextView)findViewById(R.id.colunaCodigoMS);
		edtCodPagamento = (EditText)findViewById(R.id.edtCodPag);
		// Pressing Enter validates the typed payment code, then moves focus to the search field on
		// success or keeps it on the code field. Returning false lets the key event continue to
		// normal handling.
		edtCodPagamento.setOnKeyListener(new OnKeyListener() { 
			public boolean onKey(View v, int keyCode, KeyEvent event) {        
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					if (verificaFormaPagamento())
						edtDados.requestFocus();
					else
						edtCodPagamento.requestFocus();
				}
				return false; 
			} 
		});
		btnPesqFormaPGT = (Button)findViewById(R.id.btnPesqPgt);
		edtNomeCondPag = (EditText)findViewById(R.id.edtNomeCond); 
		btnPesqFormaPGT.setOnClickListener(this);
		linear.addView(edtQuantConsultaProd);
		colunaCodigo.setText("Cód.");
		colunaNome.setText("Nome");
		colunaPreco.setText("Preço");
		colunaMarca.setText("Marca");
		colunaQuantidade.setText("Qtde");
		colunaEstoque.setText("Est.  "); 
		colunaUnidade.setText("UN");
		colunaCodigoMS.setText("Emb. (Cód. MS)");

		list.setAdapter(mSchedule);	
		registerForContextMenu(list);

		spinner = (Spinner) findViewById(R.id.spinnerprodutos);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, FILTROS);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

		// Records the row for the context menu. Returning false leaves the long press unconsumed,
		// so the registered context menu still opens.
		list.setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				setPosition(position);
				return false;
			}
		});

		// A plain tap selects the row and opens the quantity popup over the list.
		list.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int posicao,
					long id) {
				setPosition(posicao);
				openQuickActionWindow(list);

			}

		});

		// Starts in name mode; the spinner's selection callback sets the filter label and input
		// type.
		setIndexSpinner("Nome");
		// Code mode rejects empty text. Name mode needs at least 3 characters and rejects text
		// made only of %; for example "%%%" passes the length check but becomes empty after
		// removing %, so it is refused.
		btnConsultar.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (spinner.getSelectedItem().toString()==FILTROS[0]){
					if (edtDados.getText().toString().length()<=0){
						Util.showMessageDialog(Util.Avisos.ATENCAO,"Esta consulta não aceita vazio!",TelaConsultaProdutos.this);
						return;
					}
				}else{
					if (edtDados.getText().toString().length()<3){
						Util.showMessageDialog(Util.Avisos.ATENCAO,"Informe pelo menos 3 letras!",TelaConsultaProdutos.this);
						return;
					}else if(edtDados.getText().toString().replace("%", "").isEmpty()){
						Util.showMessageDialog(Util.Avisos.ATENCAO,"Não é permitido informar somente %!",TelaConsultaProdutos.this);
						return;
					}
				}

				// Constructing the task already empties the grid, before the search runs.
				new ProcessarConsultaTask(TelaConsultaProdutos.this).execute();

			}
		});
	}
	/**
	 * Looks up the typed payment code. condicaoPagamento is cleared first, so a failed lookup
	 * leaves it null and returns false. Empty text produces no message but still clears the name
	 * field. On success, a new parcel with the wholesale flag and index replaces the old one, and
	 * true is returned.
	 */
	boolean verificaFormaPagamento() {
		Condicaopagamento condPgto = ControleFormapagamento.getInstance().getWhereEqualsUnique("condicaoid", edtCodPagamento.getText().toString(), Util.getWhereCtrl());
		ParcelableCondicaoPagamento condicaoAnterior = condicaoPagamento;
		condicaoPagamento = null;
		if (condPgto!=null){
			edtNomeCondPag.setText(condPgto.getDescricao());
			condicaoPagamento = new ParcelableCondicaoPagamento(); 
			condicaoPagamento.setAtacado(condPgto.getAtacado());
			condicaoPagamento.setIndice(condPgto.getIndice());
			// Offers to rerun the search only when there was a previous condition and its
			// wholesale flag or index differs, e.g. from "N" to "S", and there are received items.
			// Grid prices depend on the condition.
			if (condicaoAnterior != null && (!condicaoAnterior.getAtacado().equals(condPgto.getAtacado()) || !condicaoAnterior.getIndice().equals(condPgto.getIndice()))){
				if (listaItens!=null && listaItens.size()>0){
					Util.mensagemSimNao(this, "Atenção", "Deseja reprocessar os valores dos itens?", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new ProcessarConsultaTask(TelaConsultaProdutos.this).execute();
						}
					});
				}
			}

			return true;
		}else{
			if (!edtCodPagamento.getText().toString().trim().equals(""))
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Código não encontrado", TelaConsultaProdutos.this);
			edtNomeCondPag.getText().clear();
			return false;
		}
	}
	void setIndexSpinner(String str){
		// Looks up the label's index in the spinner's adapter and selects it.
		int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(str);
		spinner.setSelection(position);
	}
	/**
	 * Mirrors the chosen filter label in tvFiltro; code mode switches the keyboard to numbers,
	 * name mode to text.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
		tvFiltro.setText(parent.getAdapter().getItem(position).toString());
		if (parent.getAdapter().getItem(position).toString().equals("Código")){
			edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);
			try{
				// Switching to "Código" keeps text only if it parses as a number, left as typed.
				// Anything else is cleared.
				Double.valueOf(edtDados.getText().toString());
				edtDados.setText(edtDados.getText().toString());
			}catch(Exception e){
				edtDados.setText("");
			}
		}else
			edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * No selection keeps the current filter mode.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Only the default state is saved; the grid and item maps live in static fields.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Appends one grid row per item of the bundle's "ITENS" list, with stock formatted by df and
	 * the price as its plain string, then reattaches the adapter. Rows are added without checking
	 * for codes already present.
	 */
	private void carregarItens(Bundle outState) {
		if (outState != null){
			listaItens = outState.getParcelableArrayList("ITENS");
			if (listaItens!=null && listaItens.size() > 0) {
				for (ParcelableProdutos item : listaItens) {
					HashMap<String, String> temp = new HashMap<String, String>();
					temp.put("CODIGO", item.getCodigo().toString());
					temp.put("ESTOQUE", df.format(item.getQuantidade()));
					temp.put("UNIDADE", item.getUnidade());
					temp.put("NOME", item.getNome());		
					temp.put("PRECO", item.getPreco().toString());
					temp.put("MARCA", item.getNome());
					temp.put("CODIGOMS", item.getCodigoMS());
					hashMapGrid.add(temp);
				}
				list.setAdapter(mSchedule);	
			}
		}
	}

	/**
	 * Returns the first row whose CODIGO equals valor. Returns null when no row matches.
	 */
	private HashMap<String, String> findItem(List<HashMap<String, String>> list, String valor) {
		// A linear scan over the rows; valor must be non-null, and rows without CODIGO never
		// match.
		for (HashMap<String, String> hashMap : list) {
			if (valor.equals(hashMap.get("CODIGO")))
				return hashMap;
		}
		return null;
	}

	/**
	 * Only RESULT_CANCELED is handled; other result codes leave the screen unchanged. The
	 * condition is reset, then taken from "CONDICAO_ID" or, when that is absent, from the code
	 * already typed. Received items are then merged into the grid.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode==RESULT_CANCELED){
			Bundle extras = null;
			// Because the condition is nulled here, the verificaFormaPagamento call below finds no
			// previous condition and does not offer to reprocess.
			condicaoPagamento=null; 
			if (data != null)
				extras = data.getExtras();
			String codCondPagamento = (extras != null ? extras.getString("CONDICAO_ID") : null);
			if ((codCondPagamento == null || codCondPagamento.length() == 0) && !edtCodPagamento.getText().toString().equals("")){
				if (verificaFormaPagamento())
					codCondPagamento = edtCodPagamento.getText().toString();
			}
			if (codCondPagamento!=null && codCondPagamento.toString().length()>0){

				edtCodPagamento.setText(codCondPagamento);

				// Rebuilds the condition, this time including the minimum sale value; an unknown
				// code shows a message and returns focus to the code field.
				Condicaopagamento condPgto = ControleFormapagamento.getInstance().getWhereEqualsUnique("condicaoid", edtCodPagamento.getText().toString(), Util.getWhereCtrl());
				if (condPgto!=null){
					edtNomeCondPag.setText(condPgto.getDescricao());
					condicaoPagamento = new ParcelableCondicaoPagamento(); 
					condicaoPagamento.setAtacado(condPgto.getAtacado());
					condicaoPagamento.setIndice(condPgto.getIndice());
					condicaoPagamento.setVlrMinimoVenda(condPgto.getMinimovenda());
				}else{
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Código não encontrado", TelaConsultaProdutos.this);
					edtCodPagamento.requestFocus();
				}
			}

			if (extras != null) {
				// The received list is loaded only while none is held yet, so later results do not
				// replace it.
				if (listaItens==null)
					listaItens = extras.getParcelableArrayList("ITENS");
				if (listaItens!=null && listaItens.size() > 0) {
					for (ParcelableProdutos item : listaItens) {
						HashMap<String, String> temp = new HashMap<String, String>();
						temp.put("CODIGO", item.getCodigo().toString());
						temp.put("NOME", item.getNome());
						temp.put("PRECO", df.format(item.getPreco()));
						temp.put("MARCA", item.getNome());
						temp.put("ESTOQUE", df.format(item.getQuantidade()));
						temp.put("UNIDADE", item.getUnidade());
						temp.put("CODIGOMS", item.getCodigoMS());
						// Skips items whose code already has a row; for example, a second result
						// containing code 123 adds nothing new for it.
						if (findItem(hashMapGrid, item.getCodigo().toString())==null)
							hashMapGrid.add(temp);
					}
					list.setAdapter(mSchedule);	
				}
				// Restores the keyboard type matching the current filter mode.
				if (spinner.getSelectedItem().toString()==FILTROS[0])
					edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);
				else 
					edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
			}
		}

	}   
	/**
	 * Returns result code 100 with the condition, the confirmed items as "ITENS_ALTERADOS" (an
	 * empty list when none were confirmed) and "PRODUTO_ID". The item map is emptied after
	 * copying.
	 */
	@Override
	public void onBackPressed() {
		Intent it = new Intent();
		it.putExtra("CONDICAO_PAGAMENTO",condicaoPagamento);
		ArrayList<Parcelable> listaItensAlterados = new  ArrayList<Parcelable>();
		if (!hashMapDadosProdutos.isEmpty()){
			for (Parcelable item : hashMapDadosProdutos.values()){
				listaItensAlterados.add(item);
			}
			hashMapDadosProdutos.clear();
			it.putParcelableArrayListExtra("ITENS_ALTERADOS", listaItensAlterados);
		}else{
			it.putParcelableArrayListExtra("ITENS_ALTERADOS", listaItensAlterados);
		}
		it.putExtra("PRODUTO_ID", codigoSelecionado);
		setResult(100, it);
		finish();
	}
	/**
	 * Builds one action view for the popup bar. It expects launch extras: the client is looked up
	 * by "CODIGO_CLIENTE", or by "0" when that is absent. The client's CGC and the company id are
	 * captured for auto-save.
	 */
	private View createAction(final String name, final int imageID) {
		ViewGroup parent = (ViewGroup) getLayoutInflater().inflate(
				R.layout.popuptelaconsultaprodutos, null);
		ImageView imag = (ImageView) parent.findViewById(R.id.action_image);
		TextView mostrar = (TextView) parent.findViewById(R.id.action_name);
		mostrar.setText(name);

		Bundle extras = getIntent().getExtras();
		String codigoCliente = extras.getString("CODIGO_CLIENTE");
		codigoCliente = (codigoCliente == null ? "0" : codigoCliente);

		final Clientes cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", codigoCliente, Util.getWhereCtrl());
		final String cgcCliente = extras.getString("CLIENTE_CGC");
		final String empresaId = extras.getString("EMPRESA_ID");
		// 64 dp converted to pixels, e.g. 128 px at a density of 2.0.
		parent.setMinimumHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, ACTION_ITEM_SIZE, getResources()
				.getDisplayMetrics()));
		parent.setMinimumWidth((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, ACTION_ITEM_SIZE, getResources()
				.getDisplayMetrics()));
		imag.setImageResource(imageID);
		// Only the "Ok" action with a quantity of at least zero does any work. Validation failures
		// return before the dismiss at the end, so the popup stays open for correction.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (name.equals("Ok") && Util.parseDouble(edtQuantConsultaProd.getText().toString()) >= 0) {
					
					// Maps the adapter item at the selected position back to its index in
					// hashMapGrid to get the row.
					HashMap<String, String> mapItem = hashMapGrid.get(hashMapGrid.indexOf(list.getAdapter().getItem(position)));
					if(mapItem == null)
						return;
					// A fractional quantity is refused when the row's PERMITE_FRACIONADO is "N":
					// 2.5 % 1 = 0.5 is rejected, while 3.0 % 1 = 0 passes.
					if ((Util.parseDouble(edtQuantConsultaProd.getText().toString())%1!=0) && (((String) mapItem.get("PERMITE_FRACIONADO")).toString().equalsIgnoreCase("N"))){
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Não é permitido a venda fracionada deste produto!", TelaConsultaProdutos.this);
						return;
					}

					// Online sellers check the quantity against the row's ESTOQUE, which the
					// search may have refreshed from the online stock.
					if (ControleVendedor.getVendedor().getTrabalhar_online().equals("S")){
						Mensagem msg = new Util().getNewMsg();
						if (!ControleVendedor.getInstance().validarEstoqueOnline(Util.parseDouble(((String)mapItem.get("ESTOQUE")).toString()), 
								Util.parseDouble(edtQuantConsultaProd.getText().toString()), msg)){
							Util.showMessageDialog(Util.Avisos.ATENCAO, msg.getMsg(), TelaConsultaProdutos.this);
							edtQuantConsultaProd.requestFocus();
							return;
						}
					}
					
					// Fetches the product as validated for this condition, client and quantity; a
					// null result takes the unpriced branch below.
					Produtos currentRecord = ControleProdutos.getInstance().getByIdProdutoValidado(mapItem.get("CODIGO"), condicaoPagamento, cliente, Util.parseDouble(edtQuantConsultaProd.getText().toString()), false);
					
					// The promotion dialog is asynchronous and its "Sim" handler runs later. By
					// then the item below has been stored, so the handler can update its price.
					if (currentRecord!=null && currentRecord.getPromocao().equals("S")){
						verificaUsoPromocao(((String) mapItem.get("CODIGO")).toString(), condicaoPagamento, cliente, Util.parseDouble(edtQuantConsultaProd.getText().toString()));
					}
					
					ParcelableItensPedido itemPedido = new ParcelableItensPedido();
					itemPedido.setPedido_id("");
					itemPedido.setNumero_item(0);
					itemPedido.setValor_desconto(0.00);
					itemPedido.setPercentual_desconto(0.0);
					if (currentRecord!=null)
						itemPedido.setPromocao(currentRecord.getPromocao());
					else
						itemPedido.setPromocao("");
					itemPedido.setItem_aux("");
					itemPedido.setId(0);
					itemPedido.setQuantidade(Util.parseDouble(edtQuantConsultaProd.getText().toString()));
					itemPedido.setProduto_id(((String) mapItem.get("CODIGO")).toString());
					// The pricing quantity falls back to 1 when the typed quantity is 0, while the
					// real quantity is passed separately. The master price and minimum come back
					// from the row's formatted strings.
					if (currentRecord!=null){
						double qtde = Util.parseDouble(edtQuantConsultaProd.getText().toString());
						double vlrUnit = Util.formatarNumero(ControleProdutos.getInstance()
								.getPrecoUnitario(condicaoPagamento, currentRecord, Util.parseDouble(mapItem.get("PRECO_MASTER")) , Util.parseDouble(mapItem.get("QTDE_MINIMA_MASTER")), (qtde!=0?qtde:1), qtde));
						itemPedido.setPreco_unitario(vlrUnit);
						// Writes the new unit price and quantity into the row, then reattaches the
						// adapter and scrolls back to that row.
						HashMap<String, String> item = findItem(hashMapGrid, ((String) mapItem.get("CODIGO")).toString());
						Integer posicao = hashMapGrid.indexOf(item);
						item.put("PRECO", df.format(vlrUnit));
						item.put("QUANTIDADE", df.format(Util.parseDouble(edtQuantConsultaProd.getText().toString())));
						hashMapGrid.set(posicao,item);
						itemPedido.setValorUntBruto(itemPedido.getPreco_unitario());
						// Total is unit price times quantity, e.g. 12.50 × 4 = 50.00.
						itemPedido.setValor_total(itemPedido.getPreco_unitario() * itemPedido.getQuantidade());
						itemPedido.setNomeProduto(((String) mapItem.get("NOME")).toString());
						if (currentRecord!=null)
							itemPedido.setPermiteDescFechamento(ControleItenspedido.getInstance().permiteDesconto(currentRecord, vendedor, condicaoPagamento));

						hashMapDadosProdutos.put(((String) mapItem.get("CODIGO")).toString(), itemPedido);
						list.setAdapter(mSchedule);
						list.setSelection(posicao);
					}else{
						HashMap<String, String> item = findItem(hashMapGrid, ((String) mapItem.get("CODIGO")).toString());
						Integer posicao = hashMapGrid.indexOf(item);
						item.put("QUANTIDADE", df.format(Util.parseDouble(edtQuantConsultaProd.getText().toString())));
						hashMapGrid.set(posicao,item);
						itemPedido.setValorUntBruto(itemPedido.getPreco_unitario());
						itemPedido.setValor_total(itemPedido.getPreco_unitario() * itemPedido.getQuantidade());
						itemPedido.setNomeProduto(((String) mapItem.get("NOME")).toString());
						hashMapDadosProdutos.put(((String) mapItem.get("CODIGO")).toString(), itemPedido);

						list.setAdapter(mSchedule);
						list.setSelection(posicao);
					}
					
					// With auto-save enabled, each positive quantity is inserted or updated per
					// client CGC, company and product. A zero quantity is still kept in the item
					// map but not auto-saved.
					if (ControleParametros.getParametros().getUtilizarAutoSave().equals("S") && Util.parseDouble(edtQuantConsultaProd.getText().toString()) > 0){
						ProdutoAutoSave produtoAS = new ProdutoAutoSave();
						produtoAS.setCliente_cgc(cgcCliente);
						produtoAS.setEmpresaId(empresaId);
						produtoAS.setProduto_id(itemPedido.getProduto_id());
						produtoAS.setQuantidade(Util.parseDouble(edtQuantConsultaProd.getText().toString()));
						ControleProdutoAutoSave.getInstance().InserirOuAtualizarUnique(produtoAS);
					}
				}
				
				popupWindow.dismiss();
			}
		});
		return parent;
	}

	/**
	 * Re-fetches the product with the last flag set to true. If it is on promotion, the user is
	 * asked whether to use the promotional price. On "Sim", the wholesale promotional price
	 * applies when the condition's wholesale flag is "S", and the retail one otherwise, including
	 * when there is no condition. Both the grid row and any stored item are repriced and their
	 * totals recomputed; "Não" keeps the current price.
	 */
	public void verificaUsoPromocao(String codigoSelecionado, final ParcelableCondicaoPagamento condicao, final Clientes cliente, double qtdeSelecionado){
		if (codigoSelecionado.length()>0){
			final Produtos pr = ControleProdutos.getInstance().getByIdProdutoValidado(codigoSelecionado, condicao, cliente, qtdeSelecionado, true);
			if (pr == null)
				return;
			if (pr.getPromocao().equals("S")){
				AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
				final String codigo = codigoSelecionado;
				myAlertDialog.setTitle("Atenção");  
				myAlertDialog.setMessage("Deseja utilizar preço promocional?");  
				myAlertDialog.setPositiveButton("Sim",   new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface arg0, int arg1) {  
						HashMap<String, String> item = findItem(hashMapGrid, codigo);
						Integer posicao = hashMapGrid.indexOf(item);
						if (condicao != null && condicao.getAtacado().trim().equals("S"))
							item.put("PRECO", df.format(pr.getVlrPromocaoAtacado()));
						else
							item.put("PRECO", df.format(pr.getVlrPromocaoVarejo()));
						hashMapGrid.set(posicao,item);
						list.setAdapter(mSchedule);
						list.setSelection(posicao);
						ParcelableItensPedido itm = hashMapDadosProdutos.get(codigo);
						if (itm!=null){
							itm.setPromocao("S");
							if (condicao != null && condicao.getAtacado().trim().equals("S"))
								itm.setPreco_unitario(pr.getVlrPromocaoAtacado());
							else
								itm.setPreco_unitario(pr.getVlrPromocaoVarejo());
							itm.setValorUntBruto(itm.getPreco_unitario());
							itm.setValor_total(itm.getPreco_unitario() * itm.getQuantidade());
						}
						hashMapDadosProdutos.put(codigo, itm);
					}});  
				myAlertDialog.setNegativeButton("Não",   new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface arg0, int arg1) {
					}});  
				myAlertDialog.show();  
			}
		}
	}
	/**
	 * Applies the wholesale sale price to the row and to any stored item once the quantity reaches
	 * the product's wholesale minimum, e.g. minimum 10 and quantity 12. Below the minimum nothing
	 * changes.
	 */
	public void verificaQtdeAtacado(String codigoSelecionado, ParcelableCondicaoPagamento condicao, Clientes cliente, double qtdeSelecionado){
		if (codigoSelecionado.length()>0){
			final Produtos pr = ControleProdutos.getInstance().getByIdProdutoValidado(codigoSelecionado, condicao, cliente, qtdeSelecionado, true);
			if (pr==null)
				return;
			if (qtdeSelecionado>=pr.getQtdeMinPrecoAtacado()){
				final String codigo = codigoSelecionado;
				HashMap<String, String> item = findItem(hashMapGrid, codigoSelecionado);
				Integer posicao = hashMapGrid.indexOf(item);
				item.put("PRECO", df.format(pr.getCusto_venda_atacado()));
				hashMapGrid.set(posicao,item);
				list.setAdapter(mSchedule);
				list.setSelection(posicao);
				ParcelableItensPedido itm = hashMapDadosProdutos.get(codigo);
				if (itm!=null){
					itm.setPreco_unitario(pr.getCusto_venda_atacado());
					itm.setValorUntBruto(itm.getPreco_unitario());
					itm.setValor_total(itm.getPreco_unitario() * itm.getQuantidade());
				}
				hashMapDadosProdutos.put(codigo, itm);
			}
		}
	}

	/**
	 * Prefills the quantity with the stored quantity for the row's code, or clears it, then opens
	 * a new popup next to the list.
	 */
	public void openQuickActionWindow(View view) {
		HashMap<String, String> mapItem = hashMapGrid.get(hashMapGrid.indexOf(list.getAdapter().getItem(position)));
		ParcelableItensPedido item = hashMapDadosProdutos.get(mapItem.get("CODIGO"));
		edtQuantConsultaProd.requestFocus();
		edtQuantConsultaProd.selectAll();
		if (item!=null){
			edtQuantConsultaProd.setText(df.format(item.getQuantidade()));
		}else{
			edtQuantConsultaProd.getText().clear();
		}

		popupWindow = null;
		System.gc();
		popupWindow = new PopupWindow(this);
		popupWindow.setContentView(quickActionLayout);
		popupWindow.setTouchable(true);
		// Focusable so the quantity field can receive typing inside the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A background drawable is set so that touches outside the popup are delivered and can
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					popupWindow = null;
					System.gc();
					return true;
				}
				return false;
			}
		});
		// Measures the layout so the popup can be sized to it plus the margin on each dimension.
		quickActionLayout.measure(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		popupWindow.setWidth(quickActionLayout.getMeasuredWidth()
				+ (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, MARGIN_ADJUSTMENT,
						getResources().getDisplayMetrics()));
		popupWindow.setHeight(quickActionLayout.getMeasuredHeight()
				+ (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, MARGIN_ADJUSTMENT,
						getResources().getDisplayMetrics()));

		// getChildAt indexes visible child views, so it can return null for the position; the
		// resulting exception falls back to x = 0.
		try {
			popupWindow.showAtLocation(view, Gravity.LEFT,
					((ListView) view).getChildAt(position).getLeft(), 0);
		} catch (Exception e) {
			popupWindow.showAtLocation(view, Gravity.LEFT, 0, 0);
		}

		popupWindow.update();
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.quickactionlistanim);
		quickActionBar.startAnimation(animation);
	}

	/**
	 * Handles both the options menu and the context menu by title. "Finalizar" behaves like Back;
	 * the other entries act on the row at position.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getTitle().equals("Finalizar")){
			onBackPressed();
			return true;
		}
		HashMap<String, String> mapItem = (HashMap<String, String>) list.getAdapter().getItem(position);
		// Opens the product image slideshow for the row's code.
		if (item.getTitle().equals("Fotos")){
			Intent it = new Intent(TelaConsultaProdutos.this, TelaImagemSlide.class);
			it.putExtra("TIPO", "IMG_PRODUTO");
			it.putExtra("PRODUTO_ID", ((String) mapItem.get("CODIGO")));
			startActivity(it);
		}else if (item.getTitle().equals("Último pedido")){
			if (codigoCliente!=null && codigoCliente.trim().length()>0){
				int pedidoId = ControlePedido.getInstance().getUltPedido(codigoCliente, Util.getEmpresaLogadaForm(), ((String) mapItem.get("CODIGO")));
				if (pedidoId>0){
					Pedido pedido = ControlePedido.getInstance().getPedidoById(String.valueOf(pedidoId));
					if (pedido!=null){
						ArrayList<AtributosWhere> campos = new ArrayList<AtributosWhere>();
						campos.add(new AtributosWhere("empresaId", Util.getEmpresaLogadaForm(), Where.IGUAL));
						campos.add(new AtributosWhere("pedido_id", pedido.getPedido_id(), Where.IGUAL));
						campos.add(new AtributosWhere("produto_id", (String)mapItem.get("CODIGO"), Where.IGUAL));
						Itenspedido itProduto = ControleItenspedido.getInstance().getListarWhereFirst(campos);
						if (itProduto!=null){
							AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
							myAlertDialog.setTitle("Dados último pedido");  
							myAlertDialog.setMessage("Últ. pedido: " + pedido.getId() + "\nData: " + Util.formatoDataDMY.format(Date.valueOf(pedido.getDataPedido().toString())) + "\nQtde: " + Util.format(itProduto.getQuantidade())+ "\nValor: " + Util.format(itProduto.getPreco_unitario()));
							myAlertDialog.setNeutralButton("OK", null);
							myAlertDialog.show();
						}
					}
				}
			}else{
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Informar cliente no pedido!", this);
			}
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single options entry, which closes the screen through onBackPressed.
		menu.add(Menu.NONE, FINALIZAR, Menu.NONE, "Finalizar").setIcon(
				R.drawable.ok);
		return true;
	}

	/**
	 * The payment picker is started for a result with request code 0; its answer arrives in
	 * onActivityResult.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.btnPesqPgt:
			Intent i = new Intent(this,TelaConsultaFormaPagamento.class);
			startActivityForResult(i, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo info) {
		// Builds the list's context menu. Its "Fotos" entry shares item id 0 with FINALIZAR, which
		// is why onMenuItemSelected dispatches by title.
		switch (v.getId()){

		case (R.id.squeduleProdutos): {
			@SuppressWarnings("unused")
			AdapterView.AdapterContextMenuInfo info2 = (AdapterView.AdapterContextMenuInfo)info;
			menu.setHeaderTitle("Menu");
			menu.add(0, 0, 0, "Fotos");
			menu.add(0, 1, 1, "Último pedido");
			break;
		}
		}
	}
	/**
	 * Search task reading the outer static fields. The constructor runs on the calling thread,
	 * picks the progress message by online mode, and empties the grid at once so the list clears
	 * before the search starts.
	 */
	private static class ProcessarConsultaTask extends AsyncTask<Void, String, String> {

		Context ctx;
		Vendedores vendedor; 
		final DialogUtilProgress dialog;
		ArrayList<AtributosWhere> listaAtributos = new ArrayList<AtributosWhere>();
		final List<String> idProdutos = new ArrayList<String>();
		final ArrayList<HashMap<String, String>> novaGrid = new ArrayList<HashMap<String, String>>();

		private ProcessarConsultaTask(Context context) {
			ctx = context;
			vendedor = ControleVendedor.getVendedor();
			if (vendedor.getTrabalhar_online().equals("S")){
				dialog = new DialogUtilProgress(ctx, 0, "Atualizando estoque online");
			}else{
				dialog = new DialogUtilProgress(ctx, 0, "Pesquisando produtos");
			}

			for (int i = 0; i < hashMapGrid.size(); i++) {
				hashMapGrid.remove(i);
			}

			hashMapGrid.clear();
			mSchedule.notifyDataSetChanged();
		}

		/**
		 * Builds the filter on the UI thread before the background work: active products, plus
		 * either an exact product_id or nome_produto LIKE the text followed by %, e.g. "ARR"
		 * becomes "ARR%".
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			listaAtributos.add(new AtributosWhere("ativo","S",Where.IGUAL));
			if (spinner.getSelectedItem().toString()==FILTROS[0])
				listaAtributos.add(new AtributosWhere("produto_id", edtDados.getText().toString(), Where.IGUAL));
			else
				listaAtributos.add(new AtributosWhere("nome_produto", edtDados.getText().toString() + "%", Where.LIKE));
			dialog.show();
		}

		/**
		 * With a client group that has master prices, it queries the price view; otherwise, or
		 * when that query yields nothing, it queries plain products. Rows are then built into
		 * novaGrid. Online sellers get real stock for the collected ids, and a null answer returns
		 * "NR". Every other path returns "".
		 */
		@Override
		protected String doInBackground(Void... params) {

			listaProdutos = null;
			listaVwProdPrecoMasterCliente = null;
			boolean existeGrupo = false; 
			if (!grupoClienteId.equals("")){
				existeGrupo = ControlePrecoMasterCliente.getInstance().getExisteGrupo(grupoClienteId);
			}
			if (grupoClienteId.equals("") || !existeGrupo){
				listaProdutos = ControleProdutos.getInstance().getListarWhere(listaAtributos, "nome_produto", true, Util.getWhereCtrl());
			}else{
				try{
					ArrayList<AtributosWhere> listaAtributosPrecoMaster = new ArrayList<AtributosWhere>();
					listaAtributosPrecoMaster.add(new AtributosWhere("grupoClienteId", grupoClienteId,Where.IGUAL));
					// The second attribute carries Operador.OR, so rows for this group or with no
					// group are both admitted; the search filters are appended after it.
					listaAtributosPrecoMaster.add(new AtributosWhere("grupoClienteId", "",Where.IS_NULL, Operador.OR));
					for (AtributosWhere listaAtributosMaster : listaAtributos) {
						listaAtributosPrecoMaster.add(listaAtributosMaster);
					}
					listaVwProdPrecoMasterCliente = VwControleProdPrecoMasterCliente.getInstance().getListarWhere(listaAtributosPrecoMaster, "nome_produto", true, Util.getWhereCtrl());
				}
				catch (Exception e) {
					Log.e("Venda+",String.valueOf(e.getMessage()));
				}
				if (listaVwProdPrecoMasterCliente==null){
					listaProdutos = ControleProdutos.getInstance().getListarWhere(listaAtributos, "nome_produto", true, Util.getWhereCtrl());
				}
			}
			if (listaProdutos!=null || listaVwProdPrecoMasterCliente !=null){
				for (int i = 0; i < novaGrid.size(); i++) {
					novaGrid.remove(i);
				}
				MapProdutos.clear();
				novaGrid.clear();
				if (listaProdutos!=null){
					while (listaProdutos.hasNext()) {
						Produtos record = listaProdutos.next();
						PreencherGrid(record, null);
					}
				}else if (listaVwProdPrecoMasterCliente!=null){
					while (listaVwProdPrecoMasterCliente.hasNext()) {
						VwProdPrecoMasterCliente recordProdMasterCliente = listaVwProdPrecoMasterCliente.next();
						PreencherGrid(recordProdMasterCliente, recordProdMasterCliente);
					}
				}
				if (!idProdutos.isEmpty()){
					ArrayList<HashMap<String, Double>> estoqueReal = new ProdutosJSON().getListaEstoqueReal(idProdutos);
					// Pauses 500 ms after the online stock request before merging.
					try{
						Thread.sleep(500);
					}catch(InterruptedException e){
						Log.e("Venda+", e.getMessage());
					}

					if (estoqueReal!=null){
						// For each stock entry, every row whose code is a key gets its ESTOQUE
						// replaced with the online figure.
						for (HashMap<String, Double> estoqueItem : estoqueReal) {
							for (HashMap<String, String> itemGrid : novaGrid) {
								if (estoqueItem.containsKey(itemGrid.get("CODIGO").toString())){
									Integer posicao = novaGrid.indexOf(itemGrid);
									itemGrid.put("ESTOQUE", df.format(estoqueItem.get((itemGrid.get("CODIGO")).toString())));
									novaGrid.set(posicao, itemGrid);
								}
							}
						}
					}else{
						return "NR";
					}
				}
			}else {return "";}
			return "";
		}

		/**
		 * Turns one product into a grid row. Commas in name and brand become dots, and the price
		 * is computed for a quantity of 1. The master price and minimum quantity are 0 for plain
		 * products and are stored as formatted strings for later repricing.
		 */
		private void PreencherGrid(Produtos record, VwProdPrecoMasterCliente recordProdMasterCliente) {
			map = new HashMap<String, String>();
			map.put("CODIGO", record.getProduto_id());
			map.put("NOME", record.getNome_produto().replace(",", "."));
			map.put("MARCA", record.getMarca().replace(",", "."));
			map.put("ESTOQUE", df.format(record.getQuantidade_estoque()));
			map.put("UNIDADE", record.getUnidade());
			map.put("CODIGOMS", record.getCodigoMS());
			map.put("PERMITE_FRACIONADO", record.getPermitirVendaFracionada());
			double precoMaster = (recordProdMasterCliente == null ? 0d : recordProdMasterCliente.getPrecoMaster());
			double qtdMinimaMaster = (recordProdMasterCliente != null ? recordProdMasterCliente.getQtdMinima() : 0d);
			double vlrUnit = ControleProdutos.getInstance()
			.getPrecoUnitario(condicaoPagamento, record, precoMaster, qtdMinimaMaster, 1d, 1d);
			map.put("PRECO", df.format(vlrUnit));
			map.put("PRECO_MASTER", df.format(precoMaster));
			map.put("QTDE_MINIMA_MASTER", df.format(qtdMinimaMaster));
			novaGrid.add(map);
			// Only online sellers collect ids for the real-stock lookup.
			if (ControleVendedor.getVendedor().getTrabalhar_online().equals("S"))
				idProdutos.add(record.getProduto_id());
		}

		@Override
		protected void onPostExecute(String result) {
			// The rows were gathered in the background, so the grid is filled and refreshed only
			// here, on the UI thread.
			hashMapGrid.clear();
			hashMapGrid.addAll(novaGrid);
			mSchedule.notifyDataSetChanged();
			dialog.dismiss();
			// "NR" means the online stock could not be fetched; the rows still show the locally
			// stored stock.
			if (result.equals("NR"))
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Não foi possível atualizar o estoque on-line!", ctx);
		}
	}
}
