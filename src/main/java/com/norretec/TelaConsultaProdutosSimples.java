/*
 * Android screen that searches active products, either by exact code or by name prefix. It prices
 * each product from the chosen payment condition and, when the caller passes a client group that
 * has master prices, from that group's master price, then shows the rows in a list. Tapping a row
 * either opens the product details screen or, when opened with RETORNAR_PRODUTO = "S", hands the
 * code back to the caller. The search runs in ProcessarConsultaTask, which reads the screen
 * through static fields (edtDados, spinner, mylist, mSchedule, condicaoPagamento, grupoClienteId,
 * param), so onCreate must run before any search starts. A long press records the row whose photos
 * or last-order data the context menu then uses.
 */
package com.norretec;

import static com.norretec.util.Util.formatoDataDMY;
import static com.norretec.util.Util.getWhereCtrl;
import static com.norretec.util.Util.showMessageDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.gallaria.components.visuais.DialogUtilProgress;
import com.norretec.control.ControleFormapagamento;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControlePrecoMasterCliente;
import com.norretec.control.ControleProdutos;
import com.norretec.control.ControleVendedor;
import com.norretec.control.Views.VwControleProdPrecoMasterCliente;
import com.norretec.json.ProdutosJSON;
import com.norretec.model.Condicaopagamento;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.Produtos;
import com.norretec.model.Vendedores;
import com.norretec.model.Views.VwProdPrecoMasterCliente;
import com.norretec.parcelable.ParcelableCondicaoPagamento;
import com.norretec.parcelable.ParcelableProdutos;
import com.norretec.util.AtributosWhere;
import com.norretec.util.CustomSimpleAdapter;
import com.norretec.util.Util;
import com.norretec.util.Util.Avisos;

import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity itself is the click listener for the payment-search button and the selection
 * listener for the filter spinner.
 */
public class TelaConsultaProdutosSimples extends Activity implements OnClickListener, OnItemSelectedListener {
    /**
     * Static so the static nested ProcessarConsultaTask can read the search text; it holds the
     * filter value, upper-cased by an input filter.
     */
    private static EditText edtDados;
    private EditText edtNomeCondPag,edtCodPagamento;

    private static Spinner spinner;
    private TableRow tableRowPagamento;
    private TextView tvFiltro,tvCondicaoPagamento;
    /**
     * codigoSelecionado is the code handed back by onBackPressed and stays null until a row is
     * tapped in return mode; codigoCliente is "" when the caller passes no client, which blocks
     * the last-order menu item.
     */
    private String codigoSelecionado,codigoCliente;
    private FrameLayout frameMarcaSp;
    /**
     * True only when the caller sent RETORNAR_PRODUTO = "S"; then tapping a row returns its code
     * instead of opening the details screen.
     */
    private boolean retornarProduto;
    /**
     * Null means no payment condition, and the task then prices with index 1; it is set from the
     * caller's extra, by verificaFormaPagamento or by onActivityResult.
     */
    private static ParcelableCondicaoPagamento condicaoPagamento;
    private ImageButton btnConsultar;
    private ListView list;
    private Button  btnPesqFormaPGT;
    /**
     * Row of the last long press, set before the context menu opens and read by
     * onContextItemSelected.
     */
    private int position;
    /**
     * Snapshot of the shown rows as parcelables, sent to the details screen as ITENS and merged
     * back from its result.
     */
    private ArrayList<ParcelableProdutos> listaItens;
    /**
     * Spinner labels: index 0 searches by exact code, index 1 by name prefix; validarPesquisa and
     * the task pick the mode by comparing the selected item with FILTROS[0].
     */
    private static final String[] FILTROS = {"Código", "Nome"};
    /**
     * Two decimals with grouping, e.g. 1234.5 becomes 1,234.50, using the default locale's
     * separators.
     */
    private static DecimalFormat df = new DecimalFormat("#,##0.00");
    //lista que será mostrada na tela dos produtos
    private static ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

    /**
     * Bound to mylist, so changing mylist and calling notifyDataSetChanged refreshes the list.
     */
    private static SimpleAdapter mSchedule;
    /**
     * "" means no client group; a non-empty id whose group exists turns on master pricing in the
     * task.
     */
    private static String grupoClienteId;

    /**
     * Loaded in onCreate and read both here, for brand column visibility, and by the task for the
     * company id.
     */
    private static Parametros param;

    /**
     * Called from the long-click listener so the context menu knows which row was pressed.
     */
    void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmlconsultaprodutosimples);

        tableRowPagamento = (TableRow) findViewById(R.id.TableRowCondicaoPagamentoSp);
        tvCondicaoPagamento = (TextView) findViewById(R.id.tvCondicaoPagamentoSp);

        tvFiltro = (TextView) findViewById(R.id.textViewNumeroSp);

        edtDados = (EditText) findViewById(R.id.editDadosprodutoSp);
        // Upper-cases typed text before it reaches the code or name filter.
        edtDados.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        tvFiltro.setText("Código");
        btnConsultar = (ImageButton) findViewById(R.id.btnConsultarprodutosSp);
        frameMarcaSp = (FrameLayout) findViewById(R.id.frameMarcaSp);
        // Must be loaded before the extras block, which reads the brand display setting from it.
        param = ControleParametros.getParametros();
        try {
            // lendo parâmetros passados pela ativity chamadora
            // The menu passes none: every value then starts empty, so nothing is kept from an
            // earlier order's search.
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            String retornarProdutoExtra = extras.getString("RETORNAR_PRODUTO");
            // Null when the caller passes no condition.
            condicaoPagamento = extras.getParcelable("CONDICAO_PAGAMENTO");
            try {
                codigoCliente = extras.getString("CODIGO_CLIENTE") != null ? extras.getString("CODIGO_CLIENTE") : "";
            } catch (Exception ex) {
                codigoCliente = "";
            }
            try {
                grupoClienteId = extras.getString("GRUPO_CLIENTE_ID") != null ? extras
                        .getString("GRUPO_CLIENTE_ID") : "";
            } catch (Exception ex) {
                grupoClienteId = "";
            }
            // In return mode the payment row is hidden, because the condition comes from the
            // caller.
            if ("S".equals(retornarProdutoExtra)) {
                tableRowPagamento.setVisibility(View.GONE);
                tvCondicaoPagamento.setVisibility(View.GONE);
            }
            // The parameter value "N" hides the brand frame; a failure here falls into the catch
            // below and leaves browse mode.
            if (param.getExibirMarcaPesqProd().trim().equals("N"))
                frameMarcaSp.setVisibility(View.GONE);

            retornarProduto = false;
            if (retornarProdutoExtra != null && retornarProdutoExtra.equals("S")) {
                retornarProduto = true;
            }
        } catch (Exception e) {
            // Any failure while reading extras falls back to browse mode.
            retornarProduto = false;
        }

        // Keys and view ids pair up by position, e.g. CODIGO fills CodigoSp and CODIGOMS fills
        // CodigoMSSp, seven columns in all.
        mSchedule = new CustomSimpleAdapter(this, mylist, R.layout.listviewconsultaprodutossimples, new String[] { "CODIGO",
                "NOME", "PRECO", "MARCA", "ESTOQUE", "UNIDADE", "CODIGOMS" }, new int[] { R.id.CodigoSp, R.id.NomeSp,
                R.id.PrecoProdutoSp, R.id.MarcaProdutoSp, R.id.EstoqueSp, R.id.UnidadeSp, R.id.CodigoMSSp });

        list = (ListView) findViewById(R.id.squeduleProdutosSp);

        TextView colunaCodigo = (TextView) findViewById(R.id.colunaCodigoSp);
        TextView colunaNome = (TextView) findViewById(R.id.colunaNomeSp);
        TextView colunaPreco = (TextView) findViewById(R.id.colunaPrecoSp);
        TextView colunaMarca = (TextView) findViewById(R.id.colunaMarcaSp);
        TextView colunaEstoque = (TextView) findViewById(R.id.colunaEstoqueSp);
        TextView colunaUnidade = (TextView) findViewById(R.id.colunaUnidadeSp);
        TextView colunaCodigoMS = (TextView) findViewById(R.id.colunaCodigoMSSp);

        //edtCodPagamento
        edtCodPagamento = (EditText) findViewById(R.id.edtCodPagSp);
        // Enter on the payment code validates the code and the search text, then searches and
        // moves focus to the search text; otherwise focus stays on the code. Returning false lets
        // the key event carry on to default handling.
        edtCodPagamento.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // verificaFormaPagamento runs first so condicaoPagamento is set before the
                    // task reads it; an unknown code stops the search without checking the text.
                    if (verificaFormaPagamento() && validarPesquisa() ) {
                        new ProcessarConsultaTask(TelaConsultaProdutosSimples.this).execute();
                        edtDados.requestFocus();
                    } else
                        edtCodPagamento.requestFocus();
                }
                return false;
            }
        });

        //Botao para pesquisar Forma de Pagamento
        btnPesqFormaPGT = (Button) findViewById(R.id.btnPesqPgtSp);
        edtNomeCondPag = (EditText) findViewById(R.id.edtNomeCondSp);
        // Handled in onClick, which opens the payment condition search.
        btnPesqFormaPGT.setOnClickListener(this);

        colunaCodigo.setText("Cód.");
        colunaNome.setText("Nome");
        colunaPreco.setText("Preço");
        colunaMarca.setText("Marca");
        colunaEstoque.setText("Est.");
        colunaUnidade.setText("UN");
        colunaCodigoMS.setText("Emb. (Cód. MS)");
        list.setAdapter(mSchedule);

        registerForContextMenu(list);

        spinner = (Spinner) findViewById(R.id.spinnerprodutosSp);
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, FILTROS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // Returning false leaves the long press unconsumed, so the context menu registered above
        // still opens, and it opens for the row just stored.
        list.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {
                setPosition(position);
                return false;
            }

        });
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                try {
                    // Each adapter item is one HashMap row from mylist.
                    HashMap<String, String> map = (HashMap<String, String>) list.getAdapter().getItem(position);
                    showDadosProdutos(map.get("CODIGO"));
                } catch (ArrayIndexOutOfBoundsException aioobEx) {
                    Log.e("Venda+", aioobEx.getMessage());
                }
            }
        });
        // Starts in name mode; the selection later reaches onItemSelected, which sets a text
        // keyboard.
        setIndexSpinner(FILTROS[1]);

        btnConsultar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validarPesquisa()) {
                    // sem código de pagamento a consulta segue sem condição de pagamento; opened
                    // from the order (row hidden), it keeps the order's condition
                    if (edtCodPagamento.getText().toString().trim().isEmpty()) {
                        if (!retornarProduto)
                            condicaoPagamento = null;
                        edtNomeCondPag.setText("");
                    } else if (!verificaFormaPagamento())
                        return;
                    // By this point condicaoPagamento is null, the caller's condition, or the one
                    // just validated.
                    new ProcessarConsultaTask(TelaConsultaProdutosSimples.this).execute();
                }
            }
        });
    }

    //método que valida a pesquisa antes de pesquisar
    private boolean validarPesquisa(){
        // Code mode only rejects empty text; name mode needs at least 3 characters that are not
        // all '%', e.g. "%%%" is refused while "AB%" passes.
        if (spinner.getSelectedItem().toString() == FILTROS[0]) {
          if (edtDados.getText().toString().length() <= 0) {
              showMessageDialog(Avisos.ATENCAO, "Esta consulta não aceita vazio!", TelaConsultaProdutosSimples.this);
              return false;
          }
        } else if (edtDados.getText().toString().length() < 3) {
            showMessageDialog(Avisos.ATENCAO, "Informe pelo menos 3 letras!", TelaConsultaProdutosSimples.this);
            return false;
        } else {
            if (edtDados.getText().toString().replace("%","").isEmpty() ){
                showMessageDialog(Avisos.ATENCAO, "Não é permitido informar somente %!", TelaConsultaProdutosSimples.this);
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the condition first, so any failure leaves it null. An empty code returns false with
     * no message; a found code copies its wholesale flag and index into a new parcelable and shows
     * the description; an unknown code shows a warning and empties the name field.
     */
    boolean verificaFormaPagamento() {
        condicaoPagamento = null;
        if (edtCodPagamento.getText().toString().trim().isEmpty())
            return false;
        Condicaopagamento condPag = ControleFormapagamento.getInstance().getWhereEqualsUnique("condicaoid",edtCodPagamento.getText().toString(), getWhereCtrl());

        if (condPag != null) {
            edtNomeCondPag.setText(condPag.getDescricao());
            condicaoPagamento = new ParcelableCondicaoPagamento();
            condicaoPagamento.setAtacado(condPag.getAtacado());
            condicaoPagamento.setIndice(condPag.getIndice());
            return true;
        } else {
            if (!edtCodPagamento.getText().toString().trim().equals(""))
                showMessageDialog(Avisos.ATENCAO,"Código não encontrado", TelaConsultaProdutosSimples.this);
            edtNomeCondPag.getText().clear();
            return false;
        }
    }

    /**
     * Selects the spinner entry whose label matches, e.g. "Nome" selects index 1.
     */
    void setIndexSpinner(String myString) {
        int index = 0;
        ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
        index = adapter.getPosition(myString);
        spinner.setSelection(index);
    }

    /**
     * In browse mode, rebuilds listaItens from the shown rows and opens the details screen with
     * the code, the condition and that list. In return mode, stores the code and ends the screen
     * through onBackPressed.
     */
    private void showDadosProdutos(String codigo) {
        Intent it = new Intent(this, TelaDadosProdutos.class);
        it.putExtra("PRODUTO_ID", codigo);
        it.putExtra("CONDICAO_PAGAMENTO", condicaoPagamento);
        it.putExtra("ITENS", listaItens);
        if (!retornarProduto) {
            ArrayList<ParcelableProdutos> lista = new ArrayList<ParcelableProdutos>();
            ParcelableProdutos prod;
            for (HashMap<String, String> map : mylist) {
                prod = new ParcelableProdutos();
                // CODIGO holds the product id as text, so Integer.valueOf accepts it; any
                // non-integer text would throw NumberFormatException.
                prod.setCodigo(Integer.valueOf(map.get("CODIGO").toString()));
                prod.setNome(map.get("NOME").toString());
                prod.setPreco(Util.parseDouble(map.get("PRECO").toString()));
                prod.setMarca(map.get("MARCA").toString());
                prod.setQuantidade(Util.parseDouble(map.get("ESTOQUE").toString()));
                prod.setUnidade(map.get("UNIDADE").toString());
                prod.setCodigoMS(map.get("CODIGOMS").toString());
                lista.add(prod);
            }
            listaItens = lista;
            it.putExtra("ITENS", listaItens);
            // Request code 0 is shared with the payment search; onActivityResult tells the two
            // apart by their extras.
            startActivityForResult(it, 0);
        } else {
            retornarProduto = true;
            codigoSelecionado = codigo;
            // onBackPressed puts the stored code in the result and finishes.
            onBackPressed();
        }
    }

    /**
     * Copies the chosen label into tvFiltro and switches the keyboard: numeric for code mode, text
     * for name mode.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        tvFiltro.setText(adapterView.getAdapter().getItem(i).toString());
        if (adapterView.getAdapter().getItem(i).toString().equals("Código")) {
            edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);
            try{
                // Switching to code mode keeps only whole-number text, as Long.toString: "012" becomes
                // "12". Anything else is cleared.
                Long dado = Long.valueOf(edtDados.getText().toString());
                edtDados.setText(dado.toString());
            } catch (Exception ex){
                edtDados.setText("");
            }
        } else {
            edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Only the default state is saved; the rows are not stored here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Turns the ITENS list of a saved bundle back into rows and rebinds the adapter; a null bundle
     * or an empty list leaves mylist unchanged.
     */
    @SuppressWarnings({"unchecked"})
    private void carregarItens(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // pegando itens da lista
            listaItens = savedInstanceState.getParcelableArrayList("ITENS");
            if (listaItens != null && listaItens.size() > 0) {
                ParcelableProdutos itp;
                HashMap<String, String> map;
                for (Iterator<ParcelableProdutos> it = listaItens.iterator(); it.hasNext(); ) {
                    itp = it.next();
                    map = new HashMap<String, String>();
                    map.put("CODIGO", itp.getCodigo().toString());
                    map.put("NOME", itp.getNome());
                    map.put("PRECO", itp.getPreco().toString());
                    map.put("MARCA", itp.getNome());
                    map.put("ESTOQUE", df.format(itp.getQuantidade()));
                    map.put("UNIDADE", df.format(itp.getUnidade()));
                    map.put("CODIGOMS", df.format(itp.getCodigoMS()));
                    mylist.add(map);
                }
                list.setAdapter(mSchedule);
            }
        }

    }

    // pesquisar item ja adicionado na lista do pedido
    @SuppressWarnings("unchecked")
    private HashMap<String, String> findItem(List<HashMap<String, String>> list,
                                             String id_produto) {
        // A row counts as already present when its CODIGO equals the code.
        for (HashMap<String, String> mapa : list) {
            // Linear scan that returns the first matching row, or null on an empty list or no
            // match; id_produto must not be null, since equals is called on it.
            if (id_produto.equals(mapa.get("CODIGO"))) {
                return mapa;
            }
        }
        return null;
    }

    // chamado quando uma activity foi cancelada ou encerrada
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Both child screens are started with request code 0 and end here with RESULT_CANCELED. The
        // extras tell them apart: CONDICAO_ID from the payment search, ITENS from the product
        // details.
        if (resultCode == RESULT_CANCELED) {
            Bundle extras = null;
            if (data != null)
                extras = data.getExtras();

            // Null when no intent or no extras came back, or when the returned screen sent no
            // condition.
            String condicaoId = extras != null ? extras.getString("CONDICAO_ID") : null;

            // Only a returned condition id replaces the condition: it is looked up again and, when
            // found, triggers a new search at the new index.
            if (condicaoId != null && condicaoId.toString().length() > 0) {
                condicaoPagamento = null;
                edtCodPagamento.setText(condicaoId);
                Condicaopagamento condPag = ControleFormapagamento.getInstance().getWhereEqualsUnique("condicaoid",edtCodPagamento.getText().toString(), getWhereCtrl());
                if (condPag != null) {
                    edtNomeCondPag.setText(condPag.getDescricao());
                    condicaoPagamento = new ParcelableCondicaoPagamento();
                    condicaoPagamento.setAtacado(condPag.getAtacado());
                    condicaoPagamento.setIndice(condPag.getIndice());
                    // Searches again with the new condition, using whatever filter text is already
                    // typed.
                    new ProcessarConsultaTask(TelaConsultaProdutosSimples.this).execute();
                } else {
                    showMessageDialog(Avisos.ATENCAO,"Código não encontrado", TelaConsultaProdutosSimples.this);
                    edtCodPagamento.requestFocus();
                }

            }
            ParcelableProdutos pp = null;
            HashMap<String, String> map = null;

            // A returned ITENS list is taken only when listaItens is still null; otherwise the
            // snapshot made in showDadosProdutos is used. Rows are added only for codes not
            // already shown, e.g. with 10 and 20 shown and 10, 20, 30 returned, only 30 is added.
            if (extras != null) {
                if (listaItens == null) {
                    listaItens = extras.getParcelableArrayList("ITENS");
                }
                if (listaItens != null && listaItens.size() > 0) {
                    for (Iterator<ParcelableProdutos> it = listaItens
                            .iterator(); it.hasNext();) {
                        pp = it.next();
                        map = new HashMap<>();
                        map.put("CODIGO", pp.getCodigo().toString());
                        map.put("NOME", pp.getNome());
                        map.put("PRECO", df.format(pp.getPreco()));
                        map.put("MARCA", pp.getMarca());
                        map.put("ESTOQUE", df.format(pp.getQuantidade()));
                        map.put("UNIDADE", pp.getUnidade());
                        map.put("CODIGOMS", pp.getCodigoMS());
                        if (findItem(mylist, pp.getCodigo().toString()) == null) {
                            mylist.add(map);
                        }
                    }
                    list.setAdapter(mSchedule);
                }
                // Sets the keyboard type to match the current filter again.
                if (spinner.getSelectedItem().toString() == FILTROS[0]) {
                    edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        }
    }

    /**
     * Every back press ends with result code 100 and PRODUTO_ID, which is null unless a row was
     * tapped in return mode.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PRODUTO_ID", codigoSelecionado);
        setResult(100, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPesqPgtSp) {
            Intent it = new Intent(this,TelaConsultaFormaPagamento.class);
            // That screen returns CONDICAO_ID, which onActivityResult handles.
            startActivityForResult(it, 0);
        }
    }

    /**
     * Static nested task: the constructor and onPreExecute run on the UI thread and empty the list
     * and build the filters; doInBackground queries, prices and may refresh stock into resultado;
     * onPostExecute swaps resultado into mylist.
     */
    private static class ProcessarConsultaTask extends AsyncTask<Void, String, String> {
        Context ctx;
        final DialogUtilProgress dialog;
        ArrayList<AtributosWhere> listaAtributos = new ArrayList<AtributosWhere>();
        final List<String> idProdutos = new ArrayList<String> ();
        final ArrayList<HashMap<String, String>> resultado = new ArrayList<HashMap<String, String>>();
        /**
         * Its online flag "S" picks the dialog text and turns on the online stock refresh.
         */
        Vendedores vendedor;
        private ProcessarConsultaTask(Context ctx){
            this.ctx = ctx;
            vendedor = ControleVendedor.getVendedor();
            if (vendedor.getTrabalhar_online().equals("S"))
                dialog = new DialogUtilProgress(ctx, 0,"Atualizando estoque online");
            else
                dialog = new DialogUtilProgress(ctx, 0,"Pesquisando produtos");
            for (int i = 0; i < mylist.size(); i++) {
                mylist.remove(i);
            }
            // The list is emptied and refreshed before the dialog appears, so old rows vanish at
            // once.
            mylist.clear();
            mSchedule.notifyDataSetChanged();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Every search requires ativo = "S"; code mode adds equality on produto_id, name mode
            // a LIKE with a trailing '%', e.g. "CAF" becomes "CAF%" for a prefix match.
            listaAtributos.add(new AtributosWhere("ativo", "S", AtributosWhere.Where.IGUAL));
            if (spinner.getSelectedItem().toString() == FILTROS[0]) {
                listaAtributos.add(new AtributosWhere("produto_id", edtDados.getText().toString(), AtributosWhere.Where.IGUAL));
            } else
                listaAtributos.add(new AtributosWhere("nome_produto", edtDados.getText().toString()+"%", AtributosWhere.Where.LIKE));
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A null iterator skips all work and returns "", so the list stays empty.
            Iterator<Produtos> listaProdutos = ControleProdutos.getInstance().getListarWhere(listaAtributos, "nome_produto", true, getWhereCtrl());
            if (listaProdutos != null) {
                for (int i = 0; i < resultado.size(); i++) {
                    resultado.remove(i);
                }
                // Without a condition the index is 1 and prices stay as they are; with index 1.05
                // a base price of 10.00 shows as 10.50.
                Double indice = condicaoPagamento == null ? 1 : condicaoPagamento.getIndice();
                resultado.clear();
                while (listaProdutos.hasNext()) {
                    Produtos p = listaProdutos.next();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CODIGO", p.getProduto_id().toString());
                    // Commas in the name and brand become dots, e.g. "A,B" shows as "A.B".
                    map.put("NOME", p.getNome_produto().replace(",", "."));
                    // Checked for each product: true only when a non-empty group id exists in the
                    // master price table.
                    boolean existeGrupo = (grupoClienteId != null && !grupoClienteId.equals("")) ? ControlePrecoMasterCliente.getInstance().getExisteGrupo(grupoClienteId) : false;
                    if ((grupoClienteId != null && !grupoClienteId.equals("") && existeGrupo)) {
                        // aplicando preco master caso algum cliente esteja
                        // selecionado
                        try {
                            ArrayList<AtributosWhere> listaProd = new ArrayList<>();
                            listaProd.add(new AtributosWhere("grupoClienteId", grupoClienteId, AtributosWhere.Where.IGUAL));
                            listaProd.add(new AtributosWhere("empresaId", param.getEmpresa_id(), AtributosWhere.Where.IGUAL));
                            // Looks up the master price row for this product, limited to the
                            // client group and company; with no row, both master price and minimum
                            // quantity are passed as 0.0.
                            VwProdPrecoMasterCliente vwp = VwControleProdPrecoMasterCliente.getInstance().getWhereEqualsUnique("produto_id", p.getProduto_id(), listaProd);

                            Double precoMaster = vwp == null ? 0.0 : vwp.getPrecoMaster();
                            Double qtdMinima = vwp == null ? 0.0 : vwp.getQtdMinima();

                            map.put("PRECO", df.format(ControleProdutos.getInstance()
                                    .getPrecoUnitario(condicaoPagamento, p, precoMaster,qtdMinima,1.0,1.0)));

                        } catch (Exception ex) {
                            // On any exception the plain rule applies: wholesale cost when the
                            // condition's atacado is "S", else getPreco(0.0), each multiplied by
                            // the index.
                            if (condicaoPagamento != null && condicaoPagamento.getAtacado().trim().equals("S"))
                                map.put("PRECO", df.format(p.getCusto_venda_atacado()*indice));
                            else
                                map.put("PRECO", df.format(p.getPreco(0.0)*indice));
                        }
                    } else {
                        // Same plain rule when no client group applies.
                        if (condicaoPagamento != null && condicaoPagamento.getAtacado().trim().equals("S"))
                            map.put("PRECO", df.format(p.getCusto_venda_atacado()*indice));
                        else
                            map.put("PRECO", df.format(p.getPreco(0.0)*indice));
                    }
                    map.put("MARCA", p.getMarca().replace(",", "."));
                    //Estoque será exibido simulado para caso esteja trabalhando offline, depois será atualizado com o estoque on-line
                    map.put("ESTOQUE", df.format(p.getQuantidade_estoque()));
                    map.put("UNIDADE", p.getUnidade());
                    map.put("CODIGOMS", p.getCodigoMS());
                    resultado.add(map);
                    // Product ids are collected only when working online, so offline searches
                    // never call the online stock service.
                    if (vendedor.getTrabalhar_online().equals("S"))
                        idProdutos.add(p.getProduto_id().toString());
                }
                if (!idProdutos.isEmpty()) {
                    // One call fetches stock for all collected ids; each returned map is keyed by
                    // product code.
                    ArrayList<HashMap<String, Double>> lista = new ProdutosJSON().getListaEstoqueReal(idProdutos);
                    try {
                        // Pauses 500 ms on the background thread; an interruption is ignored.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    // "NR" keeps the local stock in each row and makes onPostExecute show a
                    // warning.
                    if (lista == null)
                        return "NR";
                    Integer mylistIndice;
                    // Each returned entry is matched to rows by CODIGO and overwrites ESTOQUE,
                    // e.g. {"15": 3.0} sets row 15 to "3.00".
                    for (HashMap<String,Double> produto: lista){
                        for (HashMap mylistMap: resultado){
                            if (produto.containsKey(((String) mylistMap.get("CODIGO")).toString())){
                                mylistIndice = resultado.indexOf(mylistMap);
                                mylistMap.put("ESTOQUE", df.format(produto.get(((String) mylistMap.get("CODIGO")).toString())));
                                resultado.set(mylistIndice, mylistMap);
                            }
                        }

                    }



                }


            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread: replaces the shown rows with the result, refreshes the
            // adapter, then closes the dialog.
            mylist.clear();
            mylist.addAll(resultado);
            mSchedule.notifyDataSetChanged();
            dialog.dismiss();
            if (result.equals("NR"))
                showMessageDialog(Avisos.ATENCAO, "Não foi possível atualizar o estoque on-line!", ctx);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenuInfo menuInfo) {
        // Only the product list gets this menu, with item 0 for photos and item 1 for the last
        // order.
        if (v.getId() == R.id.squeduleProdutosSp) {
            AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle("Menu");
            menu.add(0, 0, 0, "Fotos");
            menu.add(0, 1, 1, "Último pedido");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        // The row comes from the position stored by the long-click listener.
        HashMap<String, String> produtoSelecionado = (HashMap<String, String>) list.getAdapter().getItem(position);
        // The chosen item is told apart by its title.
        if (item.getTitle().equals("Fotos")) {
            Intent i = new Intent(this, TelaImagemSlide.class);
            i.putExtra("TIPO", "IMG_PRODUTO");
            i.putExtra("PRODUTO_ID", produtoSelecionado.get("CODIGO"));
            startActivity(i);
        } else if (item.getTitle().equals("Último pedido")) {
            // A client code is required; without one only a warning is shown.
            if (codigoCliente != null && codigoCliente.trim().length() > 0) {
                // Id of the client's last order for the logged company that holds this product; a
                // value above 0 means one was found.
                int id = ControlePedido.getInstance().getUltPedido(codigoCliente, Util.getEmpresaLogadaForm(), produtoSelecionado.get("CODIGO"));

                if (id > 0) {
                    Pedido ped = ControlePedido.getInstance().getPedidoById(String.valueOf(id));
                    if (ped != null) {
                        // A local filter list, separate from the listaItens field.
                        ArrayList<AtributosWhere> listaItens = new ArrayList<AtributosWhere>();
                        listaItens.add(new AtributosWhere("empresaId", Util.getEmpresaLogadaForm(), AtributosWhere.Where.IGUAL));
                        listaItens.add(new AtributosWhere("pedido_id", ped.getPedido_id(), AtributosWhere.Where.IGUAL));
                        listaItens.add(new AtributosWhere("produto_id", produtoSelecionado.get("CODIGO"), AtributosWhere.Where.IGUAL));
                        // First item row of that order for this product; null shows nothing.
                        Itenspedido it = ControleItenspedido.getInstance().getListarWhereFirst(listaItens);
                        if (it != null) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                            dialog.setTitle("Dados último pedido");
                            new Util();
                            // Shows order id, date, quantity and unit price; Date.valueOf needs
                            // yyyy-mm-dd text and throws IllegalArgumentException on any other
                            // form.
                            dialog.setMessage("Últ. pedido: " + ped.getId()
                                    + "\nData: "
                                    + formatoDataDMY.format(Date.valueOf(ped.getDataPedido().toString()))
                                    + "\nQtde: "
                                    + Util.format(it.getQuantidade())
                                    + "\nValor: "
                                    + Util.format(it.getPreco_unitario()));
                            dialog.setNeutralButton("OK", null);
                            dialog.show();
                        }
                    }
                }
            } else {
                showMessageDialog(Avisos.ATENCAO,"Informar cliente no pedido!",this);
            }
        }
        // The selection is always reported as handled.
        return true;
    }
}
