/*
 * Fragment for the header of a sales order: client, payment condition, freight, delivery date,
 * closing discount, totals and flexible balance. It runs in two modes chosen by the host
 * activity's class name. Hosted by TelaPrincipalConsultaPedidos it opens with fields locked, loads
 * stored orders by number and offers edit, send, delete, sync and resend; otherwise it builds a
 * new order with Finalizar and Cancelar. Items live in the static TelaItensPedido, which must be
 * set before the view is built, and discount edits flow through processarValorDesconto or
 * processarPercDesconto into setTotalPedido. salvarPedido writes capaParce and the items in one
 * transaction, and PedidosJSON and FlexivelJSON send them.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControleFlexivel;
import com.norretec.control.ControleFormapagamento;
import com.norretec.control.ControleHistorico_flexivel;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControleProdutoAutoSave;
import com.norretec.control.ControleProdutos;
import com.norretec.control.ControleVendedor;
import com.norretec.dao.Banco;
import com.norretec.json.FlexivelJSON;
import com.norretec.json.PedidosJSON;
import com.norretec.model.Clientes;
import com.norretec.model.Condicaopagamento;
import com.norretec.model.Flexivel;
import com.norretec.model.ItensRetornoCalculo;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.Produtos;
import com.norretec.model.Vendedores;
import com.norretec.parcelable.ParcelableCapaPedido;
import com.norretec.parcelable.ParcelableCondicaoPagamento;
import com.norretec.parcelable.ParcelableItensPedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.CustomException;
import com.norretec.util.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TelaPedido extends Fragment implements OnClickListener, TelaPedidoPrincipal.OnBackPressedListenerPedido, TelaPrincipalConsultaPedidos.OnBackPressedListenerPedido
{
	/**
	 * Ids for the menu items added in onCreateOptionsMenu and matched in onOptionsItemSelected;
	 * they must stay distinct because the switch there dispatches on them.
	 */
	public static final int GRAVAR = 0;
	public static final int CANCELAR = 1;
	public static final int EXCLUIR = 2;
	public static final int ENVIAR = 3;
	public static final int EDITAR = 4;
	public static final int SINCRONIZAR = 5;
	public static final int REENVIAR = 6;

	private EditText edtCodCliente, edtCodPagamento, edtNomeCliente, edtNomeCondPag, edtObs,
			edtTotalPedido, edtCodPedido, edtSubTotalPedido, edtValorDescPedido, edtPercDescPedido, edtValorIPI, edtValorST, edtTotalBrutoItens, edtTotalDescItens,
			edtTotalNormal, edtTotalPromocional, edtDataEntrega;
	private CheckBox  cbHabilitarJson, cbEnviaEmailCli, cbPrevisao, cbBonificacao;
	TextView textViewStatus, lblNomeEmpresa, lblstatus, lblSubTotalPedido, lblCalcular,
			lblValorIPI, lblValorST, lblOverPrice,lblValorOverPrice, lblValorSaldoFlexivel, lblSaldoFlexivel;
	private Button btnPesquisaCliente, btnPesqFormaPGT, btnPesquisaPedido;
	/**
	 * Working copy of the chosen payment condition (wholesale flag, price index, minimum sale,
	 * promotion flag). setCondicaoPadrao seeds it, verificaFormaPagamento overwrites it and hands
	 * this same object to the item screen, and the total methods read its promotion flag.
	 */
	private ParcelableCondicaoPagamento condicaoPagamento = new ParcelableCondicaoPagamento();
	private DecimalFormat df = new DecimalFormat("#,##0.00");
	/**
	 * Order header being assembled. Its id and pedido_id come from getNumeroPedido for a new order
	 * or from verificarPedido for a stored one, and salvarPedido fills the rest before passing it
	 * to gravarPedido. Send, resend and sync compare its pedido_id with the stored order's.
	 */
	private ParcelableCapaPedido capaParce = new ParcelableCapaPedido();
	/**
	 * Set by both discount methods to the sum of items that do not allow the closing discount;
	 * salvarPedido uses it to refuse a discount when nothing else is left to discount.
	 */
	public Double totalPromocao = 0.0;
	/**
	 * Filled only through iniciarTela. A non-empty cadastroId locks the client fields and makes a
	 * manual save or Cancel finish the activity; codigoVisita is stored on the header and must be
	 * empty for the bonus row to show.
	 */
	private String cadastroId = "", codigoVisita = "";
	protected boolean bEditar;
	/**
	 * IPI/ST figures returned by the server for the items. setTotalPedido drops entries whose
	 * product has left the item list, and when the list is non-empty salvarPedido requires an
	 * entry for every item and copies the taxes onto them.
	 */
	private List<ItensRetornoCalculo> listitenscalculo = new ArrayList<ItensRetornoCalculo>();
	private MenuItem itemEditar, itemExcluir, itemEnviar, itemSalvar, itemSincronizar, itemReenviar;
	/**
	 * Items rebuilt from a stored order in verificarPedido and handed to TelaItensPedido; in query
	 * mode its size decides whether the menu starts enabled. Totals are computed from
	 * itenspedidoproduto instead, reached through getItensPedido.
	 */
	private ArrayList<ParcelableItensPedido> listaItens;
	/**
	 * Item screen shared by every instance through a static field; limparFormulario,
	 * verificarPedido and verificaFormaPagamento call it directly, so it has to be set before any
	 * of them runs.
	 */
	private static TelaItensPedido telaItensPedido;
	private View view = null;
	private ArrayAdapter<String> spinnerAdapter;
	private Spinner spinnerTipoFrete;
	/**
	 * Local id of the order on screen, static so it is shared across instances; an empty string
	 * means no stored order. Query mode reloads it on startup, and Cancel in entry mode deletes
	 * the order it names.
	 */
	private static String numPedido;
	/**
	 * Returned by the overridden getContext; autoSave and carregarListaProdutoAutoSavePedido cast
	 * it to Activity, so setContext must be called with the host activity first.
	 */
	private Context context;
	/**
	 * Delivery date shared by the date dialog, verificarPedido and limparFormulario; the dialog
	 * seeds the picker from the field text and keeps the picked date here.
	 */
	private Calendar cal = Calendar.getInstance();
	private SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Client key that salvarPedido and validarCapaPedido use to find the client again, by
	 * codigocliente and then codigoClienteSistema; set from the chosen client or from the stored
	 * order's client CGC.
	 */
	private String cadcgcCompl = "";
	/**
	 * Set true only around loading an unfinished auto-saved order, so getNumeroPedido skips
	 * reserving a new number and the next save replaces the stored record; limparFormulario resets
	 * it.
	 */
	public Boolean pedidoAutoSaveCarregado = false;
	/**
	 * True once this order has an auto-saved record, so the next save deletes and rewrites it
	 * instead of adding another; cleared after a manual save and by limparFormulario.
	 */
	private Boolean capaAutoSaveInserida = false;
	private Boolean reprocessado = false;
	private ArrayList<ParcelableItensPedido> itenspedidoproduto = new ArrayList<>();
	private double totalBrutoPedido = 0;
	private double totalBrutoPermiteDesc = 0, valorFlexivel = 0;
	/**
	 * Raised for the whole of salvarPedido so the flexible balance warning in setTotalPedido and
	 * in the bonus listener stays silent while saving.
	 */
	private Boolean salvandoPedido = false;
	/**
	 * Result of the last salvarPedido call; the send menu sends only when it is true.
	 */
	private boolean pedidoSalvo = false;
	private Clientes clientePrc;
	/**
	 * Guard against the two discount watchers feeding each other: each discount method writes the
	 * other field only while this is true, so it is turned off around any programmatic write to
	 * either field.
	 */
	private boolean alteraDesconto = true;
	private Vendedores vendedor;
	public String pedido_id;
	TableRow tableRowEditSubTotal, tableRowLabelSubTotal, tableRowDescontoPedido, tableRowDescEdit, tableRowBonificacao;

	/**
	 * Stores the client and visit code only when cadastroId is non-empty; an empty cadastroId
	 * drops codigoVisita too. It must run before onCreateView, which reads both.
	 */
	public void iniciarTela(String cadastroId, String codigoVisita) {
		if (cadastroId.length() > 0) {
			this.cadastroId = cadastroId;
			this.codigoVisita = codigoVisita;
		}
	}

	public void setTotalBrutoPedido(double totalBrutoPedido) {
		this.totalBrutoPedido = totalBrutoPedido;
	}

	public double getTotalBrutoPedido() {
		return this.totalBrutoPedido;
	}

	public void setTotalBrutoPermiteDesc(double totalBrutoPermiteDesc) {
		this.totalBrutoPermiteDesc = totalBrutoPermiteDesc;
	}

	public double getTotalBrutoPermiteDesc() {
		return this.totalBrutoPermiteDesc;
	}

	public void setItensPedido(ArrayList<ParcelableItensPedido> itens) {
		this.itenspedidoproduto = itens;
	}

	public ArrayList<ParcelableItensPedido> getItensPedido() {
		return this.itenspedidoproduto;
	}

	public String getNumPedido() {
		return numPedido;
	}

	public void setNumPedido(String numero) {
		numPedido = numero;
	}

	public static TelaItensPedido getTelaItensPedido() {
		return telaItensPedido;
	}

	public static void setTelaItensPedido(TelaItensPedido itemPedido) {
		telaItensPedido = itemPedido;
	}

	public EditText getEdtNomeCliente() {
		return edtNomeCliente;
	}

	public EditText getEdtNomeCondPag(){
		return edtNomeCondPag;
	}

	public ParcelableCondicaoPagamento getCondicaoPagamento() {
		return this.condicaoPagamento;
	}

	public Clientes getCliente() {
		return this.clientePrc;
	}

	@Override
	public Context getContext() {
		return this.context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Boolean getCapaAutoSaveInserida() {
		return this.capaAutoSaveInserida;
	}

	public void setCapaAutoSaveInserida(Boolean capaAutoSaveInserida) {
		this.capaAutoSaveInserida = capaAutoSaveInserida;
	}

	public Boolean getReprocessado() {
		return this.reprocessado;
	}

	public void setReprocessado(Boolean reprocessado) {
		this.reprocessado = reprocessado;
	}

	public EditText getEdtCodCliente(){
		return edtCodCliente;
	}

	/**
	 * Returns "B" only when the bonus row is visible and checked; a checked box in a hidden row
	 * still yields "V".
	 */
	public String getBonifPedido(){
		return tableRowBonificacao.getVisibility() ==  View.VISIBLE && cbBonificacao.isChecked()? "B" : "V";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * carregaTelaInicial must run first because it binds every view used below. Query mode locks
	 * the fields and focuses the order code; entry mode shows the flexible balance and limit as
	 * toasts for flexible vendors and, when iniciarTela gave a client, loads and locks it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.xmlpedido, container, false);
		setHasOptionsMenu(true);
		carregaTelaInicial();

		if (getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos")) {
			controleComponentes(false);
			edtCodPedido.requestFocus();
		} else {

			// A vendor with PermitirCondicaoFlexivel of S or O, in any case, uses the flexible
			// balance; the same test gates every flexible feature in this class.
			if (vendedor != null && (vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("S") || vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("O"))) {
				Flexivel flexivel = ControleFlexivel.getInstance().getFlexivel(vendedor.getVendedor_id());
				if (flexivel != null) {
					if (flexivel.getValor_flexivel() != 0) {
						Toast.makeText(getActivity(), "Valor atual do flexível: " + df.format(flexivel.getValor_flexivel()), Toast.LENGTH_LONG).show();
					}
				}
				Toast.makeText(getActivity(), "Valor máximo negativo para flexível: " + df.format(vendedor.getVlr_max_flexivel_negativo()), Toast.LENGTH_LONG).show();
			}

			if (cadastroId.length() > 0) {
				edtCodCliente.setText(cadastroId);
				verificarCliente();
				edtCodCliente.setEnabled(false);
				btnPesquisaCliente.setEnabled(false);
				edtNomeCliente.setEnabled(false);
				edtCodPagamento.requestFocus();
			}
		}
		 
		return view;
	}

	/**
	 * Binds the views, sets defaults and registers listeners, then either offers the unfinished
	 * auto-saved order in entry mode or reloads the order in numPedido in query mode.
	 */
	public void carregaTelaInicial() {
		lblOverPrice = (TextView) view.findViewById(R.id.lblOverPrice);
		lblValorOverPrice = (TextView) view.findViewById(R.id.lblValorOverPrice);
		lblSaldoFlexivel = (TextView) view.findViewById(R.id.lblSaldoFlexivel);
		lblValorSaldoFlexivel = (TextView) view.findViewById(R.id.lblistViewItensalorSaldoFlexivel);
		lblstatus = (TextView) view.findViewById(R.id.lblstatus);
		lblNomeEmpresa = (TextView) view.findViewById(R.id.lblNomeEmpresa);
		textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);
		lblSubTotalPedido = (TextView) view.findViewById(R.id.textViewSubtotal);
		lblCalcular = (TextView) view.findViewById(R.id.lblCalcularIPI);
		lblCalcular.setPaintFlags(lblCalcular.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		lblValorIPI = (TextView) view.findViewById(R.id.lblTotalPedidoIPI);
		lblValorST = (TextView) view.findViewById(R.id.lblTotalPedidoST);
		// Capa
		edtCodCliente = (EditText) view.findViewById(R.id.edtCodCliente);
		edtCodPagamento = (EditText) view.findViewById(R.id.edtCodPagamento);
		edtNomeCliente = (EditText) view.findViewById(R.id.edtNomeCliente);
		edtNomeCondPag = (EditText) view.findViewById(R.id.edtNomeCondPag);
		edtObs = (EditText) view.findViewById(R.id.edtObs);
		edtTotalPedido = (EditText) view.findViewById(R.id.edtTotalPedido);
		edtCodPedido = (EditText) view.findViewById(R.id.edtCodPedido);
		edtSubTotalPedido = (EditText) view.findViewById(R.id.edtSubTotalPedido);
		edtValorDescPedido = (EditText) view.findViewById(R.id.edtValorDescFechamento);
		edtPercDescPedido = (EditText) view.findViewById(R.id.edtPercDescFechamento);
		edtValorIPI = (EditText) view.findViewById(R.id.edtTotalPedidoIPI);
		edtValorST = (EditText) view.findViewById(R.id.edtTotalPedidoST);
		edtTotalBrutoItens = (EditText) view.findViewById(R.id.edtTotalBrutoItens);
		edtTotalDescItens = (EditText) view.findViewById(R.id.edtTotalDescItens);
		edtTotalNormal = (EditText) view.findViewById(R.id.edtTotalNormal);
		edtTotalPromocional = (EditText) view.findViewById(R.id.edtTotalPromocional);

		btnPesquisaCliente = (Button) view.findViewById(R.id.btnPesquisaCliente);
		btnPesqFormaPGT = (Button) view.findViewById(R.id.btnPesqFormaPGT);
		btnPesquisaPedido = (Button) view.findViewById(R.id.btnPesquisaPedido);

		cbHabilitarJson = (CheckBox) view.findViewById(R.id.cbHabilitarJson);
		cbHabilitarJson.setChecked(false);
		cbEnviaEmailCli = (CheckBox) view.findViewById(R.id.cbEnviaEmailCli);
		cbPrevisao = (CheckBox) view.findViewById(R.id.cbPrevisao);
		cbPrevisao.setChecked(false);
		cbBonificacao = (CheckBox) view.findViewById(R.id.chkBonificacao);
		cbBonificacao.setChecked(false);

		tableRowEditSubTotal = (TableRow) view.findViewById(R.id.tableRowEditSubTotal);
		tableRowLabelSubTotal = (TableRow) view.findViewById(R.id.tableRowLabelSubTotal);
		tableRowDescontoPedido = (TableRow) view.findViewById(R.id.tableRowDescontoPedido);
		tableRowDescEdit = (TableRow) view.findViewById(R.id.tableRowDescEdit);
		tableRowBonificacao = (TableRow) view.findViewById(R.id.tableRowBonificacao);

		edtDataEntrega = (EditText) view.findViewById(R.id.edtDataEntrega);

		btnPesquisaCliente.setOnClickListener(this);
		btnPesqFormaPGT.setOnClickListener(this);
		btnPesquisaPedido.setOnClickListener(this);

		edtCodCliente.requestFocus();
		// getNumeroPedido reserves the next local id and pedido_id into capaParce here; in entry
		// mode the field text is blanked again near the end of this method, but capaParce keeps
		// the reserved values.
		edtCodPedido.setText(getNumeroPedido());
		edtCodPedido.setEnabled(false);
		edtTotalPedido.setText("0.0");
		lblNomeEmpresa.setText("");

		// Spinner
		spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerTipoFrete = (Spinner) view.findViewById(R.id.spinnerTipoFrete);
		spinnerTipoFrete.setAdapter(spinnerAdapter);
		// Order matters: the selected position, not the text, is saved as tipoFrete (CIF 0, FOB 1,
		// CIV 2), sent to the tax calculation and restored through setSelection.
		spinnerAdapter.add("CIF");
		spinnerAdapter.add("FOB");
		spinnerAdapter.add("CIV");
		spinnerAdapter.notifyDataSetChanged();

		// Calcular IPI
		lblValorIPI.setVisibility(View.GONE);
		lblValorST.setVisibility(View.GONE);
		edtValorIPI.setVisibility(View.GONE);
		edtValorST.setVisibility(View.GONE);

		// The Calcular IPI link appears only for vendors with CalculaStIpi S and only in entry
		// mode.
		if (ControleVendedor.getVendedor().getCalculaStIpi().equals("S") && !getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos"))
			lblCalcular.setVisibility(View.VISIBLE);
		else
			lblCalcular.setVisibility(View.GONE);

		edtTotalBrutoItens.setVisibility(View.VISIBLE);
		edtTotalDescItens.setVisibility(View.VISIBLE);
		edtTotalNormal.setVisibility(View.VISIBLE);
		edtTotalPromocional.setVisibility(View.VISIBLE);

		// Prenche a data de entraga atual
		edtDataEntrega.setText(formato.format(cal.getTime()));

		// Opens a non-cancelable date dialog seeded from the field; text that does not parse as
		// dd/MM/yyyy falls back to today. The picker's zero-based month goes straight into
		// Calendar, so the written date matches the pick.
		edtDataEntrega.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog d = new Dialog(getActivity());
				d.setContentView(R.layout.xmldialogdatepicker);
				d.setTitle("Data entrega");
				d.setCancelable(false);
				final DatePicker datapicker = (DatePicker) d.findViewById(R.id.dtUtil);
				Button btnOk = (Button) d.findViewById(R.id.btnDataOk);
				Button btncancelar = (Button) d.findViewById(R.id.btnDataCancelar);
				try {
					cal.setTime(formato.parse(edtDataEntrega.getText().toString()));
				} catch (Exception e) {
					cal = Calendar.getInstance();
				}
				datapicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				btnOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int dia = datapicker.getDayOfMonth();
						int mes = datapicker.getMonth();
						int ano = datapicker.getYear();
						cal.set(ano, mes, dia);
						edtDataEntrega.setText(formato.format(cal.getTime()));
						d.dismiss();
					}
				});
				btncancelar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				});
				d.show();

			}
		});

		// Asks the server for IPI and ST per item. Each item becomes an ItensRetornoCalculo with
		// its gross and net prices, discount and total, freight zero, and the request carries the
		// client CGC and the freight position.
		lblCalcular.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An order without items stops here with a message and nothing is sent.
				ArrayList<ParcelableItensPedido> lstItens = getItensPedido();
				if (lstItens == null || lstItens.size() == 0)
				{
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Pedido não possui itens!", getActivity());
					return;
				}

				if (Util.verificaConexao(getActivity())) {
					PedidosJSON pedido = new PedidosJSON();
					pedido.setContext(getActivity());
					Pedido listapedido = new Pedido();
					List<ItensRetornoCalculo> lstCalculo = new ArrayList<>();
					listapedido.setCliente_CGC(clientePrc.getCadcgcid());
					listapedido.setTipoFrete(String.valueOf(spinnerTipoFrete.getSelectedItemPosition()));
					for (ParcelableItensPedido aux : lstItens) {
						ItensRetornoCalculo item = new ItensRetornoCalculo();
						item.setPctDesconto(aux.getPercentual_desconto());
						item.setPrecoOriginal(aux.getValor_unt_bruto());
						item.setPrecoUnitario(aux.getPreco_unitario());
						item.setProdutoId(Integer.parseInt(aux.getProduto_id()));
						item.setQuantidade(aux.getQuantidade());
						item.setTotalItem(aux.getValor_total());
						item.setVlrDesconto(aux.getValor_desconto());
						item.setVlrLiquido(aux.getValor_total());
						item.setVlrFrete(0.0);
						lstCalculo.add(item);
					}

					// A non-empty reply is parsed by RestJsonCalculo into listitenscalculo,
					// replacing earlier results, and its IPI and ST are summed; an empty or null
					// reply leaves both sums at zero and the old list in place.
					String msgErro = pedido.CalcularSubTrib(listapedido, lstCalculo);
					Double totalIPI = 0.0, totalST = 0.0;
					if (msgErro != null && msgErro.toString().length() > 0) {
						listitenscalculo = new ArrayList<ItensRetornoCalculo>(pedido.RestJsonCalculo(msgErro));
						if (listitenscalculo.size() > 0) {
							Iterator<ItensRetornoCalculo> it = listitenscalculo.iterator();
							while (it.hasNext()) {
								ItensRetornoCalculo ret = it.next();
								totalIPI += ret.getValorIpi();
								totalST += ret.getValorSt();
							}
						}
					}
					Double valorRecalculadoIPI, valorRecalculadoST;
					// Each field shows the order total plus one tax, not both: a total of 1000
					// with IPI 50 and ST 30 shows 1050 and 1030.
					Double totalPedido = Util.parseDouble(edtTotalPedido.getText().toString());
					valorRecalculadoIPI = totalPedido + totalIPI;
					valorRecalculadoST = totalPedido + totalST;
					edtValorIPI.setText(df.format(valorRecalculadoIPI));
					edtValorST.setText(df.format(valorRecalculadoST));
					lblValorIPI.setVisibility(View.VISIBLE);
					lblValorST.setVisibility(View.VISIBLE);
					edtValorIPI.setVisibility(View.VISIBLE);
					edtValorST.setVisibility(View.VISIBLE);
				} else
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Não existe conexão com a internet!", getActivity());
			}
		});

		// Typing a percentage recalculates the discount value and typing a value recalculates the
		// percentage; alteraDesconto stops each write from echoing back.
		edtPercDescPedido.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.equals("")) {
					processarValorDesconto();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

		});

		edtValorDescPedido.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.equals("")) {
					processarPercDesconto();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

		});

		// The vendor is read here; the bonus row shows only for flexible vendors on orders without
		// a visit code.
		vendedor = ControleVendedor.getVendedor();
		if (vendedor != null && (vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("S") || vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("O")) && this.codigoVisita.isEmpty())
			tableRowBonificacao.setVisibility(View.VISIBLE);
		else
			tableRowBonificacao.setVisibility(View.GONE);

		lblSubTotalPedido.setVisibility(View.VISIBLE);
		edtSubTotalPedido.setVisibility(View.VISIBLE);

		// In entry mode the stored flexible balance becomes valorFlexivel, the base that later
		// balance recalculations add item differences to; with no record the label shows 0.00 and
		// the base is left as it was.
		if(!getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos"))
		{
			if (vendedor != null && (vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("S") || vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("O"))) {
				lblSaldoFlexivel.setVisibility(View.VISIBLE);
				lblValorSaldoFlexivel.setVisibility(View.VISIBLE);
				Flexivel flexivel = ControleFlexivel.getInstance().getFlexivel(vendedor.getVendedor_id());
				if (flexivel != null) {
					valorFlexivel = flexivel.getValor_flexivel();
					lblValorSaldoFlexivel.setText(df.format(flexivel.getValor_flexivel()));
				} else
					lblValorSaldoFlexivel.setText("0.00");
			} else {
				lblSaldoFlexivel.setVisibility(View.INVISIBLE);
				lblValorSaldoFlexivel.setVisibility(View.INVISIBLE);
			}
		}

		// Enter triggers the client lookup; returning false lets the field still handle the key.
		edtCodCliente.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					verificarCliente();
				}
				return false;
			}
		});
		// Enter loads the order whose number is typed; exceptions are only logged.
		edtCodPedido.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					try {
						verificarPedido(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		// Enter validates the payment code against the current client, moving focus on when it
		// passes and keeping it on the code when it fails.
		edtCodPagamento.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					if (verificaFormaPagamento(clientePrc, true)) {
						try {
							edtTotalPedido.requestFocus();
						} catch (Exception ex) {
						}
					} else
						edtCodPagamento.requestFocus();
				}
				return false;
			}
		});

		// Recomputes the flexible balance for the new bonus state: base valorFlexivel, taken from
		// the history when editing, plus RetornaDiferencaHF for each item with a positive gross
		// unit price, skipping items that throw CustomException. Base 200 with differences -150
		// and -120 gives -70; against a limit of -50 that warns and skips AtualizarFlexivel.
		cbBonificacao.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (vendedor != null && (vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("S") || vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("O"))) {
					Double valorDiferencaHF;
					Double valorFlexivelTela;
					ArrayList<ParcelableItensPedido> listaItens = getItensPedido();

					if (bEditar)
						valorFlexivel = ControleHistorico_flexivel.getValorFlexivel(vendedor, pedido_id);

					valorDiferencaHF = 0.0;

					for (ParcelableItensPedido obj : listaItens) {
						try {
							if (obj.getValor_unt_bruto() > 0)
								valorDiferencaHF = valorDiferencaHF + ControleHistorico_flexivel.RetornaDiferencaHF(obj, vendedor, isChecked);
						} catch (CustomException e) {
						}
					}
					valorFlexivelTela = valorFlexivel + valorDiferencaHF;
					lblValorSaldoFlexivel.setText(df.format(valorFlexivelTela));
					if (valorFlexivelTela < vendedor.getVlr_max_flexivel_negativo() && salvandoPedido == false) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Valor máximo negativo para flexível foi excedido!\nValor permitido: " + df.format(vendedor.getVlr_max_flexivel_negativo()) + "\nSaldo atual: " + df.format(valorFlexivelTela), getActivity());
						return;
					}
					try {
						TelaItensPedido.AtualizarFlexivel();
						edtObs.requestFocus();
					} catch (Exception ex) {
					}
				}
			}
		});

		// Seeds condicaoPagamento before any order is loaded, so the promotion test in the total
		// methods has a value.
		setCondicaoPadrao();
		if (!getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos")) {
			edtCodPedido.setText("");
			if (edtCodCliente.isEnabled()) {
				edtCodCliente.requestFocus();
			}
			this.pedidoAutoSaveCarregado = false;
			// Only with auto-save enabled, and only for an unfinished id other than empty or "0",
			// is the user asked to resume it.
			if (ControleParametros.getParametros().getUtilizarAutoSave().equals("S")) {
				final String numPedidoAutoSave = ControlePedido.getInstance().getAutoSavePedidoId();
				if (!numPedidoAutoSave.isEmpty() && !numPedidoAutoSave.equals("0")) {
					Util.mensagemSimNao(getActivity(), "Atenção", "Atenção o pedido Nº " + numPedidoAutoSave + " não foi finalizado deseja continuar a edição?", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// pedidoAutoSaveCarregado is set before verificarPedido so
							// getNumeroPedido, called from limparFormulario inside it, returns
							// empty instead of reserving a number. limparFormulario then resets
							// that flag and capaAutoSaveInserida, so capaAutoSaveInserida is set
							// again afterwards to make the next save replace the stored record.
							setNumPedido(numPedidoAutoSave);
							pedidoAutoSaveCarregado = true;
							verificarPedido(getNumPedido());
							setCapaAutoSaveInserida(true);
						}
					});
				}
			}
		} else {
			// Query mode reopens the order named by the static numPedido when one is set.
			if (getNumPedido().length() > 0)
				verificarPedido(getNumPedido());
		}
	}

	/**
	 * Shows the over price factor only when it is neither 0 nor 1, so 1.15 is shown and 1 is not;
	 * a null client hides it. The client is stored last.
	 */
	private void setClientePrc(Clientes cliente) {

		if (cliente == null || cliente.getOverPrice() == 0 || cliente.getOverPrice() == 1) {
			lblOverPrice.setVisibility(View.GONE);
			lblValorOverPrice.setVisibility(View.GONE);
		} else {
			lblOverPrice.setVisibility(View.VISIBLE);
			lblValorOverPrice.setVisibility(View.VISIBLE);
			lblOverPrice.setText("Over Price: ");
			lblValorOverPrice.setText(df.format(cliente.getOverPrice()));
			lblValorOverPrice.setVisibility(View.VISIBLE);
		}

		clientePrc = cliente;
	}
	/**
	 * Toggles between query and edit: the order code is editable exactly when the header fields
	 * are not. Flexible labels show only when enabling for a flexible vendor, while status and
	 * JSON controls become visible either way.
	 */
	private void controleComponentes(boolean habilitar) {
		btnPesquisaCliente.setEnabled(habilitar);
		btnPesqFormaPGT.setEnabled(habilitar);
		edtCodPedido.setEnabled(habilitar==false);
		edtCodCliente.setEnabled(habilitar);
		edtCodPagamento.setEnabled(habilitar);
		edtObs.setEnabled(habilitar);
		btnPesquisaPedido.setVisibility(View.VISIBLE);

		lblstatus.setVisibility(View.VISIBLE);
		textViewStatus.setVisibility(View.VISIBLE);

		if (habilitar && (vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("S") || vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("O"))) {
			lblSaldoFlexivel.setVisibility(View.VISIBLE);
			lblValorSaldoFlexivel.setVisibility(View.VISIBLE);
		} else {
			lblSaldoFlexivel.setVisibility(View.GONE);
			lblValorSaldoFlexivel.setVisibility(View.GONE);
		}
		cbHabilitarJson.setVisibility(View.VISIBLE);
		
		spinnerTipoFrete.setEnabled(habilitar);
		cbPrevisao.setEnabled(habilitar);
		cbBonificacao.setEnabled(habilitar);
	}

	/**
	 * Recomputes the discount value from the percentage, then the totals. Items with promotion S
	 * count as promotional unless the condition refuses promotion; separately each item total goes
	 * to the base that allows the closing discount or to the other total. The subtotal is read
	 * back from its field minus promotion and passed with the promotion total to setTotalPedido,
	 * so the subtotal shown keeps its value.
	 */
	void processarValorDesconto() {
		Double totalPedido = 0.0;
		Double totalNormal = 0.0;
		Double totalPromo = 0.0;
		Double totalDescPedido = 0.0;
		Double totalProdPermiteDesc = 0.0;

		ArrayList<ParcelableItensPedido> listaItens = getItensPedido();

		if (listaItens != null) {
			for (ParcelableItensPedido itensPedido : listaItens) {
				if (condicaoPagamento != null) {
					if (condicaoPagamento.getConcedePromocao().equals("S")) {
						if (itensPedido.getPromocao().equals("S"))
							totalPromo += itensPedido.getValor_total();
					}
				} else if (itensPedido.getPromocao().equals("S"))
					totalPromo += itensPedido.getValor_total();

				if (itensPedido.getPermiteDescFechamento().equals("S"))
					totalProdPermiteDesc += itensPedido.getValor_total();
				else
					totalNormal += itensPedido.getValor_total();
			}
		}

		// Only a percentage strictly between 0 and 100 with a positive base gives a discount: 5%
		// of an 800 base gives 40. A percentage of 100 or more shows a message and zeroes both
		// fields.
		if (this.alteraDesconto==true) {
			try {
				Double percDescPedido = retornarPercDescPedido();
				if (percDescPedido > 0 && totalProdPermiteDesc > 0 && percDescPedido < 100)
					totalDescPedido = totalProdPermiteDesc * percDescPedido * 0.01;
				else if (percDescPedido >= 100) {
					Util.showMessageDialog(Util.Avisos.ATENCAO, "O percentual de desconto, precisa ser menor que 100%",getActivity());
					this.alteraDesconto=false;
					edtPercDescPedido.setText(df.format(0));
					edtValorDescPedido.setText(df.format(0));
					this.alteraDesconto=true;
				}
			} catch (Exception ex) {
			}

			// The computed value, zero when no discount applies, is written with the guard off so
			// the value watcher does not recompute the percentage.
			try {
				this.alteraDesconto=false;
				edtValorDescPedido.setText(df.format(totalDescPedido));
				this.alteraDesconto=true;
			} catch (Exception ex) {
				edtValorDescPedido.setText("0.0");
				this.alteraDesconto=true;
			}
		}

		this.totalPromocao = totalNormal;
		totalPedido = (Util.parseDouble(edtSubTotalPedido.getText().toString()) - totalPromo);
		setTotalPedido(totalPedido, totalPromo, totalProdPermiteDesc, totalNormal);
	}

	/**
	 * Reads the percentage field, treating blank, a lone "." and negatives as 0; the two readers
	 * below follow the same rule for their fields.
	 */
	private Double retornarPercDescPedido() {
		if (edtPercDescPedido.getText().toString().trim().equals("") || edtPercDescPedido.getText().toString().trim().equals("."))
			return 0.0;
		Double descontoInformado = Util.parseDouble(edtPercDescPedido.getText().toString());
		if (descontoInformado < 0)
			return 0.0;
		return descontoInformado;
	}

	private Double retornarValorDescPedido() {
		if (edtValorDescPedido.getText().toString().trim().equals("")|| edtValorDescPedido.getText().toString().trim().equals("."))
			return 0.0;
		Double descontoInformado = Util.parseDouble(edtValorDescPedido.getText().toString());
		if (descontoInformado < 0)
			return 0.0;
		return descontoInformado;
	}

	/**
	 * Sum of per-item discounts as shown in edtTotalDescItens, which setTotalPedido fills;
	 * salvarPedido adds it to the order discount for the vendor limit.
	 */
	private Double retornarTotalDescItens() {
		if (edtTotalDescItens.getText().toString().trim().equals("")|| edtTotalDescItens.getText().toString().trim().equals("."))
			return 0.0;
		Double descontoInformado = Util.parseDouble(edtTotalDescItens.getText().toString());
		if (descontoInformado < 0)
			return 0.0;
		return descontoInformado;
	}

	/**
	 * Mirror of processarValorDesconto with the same item split, but it derives the percentage
	 * from the typed value.
	 */
	void processarPercDesconto() {
		Double totalPedido = 0.0;
		Double totalNormal = 0.0;
		Double totalPromo = 0.0;
		Double totalDescPedido = 0.0;
		Double totalProdPermiteDesc = 0.0;

		ArrayList<ParcelableItensPedido> listaItens = getItensPedido();

		if (listaItens != null) {
			for (ParcelableItensPedido itensPedido : listaItens) {
				if (condicaoPagamento != null) {
					if (condicaoPagamento.getConcedePromocao().equals("S")) {
						if (itensPedido.getPromocao().equals("S"))
							totalPromo += itensPedido.getValor_total();
					}
				} else if (itensPedido.getPromocao().equals("S"))
					totalPromo += itensPedido.getValor_total();

				if (itensPedido.getPermiteDescFechamento().equals("S"))
					totalProdPermiteDesc += itensPedido.getValor_total();
				else
					totalNormal += itensPedido.getValor_total();
			}
		}

		if (this.alteraDesconto) {
			try {
				Double valorDescPedido = retornarValorDescPedido();

				// The percentage is value / base × 100 when the value is positive and below the
				// base: 40 on 800 gives 5. A value at or above a positive base shows a message and
				// zeroes both fields; with a zero base the percentage written is 0.
				if (valorDescPedido > 0 && totalProdPermiteDesc > 0 && valorDescPedido < totalProdPermiteDesc)
					totalDescPedido = valorDescPedido / totalProdPermiteDesc * 100;
				else if (totalProdPermiteDesc > 0 && valorDescPedido >= totalProdPermiteDesc) {
					Util.showMessageDialog(Util.Avisos.ATENCAO, "O valor do desconto, precisa ser menor que o total normal!", getActivity());
					this.alteraDesconto = false;
					edtPercDescPedido.setText(df.format(0));
					edtValorDescPedido.setText(df.format(0));
					this.alteraDesconto = true;
				}
			} catch (Exception ex) {
			}
			this.alteraDesconto = false;
			edtPercDescPedido.setText(df.format(totalDescPedido));
			this.alteraDesconto = true;
		}
		this.totalPromocao = totalNormal;
		totalPedido = (Util.parseDouble(edtSubTotalPedido.getText().toString()) - totalPromo);
		setTotalPedido(totalPedido, totalPromo, totalProdPermiteDesc, totalNormal);
	}

	/**
	 * Applies the default condition from Parametros when it is set and not "0". A missing or
	 * inactive condition, or no default, leaves the fallback of retail, index 0 and promotion
	 * allowed; only an active one fills the name and minimum sale.
	 */
	private void setCondicaoPadrao() {
		Parametros p = ControleParametros.getParametros();
		if (p.getCondicaopagamento() != null && !p.getCondicaopagamento().toString().equals("") && !p.getCondicaopagamento().toString().equals("0")) {
			edtCodPagamento.setText(p.getCondicaopagamento().toString());

			// Controlar condicaopagamento
			Condicaopagamento condicao = ControleFormapagamento.getInstance().getWhereEqualsUnique("condicaoid", edtCodPagamento.getText().toString(), Util.getWhereCtrl());

			if (condicao == null) {
				condicaoPagamento.setAtacado("N");
				condicaoPagamento.setIndice(0.00);
				condicaoPagamento.setConcedePromocao("S");
				return;
			}

			if (condicao.getAtivo().equals("N"))
				condicao = null;
			

			if (condicao != null) {
				edtNomeCondPag.setText(condicao.getDescricao().toString());
				condicaoPagamento.setAtacado(condicao.getAtacado());
				condicaoPagamento.setIndice(condicao.getIndice());
				condicaoPagamento.setVlrMinimoVenda(condicao.getMinimovenda());
				condicaoPagamento.setConcedePromocao(condicao.getConcedePromocao());
			} else {
				condicaoPagamento.setAtacado("N");
				condicaoPagamento.setIndice(0.00);
				condicaoPagamento.setConcedePromocao("S");
			}
		} else {
			condicaoPagamento.setAtacado("N");
			condicaoPagamento.setIndice(0.00);
			condicaoPagamento.setConcedePromocao("S");
		}
	}

	/**
	 * Returns empty, reserving nothing, in query mode or while an auto-saved order is loading.
	 * Otherwise it refreshes the flexible balance, takes the next local id, stores it as
	 * capaParce's id and builds pedido_id from a yyMMddHHmmss stamp followed by that id; only the
	 * id is returned for display.
	 */
	private String getNumeroPedido() {
		if (getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos") || pedidoAutoSaveCarregado != false)
			return "";

		String numPedido = "";
		SimpleDateFormat dt = new SimpleDateFormat("yyMMddHHmmss");
			
		// Atualiza o saldo flexível na tela
		if (vendedor != null && (vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("S") || vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("O"))) {
			Flexivel flexivel = ControleFlexivel.getInstance().getFlexivel(vendedor.getVendedor_id());
			if (flexivel != null) {
				valorFlexivel = flexivel.getValor_flexivel();
				lblValorSaldoFlexivel.setText(df.format(flexivel.getValor_flexivel()));
				try {
					TelaItensPedido.AtualizarFlexivel();
				} catch (Exception ex) {
				}
			} else
				lblValorSaldoFlexivel.setText("0.00");
		}
		
		String proximoId = ControlePedido.getInstance().getProximoPedidoId();
		
		this.capaParce.setId(Integer.valueOf(proximoId));
			
		numPedido = (dt.format(new Date())) + proximoId;
			
		// The stamp is always 12 characters, so ids of up to three digits fit in 15; a four-digit
		// id makes 16, and pedido_id then comes from Util.TratarChave(proximoId).
		if (numPedido.length() > 15) {
			numPedido = Util.TratarChave(proximoId);
		}
		
		this.capaParce.setPedido_id(numPedido);
		
		return proximoId;
	}

	// Buscar o Pedido pelo o ID
	public boolean verificarPedido(String pedido_id) {
		// Clears numPedido and pedido_id first so a failed lookup leaves neither pointing at an
		// old order. A null argument means the number already typed is used.
		setNumPedido("");
		this.pedido_id = "";

		if (pedido_id != null)
			edtCodPedido.setText(pedido_id);

		if (edtCodPedido.getText().toString().trim().equals("")) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe o número do pedido!", getActivity());
			return false;
		} else {
			// The lookup happens before limparFormulario, which rewrites the number field; every
			// failure after this returns false with the form cleared or partly filled.
			Pedido pOb = ControlePedido.getInstance().getPedidoById(edtCodPedido.getText().toString());
			Clientes cliPedido;
			Itenspedido iPedido;
			limparFormulario();

			if (pOb != null) {
				this.pedido_id = pOb.getPedido_id();
				this.capaParce.setId(pOb.getId());
				this.capaParce.setPedido_id(this.pedido_id);

				if (pOb.getCliente() == null) {
					Util.showMessageDialog(Util.Avisos.ATENCAO, "CNPJ/CPF " + pOb.getCliente_CGC() + " não encontrado!", getActivity());
					return false;
				}

				if (tableRowBonificacao.getVisibility() ==  View.VISIBLE)
					cbBonificacao.setChecked(pOb.getBonificacao().equals("B") ? true : false);

				// Status P means pending and keeps the delivery date editable; any other status
				// shows the server number and locks date and bonus.
				if (pOb.getStatus_loc().equals("P")) {
					lblstatus.setText("Pendente");
					edtDataEntrega.setEnabled(true);
				} else {
					lblstatus.setText("Validado. Nº " + pOb.getPedidoIDServidor());
					edtDataEntrega.setEnabled(false);
					cbBonificacao.setEnabled(false);
				}

				edtNomeCliente.setText(pOb.getCliente().getRazaosocial());

				// Prospected clients show cadcgcid when present, others show codigoClienteSistema
				// when present, each falling back to the other key; verificarCliente and
				// onActivityResult follow the same rule.
				if (pOb.getCliente().getOrigemProspeccao().equals("S"))
				{
					if(pOb.getCliente().getCadcgcid() != null)
						edtCodCliente.setText(pOb.getCliente().getCadcgcid());
					else
						edtCodCliente.setText(pOb.getCliente().getCodigoClienteSistema());
				}
				else {
					if(pOb.getCliente().getCodigoClienteSistema() != null)
						edtCodCliente.setText(pOb.getCliente().getCodigoClienteSistema());
					else
						edtCodCliente.setText(pOb.getCliente().getCadcgcid());
				}

				// The stored client CGC becomes cadcgcCompl, the key salvarPedido uses to find the
				// client again.
				this.cadcgcCompl = pOb.getCliente_CGC();
				edtCodPagamento.setText(pOb.getCondicao_id().toString());
				edtCodPedido.setText(pOb.getId().toString());

				setNumPedido(pOb.getId().toString());
				this.pedido_id = pOb.getPedido_id();

				if(pOb.getCondicaoPagamento() != null)
					edtNomeCondPag.setText(pOb.getCondicaoPagamento().getDescricao());

				edtObs.setText(pOb.getObservacao());

				// Buscando cliente do pedido
				cliPedido = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", pOb.getCliente_CGC(), Util.getWhereCtrl());
				// Falls back to codigoClienteSistema and then codigocliente when the CGC key finds
				// nothing.
				if(cliPedido == null)
					cliPedido = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", pOb.getCliente_CGC(), Util.getWhereCtrl());
				if(cliPedido == null)
					cliPedido = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", pOb.getCliente_CGC(), Util.getWhereCtrl());

				// verificaFormaPagamento runs before the item loop because it replaces
				// condicaoPagamento, whose promotion and wholesale flags the loop reads.
				if (cliPedido != null) {
					capaParce.setCliente_cgc(cliPedido.getCadcgcid());
					verificaFormaPagamento(cliPedido, true);
				}


				if (pOb.getTipoFrete() != null) {
					spinnerTipoFrete.setSelection(Integer.valueOf(pOb.getTipoFrete()));
				} else {
					spinnerTipoFrete.setSelection(0);
				}
				cbPrevisao.setChecked(pOb.getPrevisao().equals("S")?true:false);

				this.listaItens = null;
				this.listaItens = new ArrayList<ParcelableItensPedido>();

				Double valorIPI = 0.0, valorST = 0.0, valorTotalPedido = 0.0, valorTotalNormal = 0.0, totalPromo = 0.0, totalDescPedido = 0.0, totalBruto;
				Iterator<Itenspedido> it = pOb.getListaItens();
				if (it != null) {
					totalBruto = 0.0;
					while (it.hasNext()) {
						iPedido = it.next();
						ParcelableItensPedido itenspedido = new ParcelableItensPedido();
						itenspedido.setId(iPedido.getId());
						itenspedido.setProduto_id(iPedido.getProduto_id());
						itenspedido.setQuantidade(iPedido.getQuantidade());
						itenspedido.setPreco_unitario(iPedido.getPreco_unitario());
						itenspedido.setValor_total(iPedido.getValor_total());
						itenspedido.setNomeProduto(iPedido.getDescricao());
						itenspedido.setPercentual_desconto(iPedido.getPercentual_desconto());
						itenspedido.setPromocao(iPedido.getPromocao());
						itenspedido.setValorIpi(iPedido.getValorIpi());
						itenspedido.setValorSt(iPedido.getValorSt());
						itenspedido.setPermiteDescFechamento(iPedido.getPermiteDescFechamento());

						valorIPI += iPedido.getValorIpi();
						valorST += iPedido.getValorSt();

						// Promotional amounts pass through Util.truncateDecimal with 2 places per
						// item, while the split between discount base and normal total uses the
						// item totals as stored.
						if (condicaoPagamento != null) {
							if (condicaoPagamento.getConcedePromocao().equals("S")) {
								if (iPedido.getPromocao().equals("S"))
									totalPromo += Util.truncateDecimal(iPedido.getValor_total(), 2);
							}
						} else if (iPedido.getPromocao().equals("S"))
							totalPromo += Util.truncateDecimal(iPedido.getValor_total(), 2);

						if (itenspedido.getPermiteDescFechamento().trim().equals("S"))
							totalDescPedido += itenspedido.getValor_total();
						else
							valorTotalNormal += itenspedido.getValor_total();

						// The gross unit price is the stored one when positive. Otherwise it
						// starts as the net unit price and, for a discounted item whose product is
						// found, becomes the current wholesale cost or list price depending on the
						// condition's wholesale flag.
						if (iPedido.getValorUnitarioBruto() > 0)
							itenspedido.setValorUntBruto(iPedido.getValorUnitarioBruto());
						else {
							itenspedido.setValorUntBruto(iPedido.getPreco_unitario());
							if (iPedido.getPercentual_desconto() > 0) {
								Produtos prdTemp = ControleProdutos.getInstance().getByIdProdutoValidado(iPedido.getProduto_id(), condicaoPagamento, cliPedido, -1.0, true);

								if (prdTemp != null){
									if(condicaoPagamento.getAtacado().trim().equals("S"))
										itenspedido.setValorUntBruto(prdTemp.getCusto_venda_atacado());
									else
										itenspedido.setValorUntBruto(prdTemp.getPreco(0.00));
								}
							}
						}
						totalBruto += Util.truncateDecimal(itenspedido.getValor_unt_bruto() * itenspedido.getQuantidade(),2);

						this.listaItens.add(itenspedido);
						it.remove();
					}

					// The stored subtotal is preferred when positive, else the order total.
					try {
						if (pOb.getSubTotalPedido() > 0)
							valorTotalPedido = pOb.getSubTotalPedido();
						else
							valorTotalPedido = pOb.getTotalPedido();
					}catch(Exception ex){
						valorTotalPedido = pOb.getTotalPedido();
					}

					edtSubTotalPedido.setText(df.format(valorTotalPedido));
					edtTotalPedido.setText(df.format(valorTotalPedido));

					// As in the calculation link, each tax field is the total plus one tax, and
					// all four tax views stay hidden when neither tax is positive.
					edtValorIPI.setText(df.format(valorTotalPedido + valorIPI));
					edtValorST.setText(df.format(valorTotalPedido + valorST));

					// A stored date that fails to parse still shows as text while cal resets to
					// now; an empty one becomes today.
					if(pOb.getDtEntrega().isEmpty() == false){
						edtDataEntrega.setText(pOb.getDtEntrega());
						try {
							cal.setTime(formato.parse(pOb.getDtEntrega()));
						} catch (Exception e) {
							cal = Calendar.getInstance();
						}
					} else {
						cal = Calendar.getInstance();
						edtDataEntrega.setText(formato.format(cal.getTime()));
					}

					if (valorIPI > 0 || valorST > 0) {
						lblValorIPI.setVisibility(View.VISIBLE);
						lblValorST.setVisibility(View.VISIBLE);
						edtValorIPI.setVisibility(View.VISIBLE);
						edtValorST.setVisibility(View.VISIBLE);
					} else {
						lblValorIPI.setVisibility(View.GONE);
						lblValorST.setVisibility(View.GONE);
						edtValorIPI.setVisibility(View.GONE);
						edtValorST.setVisibility(View.GONE);
					}

					// A stored percentage is re-applied to the closing-discount base, so 5% of 800
					// is 40, and written with the guard off so neither watcher rewrites the other
					// field.
					Double percDesconto = pOb.getPercentual();
					Double valorDescontoPedido = 0.0;
					if (percDesconto > 0) {
						if (totalDescPedido > 0)
							valorDescontoPedido = totalDescPedido * percDesconto * 0.01;
						alteraDesconto=false;
						edtPercDescPedido.setText(df.format(percDesconto));
						edtValorDescPedido.setText(df.format(valorDescontoPedido));
						alteraDesconto = true;
					}

					// Passing the total minus promotion plus the promotion total makes the
					// subtotal show valorTotalPedido.
					setTotalPedido(valorTotalPedido - totalPromo, totalPromo, totalDescPedido, valorTotalNormal);

					//Desc. Maximo Vendedor
					Double percMaxDesc = ((totalBruto - (valorTotalPedido - valorDescontoPedido)) / totalBruto) * 100;
					// Effective discount against the gross total, rounded through the display
					// format: gross 1000, subtotal 900 and order discount 40 give (1000 − 860) /
					// 1000 × 100 = 14.00.
					percMaxDesc = Util.parseDouble (df.format(percMaxDesc));

					// Hands the rebuilt items to the item screen's static list and refreshes its
					// display.
					TelaItensPedido.setListaItens(listaItens);
					getTelaItensPedido().carregarItensNaLista(getActivity());

					// Pending orders enable every action except resend; others enable only resend.
					// In entry mode these items are null and the block does nothing.
					if (itemEditar != null && pOb.getStatus_loc().equals("P")) {
						itemEditar.setEnabled(true);
						itemSalvar.setEnabled(true);
						itemEnviar.setEnabled(true);
						itemExcluir.setEnabled(true);
						itemSincronizar.setEnabled(true);
						itemReenviar.setEnabled(false);
					} else {
						if (itemReenviar != null)
							itemReenviar.setEnabled(true);
					}

					// Vendors that use a maximum discount are checked here: 14.00 against a limit
					// of 10 shows the limit and returns false, before the client is set and the
					// auto-save items are loaded.
					if (vendedor != null && vendedor.getUtilizaDescontoMaximoVendedor().equals("S"))
					{
						if(percMaxDesc > vendedor.getMob_perc_maximo_desconto())
						{
							Util.showMessageDialog(Util.Avisos.ATENCAO, "O desconto máximo permitido para este vendedor é de: " + vendedor.getMob_perc_maximo_desconto().toString()  + "%!", getActivity());
							return false;
						}
					}

					setClientePrc(pOb.getCliente());
					carregarListaProdutoAutoSavePedido(pOb.getCliente().getCadcgcid());
				} else {
					Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível buscar os itens para este pedido!", getActivity());
					return false;
				}
			} else {
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Código não encontrado", getActivity());
				return false;
			}

			return true;
		}
	}

	/**
	 * A failed validation clears the code and returns false, so the client is not taken. The sales
	 * notice and overdue debt only inform. The client's default condition is applied, and it is
	 * locked when the vendor may not change conditions.
	 */
	private boolean validarCliente (Clientes cliente) {

		//Valida o Cliente
		Util newUtil = new Util();
		Util.Mensagem objMsg = newUtil.getNewMsg();
		// objMsg carries the text shown when the client fails validation.
		boolean statusClienteOk = ControleClientes.getInstance().validarCliente(cliente, objMsg);

		if (!statusClienteOk) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, objMsg.getMsg(), getActivity());
			edtCodCliente.getText().clear();
			return false;
		}

		if (!cliente.getAvisovendas().equals(""))
			Util.showMessageDialog(Util.Avisos.INFORMACAO, cliente.getAvisovendas(), getActivity());
		if (cliente.getPossuiDebito().equals("S"))
			Util.showMessageDialog(Util.Avisos.INFORMACAO, "Este cliente possui contas em atraso!", getActivity());

		// An empty default condition leaves the payment code as it was.
		if (!cliente.getCondicaoid().equals("")) {
			edtCodPagamento.setText(cliente.getCondicaoid());

			verificaFormaPagamento(cliente, true);
			if (!edtNomeCondPag.getText().toString().trim().equals("") && vendedor != null) {
				if (vendedor.getPermiteAlterarCond().trim().equals("N"))
					edtCodPagamento.setEnabled(false);
			}
		}

		carregarListaProdutoAutoSavePedido(cliente.getCadcgcid());
		return true;
	}

	/**
	 * Finds the client by the typed code through cadcgcid, codigoClienteSistema, codigocliente and
	 * then codigoClienteGestor. A single gestor match is used directly; several open
	 * TelaConsultaClientes filtered by that code and return false, the choice arriving later in
	 * onActivityResult.
	 */
	boolean verificarCliente() {
		// Controlando os clientes
		Clientes cliAux = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", edtCodCliente.getText().toString(), Util.getWhereCtrl());
		
		if (cliAux==null)
			cliAux = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", edtCodCliente.getText().toString(), Util.getWhereCtrl());
		
		if (cliAux==null)
			cliAux = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", edtCodCliente.getText().toString(), Util.getWhereCtrl());

		if (cliAux == null) {
			List<Clientes> listaCliente = new ArrayList<Clientes>();
			ArrayList<AtributosWhere> listaAtributo = new ArrayList<AtributosWhere>();
			listaAtributo.add(new AtributosWhere("codigoClienteGestor", edtCodCliente.getText().toString(), AtributosWhere.Where.IGUAL));

			Iterator<Clientes> it = ControleClientes.getInstance().getListarWhere(listaAtributo, "codigoClienteGestor", true, Util.getWhereCtrl());

			while (it.hasNext()) {
				listaCliente.add(it.next());
			}

			if (listaCliente.size() == 1) {
				cliAux = listaCliente.get(0);
			} else if (listaCliente.size() > 1) {
				Bundle bundle = new Bundle();
				bundle.putString("RETORNAR_CLIENTE", "S");
				bundle.putString("CODIGO_CLIENTE_GESTOR", edtCodCliente.getText().toString());

				Intent intent = new Intent(getActivity(), TelaConsultaClientes.class);
				intent.putExtras(bundle);

				startActivityForResult(intent, 0);
				return false;
			}
		}

		// A found client must pass validarCliente before any field is filled; afterwards the
		// display code, name, header CGC and over price are set.
		if (cliAux != null) {

			if (!validarCliente(cliAux))
				return false;

			if(cliAux.getOrigemProspeccao().equals("S"))
			{
				if(cliAux.getCadcgcid()!=null)
					edtCodCliente.setText(cliAux.getCadcgcid());
				else
					edtCodCliente.setText(cliAux.getCodigoClienteSistema());
			}
			else
			{
				if(cliAux.getCodigoClienteSistema()!=null)
					edtCodCliente.setText(cliAux.getCodigoClienteSistema());
				else
					edtCodCliente.setText(cliAux.getCadcgcid());
			}

			edtNomeCliente.setText(cliAux.getRazaosocial());
			capaParce.setCliente_cgc(cliAux.getCadcgcid());
			setClientePrc(cliAux);
			// cadcgcCompl gets codigoClienteSistema for prospected clients and codigocliente for
			// the rest.
			if(cliAux.getOrigemProspeccao().equals("S"))
				cadcgcCompl = cliAux.getCodigoClienteSistema();
			else
				cadcgcCompl = cliAux.getCodigocliente();
			
			return true;
		} else {
			// Not found: the name and over price are cleared and clientePrc becomes null.
			edtNomeCliente.getText().clear();
			lblOverPrice.setVisibility(View.GONE);
			lblValorOverPrice.setVisibility(View.GONE);
			setClientePrc(null);
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Código não encontrado", getActivity());
			return false;
		}
	}

	/**
	 * Validates the typed payment code for a client and, on success, makes it the current
	 * condition. Leading zeros are stripped for the lookup; unknown or inactive codes fail with a
	 * message and leave condicaoPagamento untouched. A null client skips the sale-type and
	 * situation checks.
	 */
	boolean verificaFormaPagamento(Clientes cliente, boolean reprocessar) {
		setReprocessado(false);
		
		Condicaopagamento condicao = ControleFormapagamento.getInstance().getWhereEqualsUnique("condicaoid", Util.retirarZerosEsquerda(edtCodPagamento.getText().toString()), Util.getWhereCtrl());
		
		if (condicao != null) {
			if (condicao.getAtivo().equals("N")) {
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Código da condição de pagamento inativo!", getActivity());
				return false;
			}

			// verificando tipo de venda e condição de pagamento
			if (cliente != null) {
				// Sale type 1 refuses wholesale conditions and sale type 2 refuses retail ones.
				if (!cliente.getTipoVenda().equals("3") || !cliente.getTipoVenda().equals("0")) {
					if (condicao.getAtacado().equals("S") && cliente.getTipoVenda().equals("1")) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Não é permitido venda no atacado para este cliente!", getActivity());
						return false;
					}
					if (condicao.getAtacado().equals("N") && cliente.getTipoVenda().equals("2")) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Não é permitido venda no varejo para este cliente!", getActivity());
						return false;
					}
				}

				final int AVISTA = 1, CHEQUE = 2, DUPLICATA = 3, BOLETA = 4, CONTRAAPR = 5, SUSPENSO = 6, INATIVO = 7;
				Integer tipoSituacaoCliente = 0;
				// The situation text passes through Util.removerAcentos and is upper-cased before
				// comparison; any text not listed maps to 0 and adds no restriction.
				String situacao = Util.removerAcentos(cliente.getSituacao());
				
				if (situacao.toUpperCase().equals("NORMAL")) {
					tipoSituacaoCliente = 0;
				} else if (situacao.toUpperCase().equals("SO A VISTA")) {
					tipoSituacaoCliente = AVISTA;
				} else  if (situacao.toUpperCase().equals("SO CHEQUE")) {
					tipoSituacaoCliente = CHEQUE;
				} else  if (situacao.toUpperCase().equals("SO DUPLICATA")) {
					tipoSituacaoCliente = DUPLICATA;
				} else  if (situacao.toUpperCase().equals("SO BOLETA")) {
					tipoSituacaoCliente = BOLETA;
				} else  if (situacao.toUpperCase().equals("SO CONTRA APRESENTACAO")) {
					tipoSituacaoCliente = CONTRAAPR;
				} else  if (situacao.toUpperCase().equals("SUSPENSO")) {
					tipoSituacaoCliente = SUSPENSO;
				} else  if (situacao.toUpperCase().equals("INATIVO")) {
					tipoSituacaoCliente = INATIVO;
				}

				// Restricted situations accept their own payment type and also accept DI; the
				// contra apresentação case checks the condition's flag instead of its type.
				// Suspended and inactive clients fail whatever the condition.
				switch (tipoSituacaoCliente) 
				{
					case AVISTA: if (!condicao.getTipopagamento().toUpperCase().equals("DI")) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Só é permitido vendas a vista para este cliente!", getActivity());
						return false;
					}
						break;
					case CHEQUE: if (!condicao.getTipopagamento().toUpperCase().equals("CH") && !condicao.getTipopagamento().toUpperCase().equals("DI")) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Só é permitido vendas com cheque para este cliente!", getActivity());
						return false;
					}
						break;
					case DUPLICATA: if (!condicao.getTipopagamento().toUpperCase().equals("DP") && !condicao.getTipopagamento().toUpperCase().equals("DI")) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Só é permitido vendas com duplicata para este cliente!", getActivity());
						return false;
					}
						break;
					case BOLETA: if (!condicao.getTipopagamento().toUpperCase().equals("BO") && !condicao.getTipopagamento().toUpperCase().equals("DI")) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Só é permitido vendas com boleta para este cliente!", getActivity());
						return false;
					}
						break;
					case CONTRAAPR: if (!condicao.getContraApresentacao().toUpperCase().equals("S") && !condicao.getTipopagamento().toUpperCase().equals("DI")) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Só é permitido vendas com contra apresentação para este cliente!", getActivity());
						return false;
					}
						break;
					case SUSPENSO:
						Util.showMessageDialog(Util.Avisos.ATENCAO, "As vendas para este cliente estão suspensas!", getActivity());
						return false;
					case INATIVO:
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Este cliente está inativo!", getActivity());
						return false;
				}
			}

			// With reprocessar, a change of wholesale flag or price index while items exist offers
			// to reprocess them. The answer arrives after this method returns, so the callback
			// passes condicaoPagamento already holding the new condition.
			if (reprocessar) {
				ArrayList<ParcelableItensPedido> listaItens = getItensPedido();
				if (!condicaoPagamento.getAtacado().equals(condicao.getAtacado()) || !condicaoPagamento.getIndice().equals(condicao.getIndice())) {
					// Alterar itens
					if (listaItens != null && listaItens.size() > 0) {
						Util.mensagemSimNao(getActivity(), "Atenção", "Deseja reprocessar os valores dos itens?", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getTelaItensPedido().reprocessarValores(condicaoPagamento, false);
								setReprocessado(true);
							}
						});
					}
				}
			}

			// Controlar condicao
			condicaoPagamento.setAtacado(condicao.getAtacado());
			condicaoPagamento.setIndice(condicao.getIndice());
			condicaoPagamento.setVlrMinimoVenda(condicao.getMinimovenda());
			condicaoPagamento.setConcedePromocao(condicao.getConcedePromocao());
			getTelaItensPedido().setCondicaoPagamento(condicaoPagamento);

			edtNomeCondPag.setText(condicao.getDescricao());
			// The header stores the code as typed, parsed to an integer, so "007" becomes 7.
			capaParce.setCondicao_id(Integer.valueOf(edtCodPagamento.getText().toString()));
		} else {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Código da condição de pagamento inválido!", getActivity());
			return false;
		}

		return true;
	}

	/**
	 * Resets the header, the item screen and every flag to a blank order. Focus goes to the client
	 * code when the item screen is editing and to the order code otherwise, then getNumeroPedido
	 * puts a new number in the field, reserving it in entry mode. Menu items are disabled only
	 * where they exist.
	 */
	void limparFormulario() {
		// Capa
		telaItensPedido.limparForm();
		setClientePrc(null);
		edtCodCliente.getText().clear();
		edtCodPagamento.getText().clear();
		edtCodPagamento.setEnabled(true);
		edtNomeCliente.getText().clear();
		edtNomeCondPag.getText().clear();
		edtObs.getText().clear();
		edtTotalPedido.getText().clear();
		edtSubTotalPedido.getText().clear();

		// Discount fields are cleared with the guard off so the watchers do not write back.
		alteraDesconto=false;
		edtValorDescPedido.getText().clear();
		edtPercDescPedido.getText().clear();
		alteraDesconto=true;

		spinnerTipoFrete.setSelection(0);
		cbPrevisao.setChecked(false);

		edtTotalBrutoItens.getText().clear();
		edtTotalDescItens.getText().clear();
		edtTotalNormal.getText().clear();
		edtTotalPromocional.getText().clear();
		lblstatus.setText("");
		edtValorIPI.getText().clear();
		edtValorST.getText().clear();
		lblValorIPI.setVisibility(View.GONE);
		lblValorST.setVisibility(View.GONE);
		edtValorIPI.setVisibility(View.GONE);
		edtValorST.setVisibility(View.GONE);

		if (telaItensPedido.bEditar)
			edtCodCliente.requestFocus();
		else
			edtCodPedido.requestFocus();
		 
		edtCodPedido.setText(getNumeroPedido());

		if (listaItens != null)
			listaItens.clear();

		if (itemExcluir != null)
			itemExcluir.setEnabled(false);

		if (itemEditar != null)
			itemEditar.setEnabled(false);

		if (itemSalvar != null)
			itemSalvar.setEnabled(false);

		if (itemEnviar != null)
			itemEnviar.setEnabled(false);

		if (itemSincronizar != null)
			itemSincronizar.setEnabled(false);

		if (itemReenviar != null)
			itemReenviar.setEnabled(false);

		this.listaItens = null;
		this.listaItens = new ArrayList<ParcelableItensPedido>();
		
		listitenscalculo = new ArrayList<ItensRetornoCalculo>();
		
		cal = Calendar.getInstance();
		edtDataEntrega.setText(formato.format(cal.getTime()));
		
		setNumPedido("");
		this.pedido_id = "";
		this.pedidoAutoSaveCarregado = false;
		this.capaAutoSaveInserida = false;
		this.reprocessado = false;
		if (tableRowBonificacao.getVisibility() == View.VISIBLE)
			cbBonificacao.setChecked(false);
		bEditar = false;
	}

	// Atualizar Valores
	void setTotalPedido(Double totalPedido, Double totalPromocao, Double valorPermiteDesc, Double valorNaoPermiteDesc) {
		// Shows subtotal, total and helper totals. The subtotal is totalPedido + totalPromocao,
		// and the closing discount here comes from the percentage field applied to
		// valorPermiteDesc: subtotal 1000, base 800 and 5% give a total of 960.
		Double valorDescontoPedido = 0.0;

		// Desconto geral do pedido
		Double aux = retornarPercDescPedido();
		if (aux > 0 && valorPermiteDesc > 0)
			valorDescontoPedido = valorPermiteDesc * aux * 0.01;

		Double totalBruto = getTotalBrutoPedido();

		edtSubTotalPedido.setText(df.format(totalPedido + totalPromocao));
		edtTotalPedido.setText(df.format((totalPedido + totalPromocao) - valorDescontoPedido));

		// Without a gross total from the item screen, the gross field shows the net total and item
		// discounts show 0; otherwise item discounts are gross minus subtotal, for example 1100 −
		// 1000 = 100.
		if (totalBruto == 0) {
			edtTotalBrutoItens.setText(df.format((totalPedido + totalPromocao) - valorDescontoPedido));
			edtTotalDescItens.setText(df.format(0));
		} else {
			edtTotalBrutoItens.setText(df.format(totalBruto));	
			edtTotalDescItens.setText(df.format(totalBruto - (totalPedido + totalPromocao)));
		}

		// edtTotalNormal receives the discount base and edtTotalPromocional the total of items
		// that do not allow it.
		edtTotalNormal.setText(df.format(valorPermiteDesc));
		edtTotalPromocional.setText(df.format(valorNaoPermiteDesc));

		// The flexible balance is recomputed in entry mode, or in query mode while editing, for
		// flexible vendors, the same way as in the bonus listener but using the current bonus
		// state; while saving it updates the label without warning.
		if ((!getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos") || bEditar == true) && vendedor != null && (vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("S") || vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("O"))) {
			if (bEditar)
				valorFlexivel = ControleHistorico_flexivel.getValorFlexivel(vendedor, pedido_id);

			ArrayList<ParcelableItensPedido> listaItens = getItensPedido();
			Double valorDiferencaHF = 0.0;
			Double valorFlexivelTela;

			for (ParcelableItensPedido obj : listaItens) {
				try {
					if (obj.getValor_unt_bruto() > 0)
						valorDiferencaHF = valorDiferencaHF + ControleHistorico_flexivel.RetornaDiferencaHF(obj, vendedor, getBonifPedido().equals("B")? true: false);
				} catch (CustomException e) {
				}
			}
			valorFlexivelTela = valorFlexivel + valorDiferencaHF;

			lblValorSaldoFlexivel.setText(df.format(valorFlexivelTela));
			if (valorFlexivelTela < vendedor.getVlr_max_flexivel_negativo() && salvandoPedido == false) {
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Valor máximo negativo para flexível foi excedido!\nValor permitido: " + df.format(vendedor.getVlr_max_flexivel_negativo()) + "\nSaldo atual: " + df.format(valorFlexivelTela), getActivity());
			}
		}

		// Calculation results for products no longer among the items are discarded, then each tax
		// field becomes the new total plus that tax's sum.
		if(listitenscalculo!=null && listitenscalculo.size() > 0)
		{
			ArrayList<ParcelableItensPedido> listaItens = getItensPedido();
			Double totalIPILoop = 0.0, totalSTLoop = 0.0, ipiRecalculo = 0.0, stRecalculo = 0.0;
			Iterator<ItensRetornoCalculo> itt = listitenscalculo.iterator();

			while(itt.hasNext()) {
				ItensRetornoCalculo ret = itt.next();
				boolean descartar = true;
				Iterator<ParcelableItensPedido> itp = listaItens.iterator();
				while(itp.hasNext()) {
					ParcelableItensPedido itenspedido = itp.next();
					if (ret.getProdutoId().toString().equals(itenspedido.getProduto_id())) {
						descartar = false;
						break;
					}
				}

				if (descartar) {
					itt.remove();
					continue;
				}

				totalIPILoop += ret.getValorIpi();
				totalSTLoop += ret.getValorSt();
			}
			
			Double totalPedidoIpi = Util.parseDouble(edtTotalPedido.getText().toString());
			ipiRecalculo = totalPedidoIpi + totalIPILoop;
			stRecalculo = totalPedidoIpi + totalSTLoop;
			edtValorIPI.setText(df.format(ipiRecalculo));
			edtValorST.setText(df.format(stRecalculo));
		}

		edtTotalBrutoItens.setVisibility(View.VISIBLE);
		edtTotalDescItens.setVisibility(View.VISIBLE);
		edtTotalNormal.setVisibility(View.VISIBLE);
		edtTotalPromocional.setVisibility(View.VISIBLE);
	}

	/**
	 * All three searches start with request code 0 and come back through onActivityResult, which
	 * tells them apart by the extras returned. The payment search is refused when a code is
	 * already present and the vendor may not change conditions.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPesquisaCliente) {
			Bundle bundle = new Bundle();
			bundle.putString("RETORNAR_CLIENTE", "S");
			 
			Intent intent = new Intent(getActivity(), TelaConsultaClientes.class);
			intent.putExtras(bundle);

			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.btnPesqFormaPGT) {
			if (!edtCodPagamento.getText().toString().trim().equals("") && vendedor != null) {
				if (vendedor.getPermiteAlterarCond().trim().equals("N")) {
					Util.showmessage("Vendedor não tem autorização para alterar a forma de pagamento!", getActivity());
					return;
				}
			}

			Intent intent = new Intent(getActivity(), TelaConsultaFormaPagamento.class);

			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.btnPesquisaPedido) {
			Intent intent = new Intent(getActivity(), TelaConsultaPedidos.class);

			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Registers with whichever host matches the class name, so the host must be one of the two
	 * activity types; back then finishes the activity through doBack.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos"))
			((TelaPrincipalConsultaPedidos) getActivity()).setOnBackPressedListenerPedido(this);
		else
			((TelaPedidoPrincipal) getActivity()).setOnBackPressedListenerPedido(this);
	}

	@Override
	public void doBack() {
		getActivity().finish();
	}

	/**
	 * Query mode builds the full set disabled and enables it only if an order was already loaded:
	 * pending orders get edit, save, send and delete, others resend and sync. Entry mode adds only
	 * Finalizar and Cancelar and leaves the item fields null, which is why other methods check
	 * them for null.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		if (getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos")) {
			itemExcluir = menu.add(0, EXCLUIR, 0, "Excluir");
			itemExcluir.setEnabled(false);
			itemExcluir.setIcon(R.drawable.excluir);

			itemEnviar = menu.add(0, ENVIAR, 0, "Enviar");
			itemEnviar.setEnabled(false);
			itemEnviar.setIcon(R.drawable.outros);

			itemEditar = menu.add(0, EDITAR, 0, "Editar");
			itemEditar.setEnabled(false);
			itemEditar.setIcon(R.drawable.alterar);

			menu.add(0, CANCELAR, 0, "Cancelar").setIcon(R.drawable.cancel);

			itemSalvar = menu.add(0, GRAVAR, 0, "Finalizar");
			itemSalvar.setEnabled(false);
			itemSalvar.setIcon(R.drawable.save);

			itemSincronizar = menu.add(0, SINCRONIZAR, 0, "Sincronizar");
			itemSincronizar.setEnabled(false);
			itemSincronizar.setIcon(R.drawable.pedido);

			itemReenviar = menu.add(0, REENVIAR, 0, "Reenviar");
			itemReenviar.setEnabled(false);
			itemReenviar.setIcon(R.drawable.outros);

			// Habilitar item de menu se o status for pendente
			if (listaItens != null && listaItens.size() > 0) {
				if (lblstatus.getText().toString().toUpperCase().equals("PENDENTE")) {
					itemEditar.setEnabled(true);
					itemSalvar.setEnabled(true);
					itemEnviar.setEnabled(true);
					itemExcluir.setEnabled(true);
					itemSincronizar.setEnabled(false);
					itemReenviar.setEnabled(false);
				} else {
					itemReenviar.setEnabled(true);
					itemSincronizar.setEnabled(true);
				}
			}
		} else {
			menu.add(0, GRAVAR, 0, "Finalizar").setIcon(R.drawable.save);
			menu.add(0, CANCELAR, 0, "Cancelar").setIcon(R.drawable.cancel);
		}
	}

	public boolean excluirById(String pedidoId) {
		return ControlePedido.getInstance().excluirById(pedidoId);
	}

	/**
	 * Deletes the order whose number is displayed and clears the form only on success.
	 */
	private void excluirPedido() {
		if (excluirById(edtCodPedido.getText().toString())) {
			Util.showMessageDialog(Util.Avisos.INFORMACAO, "Pedido " + edtCodPedido.getText().toString() + " excluído com sucesso!", getActivity());
			limparFormulario();
		} else
			Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível excluir o pedido!", getActivity());
	}

	/**
	 * Only with auto-save on. The item screen reloads the products saved for this client on the UI
	 * thread of the activity set through setContext, and a failure to post is shown as a message.
	 */
	public void carregarListaProdutoAutoSavePedido(String cadCgc) {

		if (!ControleParametros.getParametros().getUtilizarAutoSave().equals("S"))
			return;
		final String cadastroCgc = cadCgc;
		try {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getTelaItensPedido().carregarListaProdutoAutoSave(cadastroCgc);
				}
			});
		} catch (Exception ex) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, ex.getMessage(), getActivity());
		}
	}

	/**
	 * With auto-save on and a pedido_id known, writes the displayed total and subtotal onto the
	 * stored order found by the given pedido_id; an unknown id is ignored.
	 */
	public void updateSave(String pedidoIdUpdate){

		if (!ControleParametros.getParametros().getUtilizarAutoSave().equals("S"))
			return;

		if(this.pedido_id != ""){
			Pedido pedido = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", pedidoIdUpdate, Util.getWhereCtrl());

			if (pedido == null)
				return;

			pedido.setTotalPedido(Util.parseDouble(edtTotalPedido.getText().toString()));
			pedido.setSubTotalPedido(Util.parseDouble(edtSubTotalPedido.getText().toString()));

			ControlePedido.getInstance().atualizar(pedido);
		}
	}

	/**
	 * Posts salvarPedido(true, false) to the UI thread. An auto-save skips the minimum sale and
	 * vendor discount checks and the post-save dialog, and marks capaAutoSaveInserida so the next
	 * save replaces the record.
	 */
	public void autoSave () {

		if (!ControleParametros.getParametros().getUtilizarAutoSave().equals("S"))
			return;

		//Salva o Pedido
		try {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					salvarPedido(true, false);
				}
			});
		} catch (Exception ex) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, ex.getMessage(), getActivity());
		}
	}

	/**
	 * Header check before saving: client code and name, a client record found through cadcgcCompl,
	 * and payment code and name. Each failure shows a message; the missing-field failures also
	 * switch to the Pedido fragment and focus the field.
	 */
	public Boolean validarCapaPedido (Clientes cliente)
	{
		if(cliente == null)
			cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", cadcgcCompl, Util.getWhereCtrl());
		
		// Verifica se as informações da capa do pedido estão preenchidas
		if (edtCodCliente.getText().toString().trim().equals("") || edtNomeCliente.getText().toString().trim().equals("")) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe o cliente!", getActivity());
			Util.setFragmento("Pedido", getFragmentManager());
			edtCodCliente.requestFocus();
			return false;
		}

		if (cliente == null)
			cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", cadcgcCompl, Util.getWhereCtrl());
		
		if (cliente == null) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Configurações do cliente estão inválidas!", getActivity());
			return false;
		}

		if (edtCodPagamento.getText().toString().trim().equals("") || edtNomeCondPag.getText().toString().trim().equals("")) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe a condição de pagamento!", getActivity());
			Util.setFragmento("Pedido", getFragmentManager());
			edtCodPagamento.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Saves the order. It first runs processarValorDesconto so totals match the fields, then
	 * checks header, condition, minimum sale, promotion-only discount, vendor limits, the
	 * one-billion ceiling and IPI/ST coverage, each failure returning with a message. Header and
	 * items are written in one transaction, after which a manual save may email, finish the
	 * activity or offer sending.
	 */
	public void salvarPedido(Boolean auto_save, Boolean enviar) {
		salvandoPedido = true;
		pedidoSalvo = false;
		try {
		processarValorDesconto();
		Clientes cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", cadcgcCompl, Util.getWhereCtrl());
		if (cliente == null)
			cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", cadcgcCompl, Util.getWhereCtrl());
		if (!validarCapaPedido(cliente))
			return;

		Util objUtil = new Util();
		Util.Mensagem objMsg = objUtil.getNewMsg();

		if (!verificaFormaPagamento(cliente, false))
			return;

		//Validação da Forma de Pagamento
		if (auto_save == false)
		{
			// A manual save below the condition's minimum sale stops: a minimum of 300 refuses a
			// total of 250.
			if (condicaoPagamento.getVlrMinimoVenda() > 0)
			{
				if (condicaoPagamento.getVlrMinimoVenda() > Util.parseDouble(edtTotalPedido.getText().toString()))
				{
					Util.showMessageDialog(Util.Avisos.ATENCAO, "O valor mínimo para essa forma de pagamento é "+ df.format(condicaoPagamento.getVlrMinimoVenda()), getActivity());
					return;
				}
			}
		}

		Double totalBruto = getTotalBrutoPedido();
		// Rewrites both discount fields in display format, blank becoming zero.
		this.edtPercDescPedido.setText(df.format(retornarPercDescPedido()));
		this.edtValorDescPedido.setText(df.format(retornarValorDescPedido()));

		// totalPromocao here holds the total of items that do not allow the closing discount; if
		// the gross total does not exceed it, as with a gross of 500 made only of such items, any
		// entered discount is refused.
		if ((totalBruto - Util.truncateDecimal(this.totalPromocao,2) <= 0) && (retornarPercDescPedido() > 0 || retornarValorDescPedido() > 0))
		{
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Existe somente valor em promoção, não poderá efetuar desconto!", getActivity());
			return;
		}
		
		//Desconto Maximo Vendedor
		if (auto_save == false && vendedor.getUtilizaDescontoMaximoVendedor().equals("S") && vendedor.getUtilizaDescontoFlexivel().equals("S")) {
			// Both vendor flags must be S for this check, which passes the gross total and the
			// displayed total to validarDescontoFlexivel.
			if (!ControlePedido.getInstance().validarDescontoFlexivel(vendedor, totalBruto, Util.parseDouble(edtTotalPedido.getText().toString()), objMsg)) {
				Util.showMessageDialog(Util.Avisos.ATENCAO, objMsg.getMsg(), getActivity());
				return;
			}
		}

		// Verificando o total do pedido é menor que um bilhão
		if (Util.parseDouble(edtTotalPedido.getText().toString()) >= 1000000000) {
			// Totals of one billion or more are refused.
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Pedido maior que 1.000.000.000,00 não é possível gravar!", getActivity());
			Util.setFragmento("Pedido", getFragmentManager());
			edtCodCliente.requestFocus();
			return;
		}
		
		ArrayList<ParcelableItensPedido> listaItens = getItensPedido();
		if (listaItens != null && listaItens.size() > 0) {
			//Verifica se os itens do pedido foram calculados individualmente.
			if(listitenscalculo!=null && listitenscalculo.size() > 0)
			{
				// Once any calculation exists, every item needs a result for its product; the
				// first item without one stops the save.
				boolean erro = false;
				Iterator<ParcelableItensPedido> itp = listaItens.iterator();
				Iterator<ItensRetornoCalculo> itt;
				//Verifica se o produto do pedido existe na lista de produtos consultado IPI/ST
	        	while(itp.hasNext())
				{
	                ParcelableItensPedido itenspedido = itp.next();
	                itt = listitenscalculo.iterator();
					erro = true;

					while(itt.hasNext())
					{
						ItensRetornoCalculo ret = itt.next();
						if(itenspedido.getProduto_id().equals(ret.getProdutoId().toString())) {
							erro = false;
							break;
						}
					}

					if(erro)
						break;
	            }

				if(erro) {
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Existem itens que não foram consultados IPI/ST!", getActivity());
					return;
				}

				//Seta valores do ipi e st nos itens
				itp = listaItens.iterator();
				// Copies each result's IPI and ST onto the items with the same product id.
				for (int i = 0; i < listaItens.size(); i++)
				{
					itt = listitenscalculo.iterator();
					while(itt.hasNext()) {
						ItensRetornoCalculo ret = itt.next();
						if (listaItens.get(i).getProduto_id().equals(ret.getProdutoId().toString())) {
							listaItens.get(i).setValorIpi(ret.getValorIpi());
							listaItens.get(i).setValorSt(ret.getValorSt());
						}
					}
				}
				itp = listaItens.iterator();
			}

			// Saveando o pedido
			capaParce.setVendedor_id(ControleParametros.getParametros().getVendedor_id());
			// Header fields come from the screen; status is set to P and the order date is today.
			capaParce.setObservacao(edtObs.getText().toString());
			capaParce.setTotalPedido(Util.parseDouble(edtTotalPedido.getText().toString()));
			capaParce.setSubTotalPedido(Util.parseDouble(edtSubTotalPedido.getText().toString()));
			capaParce.setDatapedido(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
			capaParce.setTipoFrete(String.valueOf(spinnerTipoFrete.getSelectedItemPosition()));
			capaParce.setPrevisao(cbPrevisao.isChecked() ? "S" : "N");
			capaParce.setStatus_loc("P");
			capaParce.setCodigoVisita(this.codigoVisita);
			capaParce.setDtEntrega(edtDataEntrega.getText().toString());
			capaParce.setBonificacao(this.getBonifPedido());

			if(cliente.getOrigemProspeccao().equals("S"))
			{
				if(cliente.getCadcgcid() != null)
					capaParce.setCliente_cgc(cliente.getCadcgcid());
				else
					capaParce.setCliente_cgc(cliente.getCodigoClienteSistema());
			}
			else
			{
				if(cliente.getCadcgcid() != null)
					capaParce.setCliente_cgc(cliente.getCadcgcid());
				else if(cliente.getCodigoClienteSistema() != null)
					capaParce.setCliente_cgc(cliente.getCodigoClienteSistema());
			}

			capaParce.setCliente_cgc(cadcgcCompl);
			capaParce.setCondicao_id(Integer.valueOf(edtCodPagamento.getText().toString()));
			capaParce.setRazaoSocial(edtNomeCliente.getText().toString());			

			//Validação Desconto Maximo Vendedor
			if (auto_save == false) {
				// The order discount value plus item discounts is tested against the gross base
				// that allows discounts: base 1000 with 40 and 60 passes a net of 900.
				Double valorTotalDescontos = retornarValorDescPedido() + retornarTotalDescItens();

				if (getTotalBrutoPermiteDesc() > 0) {
					if (!ControlePedido.getInstance().validarPercDescontoGeral(vendedor, getTotalBrutoPermiteDesc(), getTotalBrutoPermiteDesc() - valorTotalDescontos, objMsg)) {
						Util.showMessageDialog(Util.Avisos.ATENCAO, objMsg.getMsg(), getActivity());
						return;
					}
				}
			}

			// When editing a stored order, resuming an auto-save or saving again an order already
			// auto-saved, the old record is deleted and recorded again with the same id and pedido_id.
			// Both run in one transaction, so a failed save keeps the old record.
			SQLiteDatabase banco = Banco.getHelper(getActivity()).getWritableDatabase();
			boolean gravado = false;
			banco.beginTransaction();
			try {
				// Replacement looks up the order under numPedido; when nothing is stored under it,
				// the save simply adds the order with capaParce's current id.
				if (getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos") || pedidoAutoSaveCarregado != false || getCapaAutoSaveInserida()) {
					Pedido pe = ControlePedido.getInstance().getPedidoById(getNumPedido());
					if (pe != null) {
						capaParce.setPedido_id(pe.getPedido_id());
						capaParce.setId(pe.getId());
						ControlePedido.getInstance().excluirById(pe.getId().toString());
						
					}
				} 

				this.capaParce.setPercentual(retornarPercDescPedido());
				this.capaParce.setAuto_save(auto_save ? "S" : "N");

				// Only a true return from gravarPedido commits; otherwise endTransaction rolls
				// back the delete as well.
				gravado = ControlePedido.getInstance().gravarPedido(capaParce, listaItens, objMsg);
				if (gravado)
					banco.setTransactionSuccessful();
			} finally {
				banco.endTransaction();
			}

			// After a manual save: email if asked, finish when opened for a given client, else
			// offer to send unless sending follows; then the mode switches, read-only in query
			// mode and editable in entry mode, and the client's auto-saved products are removed.
			// Both kinds of save record id and pedido_id for the next save.
			if (gravado) {
				pedidoSalvo = true;
				if (auto_save == false) {

					enviarEmail(capaParce.getId().toString());

					if (cadastroId.length() > 0) {
						getActivity().finish();
					} else if (enviar == false) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("Aviso");
						builder.setMessage("Pedido salvo com sucesso! \nDeseja enviar o pedido? ");
						builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								limparFormulario();
							}
						});
						builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								enviarPedido(capaParce.getId().toString());
								limparFormulario();
							}
						});
						builder.show();

					}
					Util.setFragmento("Pedido", getFragmentManager());

					if (getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos"))
						editar(false);
					else
						editar(true);

					ControleProdutoAutoSave.getInstance().excluirByClienteCgc(cliente.getCadcgcid());
					setCapaAutoSaveInserida(false);
				} else {
					setCapaAutoSaveInserida(true);
				}
				
				setNumPedido(Integer.toString(this.capaParce.getId()));
				this.pedido_id = capaParce.getPedido_id();

			} else {
				Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível gravar o pedido!" + "\n" + objMsg.getMsg(), getActivity());
			}
	
			salvandoPedido = false;
		} else {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe os itens!", getActivity());
		}
		} finally {
			// The finally clears the flag on every early return as well.
			salvandoPedido = false;
		}
	}

	/**
	 * Only with the checkbox ticked, opens TelaLeitorJson with a line naming the order and client.
	 */
	void enviarEmail(String pedidoId) {
		if (cbEnviaEmailCli.isChecked()) {
			Intent intent = new Intent(getActivity(), TelaLeitorJson.class);
			String aux = "Pedido: " + pedidoId.toString();
			intent.putExtra("PEDIDO", aux + " /Cliente : " + edtCodCliente.getText().toString() + "-" + edtNomeCliente.getText().toString());
			startActivity(intent);
		}
	}

	/**
	 * Sends the stored order only if it is the one loaded in capaParce. A non-empty server id
	 * marks success: the flexible balance is sent, the status shows the number, editing actions
	 * lock and resend unlocks. Exceptions whose message contains RESULT are shown without detail,
	 * and any exception resets the status to Pendente.
	 */
	void enviarPedido(String pedidoId) {
		String id;
		try {
			Pedido pedido = ControlePedido.getInstance().getPedidoById(pedidoId);

			if (pedido == null) {
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Pesquise um pedido válido!", getActivity());
				return;
			} else {
				if (!capaParce.getPedido_id().equals(pedido.getPedido_id())) {
					Util.showMessageDialog(Util.Avisos.INFORMACAO, "Execute a consulta do pedido informado!", getActivity());
					return;
				}
			}

			if (cbHabilitarJson.isChecked() == true)
				Util.setbMostrarJson(true);
			else
				Util.setbMostrarJson(false);

			PedidosJSON PedidosJSON = new PedidosJSON();
			PedidosJSON.setContext(getActivity());

			id = PedidosJSON.enviar(pedidoId);

			// Enviar Saldo Flexivel
			if (id != null && id != "") {
				FlexivelJSON flexivelJson = new FlexivelJSON();
				flexivelJson.setContext(getActivity());

				flexivelJson.enviar();

				lblstatus.setText("Validado. Nº " + id);
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Pedido atualizado com sucesso!", getActivity());

				if (itemEditar != null) {
					itemEditar.setEnabled(false);
					itemSalvar.setEnabled(false);
					itemExcluir.setEnabled(false);
					itemEnviar.setEnabled(false);
					itemReenviar.setEnabled(true);
				}
				edtDataEntrega.setEnabled(false);
			} else
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Não foi possível atualizar o pedido!", getActivity());

		} catch (Exception ex) {
			if (ex.getMessage() != null && ex.getMessage().toUpperCase().contains("RESULT"))
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Não foi possível atualizar o pedido!", getActivity());
			else
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Não foi possível atualizar o pedido!" + "\n" + ex.getMessage(), getActivity());
			lblstatus.setText("Pendente");
		}
	}

	/**
	 * Switches the item screen and the header together, then reloads the flexible base from the
	 * stored balance.
	 */
	private void editar(boolean habilitar) {
		getTelaItensPedido().editar(habilitar);
		bEditar = habilitar; 
		 
		controleComponentes(habilitar);
		if (vendedor != null && (vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("S") || vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("O"))) {
			Flexivel flexivel = ControleFlexivel.getInstance().getFlexivel(vendedor.getVendedor_id());
			if (flexivel != null) {
				valorFlexivel = flexivel.getValor_flexivel();
				lblValorSaldoFlexivel.setText(df.format(flexivel.getValor_flexivel()));
			} else
				lblValorSaldoFlexivel.setText("0.00");
		}
	}

	/**
	 * Returns true for every item, consuming the click.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case EDITAR:
				editar(true);
				break;
			case GRAVAR:
				salvarPedido(false, false);
				break;
			// enviar=true suppresses the post-save "send?" prompt, since sending follows
			// immediately once the save succeeds.
			case ENVIAR:
				salvarPedido(false, true);
				if (pedidoSalvo)
					enviarPedido(edtCodPedido.getText().toString());
				break;
			// With a preset client Cancel finishes at once. Otherwise, after confirmation, entry
			// mode deletes the order numbered when the menu was tapped, such as an auto-saved one,
			// and the form is cleared; query mode only clears.
			case CANCELAR:
				if (cadastroId.length() > 0)
					getActivity().finish();
				else {
					final String id = getNumPedido();
					Util.mensagemSimNao(getActivity(), "Aviso", "Tem certeza que deseja cancelar? ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!getActivity().getLocalClassName().equals("TelaPrincipalConsultaPedidos")) {
								if (!id.isEmpty()) {
									excluirById(id);
								}
							}
							limparFormulario();
						}
					});
				}
				break;
			// Deleting needs a displayed number and a confirmation.
			case EXCLUIR:
				if (!edtCodPedido.getText().toString().trim().equals("")) {
					Util.mensagemSimNao(getActivity(), "Aviso", "Tem certeza que deseja excluir o pedido? ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							excluirPedido();
						}
					});
				}
				break;
			case SINCRONIZAR: {
				sincronizarPedido();
			}
			break;
			case REENVIAR: {
				reenviarPedido(edtCodPedido.getText().toString());
			}
			break;
		}
		return true;
	}

	/**
	 * Same loaded-order checks as sending. The server answer "Enviar" means the order must be sent
	 * normally; any other text is shown as it is.
	 */
	private void reenviarPedido(String pedidoId) {
		try {
			Pedido pedido = ControlePedido.getInstance().getPedidoById(pedidoId);

			if (pedido == null) {
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Pesquise um pedido válido!", getActivity());
				return;
			} else {
				if (!capaParce.getPedido_id().equals(pedido.getPedido_id())) {
					Util.showMessageDialog(Util.Avisos.INFORMACAO, "Execute a consulta do pedido informado!", getActivity());
					return;
				}
			}

			if (cbHabilitarJson.isChecked() == true)
				Util.setbMostrarJson(true);
			else
				Util.setbMostrarJson(false);

			PedidosJSON PedidosJSON = new PedidosJSON();
			PedidosJSON.setContext(getActivity());

			String result = PedidosJSON.reenviarPedido(pedidoId);

			if (result.equals("Enviar")) {
				enviarPedido(edtCodPedido.getText().toString());
			} else {
				Util.showMessageDialog(Util.Avisos.INFORMACAO, result, getActivity());
			}
		} catch (Exception ex) {
			Util.showMessageDialog(Util.Avisos.INFORMACAO, "Não foi possível reenviar pedido!" + ex.getMessage(), getActivity());
		}
	}

	/**
	 * Asks the server for the number of the loaded order; success updates status and menu as
	 * sending does. Whatever the outcome, the order is reloaded from the database at the end.
	 */
	private void sincronizarPedido(){
		String id;
		if (edtCodPedido.getText().toString().length() > 0) {
			Pedido pedido = ControlePedido.getInstance().getPedidoById(edtCodPedido.getText().toString());

			if (pedido == null) {
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Pesquise um pedido válido!", getActivity());
				return;
			} else {
				if (!capaParce.getPedido_id().equals(pedido.getPedido_id())) {
					Util.showMessageDialog(Util.Avisos.INFORMACAO, "Execute a consulta do pedido informado!", getActivity());
					return;
				}
			}

			PedidosJSON PedidosJSON = new PedidosJSON();
			PedidosJSON.setContext(getActivity());

			Iterator<Pedido> it = ControlePedido.getInstance().getWhereEquals("id", edtCodPedido.getText().toString(), Util.getWhereCtrl());
			if (it.hasNext()) {
				pedido = it.next();

				try {
					id = PedidosJSON.getNumeroPedido(pedido);

					if (id != null && id != "") {

						//Enviar Saldo Flexivel
						FlexivelJSON flexivelJson = new FlexivelJSON();
						flexivelJson.setContext(getActivity());
						
						flexivelJson.enviar();
						
						lblstatus.setText("Validado. Nº " + id);
						
						Util.showMessageDialog(Util.Avisos.INFORMACAO, "Pedido atualizado com sucesso!", getActivity());
	
						if (itemEditar != null)
						{
							itemEditar.setEnabled(false);
							itemSalvar.setEnabled(false);
							itemExcluir.setEnabled(false);
							itemEnviar.setEnabled(false);
							itemReenviar.setEnabled(true);
						}
						edtDataEntrega.setEnabled(false);
					} else {
						Util.showMessageDialog(Util.Avisos.INFORMACAO, "Não foi possível atualizar o pedido!", getActivity());
					}
					
				} catch (Exception ex) {
					Util.showMessageDialog(Util.Avisos.INFORMACAO, "Não foi possível atualizar o pedido!", getActivity());
				}
			} else {
				Util.showMessageDialog(Util.Avisos.INFORMACAO, "Não foi possível atualizar o pedido!", getActivity());
			}

			verificarPedido(edtCodPedido.getText().toString());
		}
	}

	/**
	 * Same three-key fallback as the other client lookups; null when none matches.
	 */
	private Clientes retornarCliente(String cgcid) {
		Clientes cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", cgcid, Util.getWhereCtrl());

		if(cliente == null)
			cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", cgcid, Util.getWhereCtrl());

		if(cliente == null)
			cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", cgcid, Util.getWhereCtrl());

		return cliente;
	}
	
	/**
	 * Only results with RESULT_CANCELED are read; other codes are ignored. An order id takes
	 * precedence over a client and a condition, which can arrive together.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			Clientes cliente = null;
			Bundle bundle = null;
			
			if (data != null)
				bundle = data.getExtras();
			
			final String condicaoId = bundle != null ? bundle.getString("CONDICAO_ID") : null;
			final String clienteId = bundle != null ? bundle.getString("CLIENTE_ID") : null;
			final String pedido = bundle != null ? bundle.getString("PEDIDO_ID") : null;
			setReprocessado(false);

			if (bundle != null) {
				// Verificando primeiro pedido
				if (pedido != null && pedido.toString().length() > 0) {
					verificarPedido(pedido);
				} else {
					// Verificando cliente
					if (clienteId != null && clienteId.toString().length() > 0)
						cliente = retornarCliente(clienteId);

					// A returned client is validated and shown; cadcgcCompl becomes
					// codigoClienteSistema for prospected clients and the returned id otherwise.
					if (cliente != null) {

						//Valida o Cliente
						Util newUtil = new Util();
						Util.Mensagem objMsg = newUtil.getNewMsg();
						boolean statusClienteOk = ControleClientes.getInstance().validarCliente(cliente, objMsg);

						if (!statusClienteOk) {
							Util.showMessageDialog(Util.Avisos.ATENCAO, objMsg.getMsg(), getActivity());
							edtCodCliente.getText().clear();
							return;
						} else {
							validarCliente(cliente);
						}

						setClientePrc(cliente);
						edtNomeCliente.setText(cliente.getRazaosocial());

						if (!cliente.getCondicaoid().equals(""))
							edtCodPagamento.setText(cliente.getCondicaoid());

						if(cliente.getOrigemProspeccao().equals("S"))
						{
							if(cliente.getCadcgcid() != null)
								edtCodCliente.setText(cliente.getCadcgcid());
							else
								edtCodCliente.setText(cliente.getCodigoClienteSistema());

							cadcgcCompl = cliente.getCodigoClienteSistema();
						}
						else
						{
							if(cliente.getCodigoClienteSistema() != null)
							{
								edtCodCliente.setText(cliente.getCodigoClienteSistema());
								cadcgcCompl = clienteId;
							}
							else
							{
								edtCodCliente.setText(cliente.getCadcgcid());
								cadcgcCompl = clienteId;
							}
						}
					}

					// Verificando condicaoid
					if (condicaoId != null && condicaoId.toString().length() > 0) {
						// A returned condition is checked against the client, taken from the field
						// when none came back; on failure the previous code is restored.
						String condicaoexistente = edtCodPagamento.getText().toString();
						if (cliente == null) {
							if (!edtCodCliente.getText().toString().trim().isEmpty())
								cliente = retornarCliente(edtCodCliente.getText().toString().trim());
						}

						edtCodPagamento.setText(condicaoId);
						
						Condicaopagamento condicao = ControleFormapagamento.getInstance().getWhereEqualsUnique("condicaoid", Util.retirarZerosEsquerda(edtCodPagamento.getText().toString()), Util.getWhereCtrl());

						boolean condicaoOk = verificaFormaPagamento(cliente, true);

						if (condicaoOk) {
							if (condicao != null) {
								if (!condicaoPagamento.getAtacado().equals(condicao.getAtacado()) || !condicaoPagamento.getIndice().equals(condicao.getIndice())) {
									Util.mensagemSimNao(getActivity(), "Atenção", "Deseja reprocessar os valores dos itens?", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											getTelaItensPedido().reprocessarValores(condicaoPagamento, false);
											setReprocessado(true);
										}
									});
								}
							} else {
								Util.showMessageDialog(Util.Avisos.ATENCAO, "Código não encontrado!", getActivity());
								edtCodPagamento.requestFocus();
							}
						} else {
							edtCodPagamento.setText(condicaoexistente);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * No order state is put into the bundle; a recreated fragment rebuilds its screen through
	 * carregaTelaInicial.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
