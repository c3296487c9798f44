/*
 * Shows a checklist of data sets to download from the server (import mode, when the ATUALIZAR
 * extra is "N") or to refresh and send (any other value), then processes the ticked ones on a
 * background thread. onCreate fills listaMenu and the adapter rows from one of the two
 * generateData methods. MyAdapter and OnItemClickListener share the activity's selectedItems list,
 * adding or removing each row id as its checkbox flips. On the button, atualizarDados hands the
 * ids to Util and sorts them; for each id, factoryMethod builds the matching JsonAndroid handler
 * and its atualizar() or enviar() is called. The related-orders and order-sending steps run last,
 * and each failure is appended to the static erros text instead of stopping the run.
 */
package com.norretec;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallaria.components.visuais.DialogUtil;
import com.norretec.backup.ImportarPedidos;
import com.norretec.control.ControleItensPedidoServidor;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControlePedidoServidor;
import com.norretec.control.ControleVendedor;
import com.norretec.dao.ClientesDao;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.json.CidadesJSON;
import com.norretec.json.ClientesJSON;
import com.norretec.json.CodigoBarraJSON;
import com.norretec.json.CondicaopagamentoJSON;
import com.norretec.json.EmpresaLinhaJSON;
import com.norretec.json.EstadoJSON;
import com.norretec.json.FinanceiroJSON;
import com.norretec.json.FlexivelJSON;
import com.norretec.json.FotoProdutoJSON;
import com.norretec.json.GrupoClienteJSON;
import com.norretec.json.ItemPedidoServidorJSON;
import com.norretec.json.LinhaJSON;
import com.norretec.json.MotivoOcorrenciaJSON;
import com.norretec.json.PedidosJSON;
import com.norretec.json.PedidosServidorJSON;
import com.norretec.json.PrecoMasterClienteJSON;
import com.norretec.json.ProdutosJSON;
import com.norretec.json.RegiaoJSON;
import com.norretec.json.RotaJSON;
import com.norretec.json.VendedoresJSON;
import com.norretec.model.Pedido;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tela que lista os itens a importar ou atualizar e executa a
 * atualização dos itens selecionados.
 *
 */
public class TelaAtualizarDados extends ListActivity implements
        View.OnClickListener {

    /**
     * Kinds of JSON handler that factoryMethod can build. The int constants below are the list
     * item ids, and the switch in atualizarDados maps each id to one of these values.
     * PEDIDO_ITEM_REL_LINHA has no enum counterpart, and PEDIDO_REL_LINHA has no factory branch.
     */
    enum JsonType {
        VENDEDOR, FORMA_PGT, PRODUTO, FOTO_PRODUTO, LINHA, CODIGO_BARRA, CLIENTE, GRUPO_CLIENTE, MOTIVO, CIDADES, REGIAO, ESTADO, ROTA, REL_EMPRESA_LINHA, FLEXIVEL, FINANCEIRO, PEDIDO_REL_LINHA, ENV_FLEXIVEL, PEDIDO_ENVIO, PEDIDO_RETORNO, PRECO_MASTER_CLIENTE
    }

    /**
     * Mode flag read from the ATUALIZAR extra: "N" selects import, anything else selects update.
     * It is static, so it keeps its value across instances and is read later from the worker
     * thread. It is passed unchanged to each JSON handler and to ImportarPedidos.
     */
    private static String atualizar;
    private Button btnAtualizar;
    private final String msg = "Não foi possível atualizar: ";
    /**
     * Reused for every order send in this activity, because factoryMethod only sets its context
     * before returning it.
     */
    private PedidosJSON pedidosSaidaJSON = new PedidosJSON();
    /**
     * Replaced with a fresh PedidosJSON each time factoryMethod is asked for PEDIDO_RETORNO.
     */
    private static PedidosJSON pedidosEntradaJSON;
    /**
     * Set to true after most successful steps, and after both order steps whether they failed or
     * not; the PEDIDO_RETORNO and PRECO_MASTER_CLIENTE cases leave it untouched.
     */
    private static boolean bOutrosItens;
    /**
     * Text list of the pending orders, built just before sending. onClick resets it to empty so a
     * run that sends nothing does not reuse an earlier list, and enviarEmail passes it on as the
     * PEDIDOS extra.
     */
    private String sPedidosenviados;

    /**
     * Formats order totals with two decimals and digit grouping, using the default locale's
     * symbols; 1234.5 becomes 1,234.50 in an English locale.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");

    int myProgress = 0;
    private ProgressDialog dialog;


    // Variáveis de controle de erro (para englobar conjuntos de JSON, etc)
    private static String erros;

    static {
        // Makes erros start as an empty string, so the += in each failure handler appends to text
        // rather than to the word null.
        if (erros == null)
            erros = "";
    }

    /**
     * Ids of the ticked rows. The same list object is handed to MyAdapter and to
     * OnItemClickListener, so their changes show up here without copying. It is what
     * onSaveInstanceState stores and what atualizarDados processes.
     */
    private ArrayList<Integer> selectedItems = new ArrayList<Integer>();

    // Constantes de indexacao.
    private final int VENDEDOR = 0, FORMA_PGT = 1, PRODUTO = 2, FOTO_PRODUTO = 3, LINHA = 4, CODIGO_BARRA = 5, CLIENTE = 6, GRUPO_CLIENTE = 7,
            MOTIVO = 8, CIDADES = 9, REGIAO = 10, ESTADO = 11, ROTA = 12, REL_EMPRESA_LINHA = 13, FLEXIVEL = 14, FINANCEIRO = 15,
            PEDIDO_REL_LINHA = 16, PEDIDO_ENVIO = 17, ENV_FLEXIVEL = 18, PEDIDO_RETORNO = 19, PEDIDO_ITEM_REL_LINHA = 20, PRECO_MASTER_CLIENTE=21;



    /**
     * Menu entries in display order. Each entry's id equals one of the index constants; for
     * example "Produtos" carries 2, which the worker's switch treats as PRODUTO.
     */
    private List<ItensLista> listaMenu = new ArrayList<ItensLista>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewmultatualizardados);
        ClientesDao.init(this);
        ControleParametros.setContext(this);


        // Pega o botão e coloca o listener
        btnAtualizar = (Button) findViewById(R.id.btnAtualizar);
        // The activity itself handles the button, and its onClick starts the processing of the
        // ticked items.
        btnAtualizar.setOnClickListener(this);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        // Without extras neither generator runs, so the list stays empty and the button keeps the
        // text from the layout.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            atualizar = extras.getString("ATUALIZAR");
            // Only the exact string "N" chooses the import list; "S" or any other value falls
            // through to the update list.
            if (atualizar.equals("N")){ // Importar
                generateDataImportar(data);
                btnAtualizar.setText("Importar");
            }else{ // Atualizar
                generateDataAtualizar(data);
                btnAtualizar.setText("Atualizar");
            }
        }

        // The order of the from array matters: getView reads keys[0] as the title, keys[1] as the
        // description, keys[2] as the image and keys[3] as the item id. Only three view ids are
        // given because the id is never shown; getView sets it as the row's view id instead.
        MyAdapter adapter = new MyAdapter(this, data, R.layout.listrowmultatualizardados, new String[]{TITULO, DESCRICAO, IMG_KEY, ITEM_ID}, new int[]{R.id.textViewTitulo, R.id.textViewDescricao, R.id.img}, selectedItems);
        setListAdapter(adapter);
    }

    /**
     * Gera os dados para a lista quando a opção e atualizar selecionada.
     *
     * @param data Esta lista será populada com os itens para a tela.
     */
    private void generateDataAtualizar(List<Map<String, Object>> data) {
        // Update mode offers no seller, reason or client master price entries. It adds the two
        // order actions, 17 to send and 19 to fetch status, which import mode lacks.
        listaMenu.add(new ItensLista(1, "Forma de Pagamento", "Atualizar formas de pagamento",
                R.drawable.formapagamento));
        listaMenu.add(new ItensLista(2, "Produtos", "Atualizar produtos", R.drawable.produtos));
        listaMenu.add(new ItensLista(3, "Imagens de produtos", "Atualizar imagens de produtos", R.drawable.imagens));
        listaMenu.add(new ItensLista(4, "Linhas", "Atualizar linhas", R.drawable.linha));
        listaMenu.add(new ItensLista(5, "Código de barras", "Atualizar código de barras",
                R.drawable.codigobarras));
        listaMenu.add(new ItensLista(6, "Clientes", "Atualizar clientes", R.drawable.clientes));
        listaMenu.add(new ItensLista(7, "Grupo de cliente", "Atualizar grupos de clientes",
                R.drawable.grupo_cliente));
        listaMenu.add(new ItensLista(9, "Cidades", "Atualizar cidades", R.drawable.cidade));
        listaMenu.add(new ItensLista(10, "Regiões", "Atualizar regiões", R.drawable.regiao));
        listaMenu.add(new ItensLista(11, "Estados", "Atualizar estados", R.drawable.estado));
        listaMenu.add(new ItensLista(12, "Rotas", "Atualizar rotas", R.drawable.rota));
        listaMenu.add(new ItensLista(13, "Rel. empresa e linhas",
                "Atualizar os relacionamentos de empresas e linhas",
                R.drawable.rel_empresa_linha));

        listaMenu.add(new ItensLista(15, "Financeiro", "Atualizar financeiro", R.drawable.money));
        listaMenu.add(new ItensLista(16, "Pedidos rel. linhas",
                "Atualizar pedidos relacionados as linhas",
                R.drawable.rel_pedido_linha));
        listaMenu.add(new ItensLista(17, "Enviar Pedido", "Enviar os pedidos para o servidor",
                R.drawable.outros));

        // Flexível só aparece se o vendedor tiver permissão (ou se não houver vendedor)
        Vendedores v = ControleVendedor.getVendedor();
        // The flexible entry is shown when the seller allows it with "S" or "O", or when no seller
        // is loaded at all. Here it carries 18 (ENV_FLEXIVEL), which the worker runs with
        // enviar(); the import list uses 14 (FLEXIVEL) with atualizar() instead.
        if (v != null) {
            if ((v.getPermitirCondicaoFlexivel().equals("S") || v.getPermitirCondicaoFlexivel().equals("O"))) {
                listaMenu.add(new ItensLista(18, "Flexível", "Enviar flexível", R.drawable.flexivel));
            }
        } else {
            listaMenu.add(new ItensLista(18, "Flexível", "Enviar flexível", R.drawable.flexivel));
        }

        // Id 19 maps to PEDIDO_RETORNO, which queries the server through a new PedidosJSON.
        listaMenu.add(new ItensLista(19, "Atualizar Pedido",
                "Buscar o status dos pedidos no servidor",
                R.drawable.outrosenvio));

        // Copies each entry into a map keyed by ITEM_ID, TITULO, DESCRICAO and IMG_KEY. These are
        // the keys named in the adapter's from array, so the two must stay in step.
        for (int i = 0; i < listaMenu.size(); i++) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put(ITEM_ID, listaMenu.get(i).id);
            m.put(TITULO, listaMenu.get(i).titulo);
            m.put(DESCRICAO, listaMenu.get(i).descricao);
            m.put(IMG_KEY, listaMenu.get(i).imagem);
            data.add(m);
        }
    }

    /**
     * Gera os dados para a lista quando a opção e importar selecionada.
     *
     * @param data Esta lista será populada com os itens para a tela.
     */
    private void generateDataImportar(List<Map<String, Object>> data) {
        // Import mode starts with the seller (id 0), so after sorting it is processed before every
        // other selected item.
        listaMenu.add(new ItensLista(0, "Vendedor", "Importar dados do vendedor",
                R.drawable.vendedor));
        listaMenu.add(new ItensLista(1, "Forma de Pagamento",
                "Importar todas as formas de pagamento", R.drawable.formapagamento));
        listaMenu.add(new ItensLista(2, "Produtos", "Importar todos os produtos", R.drawable.produtos));
        listaMenu.add(new ItensLista(3, "Imagens de produtos", "Importar todas imagens de produtos",
                R.drawable.imagens));
        listaMenu.add(new ItensLista(4, "Linhas", "Importar todas as linhas", R.drawable.linha));
        listaMenu.add(new ItensLista(5, "Código de barras", "Importar todos os códigos de barras",
                R.drawable.codigobarras));
        listaMenu.add(new ItensLista(6, "Clientes", "Importar todos os clientes", R.drawable.clientes));
        listaMenu.add(new ItensLista(7, "Grupo de cliente", "Importar todos os grupos de clientes",
                R.drawable.grupo_cliente));

        // Preco master por cliente
        listaMenu.add(new ItensLista(21, "Tabela master de cliente", "Atualizar tabela master de clientes",
                R.drawable.pedido));

        // Entries are added out of id order (21 before 8). This affects only the screen, because
        // the worker sorts the selected ids before running them.
        listaMenu.add(new ItensLista(8, "Motivos", "Importar todos os motivos", R.drawable.motivo));
        listaMenu.add(new ItensLista(9, "Cidades", "Importar todas as cidades", R.drawable.cidade));
        listaMenu.add(new ItensLista(10, "Regiões", "Importar todas as regiões", R.drawable.regiao));
        listaMenu.add(new ItensLista(11, "Estados", "Importar todos os estados", R.drawable.estado));
        listaMenu.add(new ItensLista(12, "Rotas", "Importar todas as rotas", R.drawable.rota));
        listaMenu.add(new ItensLista(13, "Rel. empresa e linhas",
                "Importar os relacionamentos de empresas e linhas",
                R.drawable.rel_empresa_linha));

        // Flexível só aparece se o vendedor tiver permissão (ou se não houver vendedor)
        Vendedores v = ControleVendedor.getVendedor();
        // Same permission rule as the update list, but with id 14, which the worker runs through
        // FlexivelJSON.atualizar() to download flexible data.
        if (v != null) {
            if ((v.getPermitirCondicaoFlexivel().equals("S") || v.getPermitirCondicaoFlexivel().equals("O"))) {
                listaMenu.add(new ItensLista(14, "Flexível", "Importar flexível", R.drawable.flexivel));
            }
        } else {
            listaMenu.add(new ItensLista(14, "Flexível", "Importar flexível", R.drawable.flexivel));
        }


        listaMenu.add(new ItensLista(15, "Financeiro", "Importar financeiro", R.drawable.money));
        listaMenu.add(new ItensLista(16, "Pedidos rel. linhas",
                "Importar pedidos relacionados as linhas", R.drawable.rel_pedido_linha));

        // Same row conversion as in generateDataAtualizar, with the same keys.
        for (int i = 0; i < listaMenu.size(); i++) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put(ITEM_ID, listaMenu.get(i).id);
            m.put(TITULO, listaMenu.get(i).titulo);
            m.put(DESCRICAO, listaMenu.get(i).descricao);
            m.put(IMG_KEY, listaMenu.get(i).imagem);
            data.add(m);
        }
    }

    /**
     * Restaura os itens selecionados a partir do estado salvo.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // This runs after onCreate, so the adapter already holds this same list, and the restored
        // ids appear checked when the rows are drawn.
        super.onRestoreInstanceState(state);

        selectedItems.addAll(state.getIntegerArrayList(SELECTED_ITEM_KEY));

    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Saves the ticked ids so the selection survives the activity being recreated, for example
        // on rotation.
        outstate.putIntegerArrayList(SELECTED_ITEM_KEY, selectedItems);
    }

    /**
     * Método fabrica responsável por criar o objeto JSON de cada tipo de atualização.
     */
    private JsonAndroid<?> factoryMethod(JsonType type, String atualizar) {
        // Vendedor
        if (type == JsonType.VENDEDOR) {
            // Every branch follows the same pattern: build the handler, pass it the mode string
            // and this activity as context, and return it. The caller then calls atualizar() or
            // enviar().
            VendedoresJSON json = new VendedoresJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Forma pagto
        if (type == JsonType.FORMA_PGT) {
            CondicaopagamentoJSON json = new CondicaopagamentoJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Produto
        if (type == JsonType.PRODUTO) {
            ProdutosJSON json = new ProdutosJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        if (type == JsonType.FOTO_PRODUTO) {
            FotoProdutoJSON json = new FotoProdutoJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }


        // Linha
        if (type == JsonType.LINHA) {
            LinhaJSON json = new LinhaJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Código de barra
        if (type == JsonType.CODIGO_BARRA) {
            CodigoBarraJSON json = new CodigoBarraJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Cliente
        if (type == JsonType.CLIENTE) {
            ClientesJSON json = new ClientesJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Grupo de clientes
        if (type == JsonType.GRUPO_CLIENTE) {
            GrupoClienteJSON json = new GrupoClienteJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Motivo ocorrencia
        if (type == JsonType.MOTIVO) {
            MotivoOcorrenciaJSON json = new MotivoOcorrenciaJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Cidades
        if (type == JsonType.CIDADES) {
            CidadesJSON json = new CidadesJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Região
        if (type == JsonType.REGIAO) {
            RegiaoJSON json = new RegiaoJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Estado
        if (type == JsonType.ESTADO) {
            EstadoJSON json = new EstadoJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Rota
        if (type == JsonType.ROTA) {
            RotaJSON json = new RotaJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Rel. Empresa linha
        if (type == JsonType.REL_EMPRESA_LINHA) {
            EmpresaLinhaJSON json = new EmpresaLinhaJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Flexível
        if (type == JsonType.FLEXIVEL) {
            FlexivelJSON json = new FlexivelJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Flexível
        if (type == JsonType.ENV_FLEXIVEL) {
            // FLEXIVEL and ENV_FLEXIVEL both build a FlexivelJSON; they differ only in whether the
            // caller then invokes atualizar() or enviar().
            FlexivelJSON json = new FlexivelJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Financeiro
        if (type == JsonType.FINANCEIRO){
            FinanceiroJSON json = new FinanceiroJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Pedido
        if (type == JsonType.PEDIDO_ENVIO){
            // Unlike the other branches, no mode string is set; the shared pedidosSaidaJSON
            // instance only gets this activity as its context.
            pedidosSaidaJSON.setContext(this);
            return pedidosSaidaJSON;
        }

        // Pedido retorno
        if (type == JsonType.PEDIDO_RETORNO){
            // A new instance is created every time and stored in the static field; no mode string
            // is set here either.
            pedidosEntradaJSON = new PedidosJSON();
            pedidosEntradaJSON.setContext(this);
            return pedidosEntradaJSON;
        }

        if(type == JsonType.PRECO_MASTER_CLIENTE){
            PrecoMasterClienteJSON json = new PrecoMasterClienteJSON();
            json.setAtualizar(atualizar);
            json.setContext(this);
            return json;
        }

        // Reached for JsonType values without a branch, such as PEDIDO_REL_LINHA. A caller that
        // invokes atualizar() on the result throws, and in atualizarDados that exception lands in
        // the step's catch block.
        return null;
    }

    /**
     * Runs the selected steps off the UI thread. With an empty list nothing happens, not even the
     * dialog. Steps run in ascending id order, and each has its own try/catch. A failing step
     * records its message and resets the progress display, while later steps still run.
     */
    private void atualizarDados(final ArrayList<Integer> selectedItems,
                                final Activity activity) {

        if (selectedItems.size() > 0) {
            // The worker below reads the ids back through Util, not through this parameter.
            Util.setSelectedUpdateAll(selectedItems);

            final DialogUtil dialogUtil = new DialogUtil(this);
            // Started on the calling thread before the worker thread begins.
            dialogUtil.execute();

            Thread t = new Thread() {

                public void run() {
                    // Sorting ascending means click order is ignored: ticking Clientes (6) and
                    // then Vendedor (0) still runs Vendedor first.
                    Collections.sort(Util.selectedupdate);
                    Iterator<Integer> it = Util.getSelectedupdate().iterator();
                    while (it.hasNext()) {
                        // Ids 16 and 17 (PEDIDO_REL_LINHA, PEDIDO_ENVIO) match no case here and
                        // pass through without effect. They are handled after the loop, so they
                        // run after every other selected step, with 16 before 17.
                        switch (it.next()) {

                            case VENDEDOR:
                                try {
                                    factoryMethod(JsonType.VENDEDOR, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    // Failure handling, repeated in every case: append the message
                                    // to erros, show the step's error text, and set the progress
                                    // position and maximum back to zero.
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_vendedor));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case FORMA_PGT:
                                try {
                                    factoryMethod(JsonType.FORMA_PGT, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_condicao));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case PRODUTO:
                                try {
                                    factoryMethod(JsonType.PRODUTO, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_produto));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case FOTO_PRODUTO:
                                try {
                                    factoryMethod(JsonType.FOTO_PRODUTO, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_foto_produto));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case LINHA:
                                try {
                                    factoryMethod(JsonType.LINHA, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_linha));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case CODIGO_BARRA:
                                try {
                                    factoryMethod(JsonType.CODIGO_BARRA,
                                            atualizar).atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_codigo_barra));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case CLIENTE:
                                try {
                                    factoryMethod(JsonType.CLIENTE, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_cliente));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case GRUPO_CLIENTE:
                                try {
                                    factoryMethod(JsonType.GRUPO_CLIENTE,
                                            atualizar).atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_grupo_cliente));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case MOTIVO:
                                try {
                                    factoryMethod(JsonType.MOTIVO, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_motivo));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case CIDADES:
                                try {
                                    factoryMethod(JsonType.CIDADES, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_cidade));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case REGIAO:
                                try {
                                    factoryMethod(JsonType.REGIAO, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_regiao));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case ESTADO:
                                try {
                                    factoryMethod(JsonType.ESTADO, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_estado));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case ROTA:
                                try {
                                    factoryMethod(JsonType.ROTA, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_rota));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case REL_EMPRESA_LINHA:
                                try {
                                    factoryMethod(JsonType.REL_EMPRESA_LINHA,
                                            atualizar).atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_rel_empresalinha));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case FLEXIVEL:
                                try {
                                    factoryMethod(JsonType.FLEXIVEL, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_flexivel));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case FINANCEIRO:
                                try {
                                    factoryMethod(JsonType.FINANCEIRO, atualizar)
                                            .atualizar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_financeiro));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            // Update mode's flexible entry (id 18) calls enviar() instead of
                            // atualizar().
                            case ENV_FLEXIVEL:
                                try {
                                    factoryMethod(JsonType.ENV_FLEXIVEL, atualizar)
                                            .enviar();
                                    bOutrosItens = true;
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_env_flexivel));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case PEDIDO_RETORNO:
                                // factoryMethod ignores the mode string for PEDIDO_RETORNO, so
                                // this step behaves the same in both modes.
                                try {
                                    factoryMethod(JsonType.PEDIDO_RETORNO, atualizar)
                                            .atualizar();
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_pedido_retorno));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                            case PRECO_MASTER_CLIENTE:
                                try {
                                    // Id 21 appears only in the import list.
                                    factoryMethod(JsonType.PRECO_MASTER_CLIENTE, atualizar)
                                            .atualizar();
                                } catch (Exception e) {
                                    erros += "\n " + e.getMessage();
                                    Util.setMensProgress(getString(R.string.msg_preco_master_cliente));
                                    Util.setAtualProgress(0, "");
                                    Util.setMaxProgress(0, false);
                                }
                                break;
                        }
                    }
                    Collections.sort(Util.selectedupdate);
                    // indexOf returns -1 when the id was not ticked, so this block runs only when
                    // "Pedidos rel. linhas" was selected.
                    if (Util.getSelectedupdate().indexOf(PEDIDO_REL_LINHA) > -1) {
                        try {
                            // In import mode, the server orders and their items held locally are
                            // deleted through their controllers, with Util.getWhereCtrl() as the
                            // condition, before the two downloads; update mode keeps them.
                            if (atualizar.equals("N")){
                                ControlePedidoServidor.getInstance().deleteAll(Util.getWhereCtrl());
                                ControleItensPedidoServidor.getInstance().deleteAll(Util.getWhereCtrl());
                            }
                            // Called before both downloads, passing the item-level id 20, which
                            // has no menu row of its own.
                            Util.setSelectedupdate(PEDIDO_ITEM_REL_LINHA);
                            // Importar pedidos_rel_linhas do servidor
                            ImportarPedidos ip = new ImportarPedidos(ImportarPedidos.ArquivoBackup.PEDIDO_LINHA);
                            // Orders are fetched first and their items second. Each fetch uses its
                            // own ImportarPedidos set to the matching backup kind, and both get
                            // the mode string and this activity.
                            ip.setAtualizar(atualizar);
                            ip.setContext(TelaAtualizarDados.this);
                            ip.importarPedidosServidor(TelaAtualizarDados.this, new PedidosServidorJSON(), "", "");
                            ip = new ImportarPedidos(ImportarPedidos.ArquivoBackup.ITENS_PEDIDO_LINHA);
                            ip.setAtualizar(atualizar);
                            ip.setContext(TelaAtualizarDados.this);
                            // Importar os itens dos pedidos_rel_linhas do servidor
                            ip.importarPedidosServidor(TelaAtualizarDados.this, new ItemPedidoServidorJSON(), "", "");
                        } catch (Exception e) {
                            erros += "\n " + e.getMessage();
                            Util.setMensProgress(getString(R.string.msg_rel_pedidolinha));
                            Util.setAtualProgress(0, "");
                            Util.setMaxProgress(0, false);
                        }
                        // Set after the try block, so it becomes true even when the import failed.
                        bOutrosItens = true;
                    }
                    Collections.sort(Util.selectedupdate);
                    if (Util.getSelectedupdate().indexOf(PEDIDO_ENVIO) > -1) {
                        try {
                            // The pending-order text is captured before enviar() runs, so it lists
                            // the orders that were pending when sending began.
                            sPedidosenviados = burcarPedidoAtualizar().toString();
                            factoryMethod(JsonType.PEDIDO_ENVIO, atualizar)
                                    .enviar();
                            // Empty text means no order was pending, and then no follow-up screen
                            // opens. Otherwise TelaLeitorJson is started from this worker thread
                            // with the list.
                            if (sPedidosenviados != null && !sPedidosenviados.toString().equals("")) {
                                enviarEmail(TelaAtualizarDados.this);
                            }
                        } catch (Exception e) {
                            erros += "\n " + e.getMessage();
                            Util.setMensProgress(getString(R.string.msg_pedido_envio));
                            Util.setAtualProgress(0, "");
                            Util.setMaxProgress(0, false);
                        }
                        bOutrosItens = true;
                    }
                }
            };
            t.start();
        }

    }

    /**
     * Lists the orders whose status_loc is "P" and whose auto_save differs from "S", one per line
     * as "id - company R$ total <br> ". For example, order 12 for Loja A with a total of 1234.5
     * yields "12 - Loja A R$ 1,234.50 <br> " in an English locale. Returns "" when the controller
     * returns null or no order matches.
     */
    private String burcarPedidoAtualizar() {
        String sRetorno = "";

        ArrayList<AtributosWhere> whereCtrl = Util.getWhereCtrl();
        // Adds the auto_save condition to the list returned by Util.getWhereCtrl() before
        // querying.
        whereCtrl.add(new AtributosWhere("auto_save", "S", AtributosWhere.Where.DIFERENTE));

        Iterator<Pedido> itPedidos = ControlePedido.getInstance().getWhereEquals("status_loc", "P", whereCtrl);

        if (itPedidos != null) {
            if (!itPedidos.hasNext()) {
                return "";
            }

            while (itPedidos.hasNext()) {
                Pedido p = itPedidos.next();
                // An order whose fields fail to format is logged under "Venda+" and left out, so
                // the remaining orders still appear.
                try {
                    sRetorno += p.getId().toString() + " - " + p.getRazaosocial() + " R$ "
                            + df.format(p.getTotalPedido()) + " <br> ";

                } catch (Exception e) {
                    Log.e("Venda+", e.getMessage());
                }
            }
        }
        return sRetorno;
    }

    /**
     * Opens TelaLeitorJson with the pending-order text under the PEDIDOS extra, starting it from
     * the Activity passed in.
     */
    public void enviarEmail(final Activity activity) {
        final Intent it = new Intent(activity, TelaLeitorJson.class);
        it.putExtra("PEDIDOS", sPedidosenviados);
        activity.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        // Cleared on every press so the send step never shows a list from an earlier run. With
        // nothing ticked, the press does nothing else.
        sPedidosenviados = "";
        if (selectedItems.size() > 0) {
            atualizarDados(selectedItems, this);
        }
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView tv1;
        TextView tv2;
        ImageView img;
        CheckBox ckb;
    }

    /**
     * Binds rows by hand rather than through SimpleAdapter's own binding, because each row also
     * needs its checkbox state and its item id set as the view id.
     */
    class MyAdapter extends SimpleAdapter {
        /**
         * The activity's selectedItems list, shared by reference; each bind reads the checkbox
         * state from it.
         */
        private ArrayList<Integer> selectedItems;
        List<? extends Map<String, ?>> m;
        String[] keys;
        int[] ids;

        public MyAdapter(Context context,
                         List<? extends Map<String, ?>> data, int resource, String[] from,
                         int[] to, ArrayList<Integer> selectedItems) {
            super(context, data, resource, from, to);
            this.selectedItems = selectedItems;
            m = data;
            keys = from;
            ids = to;

        }

        /**
         * Created on the first getView and then shared by every row. One instance is enough
         * because the listener reads the item id from whichever row view is clicked.
         */
        OnItemClickListener listener = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (listener == null) {
                listener = new OnItemClickListener(selectedItems);
            }
            ViewHolder holder;
            View v;
            // A null convertView means there is no row to recycle, so a new one is inflated and
            // its views cached; otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.listrowmultatualizardados, null);
                holder.tv1 = (TextView) v.findViewById(R.id.textViewTitulo);
                holder.tv2 = (TextView) v.findViewById(R.id.textViewDescricao);
                holder.img = (ImageView) v.findViewById(R.id.img);
                holder.ckb = (CheckBox) v.findViewById(R.id.ckb);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            Map<String, ?> data = m.get(position);
            holder.tv1.setText(data.get(keys[0]).toString());
            holder.tv2.setText(data.get(keys[1]).toString());
            holder.img.setImageResource((Integer) data.get(keys[2]));
            // Rows are recycled, so the checkbox must be set from selectedItems on every bind;
            // otherwise a reused row would keep the previous item's tick.
            holder.ckb.setChecked(selectedItems.contains((Integer) data
                    .get(keys[3])));
            // The item id becomes the row's view id, which is how OnItemClickListener knows which
            // entry was clicked.
            v.setId((Integer) data.get(keys[3]));
            v.setOnClickListener(listener);

            return v;
        }
    }

    /**
     * Toggles an entry's selection when its whole row is clicked, keeping the checkbox and the
     * shared id list in agreement.
     */
    class OnItemClickListener implements View.OnClickListener {

        ArrayList<Integer> selectedItems;

        public OnItemClickListener(ArrayList<Integer> selectedItems) {
            this.selectedItems = selectedItems;
        }

        public void onClick(View v) {
            CheckBox ckb = (CheckBox) v.findViewById(R.id.ckb);
            // The checkbox state before the click decides the action: checked means the id is in
            // the list and is removed, unchecked means it is added.
            boolean isChecked = ckb.isChecked();
            if (isChecked) {
                // The Integer cast selects remove(Object), which removes the id value. Without it,
                // remove(int) would remove by position; for id 6 it would drop the seventh element
                // or throw.
                selectedItems.remove((Integer) v.getId());
            } else {
                selectedItems.add((Integer) v.getId());
            }
            // Flipped after the list changes, so the checkbox and the list agree.
            ckb.setChecked(!isChecked);
        }

    }

    /**
     * One menu entry: the item id (also the processing index), the title, the description and a
     * drawable resource id.
     */
    private class ItensLista {
        int id;
        String titulo;
        String descricao;
        int imagem;

        public ItensLista(int id, String titulo, String descricao, int imagem) {
            this.id = id;
            this.titulo = titulo;
            this.descricao = descricao;
            this.imagem = imagem;
        }
    }

    // Constantes public
    public final String TITULO = "Titulo";
    /**
     * Map keys shared by the generators and MyAdapter's from array; the image key holds a drawable
     * resource id as an Integer.
     */
    public final String DESCRICAO = "Descrição";
    public final String ITEM_ID = "id";
    public final String IMG_KEY = "img";
    /**
     * Bundle key under which the ticked ids are saved and restored.
     */
    private final String SELECTED_ITEM_KEY = "selected_items";
}
