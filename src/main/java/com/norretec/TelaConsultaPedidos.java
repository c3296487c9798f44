/*
 * Searches orders (Pedido) by one of seven filters and lists number, date, client, total, status
 * and type. onItemSelected reshapes the text field for the chosen filter: hint text in the label,
 * numeric input, or single-letter filters. pesquisarPedidos then picks the ControlePedido query
 * for that filter and rebuilds mylist for the SimpleAdapter. Tapping a row stores its order number
 * and finishes the screen, returning it as PEDIDO_ID.
 */
package com.norretec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControlePedido;
import com.norretec.model.Pedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaConsultaPedidos extends Activity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Positions in FILTROS. Searches compare the spinner text with FILTROS[index]. onItemSelected
	 * also uses the literals 4, 5 and 6, which equal STATUS, ORIGEM and TIPO_ORCAMENTO.
	 */
	private final int RAZAO_SOCIAL = 0;
	private final int CNPJ = 1;
	private final int NUMERO_PEDIDO = 2;
	private final int DATA_EMISSAO = 3;
	private final int STATUS = 4;
	private final int ORIGEM = 5;
	private final int TIPO_ORCAMENTO = 6;
	private static final String[] FILTROS = { "Razão Social", "CNPJ/CPF",
			"Número Pedido", "Data emissão", "Status", "Origem",
			"Tipo orçamento" };
	/**
	 * Order number of the tapped row, sent back as PEDIDO_ID. It stays null if the screen closes
	 * without a tap.
	 */
	private String codigoSelecionado;

	private SimpleAdapter mSchedule;
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map = new HashMap<String, String>();
	private ListView list;
	private Spinner spinner;
	private TextView tvFiltro;
	private EditText edtDados;
	private ImageButton btnConsultar;
	/**
	 * Two decimals with grouping, for example 1234.5 becomes "1,234.50" when the default locale
	 * uses comma grouping.
	 */
	private DecimalFormat df = new DecimalFormat("#,##0.00");

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.xmlconsultapedidos);

		tvFiltro = (TextView) findViewById(R.id.textViewFiltro);
		edtDados = (EditText) findViewById(R.id.edtDadosPedidos);
		edtDados.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		tvFiltro.setText(FILTROS[0]);
		btnConsultar = (ImageButton) findViewById(R.id.btnConsultarPedidos);

		TextView coluna1 = (TextView) findViewById(R.id.colunaPedido);
		TextView coluna2 = (TextView) findViewById(R.id.colunaData);
		TextView coluna3 = (TextView) findViewById(R.id.colunaCliente);
		TextView coluna4 = (TextView) findViewById(R.id.colunaValor);
		TextView coluna5 = (TextView) findViewById(R.id.colunaStatus);
		TextView coluna6 = (TextView) findViewById(R.id.colunaTipoOrcamento);

		coluna1.setText("Nº Pedido");
		coluna2.setText("Data Emissão");
		coluna3.setText("Cliente");
		coluna4.setText("Vlr. Total");
		coluna5.setText("Status");
		coluna6.setText("Tipo");

		// Map keys pair up in order with the view ids. For example, "Tipo" fills
		// R.id.TipoOrcamento.
		mSchedule = new SimpleAdapter(this, mylist,
				R.layout.listviewconsultapedidos, new String[] { "Pedido",
						"Data", "Cliente", "Valor", "Status", "Tipo" },
				new int[] { R.id.Pedido, R.id.Data, R.id.Cliente, R.id.Valor,
						R.id.Status, R.id.TipoOrcamento });

		list = (ListView) findViewById(R.id.squedulePedido);
		list.setAdapter(mSchedule);

		// Combo
		spinner = (Spinner) findViewById(R.id.spinnerPedidos);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, FILTROS);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		// Combo

		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> o = (HashMap<String, String>) list
						.getAdapter().getItem(position);
				// A tap returns immediately to the caller with this order number.
				showDadosClientes(o.get("Pedido"));
			}
		});

		Util.setIndexSpinner(spinner, FILTROS[RAZAO_SOCIAL]);

		btnConsultar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pesquisarPedidos();
			}
		});
	}

	/**
	 * Each filter either runs its own ControlePedido query or shows a warning. When no query runs,
	 * itPedidos stays null and the current list is kept.
	 */
	private void pesquisarPedidos() {
		Iterator itPedidos;
		// This condition list is used only by the Status filter. Text "V" gives status_loc = V,
		// and any other text gives status_loc <> V. For example, "P" lists every order not marked
		// V.
		ArrayList<AtributosWhere> atributosWhereList = new ArrayList<AtributosWhere>();

		// Filtro pelo status local do pedido
		if (!edtDados.getText().toString().equals("V"))
			atributosWhereList.add(new AtributosWhere("status_loc", "V",
					AtributosWhere.Where.DIFERENTE));
		else
			atributosWhereList.add(new AtributosWhere("status_loc", "V",
					AtributosWhere.Where.IGUAL));

		itPedidos = null;

		// Pesquisa pelo status
		if (spinner.getSelectedItem().toString() == FILTROS[STATUS]) {
			// The typed letter is not sent itself. Only the status_loc condition built above
			// decides which orders match.
			if (edtDados.getText().toString().length() > 0) {
				itPedidos = ControlePedido.getInstance().getListarWhere(
						atributosWhereList, "pedido_id", true,
						Util.getWhereCtrl());
			} else {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Esta consulta não aceita vazio!", this);
				return;
			}
		}

		// Pesquisa pelo n_pedido
		if (spinner.getSelectedItem().toString() == FILTROS[NUMERO_PEDIDO]) {
			// An empty number shows the warning without returning. itPedidos is still null, so the
			// list below is left as it was.
			if (edtDados.getText().toString().length() > 0) {
				itPedidos = ControlePedido.getInstance().getWhereEquals("id",
						edtDados.getText().toString(), Util.getWhereCtrl());
			} else {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Esta consulta não aceita vazio!", this);
			}
		}
		// Pesquisa pelo numero do CPF/CNPJ
		else if (spinner.getSelectedItem().toString() == FILTROS[CNPJ]) {
			if (edtDados.getText().toString().length() < 2) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Informe pelo menos 2 números!", this);
				return;
			} else {
				// Punctuation is stripped before the prefix match on cliente_CGC, for example
				// "12.345/0001-9" becomes "1234500019%".
				itPedidos = ControlePedido
						.getInstance()
						.getWhereLike(
								"cliente_CGC",
								(edtDados.getText().toString().replace(".", "")
										.replace("/", "").replace("-", ""))
										.toString()
										+ "%", Util.getWhereCtrl());
			}
		}
		// Pesquisa pela razão social
		else if (spinner.getSelectedItem().toString() == FILTROS[RAZAO_SOCIAL]) {
			if (edtDados.getText().toString().length() < 2) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Informe pelo menos 2 letras!", this);
				return;
			} else {
				itPedidos = ControlePedido.getInstance().getWhereLike(
						"razaosocial", edtDados.getText().toString() + "%",
						Util.getWhereCtrl());
			}
		}
		// Pesquisa por data
		else if (spinner.getSelectedItem().toString() == FILTROS[DATA_EMISSAO]) {
			// Only length is checked; the typed dd/MM/yyyy is compared with dataPedido as yyyy-MM-dd.
			if (edtDados.getText().toString().length() < 10) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"A data deve conter 10 caracteres. Ex: 01/01/2012!",
						this);
				return;
			} else {
				itPedidos = ControlePedido.getInstance().getWhereEquals(
						"dataPedido", Util.prepareYearMonthDateFromString(edtDados.getText().toString()),
						Util.getWhereCtrl());
			}
		}
		// Pesquisa por Origem
		else if (spinner.getSelectedItem().toString() == FILTROS[ORIGEM]) {
			// Matched exactly. onItemSelected limits this field to the letters L and S.
			if (edtDados.getText().toString().length() == 0) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Informe pelo menos 1 caractere!", this);
				return;
			} else {
				itPedidos = ControlePedido.getInstance().getWhereEquals("origem",
						edtDados.getText().toString(), Util.getWhereCtrl());
			}
		}
		// Pesquisa por Tipo orçamento
		else if (spinner.getSelectedItem().toString() == FILTROS[TIPO_ORCAMENTO]) {
			// Matched exactly. onItemSelected limits this field to the letters N and P.
			if (edtDados.getText().toString().length() == 0) {
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Informe pelo menos 1 caractere!", this);
				return;
			} else {
				itPedidos = ControlePedido.getInstance().getWhereEquals(
						"tipoOrcamento", edtDados.getText().toString(),
						Util.getWhereCtrl());
			}
		}

		// Existing rows are cleared and the view is notified before the new rows are added.
		if (itPedidos != null) {
			for (int i = 0; i < mylist.size(); i++)
				mylist.remove(i);

			mylist.clear();
			mSchedule.notifyDataSetChanged();
			while (itPedidos.hasNext()) {
				Pedido pedido = (Pedido) itPedidos.next();
				map = new HashMap<String, String>();
				map.put("Pedido", pedido.getId().toString());
				map.put("Cliente", pedido.getRazaosocial().toString()
						.replace(",", "."));
				// The total is formatted with df so all rows show two decimals.
				map.put("Valor", df.format(pedido.getTotalPedido()));
				// An empty date shows blank. Any other value must parse with Date.valueOf
				// (yyyy-mm-dd) and is then displayed with Util.formatoDataDMY.
				map.put("Data", "".equals(pedido.getDataPedido()) ? "" : Util.formatoDataDMY
						.format(Date.valueOf(pedido.getDataPedido()
								.toString())));
				// Any status other than V is displayed as P.
				map.put("Status", pedido.getStatus_loc().equals("V") ? "V" : "P");
				// Any type other than N is displayed as P.
				map.put("Tipo", pedido.getTipoOrcamento().equals("N") ? "N" : "P");

				mylist.add(map);
			}
			mSchedule.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the code first, because onBackPressed reads codigoSelecionado to build the result.
	 */
	private void showDadosClientes(String codigo) {
		this.codigoSelecionado = codigo;
		onBackPressed();
	}

	/**
	 * Clears the text and restores plain text input with only AllCaps. This way a letter filter
	 * set for an earlier choice never carries over to the next one.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Limpa o texto e os filtros do editbox
		edtDados.getText().clear();
		edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
		edtDados.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		// Status, Origem and Tipo orçamento add the allowed letters to the label, for example
		// "Status P - Pendente | V - Validado".
		if (parent.getAdapter().getItem(position).toString().equals(FILTROS[4]))
			tvFiltro.setText(parent.getAdapter().getItem(position).toString()
					+ " P - Pendente | V - Validado");
		else if (parent.getAdapter().getItem(position).toString()
				.equals(FILTROS[5]))
			tvFiltro.setText(parent.getAdapter().getItem(position).toString()
					+ " L - Local | S - Servidor");
		else if (parent.getAdapter().getItem(position).toString()
				.equals(FILTROS[6]))
			tvFiltro.setText(parent.getAdapter().getItem(position).toString()
					+ " N - Normal | P - Produção");
		else
			tvFiltro.setText(parent.getAdapter().getItem(position).toString());
		if (parent.getAdapter().getItem(position).toString().equals(FILTROS[CNPJ])
				|| parent.getAdapter().getItem(position).toString()
						.equals(FILTROS[NUMERO_PEDIDO])) {
			// CNPJ/CPF and Número Pedido take digits only. Text that does not parse as a number is
			// erased.
			edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);

			try {
				Double.valueOf(edtDados.getText().toString());
			} catch (Exception e) {
				edtDados.setText("");
			}
		} else if (parent.getAdapter().getItem(position).toString()
				.equals(FILTROS[STATUS])) {

			// Filters run in array order. Input made only of P or V in either case passes and
			// AllCaps then uppercases it; any other typed chunk is replaced by "". Empty sources,
			// as produced by deletions, pass unchanged. For example, "v" becomes "V" and "x" is
			// dropped.
			edtDados.setFilters(new InputFilter[] { new InputFilter() {
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {

					if (source.equals("")) { // for backspace
						return source;
					}

					if (source.toString().matches("[PVpv]*")) {
						return source;
					}

					return "";
				}
			}, new InputFilter.AllCaps() });
		} else if (parent.getAdapter().getItem(position).toString()
				.equals(FILTROS[ORIGEM])) {

			// Same scheme as Status, accepting only L or S in either case.
			edtDados.setFilters(new InputFilter[] { new InputFilter() {

				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {

					if (source.equals("")) { // for backspace
						return source;
					}

					if (source.toString().matches("[LSls]*")) {
						return source;
					}

					return "";
				}
			}, new InputFilter.AllCaps() });
		} else if (parent.getAdapter().getItem(position).toString()
				.equals(FILTROS[TIPO_ORCAMENTO])) {

			// Same scheme as Status, accepting only N or P in either case.
			edtDados.setFilters(new InputFilter[] { new InputFilter() {

				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {

					if (source.equals("")) { // for backspace
						return source;
					}

					if (source.toString().matches("[NPnp]*")) {
						return source;
					}

					return "";
				}
			}, new InputFilter.AllCaps() });
		} else
			edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}

	/**
	 * Always finishes with RESULT_CANCELED carrying PEDIDO_ID. The caller has to check that extra
	 * rather than the result code.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("PEDIDO_ID", this.codigoSelecionado);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

}
