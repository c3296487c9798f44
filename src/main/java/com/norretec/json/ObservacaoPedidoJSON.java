/*
 * Moves order observations between the local database and a REST server in both directions.
 * enviarObservacaoPedido selects unbilled local observations, reloads each by its code, swaps the
 * local order id for the server's, and posts them one at a time through enviaObservacaoJSON,
 * stopping at the first reply other than the success text. atualizarJSON downloads observations
 * page by page, hands each page to getListaJSON to build model objects, and stores them through
 * ControleObservacaopedido. getListaJSON also records how many pages remain, which drives the
 * download loop, and the download path needs a context set first for its message strings.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleObservacaopedido;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.ObservacaoPedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObservacaoPedidoJSON implements JsonAndroid {
    private Activity context;
    /**
     * Read once when the instance is built; every URL, company id, password and seller id used
     * below comes from this snapshot.
     */
    private Parametros param = ControleParametros.getParametros();
    /**
     * Written by getListaJSON from each parsed page; atualizarJSON keeps downloading while it is
     * above zero.
     */
    private Integer PaginasRestantes ;
    private String atualizar ;

    @Override
    public Activity getContext() {
        return context;
    }
    @Override
    public void setContext(Activity ctx) {
        context = ctx;
    }


    @Override
    public void atualizar() throws Exception {
    }

    @Override
    public void setAtualizar(String atualizar) {
        this.atualizar = atualizar;
    }
//    <editor-fold dufaultstate="" desc="Seta e obtem o valor do paginas restantes">
    public Integer getPaginasRestantes(){
        return PaginasRestantes;
    }

    public void setPaginasRestantes(Integer Paginas){
        PaginasRestantes = Paginas;
    }
//    </editor-fold>

    @Override
    public void enviar() throws Exception {
        // An empty id sends every unbilled observation instead of those of one order.
        enviarObservacaoPedido("");
    }

    @Override
    public void gravarJSONArquivoBackup(JSONObject JSON, Util.Mensagem modal) throws Exception {

    }

    @Override
    public void gravarJSONServidorBackup(JSONObject JSON, Util.Mensagem modal) throws Exception {

    }

    @Override
    public ArrayList getPedidos() {
        return null;
    }

    /**
     * Returns an empty string when nothing was pending or every post succeeded, otherwise the
     * server reply that failed. pedidoId must not be null, since toString is called on it.
     */
    public String enviarObservacaoPedido(String pedidoId) throws Exception
    {
        ArrayList lis = new ArrayList();

        // Only observations not yet marked billed ("N") are sent.
        lis.add(new AtributosWhere("faturado", "N",
                AtributosWhere.Where.IGUAL));

        if (pedidoId.toString().length() > 0) {
            lis.add(new AtributosWhere("pedido_id", pedidoId.toString(),
                    AtributosWhere.Where.IGUAL));
        }


        // A null result skips the loop and goes straight to the final progress update.
        Iterator<ObservacaoPedido> listaObservacao = ControleObservacaopedido
                .getInstance().getListarWhere(lis, "pedido_id",
                        true, Util.getWhereCtrl());
        ObservacaoPedido ObservacaoServer;
        ObservacaoPedido obsLocal;
        String result;
        String mensErro ="";

        Util.setAtualProgress(0, "");
        if (listaObservacao!=null){
            // With no matches the progress bar is closed at its current value and the call reports
            // success.
            if (!listaObservacao.hasNext()){
                Util.setMensProgress("Não há observações a serem enviados...");
                Util.setMaxProgress(Util.getAtualProgress(), false);
                return "";
            }
            else{
                Util.setMensProgress("Enviando observações...");
            }
            while (listaObservacao.hasNext()) {
                obsLocal = listaObservacao.next();

                // Each row is reloaded by its code; if that lookup finds nothing the row is
                // skipped without any message.
                ObservacaoServer = ((ObservacaoPedido) ControleObservacaopedido
                        .getInstance().getWhereEqualsUnique("codigoObservacao",
                                obsLocal.getCodigoObservacao().toString(), Util.getWhereCtrl()));
                if (ObservacaoServer!=null)
                {
                    // Only the reloaded copy has its text adjusted and its order id replaced
                    // before posting.
                    ObservacaoServer.setObsPedido(Util.ajustarObservacaoEnvio(
                            ObservacaoServer.getObsPedido().toString()));
                    if (!ObservacaoServer.getPedido_id().toString().equals("")) {
                        Pedido PedidoServer = ControlePedido
                                .getInstance()
                                .getWhereEqualsUnique(
                                        "pedido_id",
                                        ObservacaoServer.getPedido_id()
                                                .toString(), Util.getWhereCtrl());
                        if (PedidoServer != null) {
                            // When the order has a server id, the observation carries it instead
                            // of the local one, e.g. local order "15" synced as server "9871" is
                            // posted with "9871"; an order without a server id keeps the local id.
                            if (!PedidoServer.getPedidoIDServidor().toString()
                                    .equals("")) {
                                ObservacaoServer.setPedido_id(PedidoServer
                                        .getPedidoIDServidor().toString());
                            }
                        }
                    }
                    result = enviaObservacaoJSON(ObservacaoServer);

                    // Success is recognised only by this exact reply text; any other text aborts
                    // the loop and is returned, leaving later observations unsent.
                    if (result.toString().equals("OK Cod: 200")) {
                        Util.setAtualProgress(1, "EV");
                        // Each success advances progress one step and keeps the maximum two steps
                        // ahead of it until the final update sets them equal.
                        Util.setMaxProgress(
                                (Util.getAtualProgress()+2), false);
                    } else {
                        mensErro += result;
                        Util.setMaxProgress(Util.getAtualProgress(), false);
                        return mensErro;
                    }
                }
            }

            Util.setMaxProgress(Util.getAtualProgress(), false);

        }
        Util.setMaxProgress(Util.getAtualProgress(), false);
        return "";
    }

    private final String URL_INSERE_OBSERVACAO = "/datasnap/rest/TServerMethodsCisVenda/InsereObservacaoPedido/";
    private final String URL_ALL_OBSERVACAO = "/datasnap/rest/TServerMethodsCisVenda/GetAllObservacaoPedido/";

    /**
     * Wraps the observation with the seller id as device id, the company id and the server
     * password, then posts it to the insert endpoint; the reply text is returned unchanged for the
     * caller to check.
     */
    private String enviaObservacaoJSON(ObservacaoPedido observacaoPedido) throws Exception
    {
        ObservacaoPedidoJSONSerealization send = new ObservacaoPedidoJSONSerealization();

        send.setDevice_id(param.getVendedor_id());
        send.setEmpresa_id(param.getEmpresa_id());
        send.setSenha_servidor(param.getSenhaServidorRest());
        send.setObservacaoPedido(observacaoPedido);

        String endereco_servidor = param.getURLServidorRest() + URL_INSERE_OBSERVACAO;

        RestClient client = new RestClient(endereco_servidor);
        String resultado = client.executePost(send);

        return resultado;

    }

    /**
     * Operation and data become the last two path segments. Example: company "01/2", password "x",
     * seller "7", operation "A", data "D" give .../GetAllObservacaoPedido/01=2/x/7/A/D, since a
     * slash in the company id would otherwise split the path.
     */
    public void atualizarJSON(String operation,String data) throws Exception
    {
        // A separate instance parses each page, so the page counter the loop reads lives there;
        // this object's own context is the one passed to the parser.
        JsonAndroid json = new ObservacaoPedidoJSON();
        String endereco_servidor = param.getURLServidorRest() + URL_ALL_OBSERVACAO +
                param.getEmpresa_id().replace("/", "=") +
                "/"+param.getSenhaServidorRest()+
                "/"+param.getVendedor_id()+
                "/"+operation+
                "/"+data;

        // Starting at zero lets the record-count step below run only on the first pass.
        json.setPaginasRestantes(0);
        Util.setAtualProgress(0, "");
        // The same URL is requested on each pass; the loop ends once a parsed page reports no
        // pages remaining.
        do {
            RestClient client = new RestClient(endereco_servidor);
            /* Recupera as observacoes */
            try {
                client.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e) {
                // Logged and rethrown, so a network failure ends the download with nothing stored
                // from that page.
                Log.e("Venda+",e.getMessage());
                throw e;
            }

            StringBuilder response = new StringBuilder();
            response.append(client.getResponse());
            if (json.getPaginasRestantes() <= 0) {
                Util.qtdeRegistros(response.toString(),getContext().getString(R.string.msg_followup));
            }
            if (Util.getMaxProgress()>0){
                Util.setMensProgress("Atualizando observações...");
            }
            // Parsing also updates the page counter on json; null means the reply could not be
            // parsed.
            Iterator<ObservacaoPedido> i = json.getListaJSON(response.toString(),getContext());
            if (i == null) {
                throw new Exception("Erro no parsing do JSON");
            }
            // An empty page ends the whole download; because getListaJSON drops observations
            // marked inactive locally, a page holding only such items also ends it here.
            if (i.hasNext()==false) {
                Util.setMaxProgress(Util.getAtualProgress(), false);
                Util.setMensProgress(getContext().getString(R.string.msg_followup));
                return;
            }
            InterfaceControle ctrl = ControleObservacaopedido.getInstance();
            ObservacaoPedido at;
            while (i.hasNext()) {
                // Insere a observacao na base de dados
                at = i.next();
                // Progress advances once here per stored item, on top of the step getListaJSON
                // takes per parsed item.
                ctrl.inserirOuAtualizar(at);
                /* Atualiza progresso */
                Util.setAtualProgress(1, "AT");
            }


        } while (json.getPaginasRestantes() > 0);
    }

    @Override
    public Iterator getListaJSON(String json,Activity atividade) {
        List<ObservacaoPedido> ret = new ArrayList<ObservacaoPedido>();
        ObservacaoPedido nota;
        ObservacaoPedido NotaLocal;
        JSONObject obs;
        try {
            JSONObject object = new JSONObject(json);
            JSONArray fields = object.getJSONArray("result");
            JSONArray items ;
            JSONObject  lista;
            int Pagina ;
            for (int i = 0; i < fields.length(); i++) {
                JSONObject jitem = new JSONObject(fields.getString(i));
                obs = jitem.getJSONObject("fields");
                lista = obs.getJSONObject("ListaObservacao");
                // A missing PaginasRestantes counts as zero and "3" sets three; each result entry
                // overwrites the counter, so the last entry's value wins.
                Pagina = obs.opt("PaginasRestantes")== null ?0 : Integer.valueOf(obs.opt("PaginasRestantes").toString());
                setPaginasRestantes(Pagina);

                lista = lista.getJSONObject("fields");
                items = lista.getJSONArray("FItems");
                for (int j = 0; j < items.length(); j++) {
                    Util.setAtualProgress(1, "AT");
                    JSONObject jobs = new JSONObject(
                            items.getString(j));
                    jobs = jobs.getJSONObject("fields");
                    nota = new ObservacaoPedido();
                    boolean ok = true;

                    // The observation code links server rows to local ones; a local copy marked
                    // inactive ("N") keeps the row out of the result, while any other local state
                    // lets it through.
                    NotaLocal=ControleObservacaopedido.getInstance()
                            .getWhereEqualsUnique("codigoObservacao",
                            Util.jsonGetString(jobs, "CodigoObservacao", ""),
                                   Util.getWhereCtrl());
                    if (NotaLocal != null) {
                        if (NotaLocal.getAtivo().toString().equals("N")) ok = false;
                        else ok = true;
                    }
                    if (ok) {
                        // New observations get the next local sequence number and the server's
                        // viewed flag; existing ones keep their local sequence and viewed flag, so
                        // a viewed mark set on the device is not overwritten.
                        if ( NotaLocal==null)
                        {
                            nota.setSequencialObs(Integer.valueOf(ControleObservacaopedido
                                    .getInstance().getProximoId(
                                            "sequencialObs").toString()));
                            nota.setVisualizado(Util.jsonGetString(jobs, "Visualizado", ""));

                        }
                        else
                        {

                            nota.setSequencialObs(NotaLocal.getSequencialObs());
                            nota.setVisualizado(NotaLocal.getVisualizado());

                        }
                        nota.setCodigoObservacao(Util.jsonGetString(jobs, "CodigoObservacao", ""));
                        nota.setFaturado( Util.jsonGetString(jobs, "Faturado", ""));
                        nota.setAtivo(Util.jsonGetString(jobs, "Ativo", ""));
                        nota.setFuncionario_id(Util.jsonGetString(jobs, "FuncionarioId", ""));
                        nota.setPedido_id(Util.jsonGetString(jobs, "PedidoId", ""));
                        nota.setObsPedido(Util.jsonGetString(jobs, "ObsPedido", ""));
                        // A missing TipoObservacao reads as "", like the other fields; "0" is
                        // tested on the raw text, since jsonGetString turns "0" into its default.
                        if (jobs.optString("TipoObservacao").equals("0")){
                            nota.setTipoObservacao("0");
                        }
                        else{
                            nota.setTipoObservacao(Util.jsonGetString(jobs, "TipoObservacao", ""));}
                        nota.setTarefaExecutada(Util.jsonGetString(jobs, "TarefaExecutada", ""));
                        nota.setOrigem(Util.jsonGetString(jobs, "Origem", ""));
                        // The server's PedidoId may be a local or a server order id: if no local
                        // order has it as pedido_id, an order whose pedidoIDServidor matches
                        // supplies its local id, e.g. "9871" maps back to "15". If neither
                        // matches, the server value is kept.
                        Pedido pedLocal = ControlePedido.getInstance()
                                .getWhereEqualsUnique("pedido_id", nota.getPedido_id(),Util.getWhereCtrl());
                        if (pedLocal==null){
                            pedLocal = ControlePedido.getInstance()
                                    .getWhereEqualsUnique("pedidoIDServidor", nota.getPedido_id(),Util.getWhereCtrl());
                            if (pedLocal!=null){
                                nota.setPedido_id(pedLocal.getPedido_id());
                            }
                        }

                        nota.setDataCadastro(Util.jsonGetString(jobs, "DataCadastro", ""));
                        nota.setNomeFuncionario(Util.jsonGetString(jobs, "NomeFuncionario", ""));
                        nota.setDataEdicao(Util.jsonGetString(jobs, "DataEdicao", ""));
                        // The record id is the observation code followed by the logged-in company,
                        // so the same code stays distinct across companies.
                        nota.setIdObservacao(nota.getCodigoObservacao() + Util.getEmpresaLogada());
                        nota.setEmpresaId(param.getEmpresa_id());

                        ret.add(nota);
                    }
                }


            }
            return ret.iterator();
        } catch (JSONException e) {
            Log.e("NGVL", "Erro no parsing do JSON", e);
        }
        return null;
    }
}
