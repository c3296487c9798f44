/*
 * Builds the item list of a sales order. A product is typed or searched, priced for the payment
 * condition, the client group's master price and the quantity, checked for fraction, stock and
 * discount rules in AdicionarItem, and stored as a row in the static grid MapItensGrid.
 * ProcessarListaTask turns grid rows into ParcelableItensPedido and CarregarListaTask does the
 * reverse; both sum totals and pass them to the static TelaPedido, and GravarItensAutoSave writes
 * items when auto-save is on. Grid, adapter, fields, totals and telaPedido are static, so
 * setTelaPedido must run before the view is built. Price, discount and quantity watchers trigger
 * each other, so bProcessarDes is cleared around programmatic edits.
 */
package com.norretec;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallaria.components.visuais.DialogUtilProgress;
import com.norretec.control.ControleCodigoBarra;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControlePrecoMasterCliente;
import com.norretec.control.ControleProdutoAutoSave;
import com.norretec.control.ControleProdutos;
import com.norretec.control.ControleVendedor;
import com.norretec.json.ProdutosJSON;
import com.norretec.model.Clientes;
import com.norretec.model.CodigoBarra;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.PrecoMasterCliente;
import com.norretec.model.ProdutoAutoSave;
import com.norretec.model.Produtos;
import com.norretec.model.Vendedores;
import com.norretec.parcelable.ParcelableCondicaoPagamento;
import com.norretec.parcelable.ParcelableItensPedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements TextWatcher for the unit price field only, since the discount and quantity fields get
 * their own anonymous watchers. OnClickListener serves the search button, and the back listener
 * interfaces of both host activities are implemented too; onViewCreated picks which host to
 * register with by activity class name.
 */
public class TelaItensPedido extends Fragment implements View.OnClickListener, TextWatcher, TelaPedidoPrincipal.OnBackPressedListenerItens, TelaPrincipalConsultaPedidos.OnBackPressedListenerItens {

	private Button btnAddItem, btnPesquisaProduto;

	// matriz para armazenar os dados da pesquisa
	private static List<HashMap<String, String>> MapItensGrid = new ArrayList<HashMap<String, String>>();
	/**
	 * Product loaded for the code in edtCodProduto; the watchers, the blink timer and
	 * AdicionarItem read it, and setProduto keeps the master price cache in step with it.
	 */
	private Produtos produto;

	/**
	 * Shared formatter for every number written to fields and grid rows. It is created in
	 * carregaTelaInicial, so carregarItens and the tasks, which are static, rely on a view having
	 * been built first.
	 */
	private static DecimalFormat df;
	private static ListView listViewItens;
	private View view;
	/**
	 * Static so that limparControles, carregarItens and the tasks can reach them; they always
	 * point at the widgets of the most recently built view.
	 */
	private static EditText edtCodProduto, edtNomeProduto, edtQtde, edtPercDesconto, edtVlrUnitario, edtVlrTotal, edtQtdeEstoque;
	private static SpecialAdapter adapter;
	private TextView tvProduto, tvEstoqueAtual;
	private static TextView txtUltPedido, txtFlexivel;
	/**
	 * Holds the seller object returned when the class is first initialized; every discount, stock
	 * and auto-save rule below reads its flags.
	 */
	private static Vendedores vendedor = ControleVendedor.getVendedor();
	/**
	 * Guard read by processarValorDesconto: while it is false that method does nothing. Code sets
	 * it false before writing the price or discount field itself and true right after, so one
	 * field's watcher does not rewrite the other in a loop.
	 */
	private static boolean bProcessarDes = true;
	/**
	 * Quick action popup of the row last clicked; it is replaced on each click and closed by an
	 * action, by a touch outside or in onPause.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Adapter position of the row last clicked; openQuickActionWindow places the popup at that row
	 * and the Excluir and Alterar actions act on it.
	 */
	private int position;
	private ParcelableCondicaoPagamento condicaoPagamento;
	/**
	 * Read once when the fragment is constructed; its InfoQuantPesq flag picks the search screen
	 * and decides how onActivityResult reads the result.
	 */
	private Parametros parametros = ControleParametros.getParametros();
	/**
	 * Items handed to TelaPedido. They are rebuilt from the grid by ProcessarListaTask and
	 * reprocessarValores, or copied from listaItensAux before CarregarListaTask turns them into
	 * rows.
	 */
	private static ArrayList<ParcelableItensPedido> listaItens;

	/**
	 * Items given through setListaItens for the next view; carregarItensNaLista copies them and
	 * CarregarListaTask sets this to null when done, so they load one time.
	 */
	private static ArrayList<ParcelableItensPedido> listaItensAux;
	/**
	 * Lookup map keyed by trimmed product id, rebuilt by carregarItens on each call; a repeated id
	 * keeps only the last item with it.
	 */
	private static HashMap<String, ParcelableItensPedido> listaItensPesquisa;

	/**
	 * Order totals kept across tasks. ProcessarListaTask zeroes and recomputes them from the whole
	 * grid, while carregarItens only adds the totals of newly appended rows onto totalPedido.
	 */
	private static Double totalPedido = 0.0, totalBruto = 0.0, totalDesconto = 0.0, totalPermiteDesc = 0.0,
			totalNaoPermiteDesc = 0.0, totalBrutoPermiteDesc = 0.0;

	/**
	 * A null condition is allowed: pesquisaProdutos, verificaProduto, AdicionarItem and others
	 * fall back to telaPedido's condition when they find none here.
	 */
	public void setCondicaoPagamento(ParcelableCondicaoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public static TelaPedido getTelaPedido() {
		return telaPedido;
	}
	
	public static void setTelaPedido(TelaPedido telaPedido) {
		TelaItensPedido.telaPedido = telaPedido;
	}


	/**
	 * Order screen shared by all instances. It is set with setTelaPedido before the view is built,
	 * since carregaTelaInicial, the tasks and most handlers call it without a null check.
	 */
	private static TelaPedido telaPedido;
	/**
	 * valorUnitarioAtual is the undiscounted base that discount percentages are measured against;
	 * the wholesale and retail prices end up in the row as VALOR_ATACADO and VALOR_VAREJO.
	 */
	private Double valorUnitarioAtual = 0.0, valorUnitarioAtacado = 0.0, valorUnitarioVarejo = 0.0;
	/**
	 * Item ids of the options menu entries, matched again in onOptionsItemSelected.
	 */
	private static final int GRAVAR = 0;
	private static final int CANCELAR = 1;
	/**
	 * Set by editar; in the query activity the quick actions get no click handlers unless it is
	 * true.
	 */
	protected boolean bEditar = false;

	private Timer timerAtual = new Timer(); // O Timer é usado para ativar a
											// Task (TimerTask) que atualiza o
											// tvProduto.
	private TimerTask task;
	
	/**
	 * Bound to the looper of the thread that builds the fragment. The timer task posts through it,
	 * so tvProduto is changed on that thread and not on the Timer's own thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * Last quantity for which verificaUsoPromocaoCampo asked about or applied a price. The
	 * promotion question is skipped when the same quantity comes again, and verificaProduto and
	 * onActivityResult reset it to 0 for a new product.
	 */
	private Double qtdeAnterior = 0.0;
	
	/**
	 * Master price row for the client's group and the current product; when it is null, callers
	 * pass 0 as master price and as minimum quantity to getPrecoUnitario.
	 */
	private PrecoMasterCliente precoMasterCliente;
	/**
	 * Stored id of the order item being replaced, where 0 means a new item. Alterar loads it from
	 * the row's ID and AdicionarItem looks it up for saved orders.
	 */
	private Integer idItemPedido = 0;

	/**
	 * Keeps the cached master price matched to the product. It is queried again only when the
	 * product id differs from the cached row's and a client is set. A null argument leaves produto
	 * as it is and only drops the master price.
	 */
	public void setProduto(Produtos produto) {
		if (produto != null) {
			this.produto = produto;
			
			if (precoMasterCliente != null) {
				if (!produto.getProduto_id().equals(precoMasterCliente.getProdutoId())) {
					if (getTelaPedido().getCliente() != null)
						precoMasterCliente = retornarPrecoTabelaMasterCliente(getTelaPedido().getCliente().getCodigogrupo(), produto.getProduto_id());				
				}
			} else {
				if (getTelaPedido().getCliente() != null)
					precoMasterCliente = retornarPrecoTabelaMasterCliente(getTelaPedido().getCliente().getCodigogrupo(), produto.getProduto_id());				
			}
			
		} else {
			precoMasterCliente = null;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
	}

	/**
	 * Inflates the layout and enables the options menu. carregaTelaInicial then finds widgets,
	 * attaches listeners, loads the given items and starts the timer before the view is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.xmlitenspedido, container, false);
		setHasOptionsMenu(true);
		carregaTelaInicial();
		return view;

	}

	/**
	 * Every second, after a one-second delay, toggles tvProduto between empty and a promotion
	 * notice when the product is on promotion, so the notice blinks on a two-second cycle. In any
	 * other case it keeps the label empty.
	 */
	private void ativaTimer() { // O Timer é usado para atualizar o tvProduto,
								// por meio da Task (TimerTask)

		task = new TimerTask() {

			@Override
			public void run() {

				handler.post(new Runnable() {
					@Override
					public void run() {
						if (produto != null) {
							if (produto.getPromocao().equals("S")) {
								if (tvProduto.getText().toString().length() > 0) {
									tvProduto.setText("");
								} else {
									tvProduto.setText("Produto em promoção");

								}
							} else {
								tvProduto.setText("");
							}
						} else {
							tvProduto.setText("");
						}
					}
				});

			}
		};
		// Uses the Timer shared by the fragment. onDestroyView cancels only this task, so a
		// rebuilt view can schedule a new one, and onDestroy stops the Timer.
		timerAtual.schedule(task, 1000, 1000); // ativa a task
	}

	/**
	 * Copies the given items into a new list so later changes to the caller's list do not reach
	 * it; the item objects themselves are shared.
	 */
	public static void setListaItens(ArrayList<ParcelableItensPedido> listaItens) {
		listaItensAux = null;		
		listaItensAux = new ArrayList<ParcelableItensPedido>();
		listaItensAux.addAll(listaItens);
	}

	/**
	 * Stores the edit flag, which createAction reads, and turns the input controls on or off
	 * together.
	 */
	public void editar(boolean bEditar) {
		this.bEditar = bEditar;

		habilitarControles(bEditar);
	}

	/**
	 * Must run after the view is inflated. It finds every widget, builds the formatter, attaches
	 * watchers and listeners, clears the shared grid and loads any given items, and later handlers
	 * rely on the fields it sets being non-null.
	 */
	private void carregaTelaInicial() {
		listViewItens = (ListView) view.findViewById(R.id.listview);
		// Two decimals with grouping. For example, 1234.5 becomes "1.234,50".
		df = new DecimalFormat("#,##0.00");

		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// Both separators are forced, as Util.parseDouble reads them back.
		dfs.setGroupingSeparator('.');
		dfs.setDecimalSeparator(',');
		df.setDecimalFormatSymbols(dfs);
		// Grid row keys; every value is a df-formatted string or an S/N flag. SimpleAdapter binds
		// only as many keys as there are view ids, so the twelfth key, ID, rides along in each row
		// without being shown.
		String[] de = { "PRODUTO_ID", "NOME", "QUANTIDADE", "VALOR_UNITARIO",
						"VALOR_TOTAL", "PERC_DESCONTO", "VALOR_UNITARIO_BRUTO",
						"VALOR_ATACADO", "VALOR_VAREJO","PROMOCAO", "PERMITE_DESC_FECHAMENTO", "ID"};
		int[] para = { R.id.item1, R.id.item2, R.id.item3, R.id.item4,
					   R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.item9, R.id.item10, R.id.item11};

		edtNomeProduto = (EditText) view.findViewById(R.id.edtNomeProduto);
		edtQtde = (EditText) view.findViewById(R.id.edtQtde);
		edtQtde.setText("1");
		edtVlrUnitario = (EditText) view.findViewById(R.id.edtVlrUnitario);
		edtPercDesconto = (EditText) view.findViewById(R.id.edtPercDesconto);
		tvEstoqueAtual = (TextView) view.findViewById(R.id.tvEstoqueAtual);
		edtQtdeEstoque = (EditText) view.findViewById(R.id.edtQtdeEstoque);
		tvProduto = (TextView) view.findViewById(R.id.txtAvisoProduto);
		txtUltPedido = (TextView) view.findViewById(R.id.txtUltPedido);
		txtFlexivel = (TextView) view.findViewById(R.id.txtFlexivel);
		tvProduto.setText("");
		txtUltPedido.setText("");
		txtUltPedido.setVisibility(View.GONE);
		TextView colunaCodItem = (TextView) view.findViewById(R.id.colunaCodItem); //Cod. Item
		TextView colunaNomeItem = (TextView) view.findViewById(R.id.colunaNomeItem); //Item
		TextView colunaQuantidadeItem = (TextView) view.findViewById(R.id.colunaQuantidadeItem); //Qtde.
		TextView colunaValorItem = (TextView) view.findViewById(R.id.colunaValorItem); //Valor
		TextView colunaValorTotal = (TextView) view.findViewById(R.id.colunaValorTotal); //Total
		colunaCodItem.setText("Cód.");
		colunaNomeItem.setText("Produto");
		colunaQuantidadeItem.setText("Qtde");
		colunaValorItem.setText("Valor");
		colunaValorTotal.setText("Total");

		bProcessarDes = false;
		edtVlrUnitario.setText("0");
		bProcessarDes = true;
		edtVlrTotal = (EditText) view.findViewById(R.id.edtVlrTotal);
		edtVlrTotal.setText("0");
		// The total is derived from price times quantity by the watchers and cannot be typed.
		edtVlrTotal.setEnabled(false);
		edtVlrTotal.setClickable(false);
		edtNomeProduto.setEnabled(false);
		edtNomeProduto.setClickable(false);
		
		edtCodProduto = (EditText) view.findViewById(R.id.edtCodProduto);

		// The grid is static and outlives views, so it is emptied here before carregarItensNaLista
		// refills it for the new view.
		MapItensGrid.clear();
		btnAddItem = (Button) view.findViewById(R.id.btnAddItem);

		btnPesquisaProduto = (Button) view.findViewById(R.id.btnPesquisaProduto);
		btnPesquisaProduto.setOnClickListener(this);

		// The adapter wraps the static grid list itself, so adding or replacing rows and then
		// calling notifyDataSetChanged is enough to refresh the list.
		adapter = new SpecialAdapter(getActivity(),MapItensGrid,R.layout.griditenspedido,de,para);
		
		// Enter on the code field loads the product through verificaProduto; returning false
		// leaves the key event to the default handling as well.
		edtCodProduto.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						
						// When bloquearAcessoItens holds for the seller, a product may only be
						// entered after the order screen has a client name and a payment condition
						// name; otherwise the typed code is cleared.
						if (ControleVendedor.getInstance().bloquearAcessoItens(vendedor) 
								&& (getTelaPedido().getEdtNomeCliente().getText().toString().trim().equals("") || getTelaPedido().getEdtNomeCondPag().getText().toString().trim().equals(""))) {
								Util.showMessageDialog(Util.Avisos.ATENCAO, "Informar o cliente e a forma de pagamento!", getActivity());
								edtCodProduto.getText().clear();
								edtCodProduto.requestFocus();
								return false;
						}
						
						verificaProduto();
						
						return false;
					}
				}
				return false;
			}
		});
		edtCodProduto.requestFocus();

		// The unit price watcher is the fragment itself; see onTextChanged below.
		edtVlrUnitario.addTextChangedListener(this);

		// Acts only when a product code is present. A non-empty discount is applied to the price,
		// and clearing the field restores the undiscounted price through reprocesarValorProduto.
		edtPercDesconto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (edtCodProduto.getText().toString().length() > 0) {
					if (s.length() > 0) {
						processarValorDesconto(s.toString(), true);
					} else {
						reprocesarValorProduto(edtCodProduto.getText().toString());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Reprices as the quantity changes, since getPrecoUnitario receives the quantity and may
		// return a different price for it. It then checks the promotion again for that quantity.
		edtQtde.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edtCodProduto.getText().length() > 0) {
					if (s.length() == 0) {
						// An emptied field is treated as quantity 1 for the promotion check.
						verificaUsoPromocaoCampo(produto, condicaoPagamento, telaPedido.getCliente(), 1, true);
					} else {
						double quantidade = Util.parseDouble(s.toString());
						if (produto != null) {
							edtVlrUnitario.setText(df.format(ControleProdutos.getInstance().getPrecoUnitario(condicaoPagamento, produto,
									precoMasterCliente == null ? 0 : precoMasterCliente.getPrecoMaster(),
									precoMasterCliente == null ? 0 : precoMasterCliente.getQtdMinima(),
									Util.parseDouble(s.toString()), Util.parseDouble(s.toString()))));
						}
						// A quantity of 0 is passed as 1, since verificaUsoPromocaoCampo would
						// otherwise turn 0 into a lookup with -1.
						verificaUsoPromocaoCampo(produto, condicaoPagamento, telaPedido.getCliente(), (quantidade == 0 ? 1 : quantidade), true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// A long press opens the product images for that row instead of the quick actions.
		listViewItens.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> itemMap = (HashMap<String, String>) listViewItens
						.getAdapter().getItem(position);

				Intent i = new Intent(getActivity(), TelaImagemSlide.class);
				i.putExtra("TIPO", "IMG_PRODUTO");
				i.putExtra("PRODUTO_ID", itemMap.get("PRODUTO_ID"));
				startActivity(i);

				return true;
			}
		});

		// A tap stores the row position and opens the quick action popup; habilitarControles
		// attaches or removes this same handler later.
		listViewItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				setPosition(position);
				openQuickActionWindow(listViewItens);
			}
		});

		// The query activity opens read only until editar(true) is called.
		if (getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos")) {
			habilitarControles(false);
		}

		btnAddItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdicionarItem(false);
			}
		});

		// Loads items passed through setListaItens, starts the promotion blink and copies the
		// flexible balance from the order screen.
		carregarItensNaLista(getActivity());
		ativaTimer();
		AtualizarFlexivel();

	}

	/**
	 * Copies the flexible balance label and value from the order screen into txtFlexivel, showing
	 * it only while that label is visible there. It is static so the tasks can call it after
	 * totals change.
	 */
	public static void AtualizarFlexivel() {
		 if (telaPedido.lblSaldoFlexivel.getVisibility() == View.VISIBLE) {
			 txtFlexivel.setVisibility(View.VISIBLE);
			 txtFlexivel.setText(telaPedido.lblSaldoFlexivel.getText().toString() + 
					 			 " " + 
					 			 telaPedido.lblValorSaldoFlexivel.getText().toString());
		 }else {
			 txtFlexivel.setVisibility(View.GONE);
			 txtFlexivel.setText("");
		 }
	}
	
	/**
	 * Validates the fields and adds or replaces the product's grid row. With bCarregarTela true,
	 * as for pre-loaded products, the fraction, zero price, stock and seller discount checks are
	 * skipped, while the quantity, name and product discount checks still run. Each failed check
	 * shows a message and returns before the grid is touched.
	 */
	private void AdicionarItem(Boolean bCarregarTela) {
		
		Util.Mensagem msg;
		msg = new Util().getNewMsg();
		
		if (edtCodProduto.getText().length() > 0 && produto != null) {

			// A typed 1,5 parses to 1.5, and 1.5 % 1 is 0.5, so the sale is refused when the
			// product has PermitirVendaFracionada set to N; a typed 2 leaves 0 and passes.
			if (!bCarregarTela) {
				// Permitir venda fracionada
				if (Util.parseDouble(edtQtde.getText()
						.toString()) % 1 != 0
						&& produto.getPermitirVendaFracionada()
								.equals("N")) {
					Util.showMessageDialog(Util.Avisos.ATENCAO,
							"Não é permitido a venda fracionada deste produto!",
							getActivity());
					edtQtde.requestFocus();
					return;
				}
			}

			// An empty field counts as a missing quantity before any parse is attempted.
			if (edtQtde.getText().toString().equals("")
					|| Util.parseDouble(edtQtde.getText().toString()) <= 0) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Informe a quantidade do produto!", getActivity());
				edtQtde.requestFocus();
				return;
			} else {
				if (edtNomeProduto.getText().toString().trim().equals("")) {
					Util.showMessageDialog(Util.Avisos.ATENCAO,
							"Produto não possui descrição!", getActivity());
					edtCodProduto.requestFocus();
					return;
				}
				
				if (!bCarregarTela) {
					// Preço unitário zerado
					if (Util.parseDouble(edtVlrUnitario.getText()
							.toString()) <= 0) {
						Util.showMessageDialog(Util.Avisos.ATENCAO,
								"Valor unitário zerado!", getActivity());
						edtQtde.requestFocus();
						return;
					}
				}

				// Falls back to the order screen's condition when none was set on this fragment.
				if (condicaoPagamento == null)
					condicaoPagamento = getTelaPedido().getCondicaoPagamento();

				// Validar desconto digitado e preço unitário
				Double precoUnitario = Util.formatarNumero(ControleProdutos.getInstance().getPrecoUnitario(condicaoPagamento, produto, 
						precoMasterCliente == null ? 0 : precoMasterCliente.getPrecoMaster(),
						precoMasterCliente == null ? 0 : precoMasterCliente.getQtdMinima(),
						Util.parseDouble(edtQtde.getText().toString()), Util.parseDouble(edtQtde.getText().toString())));
				// Recomputes the list price for the typed quantity, rounded to cents as the field
				// shows it. A typed price below it counts as a discount and must pass
				// validarDescontoProduto.
				Double unitarioDigitado = Util.parseDouble(edtVlrUnitario
						.getText().toString());
				if (produto != null) {
					if (unitarioDigitado < precoUnitario) {
						// The discount is taken relative to the typed price, not the list price: a
						// list price of 10,00 and a typed 8,00 give (2 / 8) × 100 = 25 percent,
						// which validarDescontoProduto then checks against the product's rules.
						Double descontoDigitado = ((precoUnitario - unitarioDigitado) / unitarioDigitado) * 100;
						if (!validarDescontoProduto(descontoDigitado))
							return;
					}
				}

				// Validar quantidade em estoque
				if (!bCarregarTela) {
					// Compares the stock shown in edtQtdeEstoque with the quantity; msg carries
					// the text shown on refusal.
					if (!ControleVendedor.getInstance()
							.validarEstoqueOnline(
									Util.parseDouble(edtQtdeEstoque
											.getText().toString()),
									Util.parseDouble(edtQtde.getText()
											.toString()), msg)) {
						Util.showMessageDialog(Util.Avisos.ATENCAO,
								msg.getMsg(), getActivity());
						edtQtde.requestFocus();
						return;
					}
				}

				// Applies when the seller does not use a personal maximum discount. On refusal the
				// discount field is rewritten from the typed price: a base of 20,00 and a typed
				// 15,00 give 100 − 75 = 25,00.
				if (!bCarregarTela && vendedor.getUtilizaDescontoMaximoVendedor().equals("N")) {
					// Validar para atacado e para varejo o desconto máximo por
					// produto e produto oferta
					if (!ControlePedido
							.getInstance()
							.validarDescontoVarejoEAtacado(
									produto,
									valorUnitarioAtual,
									Util.parseDouble(edtVlrUnitario
											.getText().toString()), msg, condicaoPagamento)) {
						try {
							Util.showMessageDialog(Util.Avisos.ATENCAO,
									msg.getMsg(), getActivity());
							// Without the guard, the discount field's watcher would run and
							// rewrite the unit price from this percentage.
							bProcessarDes = false; // Desabilita o processamento
													// do campo Desconto
							edtPercDesconto
									.setText(df.format(100
											- (Util.parseDouble(edtVlrUnitario
													.getText().toString()) * 100 / valorUnitarioAtual)));
							edtPercDesconto.requestFocus();

						} finally {
							bProcessarDes = true; // Habilita novamente o
													// processamento do campo
													// Desconto
						}
						return;
					}
				}

				// Verificar percentual de desconto para o vendedor e
				// verificar se o valor unitário não ficou menor que o mínimo
				if (!bCarregarTela) {
					// With a personal maximum, the lowest price is the base minus that percentage
					// of it: a base of 50,00 and a 10 percent limit give 45,00.
					if (vendedor.getUtilizaDescontoMaximoVendedor().equals("S")) {
						Double precoMinimoVendedor = valorUnitarioAtual
								- ((vendedor.getMob_perc_maximo_desconto() * 0.01) * valorUnitarioAtual);

						// Sellers with flexible discount skip this percentage check.
						if (vendedor.getUtilizaDescontoFlexivel().equals("N") && !ControlePedido
								.getInstance()
								.validarPercentualDesconto(
										ControleVendedor.getVendedor(),
										valorUnitarioAtual,
										Util.parseDouble(edtVlrUnitario
												.getText().toString()), msg)) {
							try {
								Util.showMessageDialog(Util.Avisos.ATENCAO,
										msg.getMsg(), getActivity());
								bProcessarDes = false; // Desabilita o
														// processamento do
														// campo Desconto
								edtPercDesconto
										.setText(df.format(100
												- (Util.parseDouble(edtVlrUnitario
														.getText()
														.toString()) * 100 / valorUnitarioAtual)));
								edtPercDesconto.requestFocus();

							} finally {
								bProcessarDes = true; // Habilita novamente o
														// processamento do
														// campo Desconto
							}
							return;

						}
						// A price strictly between the seller's minimum and the base refreshes the
						// discount field to match it; a price at or above the base resets the
						// discount to 0.
						if ((Util.parseDouble(edtVlrUnitario
								.getText().toString()) > precoMinimoVendedor)
								&& (Util.parseDouble(edtVlrUnitario
								.getText().toString()) < valorUnitarioAtual)) {
							try {
								bProcessarDes = false; // Desabilita o
														// processamento do
														// campo Desconto
								edtPercDesconto
										.setText(df.format(100
												- (Util.parseDouble(edtVlrUnitario
														.getText()
														.toString()) * 100 / valorUnitarioAtual)));
							} finally {
								bProcessarDes = true; // Habilita novamente o
														// processamento do
														// campo Desconto
							}
						} else if (Util.parseDouble(edtVlrUnitario
								.getText().toString()) >= valorUnitarioAtual) {
							edtPercDesconto.setText("0");
						}

					} else { //O else significa que não utilizo PercMaximoDescontoVendedor
						// Without a personal maximum, the typed percentage is capped by the
						// product's wholesale or retail maximum, chosen by the condition's atacado
						// flag. The field is cleared on refusal.
						if (condicaoPagamento.getAtacado().equals("S")) {
							if (Util.parseDouble(edtPercDesconto.getText()
									.toString()) > produto
									.getPerc_max_desc_atacado()) {
								Util.showMessageDialog(
										Util.Avisos.ATENCAO,
										"O desconto máximo do produto para atacado é de: "
												+ produto
														.getPerc_max_desc_atacado()
														.toString() + "%!",
										getActivity());
								edtPercDesconto.setText("");
								return;
							}
						} else {
							if (Util.parseDouble(edtPercDesconto.getText()
									.toString()) > produto
									.getPerc_max_desc()) {
								Util.showMessageDialog(
										Util.Avisos.ATENCAO,
										"O desconto máximo do produto para varejo é de: "
												+ produto
														.getPerc_max_desc()
														.toString() + "%!",
										getActivity());
								edtPercDesconto.setText("");
								return;
							}
						}
					}
				}

				// For online sellers the stock field is reset before the row is built.
				if (vendedor.getTrabalhar_online().equals("S")) {
					edtQtdeEstoque.setText("0,00");
				}

				// ------------------------------------------------------------
				// Adicionar item no grid
				// ------------------------------------------------------------
				HashMap<String, String> linha = new HashMap<String, String>();

				// Resolves the code to store. An eight-character code containing a zero is looked
				// up as typed and then as a number, so "00012345" also finds product "12345". A
				// non-numeric code just fails the second lookup, and the exception is swallowed.
				String itemIdEditavel = edtCodProduto.getText().toString();
				Produtos pItem = null;
				// Buscar produto passando produto_id com zeros a esquerda
				if (itemIdEditavel.length() == 8
						&& itemIdEditavel.contains("0")) {
					pItem = ControleProdutos.getInstance()
							.getWhereEqualsUnique("produto_id",
									itemIdEditavel, Util.getWhereCtrl());
					if (pItem == null) {
						try {
							int pItemIdInt = Integer
									.parseInt(itemIdEditavel);
							pItem = ControleProdutos.getInstance()
									.getWhereEqualsUnique("produto_id",
											String.valueOf(pItemIdInt),
											Util.getWhereCtrl());
						} catch (Exception e) {
						}
					}
					if (pItem != null) {
						itemIdEditavel = pItem.getProduto_id();
					}
				}

				// Buscar produto passando código de barra
				if (pItem == null) {
					// Otherwise a code that Util.isCodigoBarra accepts is mapped to its product id
					// through the barcode table; if none matches, the typed text is stored as it
					// is.
					if (Util.isCodigoBarra(edtCodProduto.getText().toString())) {
						CodigoBarra codigoBarra = (CodigoBarra) ControleCodigoBarra
								.getInstance().getWhereEqualsUnique(
										"codigoBarra",
										edtCodProduto.getText().toString(),
										Util.getWhereCtrl());
						if (codigoBarra != null) {
							itemIdEditavel = codigoBarra.getProdutoId();
						}
					}
				}

				// Gravar item editável
				edtCodProduto.setText(itemIdEditavel);

				// Rows keep display strings, so later steps parse them back with Util.parseDouble.
				linha.put("PRODUTO_ID", itemIdEditavel);
				linha.put("NOME", edtNomeProduto.getText().toString());
				linha.put("QUANTIDADE",
						df.format(Util.parseDouble(edtQtde
								.getText().toString())));
				linha.put("VALOR_UNITARIO",
						df.format(Util.parseDouble(edtVlrUnitario
								.getText().toString())));
				linha.put("PERC_DESCONTO",
						df.format(Util.parseDouble(edtPercDesconto
								.getText().toString())));
				linha.put("VALOR_UNITARIO_BRUTO",
						df.format(valorUnitarioAtual));
				linha.put("VALOR_ATACADO", df.format(valorUnitarioAtacado));
				linha.put("VALOR_VAREJO", df.format(valorUnitarioVarejo));
				// Total from the typed price and quantity: 2,50 × 4 is written as "10,00".
				linha.put("VALOR_TOTAL", df.format(Util.parseDouble(edtVlrUnitario
						.getText().toString())
						* Util.parseDouble(edtQtde.getText()
								.toString())));
				linha.put("PROMOCAO", produto.getPromocao());
				// S/N flag from ControleItenspedido that decides whether the row counts in the
				// totals that allow a closing discount.
				linha.put("PERMITE_DESC_FECHAMENTO", ControleItenspedido.getInstance().permiteDesconto(produto, vendedor, condicaoPagamento));
				// For a saved order, reuses the stored item id. The order is found first by number
				// and company, then its item by order, company and product.
				idItemPedido = 0; //Por padrão sempre será inserido um novo idItemPedido
				
				// verificar se existe idPedido e adicionar idItemPedido existente
				if (getTelaPedido().getNumPedido() != null && !getTelaPedido().getNumPedido().trim().isEmpty()) {
					ArrayList<AtributosWhere> where = new ArrayList<AtributosWhere>();
					where.add(new AtributosWhere("id", getTelaPedido().getNumPedido(), AtributosWhere.Where.IGUAL));
					where.add(new AtributosWhere("empresaId", vendedor.getEmpresa_ID(), AtributosWhere.Where.IGUAL));
					Pedido pedido = (Pedido) ControlePedido.getInstance().getListarWhereFirst(where);
					
					if (pedido!= null) {
						where.clear();
						where.add(new AtributosWhere("pedido_id", pedido.getPedido_id(), AtributosWhere.Where.IGUAL));
						where.add(new AtributosWhere("empresaId", vendedor.getEmpresa_ID(), AtributosWhere.Where.IGUAL));
						where.add(new AtributosWhere("produto_id", itemIdEditavel, AtributosWhere.Where.IGUAL));
						Itenspedido itenspedido = (Itenspedido) ControleItenspedido.getInstance().getListarWhereFirst(where);
						
						if (itenspedido != null) {
							idItemPedido = itenspedido.getId();
						}
					}
				}	
				
				// ------------------------------------------------------------
				edtCodProduto.setEnabled(true);
				edtCodProduto.setSelected(true);
				
				// Clears the base price and the cached master price before the row is pushed;
				// produto itself stays set.
				valorUnitarioAtual = 0.0;
				setProduto(null);
				
				// Rows are matched by PRODUTO_ID, so a product appears once: a new one is
				// appended, and for an existing one the user is asked whether to replace it.
				HashMap<String, String> itemExiste = Util.findItemChave(
						MapItensGrid, edtCodProduto.getText().toString(),
						"PRODUTO_ID");
				if (itemExiste == null) {
					// New rows start with ID "0"; GravarItensAutoSave then looks up any stored id
					// by order and product.
					linha.put("ID", "0"); 	
					MapItensGrid.add(linha);
					GravarItensAutoSave(linha, null);
					listViewItens.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Rebuilds the item list and totals from the grid in the background; true
					// makes the task clear the inputs when it ends.
					ProcessarListaTask processarListaTask = new ProcessarListaTask(getActivity(), MapItensGrid, null, true);
					processarListaTask.execute();

					limparControles();
					idItemPedido = 0; 
					edtCodProduto.requestFocus();
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edtCodProduto,
							InputMethodManager.SHOW_IMPLICIT);

				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());
					alert.setTitle("Atenção");
					alert.setMessage("Produto já foi lançado, deseja substituir?");
					alert.setNegativeButton("Não",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								limparControles();
								idItemPedido = 0; 
								edtCodProduto.requestFocus();
							}
						});
					alert.setPositiveButton("Sim",new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,int whichButton) {
											// Replaces the row at the existing row's index, so the
											// product keeps its place in the list, and carries the
											// stored item id found above.
											Integer indice = MapItensGrid.indexOf(itemExiste);
											linha.put("ID", idItemPedido.toString());
											MapItensGrid.set(indice, linha);
											GravarItensAutoSave(linha, null);
											listViewItens.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											ProcessarListaTask processarListaTask = new ProcessarListaTask(getActivity(), MapItensGrid, null, true);
											processarListaTask.execute();
											limparControles();
											idItemPedido = 0; 
											edtCodProduto.requestFocus();
										}
									});

					alert.show();
				}
			}
		} else {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Escolha um produto!",
					getActivity());
			edtCodProduto.requestFocus();
			return;
		}
	}

	/**
	 * Reprices every grid row for a new payment condition. The row's unit and gross price both
	 * become getPrecoUnitario's result for the row quantity, and its discount becomes 0. A product
	 * that no longer validates stops the loop and returns before the task runs, so rows already
	 * passed stay repriced.
	 */
	public void reprocessarValores(final ParcelableCondicaoPagamento condPag, boolean precoFixo) {
		this.condicaoPagamento = condPag;
		if (MapItensGrid.size() <= 0) {
			return;
		}

		listaItens = new ArrayList<ParcelableItensPedido>();
		boolean possuiPromocao = false;
		for (HashMap<String, String> item : MapItensGrid) {

			// Looked up with the row quantity; it records whether any product is on promotion and,
			// when precoFixo is true, is also the copy used for pricing.
			Produtos p = ControleProdutos.getInstance()
					.getByIdProdutoValidado(item.get("PRODUTO_ID"), condPag, telaPedido.getCliente(), Util.parseDouble(item.get("QUANTIDADE")), true);

			if (p != null)
				if (!possuiPromocao) {
					possuiPromocao = p.getPromocao().equals("S");
				}

			// Without a fixed price, the product is loaded again with -1 as quantity and that copy
			// is used for pricing.
			if (!precoFixo) {
				//Recarregar produto para atualizar preço para fixo = false
				p = ControleProdutos.getInstance().getByIdProdutoValidado(item.get("PRODUTO_ID"), condPag, telaPedido.getCliente(), -1.0, true);
			}
			
			if (p == null)
				return;

			PrecoMasterCliente precoMasterCliente = getTelaPedido().getCliente() == null ? null : retornarPrecoTabelaMasterCliente(getTelaPedido().getCliente().getCodigogrupo(), p.getProduto_id());

			Double vlMaior = ControleProdutos.getInstance().getPrecoUnitario(condicaoPagamento, p,
													precoMasterCliente == null ? 0 : precoMasterCliente.getPrecoMaster(),
													precoMasterCliente == null ? 0 : precoMasterCliente.getQtdMinima(),
													Util.parseDouble(item.get("QUANTIDADE")),
													Util.parseDouble(item.get("QUANTIDADE")));
			
			item.put("VALOR_UNITARIO", df.format(vlMaior) );
			item.put("VALOR_UNITARIO_BRUTO", df.format(vlMaior));
			item.put("VALOR_TOTAL", 
					df.format(Util.parseDouble(item.get("VALOR_UNITARIO")) * 
					Util.parseDouble(item.get("QUANTIDADE"))));
			item.put("PERC_DESCONTO", "0");
			item.put("PERMITE_DESC_FECHAMENTO", ControleItenspedido.getInstance().permiteDesconto(p, vendedor, condicaoPagamento));
		}

		ProcessarListaTask processarListaTask = new ProcessarListaTask(getActivity(), MapItensGrid, null, false);
		processarListaTask.execute();

		// Asks only on a pass without a fixed price. Yes reprocesses with precoFixo true, which
		// cannot ask again, and No keeps the prices just set.
		if (condPag.getConcedePromocao().equals("S") && possuiPromocao && !precoFixo) {
			// Perguntar se deve utilizar preço promocional ou não !!!
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("Atenção");
			alert.setMessage("Existem produtos em promoção. Utilizar preço promocional?");
			alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,	int whichButton) {
					reprocessarValores(condPag, true);
				}
			});
			alert.setNegativeButton("Não", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			alert.show();
		}
	}

	/**
	 * The query activity gets no Finalizar and Cancelar entries.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		if (!getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos")) {
			menu.add(Menu.NONE, GRAVAR, Menu.NONE, "Finalizar").setIcon(
					R.drawable.save);
			menu.add(Menu.NONE, CANCELAR, Menu.NONE, "Cancelar").setIcon(
					R.drawable.cancel);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Finalizar hands saving to the order screen. Cancelar asks first, then deletes the stored
		// order when it has a number (outside the query activity), clears the form and shows the
		// order fragment.
		switch (item.getItemId()) {
		case GRAVAR:
			telaPedido.salvarPedido(false, false);

			return true;
		case CANCELAR:
			Util.mensagemSimNao(getActivity(), "Aviso",
					"Tem certeza que deseja cancelar? ",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos")) {
								if (!telaPedido.getNumPedido().isEmpty()) {
									telaPedido.excluirById(telaPedido.getNumPedido());
								}
							}
							telaPedido.limparFormulario();
							
							Util.setFragmento("Pedido", getFragmentManager());
						}
					});

			return true;
		}

		// Every item, known or not, is reported as handled.
		return true;
	}

	/**
	 * The name field stays disabled in both cases, as it is filled only from the product lookup;
	 * row taps get the quick action handler only while the controls are enabled.
	 */
	private void habilitarControles(boolean habilitar) {
		edtQtde.setEnabled(habilitar);
		edtVlrUnitario.setEnabled(habilitar);
		edtPercDesconto.setEnabled(habilitar);
		edtVlrTotal.setEnabled(habilitar);
		edtVlrTotal.setClickable(habilitar);
		edtNomeProduto.setEnabled(false);
		edtCodProduto.setEnabled(habilitar);
		btnAddItem.setEnabled(habilitar);
		btnPesquisaProduto.setEnabled(habilitar);

		if (habilitar) {
			listViewItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v,	int position, long id) {
					setPosition(position);
					openQuickActionWindow(listViewItens);					
					
				}
			});

		} else {
			listViewItens.setOnItemClickListener(null);
		}
	}

	/**
	 * Returns true for a zero or negative discount and for a missing product. A positive discount
	 * is refused with a message, in this order: product blocked for discount, product line grants
	 * none, master table product when the seller may not discount it, or an active promotion when
	 * the seller may not discount promoted products.
	 */
	private boolean validarDescontoProduto(Double descontoDigitado) {
		if (descontoDigitado > 0) {
			if (produto != null) {
				if (produto.getBloquearDesconto().equals("S")) {
					Util.showMessageDialog(Util.Avisos.ATENCAO,
							"Este produto está bloqueado para desconto!",
							getActivity());

					return false;
				} else if (produto.getLinha().getConcedeDesconto().equals("N")) {
					Util.showMessageDialog(Util.Avisos.ATENCAO,
							"A linha deste produto não concede desconto!",
							getActivity());

					return false;
				} else if (vendedor.getDesconto_tabela_master().equals("N") && produto.getUsaPrecoTabelaMaster().equals("S")) {
					Util.showMessageDialog(Util.Avisos.ATENCAO, 
							"Não é permitido desconto para produtos que utilizam tabela master de clientes!",
							getActivity());

					return false;
				} else {
					// A promotion counts as active when the current date equals or follows the
					// start and equals or precedes the end; the retail or wholesale dates are used
					// according to the condition's atacado flag.
					Date dataAtual = Util.getDate();

					if (vendedor.getDesconto_produtos_promocao().equals("N")) {
						if (condicaoPagamento.getAtacado().equals("N")) {
							String inicioPromocao = produto.getInicioPromocao();
							String fimPromocao = produto.getFimPromocao();

							// Without a start date no promotion is assumed, and a date that fails
							// to parse is swallowed, which also lets the discount through.
							if (inicioPromocao != null && !inicioPromocao.equals("")) {
								try {
									if ((dataAtual.equals(Util.converterData(inicioPromocao)) || dataAtual.after(Util.converterData(inicioPromocao))) 
											&& (dataAtual.equals(Util.converterData(fimPromocao)) || dataAtual.before(Util.converterData(fimPromocao)))) {
										
										Util.showMessageDialog(Util.Avisos.ATENCAO,
												"Não é permitido desconto para produtos em promoção!",
												getActivity());
										return false;
									}
								} catch (Exception e) {
								}
							}
						} else {
							String inicioPromocaoAtacado = produto.getInicioPromocaoAtacado();
							String fimPromocaoAtacado = produto.getFimPromocaoAtacado();

							if (inicioPromocaoAtacado != null && !inicioPromocaoAtacado.equals("")) {
								try {
									if ((dataAtual.equals(Util.converterData(inicioPromocaoAtacado)) || dataAtual.after(Util.converterData(inicioPromocaoAtacado))) 
										&& (dataAtual.equals(Util.converterData(fimPromocaoAtacado))|| dataAtual.before(Util.converterData(fimPromocaoAtacado)))) {
										
										Util.showMessageDialog(Util.Avisos.ATENCAO,
														"Não é permitido desconto para produtos em promoção!",
														getActivity());
										return false;
									}
								} catch (Exception e) {
								}
							}
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Checks the typed percentage against the wholesale or retail cap passed in, chosen by the
	 * condition's atacado flag; the message quotes the product's own caps. With no product the
	 * result is false.
	 */
	private boolean validarDescontoMaximoProduto(Double descontoDigitado,
			Double percMaximoDescontoAtacado, Double percMaximoDescontoVarejo) {

		Double percAtacado = percMaximoDescontoAtacado;
		Double percVarejo = percMaximoDescontoVarejo;

		if (produto != null) {
			if (condicaoPagamento.getAtacado().equals("S")) {

				if (descontoDigitado > percAtacado) {
					Util.showMessageDialog(Util.Avisos.ATENCAO,
							"O desconto máximo do produto para atacado é de: "
									+ produto.getPerc_max_desc_atacado()
											.toString() + "%!",
							getActivity());
					return false;
				}

			} else {
				if (descontoDigitado > percVarejo) {
					Util.showMessageDialog(Util.Avisos.ATENCAO,
							"O desconto máximo do produto para varejo é de: "
									+ produto.getPerc_max_desc().toString()
									+ "%!", getActivity());
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	// Processar desconto e/ou preço unitário

	private void processarValorDesconto(String valor, boolean bProcessarDesconto) { //É utilizado pelo OnTextChanged do edtPercDesconto e edtVlrUnitario
		                                                                            //true: campo edtPercDesconto enviado.
		                                                                            //false: campo edtvlrUnitario enviado.
		if (bProcessarDes) {
			// Called from the discount watcher with true and from the price watcher with false,
			// and ignored while bProcessarDes is false. With true, the typed percentage runs
			// through the product, 100 percent, seller and product limits, and each refusal clears
			// the field and restores the undiscounted price.
			if (bProcessarDesconto) { // Foi chamado a partir do Desconto
				
				// With no product loaded there is nothing to discount.
				if (produto == null) {
					Util.showMessageDialog(Util.Avisos.ATENCAO,
							"Consulte um produto!", getActivity());
					edtCodProduto.requestFocus();
					return;
				}
				
				if (!validarDescontoProduto(Util.parseDouble(valor))) {
					edtPercDesconto.setText("");
					reprocesarValorProduto(edtCodProduto.getText().toString());
					return;
				}

				// A discount of 100 percent or more would make the price zero or negative.
				if (Util.parseDouble(valor) >= 100) {
					Util.showMessageDialog(Util.Avisos.ATENCAO,
							"O valor do desconto não pode ser maior ou igual a 100%!",
							getActivity());
					edtPercDesconto.setText("");
					reprocesarValorProduto(edtCodProduto.getText().toString());
					return;
				}
				
				// Without a seller, a positive discount is dropped silently, since the seller
				// rules below cannot be read.
				if (Util.parseDouble(valor) > 0 && vendedor == null) 
						return;
				
				if (Util.parseDouble(valor) > 0 && vendedor.getUtilizaDescontoMaximoVendedor().equals("S")) {
					// A seller limit above 0 is enforced unless the seller has flexible discount;
					// a limit of 0 falls back to the product's wholesale and retail caps.
					if (vendedor.getMob_perc_maximo_desconto() > 0) {
						if (vendedor.getUtilizaDescontoFlexivel().equals("N") && Util.parseDouble(valor) > vendedor.getMob_perc_maximo_desconto()) { //Desconto acima do permitido
							Util.showMessageDialog(Util.Avisos.ATENCAO,
									"O desconto máximo permitido para este vendedor é de: "
											+ vendedor.getMob_perc_maximo_desconto()
													.toString() + "%!",
									getActivity());
							edtPercDesconto.setText("");
							reprocesarValorProduto(edtCodProduto.getText().toString());
							return;
						}
					} else {
						if (!validarDescontoMaximoProduto(
								Util.parseDouble(valor),
								produto.getPerc_max_desc_atacado(),
								produto.getPerc_max_desc())) {
							edtPercDesconto.setText("");
							reprocesarValorProduto(edtCodProduto.getText()
									.toString());
							return;
						}
					}
				} else {
					// Sellers without a personal maximum are held to the product caps for any
					// positive discount.
					if (Util.parseDouble(valor) > 0 && !validarDescontoMaximoProduto(
							Util.parseDouble(valor),
							produto.getPerc_max_desc_atacado(),
							produto.getPerc_max_desc())) {
						edtPercDesconto.setText("");
						reprocesarValorProduto(edtCodProduto.getText()
								.toString());
						return;
					}
				}

				Double vlAux = 0.0;
				try {
					vlAux = valorUnitarioAtual;
					Double vlDigitado = Util.parseDouble(edtVlrUnitario
							.getText().toString());
					// The discount amount is always a percentage of the base: 15 percent of 10,00
					// is 1,50, giving a price of 8,50.
					Double vlDesc = ((Util.parseDouble(valor) * vlAux) / 100);
					bProcessarDes = false; // Desabilita o processamento do
											// campo Desconto
					if (vlDigitado > vlAux) {
						// When the field already holds a price above the base, the amount is taken
						// from that price instead: a typed 12,00 with 10 percent of a base of
						// 10,00 gives 11,00.
						edtVlrUnitario.setText(df.format((vlDigitado - vlDesc)));
					} else {
						edtVlrUnitario.setText(df.format((vlAux - vlDesc)));
					}

					bProcessarDes = true; // Habilita novamente o processamento
											// do campo Desconto
					edtVlrTotal.setText(df.format(Util
							.parseDouble(edtVlrUnitario.getText().toString())
							* Util.parseDouble(edtQtde.getText()
									.toString())));

				} catch (Exception e) {
					// A failure clears the price with the guard off and shows the base as the
					// total.
					bProcessarDes = false; // Desabilita o processamento do
											// campo Desconto
					edtVlrUnitario.setText("");
					bProcessarDes = true; // Habilita novamente o processamento
											// do campo Desconto
					edtVlrTotal.setText(df.format(vlAux));
				}

			} else {// Preço modificado

				// Price mode derives the percentage from the typed price. The base is first
				// recomputed for the current quantity, with 0 counted as 1.
				if (condicaoPagamento == null) {
					condicaoPagamento = getTelaPedido().getCondicaoPagamento();
				}

				 //Reconsultar o produto
				Produtos p = ControleProdutos.getInstance().getByIdProdutoValidado(edtCodProduto.getText().toString(), condicaoPagamento, telaPedido.getCliente(), 1.0, true);
				if (p != null) {
					PrecoMasterCliente precoMaster = getTelaPedido().getCliente() == null ? null : retornarPrecoTabelaMasterCliente(getTelaPedido().getCliente().getCodigogrupo(), edtCodProduto.getText().toString());
					double qtde = Util.parseDouble(edtQtde.getText().toString());
					
					valorUnitarioAtual = ControleProdutos.getInstance()
							.getPrecoUnitario(condicaoPagamento, produto,
							precoMaster == null ? 0 : precoMaster.getPrecoMaster(), 
							precoMaster == null ? 0 : precoMaster.getQtdMinima(), 
							qtde == 0 ? 1 : qtde, qtde == 0 ? 1 : qtde);
					// Formatting and parsing back rounds the base to two decimals, so 12.3456
					// becomes 12.35 and the percentage below uses the same value the field shows.
					valorUnitarioAtual = Util.parseDouble(df.format(valorUnitarioAtual)); // Arredondar
					// Retail price at quantity 1 and wholesale price from the reloaded product,
					// stored in the next row as VALOR_VAREJO and VALOR_ATACADO.
					valorUnitarioVarejo = (Double)p.getPreco(1.0);
					valorUnitarioAtacado = p.getCusto_venda_atacado();
				}
				

				if (valorUnitarioAtual > 0) {
					// For example, a base of 10,00 and a typed 9,00 give 10,00, while a price above
					// the base gives a negative percentage. The value is written with df, as
					// AdicionarItem reads it back with Util.parseDouble.
					Double percDesconto = ((valorUnitarioAtual - Util
							.parseDouble(edtVlrUnitario.getText().toString())) / valorUnitarioAtual) * 100;

					bProcessarDes = false; // Desabilita o processamento
											// do
											// campo Desconto
					edtPercDesconto.setText(df.format(percDesconto));

					bProcessarDes = true; // Habilita novamente o
											// processamento do campo Desconto
				}
			}

		}
	}

	/**
	 * Merges items into the static grid and returns it. Items are keyed by trimmed product id, so
	 * a repeated id keeps the last item, and items with zero quantity are skipped. Rows follow
	 * HashMap order, not input order. New rows are appended and their totals added to totalPedido,
	 * while existing rows are replaced in place.
	 */
	public static List<HashMap<String, String>> carregarItens(ArrayList<ParcelableItensPedido> mListaItens) {
		listaItensPesquisa = null;
		listaItensPesquisa = new HashMap<String, ParcelableItensPedido>();
		
		for (int j = 0; j < mListaItens.size(); j++) {
			listaItensPesquisa.put(mListaItens.get(j).getProduto_id().trim().toString(), mListaItens.get(j));
		}
		if (listaItensPesquisa != null) {

			if (listaItensPesquisa.size() > 0) {
				for (ParcelableItensPedido item : listaItensPesquisa.values()) {
					if (item.getQuantidade() > 0) {
						HashMap<String, String> linha = new HashMap<String, String>();
						linha.put("PRODUTO_ID", item.getProduto_id());
						linha.put("NOME", item.getNomeProduto());
						linha.put("QUANTIDADE", df.format(item.getQuantidade()));
						linha.put("VALOR_UNITARIO", df.format(item.getPreco_unitario()));
						linha.put("VALOR_TOTAL", df.format(item.getValor_total()));
						linha.put("PERC_DESCONTO", df.format(item.getPercentual_desconto()));
						linha.put("VALOR_UNITARIO_BRUTO", df.format(item.getValor_unt_bruto()));
						linha.put("PROMOCAO", item.getPromocao());
						linha.put("PERMITE_DESC_FECHAMENTO", item.getPermiteDescFechamento());
						linha.put("ID", item.getId().toString());

						// Item já presente na grade é substituído pela nova linha
						HashMap<String, String> itemExiste = Util.findItemChave(MapItensGrid, item.getProduto_id(), "PRODUTO_ID");
						
						if (itemExiste == null) {
							MapItensGrid.add(linha);
							totalPedido = totalPedido + Util.truncateDecimal(item.getValor_total(), 2);
						} else {
							// When neither side is on promotion, the grid's price, discount and
							// gross price win and only the quantity is taken: a grid price of 5,00
							// with a new quantity of 3 gives a total of 15,00.
							if (!item.getPromocao().equals("S") 
									&& !itemExiste.get("PROMOCAO").equals("S") 
								) {
									linha.put("VALOR_TOTAL", df.format(Util.parseDouble(itemExiste.get("VALOR_UNITARIO")) * 
																Util.parseDouble(linha.get("QUANTIDADE"))));
									linha.put("VALOR_UNITARIO", itemExiste.get("VALOR_UNITARIO"));
									linha.put("PERC_DESCONTO", itemExiste.get("PERC_DESCONTO"));
									linha.put("VALOR_UNITARIO_BRUTO", itemExiste.get("VALOR_UNITARIO_BRUTO"));
							}
								
							Integer indice = MapItensGrid.indexOf(itemExiste);
							MapItensGrid.set(indice, linha);
						}
					}
				}
			}
		}
		return MapItensGrid;
	}

	/**
	 * Starts CarregarListaTask only after a view has built df and when items were given;
	 * listaItensAux is copied so the task works on listaItens. Any exception here is ignored.
	 */
	public  void carregarItensNaLista(Context ctx) {
		
		try {
			if (df != null && listaItensAux != null) {
			 
				listaItens = new ArrayList<ParcelableItensPedido>();
				listaItens.addAll(listaItensAux);
				if ( listaItens != null) {
					if (listaItens.size() > 0) {
						CarregarListaTask carregarListaTask = new CarregarListaTask(getActivity());
						carregarListaTask.execute();
					}
					
				}			
			}			
		}catch (Exception e) {
			
		}
	}

	/**
	 * Does nothing before any view exists. The code field is cleared first, so the quantity and
	 * discount watchers, which need a code, ignore the clears that follow.
	 */
	private static void limparControles() {
		if (edtCodProduto != null) {
			edtCodProduto.setText("");
			edtNomeProduto.setText("");
			edtQtde.setText("");
			edtVlrTotal.setText("");
			edtPercDesconto.setEnabled(true);
			edtPercDesconto.setText("");
			edtQtdeEstoque.setText("");
			bProcessarDes = false; // Desabilita o processamento do campo
			// Desconto
			edtVlrUnitario.setText("");
			bProcessarDes = true; // Habilita novamente o processamento do campo
			// Desconto
			txtUltPedido.setText("");
			txtUltPedido.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the product search with the client, condition, company and client group in a bundle,
	 * and the result comes back to onActivityResult. The same access rule as the Enter key
	 * applies.
	 */
	protected void pesquisaProdutos() {
		
		if (condicaoPagamento == null) {
			condicaoPagamento = getTelaPedido().getCondicaoPagamento();

		}

		// Possui acesso?
		if (ControleVendedor.getInstance().bloquearAcessoItens(vendedor) 
				&& (getTelaPedido().getEdtNomeCliente().getText().toString()
						.trim().equals("") || getTelaPedido().getEdtNomeCondPag()
						.getText().toString().trim().equals(""))) {
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Informar o cliente e a forma de pagamento!", getActivity());
				edtCodProduto.getText().clear();
				edtCodProduto.requestFocus();
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("RETORNAR_PRODUTO", "S");
		String clienteCod = "";
		String clienteCgc = "";
		String grupoClienteId = "";
		if (telaPedido.getCliente() != null) {
			clienteCod = telaPedido.getCliente().getCodigocliente();
			clienteCgc = getTelaPedido().getCliente().getCadcgcid();
			grupoClienteId = getTelaPedido().getCliente().getCodigogrupo();
		}
		bundle.putString("CODIGO_CLIENTE", clienteCod);
		bundle.putParcelable("CONDICAO_PAGAMENTO", condicaoPagamento);
		bundle.putString("CLIENTE_CGC", clienteCgc);
		bundle.putString("EMPRESA_ID", vendedor.getEmpresa_ID());
		bundle.putString("GRUPO_CLIENTE_ID",grupoClienteId);

		Intent i;

		// InfoQuantPesq set to S opens the search that returns a list of items with quantities;
		// otherwise the simple one returns a single product id.
		if (parametros.getInfoQuantPesq().trim().equals("S")) {
			i = new Intent(getActivity(), TelaConsultaProdutos.class);
		} else {
			i = new Intent(getActivity(), TelaConsultaProdutosSimples.class);
		}
		i.putExtras(bundle);
		edtPercDesconto.getText().clear();

		startActivityForResult(i, 0);
	}

	/**
	 * Clears the inputs, the order screen's items and totals, and the grid. A failure while
	 * resetting the order screen part is ignored, so the grid is still cleared.
	 */
	void limparForm() {
		limparControles();
		try {
			telaPedido.setItensPedido(new ArrayList<>());
			idItemPedido = 0; 
			totalPedido = 0.0;
			totalBruto = 0.0;
			totalBrutoPermiteDesc = 0.0;
		} catch (Exception e) {

		}
		if (listViewItens != null) {
			MapItensGrid.clear();
			listViewItens.setAdapter(adapter);
			if (listaItensPesquisa != null) {
				listaItensPesquisa.clear();				
			}
			((SimpleAdapter) listViewItens.getAdapter())
					.notifyDataSetChanged();
		}
	}

	/**
	 * Sizes in dp, converted to pixels for the current screen where they are used.
	 */
	private static final int ACTION_ITEM_SIZE = 64;

	private static final int MARGIN_ADJUSTMENT = 8;

	private void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Builds one popup action with icon and label. In the query activity, unless editing, the
	 * action gets no handler. Excluir asks for confirmation and removes the row, Alterar loads the
	 * row into the inputs, and Ok only closes the popup.
	 */
	private View createAction(final String name, int iconResID) {
		View action = getActivity().getLayoutInflater()
				.inflate(R.layout.quickactionitemtelaitenspedido, null);
		ImageView quickActionItemImage = (ImageView) action.findViewById(R.id.action_image);
		TextView quickActionItemName = (TextView) action.findViewById(R.id.action_name);
		quickActionItemName.setText(name);
		int dimension = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, ACTION_ITEM_SIZE, getResources()
						.getDisplayMetrics());
		action.setMinimumHeight(dimension);
		action.setMinimumWidth(dimension);
		quickActionItemImage.setImageResource(iconResID);

		if (getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos") && !bEditar) {
			// se abriu de uma tela que é apenas para conulta, então retorna sem
			// add os eventos.		
			return action;
		}

		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (name.equals("Excluir")) {
					
					// The product id and name are read from the row map's text form, "{KEY=value,
					// ...}", by splitting on commas and keeping the digits of the PRODUTO_ID part.
					String itemAtual = listViewItens.getAdapter().getItem(position).toString();

					String produto = "";
					String nomeProduto = "";
					
					String txtProduto = "PRODUTO_ID=";
					String txtNome="NOME=";
					
					for (String item : itemAtual.split(",")) {
						if (item.indexOf(txtProduto) >= 0 ) {
							produto = Util.SomenteNumero(item.replace(txtProduto, ""));
						}
						
						if (item.indexOf(txtNome) >= 0 ) {
							nomeProduto = item.replace(txtNome, "");
						}	
						
						if (!nomeProduto.isEmpty() && !produto.isEmpty()) {
							break;
						}
					}																		
					
					final String produto_id_del = produto;
					
					Util.mensagemSimNao( getActivity(),	"Aviso", "Tem certeza que deseja deletar o registro? " + nomeProduto,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(	DialogInterface dialog,	int which) {

											// Removes the tapped row by equality, deletes its
											// stored item when auto-save is on, then recomputes
											// the list and totals.
											MapItensGrid.remove(	listViewItens.getAdapter().getItem(position));
											
											// Deletar item autoSave
											if (ControleParametros.getParametros().getUtilizarAutoSave().equals("S")) {
												ControleItenspedido.getInstance().excluirByPedidoProduto(telaPedido.pedido_id.trim(), produto_id_del.trim());
												telaPedido.updateSave(telaPedido.pedido_id);
											}											
											
											ProcessarListaTask processarListaTask = new ProcessarListaTask(getActivity(), MapItensGrid, null, false);
											processarListaTask.execute();
										}
									});
				} else if (name.equals("Alterar")) {
					// For Alterar, the code field is locked after loading, so the next
					// AdicionarItem finds the same product and replaces its row.
					if (condicaoPagamento == null) {
						condicaoPagamento = getTelaPedido().getCondicaoPagamento();
					}

					HashMap<String, String> map = (HashMap<String, String>) MapItensGrid.get(	MapItensGrid.indexOf(listViewItens.getAdapter().getItem(position)));
				
					edtCodProduto.setText(map.get("PRODUTO_ID").toString());
					edtNomeProduto.setText(map.get("NOME").toString());
					edtQtde.setText(map.get("QUANTIDADE").toString());

					bProcessarDes = false; // Desabilita o processamento
											// do campo Desconto
					
					// Validar se o valor do Item é Maior do que o do Produto
					if ( Util.parseDouble(map.get("VALOR_UNITARIO").toString() ) > Util.parseDouble(map.get("VALOR_UNITARIO_BRUTO").toString()) ) {
						// The larger of the row price and its gross price becomes both the base
						// and the shown price: a row price of 12,00 over a gross 10,00 gives a
						// base of 12,00.
						valorUnitarioAtual = Util.parseDouble(map.get("VALOR_UNITARIO").toString());
						edtVlrUnitario.setText(map.get("VALOR_UNITARIO").toString());
					} else {
						valorUnitarioAtual = Util.parseDouble(map.get("VALOR_UNITARIO_BRUTO").toString());
						edtVlrUnitario.setText(map.get("VALOR_UNITARIO_BRUTO").toString());
					}
					bProcessarDes = true; // Habilita novamente o
											// processamento do campo Desconto
					edtVlrTotal.setText(map.get("VALOR_TOTAL").toString());
					// Kept so the replacement row carries the stored item id.
					idItemPedido = Integer.parseInt(map.get("ID").toString());
					// Promotion rows reload the product with the row quantity and lock the
					// discount, which is set with the guard off.
					if (map.get("PROMOCAO").equals("S")) {
						
						setProduto(ControleProdutos.getInstance().getByIdProdutoValidado(edtCodProduto.getText().toString(), 
								condicaoPagamento, telaPedido.getCliente(), Util.parseDouble((map.get("QUANTIDADE")).toString()), true));
						
						bProcessarDes = false; //Desabilita o processamento do campo Desconto
						edtPercDesconto.setText(map.get("PERC_DESCONTO").toString());
						bProcessarDes = true; // Habilita novamente o
												// processamento do campo
												// Desconto
						edtPercDesconto.setEnabled(false);


					} else {
						
						setProduto(ControleProdutos.getInstance().getByIdProdutoValidado(edtCodProduto.getText().toString(), 
								condicaoPagamento, telaPedido.getCliente(), -1.0, true));
						// Here the guard is on, so the discount watcher recomputes the unit price
						// from the base and this percentage.
						edtPercDesconto.setText(map.get("PERC_DESCONTO").toString());
						edtPercDesconto.setEnabled(true);
					}

					// Uses the product just set, showing its current stock before the quantity is
					// edited.
					consultarEstoque(produto);
					edtCodProduto.setEnabled(false);
					edtCodProduto.setSelected(false);
					edtNomeProduto.setEnabled(false);
					edtNomeProduto.setSelected(false);
					edtQtde.requestFocus();

				} 
					
				// Runs after every action, so Excluir closes the popup before its confirmation is
				// answered.
				popupWindow.dismiss();
			}
		});
		return action;
	}

	/**
	 * Shows the three actions in a popup at the left and top of the clicked row, sized to its
	 * measured content plus 8 dp each way; a touch outside closes it.
	 */
	public void openQuickActionWindow(View view) {

		LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
		ViewGroup quickActionWindow = (ViewGroup) inflater.inflate(R.layout.quickactiongridtelaitenspedido, null);
		ViewGroup quickActionBar = (ViewGroup) quickActionWindow.findViewById(R.id.quick_action_bar);

		quickActionBar.addView(createAction("Excluir", R.drawable.excluir));
		quickActionBar.addView(createAction("Alterar", R.drawable.alterar));
		quickActionBar.addView(createAction("Ok", R.drawable.ok));


		popupWindow = new PopupWindow(getActivity().getApplicationContext());
		popupWindow.setContentView(quickActionWindow);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		quickActionWindow.measure(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(quickActionWindow.getMeasuredWidth() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,MARGIN_ADJUSTMENT, 
							 getResources().getDisplayMetrics()));
		
		popupWindow.setHeight(quickActionWindow.getMeasuredHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,MARGIN_ADJUSTMENT, 
							  getResources().getDisplayMetrics()));
		
		popupWindow.showAtLocation(view, Gravity.LEFT, ((ListView) view).getChildAt(position).getLeft(), ((ListView) view).getChildAt(position).getTop());

		quickActionBar.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.quickactionlistanim));
	}

	/**
	 * Online sellers get the real stock from ProdutosJSON, with 0 on any failure; others use the
	 * quantity stored with the product. The result is shown with df.
	 */
	void consultarEstoque(Produtos produto) {
		Double estoqueMobile = 0.0;
		if (vendedor.getTrabalhar_online().equals("S")) {
			ProdutosJSON produtosJSON = new ProdutosJSON();
			try {
				estoqueMobile = produtosJSON.getEstoqueReal(produto.getProduto_id());
			} catch (Exception e) {
				estoqueMobile = 0.0;
			}
		} else {

			edtQtdeEstoque.setText("0,00"); // Limpar campo
			estoqueMobile = produto.getQuantidade_estoque();
		}

		edtQtdeEstoque.setText(df.format(estoqueMobile));

	}

	@Override
	public void onPause() {
		// The popup belongs to this screen, so it is closed before pausing.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		super.onPause();
		Log.i("Aviso", "onStop itens");
	}

	@Override
	public void onDestroyView() {
		// Cancelling only the task keeps the Timer usable for a rebuilt view. purge drops the
		// cancelled task, and removing pending posts stops an update from reaching a destroyed
		// view.
		if (task != null) {
			task.cancel();
		}
		timerAtual.purge();
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The Timer thread stops here, and the Timer cannot schedule anything afterwards.
		timerAtual.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPesquisaProduto) {
			pesquisaProdutos();
		}
	}

	/**
	 * Price watcher: it writes price × quantity to the total and, for products not on promotion,
	 * derives the discount percentage from the typed price. If parsing fails, the total shows
	 * "0.0".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			// Ao digitar o valor unitário, atualizar o valor total do produto

			try {
				Double valorTotal = Util.parseDouble(edtVlrUnitario.getText().toString()) * Util.parseDouble(edtQtde.getText().toString());
				edtVlrTotal.setText(df.format(valorTotal));
				
				if ((produto != null) && !(produto.getPromocao().equals("S"))) {
					processarValorDesconto(edtVlrUnitario.getText().toString(), false);
				}

			} catch (Exception e) {
				edtVlrTotal.setText("0.0");
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Registers this fragment for back presses with whichever host activity is showing it.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// Set the listener for pressing the BACK button

		if (getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos")) {		
			((TelaPrincipalConsultaPedidos) getActivity()).setOnBackPressedListenerItens(this);
		} else {
			((TelaPedidoPrincipal) getActivity()).setOnBackPressedListenerItens(this);
		}

	}

	/**
	 * Back clears the order form and closes the activity.
	 */
	@Override
	public void doBack() {
		telaPedido.limparFormulario();
		getActivity().finish();
	}

	/**
	 * Only result code 100 is handled. The list search returns changed items, which
	 * ProcessarListaTask merges into the grid with no grid argument. The simple search returns one
	 * product id, which is loaded much like verificaProduto does.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 100) {

			Bundle bundle = null;

			if (data != null) {
				bundle = data.getExtras();
			}

			if (bundle != null) {

				// Retornou varios produtos referente ao código de barra
				// informado
				if (parametros.getInfoQuantPesq().equals("S")) {
					ArrayList<ParcelableItensPedido> listaItens = bundle.getParcelableArrayList("ITENS_ALTERADOS");
					ProcessarListaTask processarListaTask = new ProcessarListaTask(getActivity(), null, listaItens, false);
					processarListaTask.execute();
					edtCodProduto.requestFocus();
				} else {
					String produtok = bundle.getString("PRODUTO_ID");
					Produtos pItem = null;

					if (produtok != null && produtok.toString().length() > 0) {
						edtCodProduto.setText(produtok);

						// Without a condition the product is read directly by id; with one it is
						// validated against the condition and client.
						if (condicaoPagamento == null) {
							pItem = (Produtos) ControleProdutos.getInstance().getWhereEqualsUnique("produto_id", edtCodProduto.getText().toString(),Util.getWhereCtrl());
						}else {
							pItem = (Produtos) ControleProdutos.getInstance().getByIdProdutoValidado(edtCodProduto.getText().toString(), 
									condicaoPagamento, telaPedido.getCliente(), -1.0, true);
						}
						
						if (pItem != null) {
							// Inactive products are refused like unknown codes.
							if (!pItem.getAtivo().equals("N")) {
								consultarEstoque(pItem);

								valorUnitarioAtacado = pItem.getCusto_venda_atacado();
								valorUnitarioVarejo = pItem.getPreco(1.0);

								setProduto(pItem);
								edtNomeProduto.setText(pItem.getNome_produto().toString());
								edtQtde.setText("1");
								edtQtde.setSelection(edtQtde.getText().length());
								
								if (condicaoPagamento != null && condicaoPagamento.getConcedePromocao().equals("S")) {
									Double minimoVenda = ControleProdutos.getInstance().getQtdeMinimaPromocao(produto, condicaoPagamento);
									
									if (minimoVenda > 1) {
										Util.showMessageDialog(Util.Avisos.INFORMACAO, "Produto em promoção. Quantidade mínima para venda:"+df.format(minimoVenda), getActivity());
									}
								}
								
								qtdeAnterior = 0.0;
								bProcessarDes = false;

								valorUnitarioAtual = ControleProdutos.getInstance().getPrecoUnitario(condicaoPagamento, produto, 
										precoMasterCliente == null ? 0 : precoMasterCliente.getPrecoMaster(),
										precoMasterCliente == null ? 0 : precoMasterCliente.getQtdMinima(),
										Util.parseDouble(edtQtde.getText().toString()), 
								 	    Util.parseDouble(edtQtde.getText().toString()));

								// With the quantity at 1 the total equals the unit price; both are
								// written while the guard is off.
								edtVlrUnitario.setText(df.format(valorUnitarioAtual));
								edtVlrTotal.setText(df.format(valorUnitarioAtual));
								
								bProcessarDes = true;

								// Shows the last order of this client with this product, then
								// readies the quantity for editing before Adicionar is pressed.
								ultimoPedido(pItem);
								edtQtde.requestFocus();
								edtQtde.selectAll();
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(edtQtde, InputMethodManager.SHOW_IMPLICIT);

								// A partir disso, o usuário deve pressionar o
								// botão Adicionar.
							} else {
								Util.showMessageDialog(Util.Avisos.ATENCAO, "Código não encontrado", getActivity());
								edtCodProduto.requestFocus();
							}

						} else {
							Util.showMessageDialog(Util.Avisos.ATENCAO, "Código não encontrado", getActivity());
							edtCodProduto.requestFocus();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shows the last order line of the current client for the product, with number, date, quantity
	 * and price. The label stays hidden when there is no client, no earlier order or no matching
	 * item.
	 */
	public void ultimoPedido(Produtos p) {
		txtUltPedido.setText("");
		txtUltPedido.setVisibility(View.GONE);
		
		if (telaPedido.getCliente() != null) {
			int pedido_id = ControlePedido.getInstance().getUltPedido(telaPedido.getCliente().getCodigocliente(), 
					Util.getEmpresaLogadaForm(), p.getProduto_id());
			
			if (pedido_id > 0) {
				Pedido pedido = ControlePedido.getInstance().getPedidoById(String.valueOf(pedido_id));
				if (pedido != null) {
					ArrayList<AtributosWhere> where = new ArrayList<AtributosWhere>();
					where.add(new AtributosWhere("empresaId", Util.getEmpresaLogadaForm(), AtributosWhere.Where.IGUAL));
					where.add(new AtributosWhere("pedido_id", pedido.getPedido_id(), AtributosWhere.Where.IGUAL));
					where.add(new AtributosWhere("produto_id", p.getProduto_id(), AtributosWhere.Where.IGUAL));
					Itenspedido item = (Itenspedido) ControleItenspedido.getInstance().getListarWhereFirst(where);
					if (item != null) {
						// java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d text, so the order
						// date's string form must use that layout.
						String texto = "Últ. pedido: " + pedido.getId() + "  Data: " + Util.formatoDataDMY.format(java.sql.Date.valueOf(pedido.getDataPedido().toString())) +
									   "  Qtde: " + Util.format(item.getQuantidade()) + "  Valor: " + Util.format(item.getPreco_unitario());
						
						txtUltPedido.setText(texto);
						txtUltPedido.setVisibility(View.VISIBLE);
					}
					
				}
			}

		}

	}

	/**
	 * Classe com uma AsyncTask, responsável por listar os itens.
	 */
	private static class CarregarListaTask extends AsyncTask<Void, String, String> {

		/**
		 * Turns listaItens into grid rows in the background and sums the totals, then hands items
		 * and totals to the order screen and refreshes the list. Products already in the grid keep
		 * their rows but are still counted in the totals.
		 */
		Context ctx;

		final DialogUtilProgress dialog;

		private CarregarListaTask(Context ctx) {
			this.ctx = ctx;
			dialog = new DialogUtilProgress(this.ctx,
					0, "Carregando produtos");
		}

		/**
		 * These task fields shadow the fragment's static totals of the same names; promotion items
		 * are summed apart in vlrProdutosPromo.
		 */
		double vlrProdutosPromo = 0;
		double totalPedido = 0;
		double totalPermiteDesc = 0;
		double totalBrutoPermiteDesc = 0;
		double totalNaoPermiteDesc = 0;
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			for (ParcelableItensPedido item : listaItens) {

				HashMap<String, String> linha = new HashMap<String, String>();
				linha.put("PRODUTO_ID", item.getProduto_id());
				linha.put("NOME", item.getNomeProduto());
				linha.put("QUANTIDADE",df.format(item.getQuantidade()));
				linha.put("VALOR_UNITARIO",df.format(item.getPreco_unitario()));
				linha.put("VALOR_TOTAL",df.format(item.getValor_total()));
				linha.put("PERC_DESCONTO",df.format(item.getPercentual_desconto()));
				linha.put("VALOR_UNITARIO_BRUTO",df.format(item.getValor_unt_bruto()));
				linha.put("PROMOCAO", item.getPromocao());
				linha.put("PERMITE_DESC_FECHAMENTO", item.getPermiteDescFechamento());
				linha.put("ID", item.getId().toString());
				
				if (item.getPromocao().equals("S")) {
					vlrProdutosPromo = vlrProdutosPromo + Util.truncateDecimal(item.getValor_total(), 2);
				}else {
					totalPedido = totalPedido + Util.truncateDecimal(item.getValor_total(), 2);
				}
				
				Double valBrutoItem = Util.truncateDecimal((item.getValor_unt_bruto() * item.getQuantidade()), 2);
				// The task has no totalBruto of its own, so this adds onto the fragment's static
				// total without resetting it.
				totalBruto += valBrutoItem;
				
				if (item.getPermiteDescFechamento().equals("S")) {
					totalBrutoPermiteDesc += valBrutoItem;
					totalPermiteDesc += Util.truncateDecimal(item.getValor_total(), 2);
				} else {
					totalNaoPermiteDesc += Util.truncateDecimal(item.getValor_total(), 2);
				}

				HashMap<String, String> itemExiste = Util.findItemChave(MapItensGrid, item.getProduto_id(), "PRODUTO_ID");
				if (itemExiste == null) {
					MapItensGrid.add(linha);
				}

			}
			return "";
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			telaPedido.setItensPedido(listaItens);
			telaPedido.setTotalBrutoPedido(totalBruto);
			telaPedido.setTotalBrutoPermiteDesc(totalBrutoPermiteDesc);
			telaPedido.setTotalPedido(totalPedido, vlrProdutosPromo, totalPermiteDesc, totalNaoPermiteDesc);
			AtualizarFlexivel();

			listViewItens.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Util.setListViewHeightBasedOnChildren(listViewItens);
			// Drops the given items so a later view does not load them again.
			listaItensAux = null;
			dialog.dismiss();
		}
	}

	/**
	 * Rebuilds listaItens and all totals from the grid and sends them to the order screen. Given a
	 * grid, it works on it directly; given only an item list, onPreExecute first merges the list
	 * into the grid. Auto-save writes the incoming items in the background and updates the stored
	 * order afterwards.
	 */
	private static class ProcessarListaTask extends AsyncTask<Void, String, String> {

		Context ctx;
		List<HashMap<String, String>> MapItens;
		final ArrayList<ParcelableItensPedido> plistaItens;
		/**
		 * Promotion items are summed here, apart from totalPedido.
		 */
		Double totalPromocao = 0.0;
		/**
		 * Field initializer, so the client's cadcgcid (the key its pre-loaded products are stored
		 * under) is read when the task is built, on the calling thread; "" before a client is set.
		 */
		final String clienteCgc = getTelaPedido().getCliente() != null ? getTelaPedido().getCliente().getCadcgcid() : "";
		
		final DialogUtilProgress dialog;
		boolean limparCampos;

		/**
		 * bLimparCampos tells onPostExecute to clear the inputs.
		 */
		private ProcessarListaTask(Context ctx, List<HashMap<String, String>> MapItensGrid, ArrayList<ParcelableItensPedido> listaItens,
									boolean bLimparCampos) {
			this.ctx = ctx;
			this.MapItens = MapItensGrid;
			this.plistaItens = listaItens;

			dialog = new DialogUtilProgress(this.ctx,
					0, "Processando produtos");
			limparCampos = bLimparCampos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// In this mode the grid argument is null, and the merged grid is used instead. The
			// merge runs here, on the main thread, because the grid backs the adapter.
			if (plistaItens != null) {
				MapItens = carregarItens(plistaItens);
				adapter.notifyDataSetChanged();
			}
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			// In list mode, the incoming items are written to auto-save as well.
			if (plistaItens != null) {
				GravarItensAutoSave(null,plistaItens);
			}
			if (MapItens != null) {
				listaItens = new ArrayList<ParcelableItensPedido>();

				// Zeroed before the loop so each run recomputes the totals from the whole grid.
				totalPedido = 0.0;
				totalBruto = 0.0;
				totalDesconto = 0.0;
				totalPermiteDesc = 0.0;
				totalNaoPermiteDesc = 0.0;
				totalBrutoPermiteDesc = 0.0;

				int count = 0;
				for (HashMap<String, String> item : MapItens) {

					ParcelableItensPedido p = new ParcelableItensPedido();
					p.setProduto_id(item.get("PRODUTO_ID"));
					p.setPreco_unitario(Util.parseDouble(item.get("VALOR_UNITARIO")));
					p.setQuantidade(Util.parseDouble(item.get("QUANTIDADE")));
					p.setValor_total(Util.parseDouble(item.get("VALOR_TOTAL")));
					p.setValorUntBruto(Util.parseDouble(item.get("VALOR_UNITARIO_BRUTO")));
					p.setPromocao(item.get("PROMOCAO"));
					p.setPermiteDescFechamento(item.get("PERMITE_DESC_FECHAMENTO"));
					p.setPedido_id("0");
					p.setValor_desconto(0.0);
					p.setPercentual_desconto(Util.parseDouble(item.get("PERC_DESCONTO")));
					p.setNomeProduto(item.get("NOME"));
					try {
						// A missing or unreadable ID becomes 0, meaning a new item.
						p.setId(Integer.parseInt(item.get("ID")));	
					} catch (Exception e) {
						p.setId(0);
					}
					
					
					// Items are numbered from 0 in grid order.
					p.setNumero_item(count++);
					listaItens.add(p);
					Double valBrutoItem = Util.truncateDecimal((p.getValor_unt_bruto() * p.getQuantidade()), 2);
					totalBruto += valBrutoItem;

					if (p.getPromocao().equals("S")) {
						totalPromocao = totalPromocao + Util.truncateDecimal(p.getValor_total(), 2);
					}else {
						totalPedido = totalPedido + Util.truncateDecimal(p.getValor_total(), 2);
						// Discount is counted only for non-promotion rows with a percentage: a
						// gross of 10,00 × 2 = 20,00 with a total of 18,00 adds 2,00.
						if (p.getPercentual_desconto()> 0) {
							totalDesconto += (valBrutoItem - p.getValor_total());
						}
					}
					
					// Rows that allow a closing discount add their gross and net to one pair of
					// totals; the rest add to totalNaoPermiteDesc.
					if (p.getPermiteDescFechamento().equals("S")) {
						totalBrutoPermiteDesc += valBrutoItem;
						totalPermiteDesc += Util.truncateDecimal(p.getValor_total(), 2);
									
					} else {
						totalNaoPermiteDesc += Util.truncateDecimal(p.getValor_total(), 2);
					}
					
				}
				
				telaPedido.setItensPedido(listaItens);				
			}
			return "";
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);

			// Totals reach the order screen on the main thread; the items were already handed over
			// in doInBackground.
			telaPedido.setTotalBrutoPedido(totalBruto);
			telaPedido.setTotalBrutoPermiteDesc(totalBrutoPermiteDesc);
			telaPedido.setTotalPedido(totalPedido, totalPromocao, totalPermiteDesc, totalNaoPermiteDesc);

			//Reprocessar pedidoAutoSave caso tenha existido alguma alteração nos itens
			if (ControleParametros.getParametros().getUtilizarAutoSave().equals("S") && telaPedido.getItensPedido() != null &&  !telaPedido.getItensPedido().isEmpty() ) {
				// With auto-save on and items present, the order header is saved when it is not
				// yet inserted or is marked as reprocessed, and the flag is reset. The client's
				// pre-loaded products are then deleted.
				if (!telaPedido.getCapaAutoSaveInserida() || telaPedido.getReprocessado() ) {
					// se não existe capa salvar
					telaPedido.autoSave();
					telaPedido.setReprocessado(false);
				}

				ControleProdutoAutoSave.getInstance().excluirByClienteCgc(clienteCgc);
			}	
			
			AtualizarFlexivel();
			// Atualizar AutoSave
			if (ControleParametros.getParametros().getUtilizarAutoSave().equals("S")) {
				// With auto-save on, the stored order is updated after every recompute.
				telaPedido.updateSave(telaPedido.pedido_id);
			}
			
			listViewItens.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Util.setListViewHeightBasedOnChildren(listViewItens);
			dialog.dismiss();

			// Clearing runs last, after the list has been refreshed.
			if (limparCampos) {
				limparControles();
			}
		}
	}

	/**
	 * With auto-save on and a non-blank client key, offers to add the client's pre-loaded
	 * products. Yes feeds each one through the same path as a typed code, with bCarregarTela true,
	 * and then deletes the pre-loads.
	 */
	public void carregarListaProdutoAutoSave(final String clienteCgc) {
		if (!ControleParametros.getParametros().getUtilizarAutoSave().equals("S"))
			return;
		
		if (clienteCgc.trim().isEmpty())
			return;
		
		final Iterator<ProdutoAutoSave> listaProdutoAutoSave = ControleProdutoAutoSave.getInstance().getByClienteCgc(clienteCgc);

		if (listaProdutoAutoSave.hasNext()) {
			
			Util.mensagemSimNao(getActivity(), "Atenção", "Existem produtos pré-carregados para este cliente, deseja adiciona-los ao pedido?", 
				new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ProdutoAutoSave produtoAutoSave;
					
					// The iterator is consumed here, once.
					while (listaProdutoAutoSave.hasNext()) {
						produtoAutoSave = listaProdutoAutoSave.next();						
						edtCodProduto.setText(produtoAutoSave.getProduto_id());
						edtQtde.setText(df.format(produtoAutoSave.getQuantidade()));
						verificaProduto();						
						AdicionarItem(true);					
					}
					
					// Then loads any items still waiting in listaItensAux and deletes the
					// pre-loads so they are not offered again.
					carregarItensNaLista(getActivity());
					
					//Excluir Produtos PréCarregados
					ControleProdutoAutoSave.getInstance().excluirByClienteCgc(clienteCgc);
					Util.setListViewHeightBasedOnChildren(listViewItens);
				}
			});
						
		}
	}
	
	/*
	 * Método usado para verificar se o produto está sendo usado na promoção, e
	 * fazer a transição do preço promocional para o normal e vice-versa.
	 * Utilizado apenas para a condição de pagamento
	 */
	public void verificaUsoPromocaoCampo(Produtos prod, ParcelableCondicaoPagamento condicao, Clientes cliente, double qtde, boolean atualizar) {
		// Handles the switch between promotion and normal price for the given quantity, with 0
		// queried as -1. A product that does not validate only records the quantity. For a
		// promoted product under a condition that grants promotions, the user is asked once per
		// new quantity; otherwise, when atualizar is true, the price for that quantity is applied.
		if (prod != null) {			
			
			double qtdeConsulta = qtde;
			if (qtde == 0)
				qtdeConsulta = -1;
			
			Produtos pr = ControleProdutos.getInstance().getByIdProdutoValidado(prod.getProduto_id(), condicao, cliente, qtdeConsulta, true);
			if (pr == null) {
				qtdeAnterior = qtde;
				return;
			}
			
			// verificar se o produto tem preço promocional
			if (pr.getPromocao().equals("S") && condicao.getConcedePromocao().equals("S")) {
				
				if (qtdeAnterior == qtde)
					return;
				
				qtdeAnterior = qtde;
				final double qtdemin = qtdeConsulta;
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle("Atenção");
				alert.setMessage("Deseja utilizar preço promocional?");

				alert.setPositiveButton("Sim",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,int whichButton) {
						// On Yes, the promotion price for wholesale or retail becomes the base,
						// and the discount is set to 0 and locked.
						setProduto(pr);
						if (condicao.getAtacado().trim().equals("S")) { //atacado
							valorUnitarioAtual = produto.getVlrPromocaoAtacado();
						}
						else { //varejo
							valorUnitarioAtual = produto.getVlrPromocaoVarejo();
						}
						
						bProcessarDes = false;
						edtPercDesconto.setText("0,00");
						edtVlrUnitario.setText(df.format(valorUnitarioAtual));
						bProcessarDes = true;
						edtPercDesconto.setEnabled(false);
												
					}
				});

				alert.setNegativeButton("Não",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,	int whichButton) {
						edtPercDesconto.setEnabled(true);
						// On No, the product is reloaded with -1 and priced for the quantity, and
						// the discount logic runs on the current percentage.
						setProduto(ControleProdutos.getInstance().getByIdProdutoValidado(prod.getProduto_id(), condicao, cliente, -1.0, true));
						valorUnitarioAtual = ControleProdutos.getInstance().getPrecoUnitario(condicao, produto, 
												precoMasterCliente == null ? 0 : precoMasterCliente.getPrecoMaster(),
												precoMasterCliente == null ? 0 : precoMasterCliente.getQtdMinima(), 
												qtdemin, qtdemin);
						bProcessarDes = false;
						edtVlrUnitario.setText(df.format(valorUnitarioAtual));
						bProcessarDes = true;
						edtPercDesconto.setEnabled(true);
						processarValorDesconto(edtPercDesconto.getText().toString(), true);
					}
				});
				alert.show();
			} else if (atualizar) {
				// Without a promotion, the product and its price for this quantity are applied,
				// and the current discount is applied again to the new base.
				setProduto(pr);
				/*
				 * Fazer uma consulta para recuperar o preço associado
				 * a faixa de preço
				 */
				valorUnitarioAtual = ControleProdutos.getInstance().getPrecoUnitario(condicaoPagamento, produto, 
												precoMasterCliente == null ? 0 : precoMasterCliente.getPrecoMaster(),
												precoMasterCliente == null ? 0 : precoMasterCliente.getQtdMinima(),
												qtde, qtde);
				
				bProcessarDes = false;
				edtVlrUnitario.setText(df.format(valorUnitarioAtual));
				bProcessarDes = true;
				edtPercDesconto.setEnabled(true);
				processarValorDesconto(edtPercDesconto.getText().toString(), true);
				qtdeAnterior = qtde;
			}
		}
	}
	
	/**
	 * Restores the undiscounted price after a discount is cleared or refused. The base is
	 * recomputed for the current quantity, with 0 counted as 1, and written with the guard off;
	 * the wholesale and retail prices are refreshed and focus returns to the discount field.
	 */
	void reprocesarValorProduto(String produto_id) {

		if (condicaoPagamento == null) {
			condicaoPagamento = getTelaPedido().getCondicaoPagamento();
		}

		Produtos p = ControleProdutos.getInstance().getByIdProdutoValidado(produto_id, condicaoPagamento, telaPedido.getCliente(), 1.0, true);
		if (p != null) {
			
			PrecoMasterCliente precoMasterCliente = null;
			if (getTelaPedido().getCliente() != null)
				precoMasterCliente = retornarPrecoTabelaMasterCliente(getTelaPedido().getCliente().getCodigogrupo(), produto_id);
			
			double qtde = Util.parseDouble(edtQtde.getText().toString());

			valorUnitarioAtual = ControleProdutos.getInstance()
					.getPrecoUnitario(condicaoPagamento, produto, 
					precoMasterCliente == null ? 0 : precoMasterCliente.getPrecoMaster(), 
					precoMasterCliente == null ? 0 : precoMasterCliente.getQtdMinima(), 
					(qtde == 0 ? 1 : qtde), 1.0);
			
			bProcessarDes = false; 
			edtVlrUnitario.setText(df.format(valorUnitarioAtual));
			bProcessarDes = true;

			valorUnitarioVarejo = (Double)p.getPreco(1.0);
			valorUnitarioAtacado = p.getCusto_venda_atacado();

			edtPercDesconto.requestFocus();
		}
		
	}
	
	/**
	 * Returns the first master price row for the client group and product, or null without
	 * querying when either one is empty.
	 */
	private PrecoMasterCliente retornarPrecoTabelaMasterCliente(String codigogrupo, String codigo_produto) {
		ArrayList<AtributosWhere> listaWhere = new ArrayList<AtributosWhere>();
		
		if (codigogrupo.equals("") || codigo_produto.equals(""))
			return null;
		
		listaWhere.add(new AtributosWhere("grupoClienteId", codigogrupo,
								AtributosWhere.Where.IGUAL));
		listaWhere.add(new AtributosWhere("produtoId", codigo_produto,
				AtributosWhere.Where.IGUAL));
		PrecoMasterCliente precoMasterClientes = ControlePrecoMasterCliente.getInstance().getListarWhereFirst(listaWhere);
		
		return precoMasterClientes;
	}
	
	/**
	 * Loads the product typed in the code field and fills the inputs in turn: notice of a
	 * promotion minimum above 1, promotion check, stock, base price for the quantity (1 when
	 * empty), name, discount logic and the last order line. An unknown or inactive product clears
	 * the inputs.
	 */
	void verificaProduto() {

		// Buscar produto
		if (condicaoPagamento == null)
			condicaoPagamento = getTelaPedido().getCondicaoPagamento();

		Produtos produtoConsulta = ControleProdutos.getInstance().getByIdProdutoValidado(edtCodProduto.getText().toString(), condicaoPagamento, telaPedido.getCliente(), -1.0, true);
		
		if (condicaoPagamento.getConcedePromocao().equals("S")) {
			Double minimoCompra = ControleProdutos.getInstance().getQtdeMinimaPromocao(produtoConsulta, condicaoPagamento);
			
			if (minimoCompra > 1) {
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Produto em promoção. Quantidade mínima para venda:" + df.format(minimoCompra), getActivity());
			}
		}
		
		// Reset so verificaUsoPromocaoCampo may ask about the promotion again for the new product.
		qtdeAnterior = 0.0;
		// Runs with atualizar false, so unless it asks about a promotion it changes nothing, and
		// the steps below set the price.
		verificaUsoPromocaoCampo(produtoConsulta, condicaoPagamento, telaPedido.getCliente(), 1, false);
		if (produtoConsulta != null && !produtoConsulta.getAtivo().equals("N")) {
			consultarEstoque(produtoConsulta);
			setProduto(produtoConsulta);
			edtPercDesconto.getText().clear();
			if (edtQtde.getText().toString().equals("")) {
				edtQtde.setText("1");
			}
			valorUnitarioAtual = ControleProdutos.getInstance().getPrecoUnitario(condicaoPagamento, produto, 
					precoMasterCliente == null ? 0 : precoMasterCliente.getPrecoMaster(),
					precoMasterCliente == null ? 0 : precoMasterCliente.getQtdMinima(),
					Util.parseDouble(edtQtde.getText().toString()), 0.0);  
			bProcessarDes = false;
			edtVlrUnitario.setText(df.format(valorUnitarioAtual));
			bProcessarDes = true;
			valorUnitarioVarejo = (Double)produtoConsulta.getPreco(0.0);
			valorUnitarioAtacado = produtoConsulta.getCusto_venda_atacado();

			edtNomeProduto.setText(produtoConsulta.getNome_produto());
			processarValorDesconto(edtPercDesconto.getText().toString(), true);				
			ultimoPedido(produtoConsulta);
		} else {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Código não encontrado ou produto inativo.",getActivity());
			limparControles();
			edtCodProduto.requestFocus();
		}
	}

	/**
	 * Writes items to the local order store only when auto-save is on, the order header is stored
	 * and the order has an id. With a row it saves that one item; with a list it saves each item
	 * of positive quantity. An item keeps its stored id or one found by order, company and
	 * product, and 0 becomes null so the store inserts a new item.
	 */
	private static void GravarItensAutoSave(HashMap<String, String> pMapItens, ArrayList<ParcelableItensPedido> plistaItens) {
		if (ControleParametros.getParametros().getUtilizarAutoSave().equals("S") 
			&& getTelaPedido().getCapaAutoSaveInserida() 
			&& telaPedido.pedido_id != null
			&& !telaPedido.pedido_id.isEmpty()) {
			
			if (plistaItens == null) {
				if (pMapItens == null)
					return;
				
				Itenspedido itenspedido;
				itenspedido = new Itenspedido();
				itenspedido.setEmpresaId(vendedor.getEmpresa_ID());
				itenspedido.setPedido_id(telaPedido.pedido_id);			
				itenspedido.setProduto_id(pMapItens.get("PRODUTO_ID"));
				itenspedido.setDescricao(pMapItens.get("NOME"));
				itenspedido.setPreco_unitario(Util.parseDouble(pMapItens.get("VALOR_UNITARIO")));
				itenspedido.setQuantidade(Util.parseDouble(pMapItens.get("QUANTIDADE")));
				itenspedido.setValor_total(Util.parseDouble(pMapItens.get("VALOR_TOTAL")));
				itenspedido.setPromocao(pMapItens.get("PROMOCAO"));
				itenspedido.setPercentual_desconto(Util.parseDouble(pMapItens.get("PERC_DESCONTO")));
				itenspedido.setPermiteDescFechamento(pMapItens.get("PERMITE_DESC_FECHAMENTO"));
				itenspedido.setValor_desconto(0.0);
				itenspedido.setValorIpi(0.0);
				itenspedido.setValorSt(0.0);
				
				Integer posicao;
				
				try {
					posicao = Integer.parseInt(pMapItens.get("ID").toString());
				} catch (Exception e) {
					posicao = 0;
				}
				
				if (posicao == 0) 
					posicao = getIdItemPedido(telaPedido.pedido_id, vendedor.getEmpresa_ID(), pMapItens.get("PRODUTO_ID").toString());
					
				
				if (posicao == 0)
					itenspedido.setId(null);	
				else 
					itenspedido.setId(posicao);	
				
				// The item number comes from getAutoSavePedidoId for the company and order.
				Integer nItem = ControleItenspedido.getInstance().getAutoSavePedidoId(vendedor.getEmpresa_ID(), telaPedido.pedido_id);
				
				itenspedido.setNumero_item(nItem);
				ControleItenspedido.getInstance().inserirOuAtualizar(itenspedido);
			} else { 
				for (ParcelableItensPedido item : plistaItens) {
					
					if (item.getQuantidade() > 0) {
						
						Itenspedido itenspedido;
						itenspedido = new Itenspedido();
						itenspedido.setEmpresaId(vendedor.getEmpresa_ID());
						itenspedido.setPedido_id(telaPedido.pedido_id);			
						itenspedido.setProduto_id(item.getProduto_id());
						itenspedido.setDescricao(item.getNomeProduto());
						itenspedido.setPreco_unitario(item.getPreco_unitario());
						itenspedido.setQuantidade(item.getQuantidade());
						itenspedido.setValor_total(item.getValor_total());
						itenspedido.setPromocao(item.getPromocao());
						itenspedido.setPercentual_desconto(item.getPercentual_desconto());
						itenspedido.setPermiteDescFechamento(item.getPermiteDescFechamento());
						itenspedido.setValor_desconto(0.0);
						itenspedido.setValorIpi(0.0);
						itenspedido.setValorSt(0.0);
						
						Integer posicao;
						
						if (item.getId() > 0) {
							posicao = item.getId();			
						} else {
							posicao =  getIdItemPedido(telaPedido.pedido_id, vendedor.getEmpresa_ID(), itenspedido.getProduto_id());
						}
						
						if (posicao == 0) 
							posicao = null;
						
						itenspedido.setId(posicao);	
						
						Integer nItem = ControleItenspedido.getInstance().getAutoSavePedidoId(vendedor.getEmpresa_ID(), telaPedido.pedido_id);	
						
						itenspedido.setNumero_item(nItem);
						ControleItenspedido.getInstance().inserirOuAtualizar(itenspedido);
					}
				}
			}
		}
	}

	/**
	 * Returns the stored item id for the order, company and product, or 0 when none exists.
	 */
	private static Integer getIdItemPedido(String pedido_id, String empresa_id,	String produto_id) {
		Integer id = 0;
		ArrayList<AtributosWhere> where = new ArrayList<AtributosWhere>();
		
		where.add(new AtributosWhere("pedido_id", pedido_id, AtributosWhere.Where.IGUAL));
		where.add(new AtributosWhere("empresaId", empresa_id, AtributosWhere.Where.IGUAL));
		where.add(new AtributosWhere("produto_id", produto_id, AtributosWhere.Where.IGUAL));
		
		Itenspedido itenspedido = (Itenspedido) ControleItenspedido.getInstance().getListarWhereFirst(where);
		if (itenspedido != null) {
			id = itenspedido.getId();
		}		
		return  id;
	}
	

}
