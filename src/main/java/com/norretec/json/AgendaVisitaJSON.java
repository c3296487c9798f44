/*
 * Synchronizes visit schedule records with a REST server in both directions. enviarAgendaVisita
 * selects local visits and has enviaAgendaVisitaJSON post each one, optionally with an order
 * header. After each accepted post it restores the stored field formats, marks the visit "E",
 * stamps an idEnvio, saves it and calls getNumeroPedido to fetch the server's id for the linked
 * order. atualizarJSON fetches pages of visits with GET requests, and getListaJSON turns each page
 * into AgendaVisita objects merged with local data. getListaJSON also sets PaginasRestantes, which
 * keeps the page loop running, and both directions report progress through static Util calls.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAgendaVisita;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.AgendaVisita;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaVisitaJSON implements JsonAndroid {

    /**
     * atualizarJSON reads string resources through this activity, so setContext must be called on
     * the same instance before that method runs.
     */
    private Activity context;
    private String atualizar;
    /**
     * Read once when the instance is built; enviaAgendaVisitaJSON and atualizarJSON use this
     * snapshot, while getNumeroPedido fetches the parameters again on every call.
     */
    private Parametros param = ControleParametros.getParametros();
    private final String URL_ALL_AGENDA_VISITA = "/datasnap/rest/TServerMethodsCisVenda/GetAllAgendaVisita/";
    private final String URL_INSERE_AGENDA_VISITA = "/datasnap/rest/TServerMethodsCisVenda/InsereAgendaVisita/";
    private final String URL_VERIFICA_PEDIDO = "/datasnap/rest/TServerMethodsCisVenda/verifiquePedidoIncluido/";

    /**
     * Remaining page count reported by the server; written by getListaJSON and read as the loop
     * condition in atualizarJSON. It stays null until it is set.
     */
    private Integer PaginasRestantes;

    @Override
    public void setContext(Activity context) {
        this.context = context;
    }

    @Override
    public Activity getContext() {
        return context;
    }

    @Override
    public void enviar() throws Exception {
        // An empty id selects every pending visit rather than a single one.
        enviarAgendaVisita("");
    }

    @Override
    public void atualizar() throws Exception {

    }

    /**
     * An empty idVisita sends every pending visit; otherwise only the visit with that codigoVisita
     * is sent. Returns "" when every visit was sent or nothing matches. Stops at the first reply
     * that is not "OK Cod: 200" and returns that reply.
     */
    public String enviarAgendaVisita(String idVisita) throws Exception {
        String mens = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        ArrayList<AtributosWhere> atributosWhereArrayList = new ArrayList<AtributosWhere>();
        Iterator<AgendaVisita> itAgeVisita;

        // idVisita must not be null; toString would throw before any query runs.
        if (idVisita.toString().length() > 0) {
            atributosWhereArrayList.add( new AtributosWhere("codigoVisita",idVisita.toString(), AtributosWhere.Where.IGUAL) );
            itAgeVisita = ControleAgendaVisita.getInstance().getListarWhere(atributosWhereArrayList, "codigoVisita", true, Util.getWhereCtrl());
        } else {
            // These conditions leave out statuses NV, RS and RN and any record flagged P, the flag
            // getListaJSON gives visits the server already reports as RG, VS, RS or RN.
            atributosWhereArrayList.add( new AtributosWhere("statusVisita","NV", AtributosWhere.Where.DIFERENTE) );
            atributosWhereArrayList.add( new AtributosWhere("statusVisita","RS", AtributosWhere.Where.DIFERENTE) );
            atributosWhereArrayList.add( new AtributosWhere("statusVisita","RN", AtributosWhere.Where.DIFERENTE) );
            atributosWhereArrayList.add( new AtributosWhere("enviadoServidor","P", AtributosWhere.Where.DIFERENTE ) ); // Todos menos P
            itAgeVisita = ControleAgendaVisita.getInstance().getListarWhere(atributosWhereArrayList,"codigoVisita",true, Util.getWhereCtrl());
        }

        // A null iterator is reported as "already sent", while an empty one is reported as
        // "nothing to send". Both close the progress bar by setting its maximum to the current
        // position.
        if (itAgeVisita != null) {
            if (!itAgeVisita.hasNext()) {
                Util.setMensProgress("Não há visitas a serem enviados...");
                Util.setMaxProgress( Util.getAtualProgress(), false);
                return "";
            }

            Util.setMensProgress("Enviando visitas...");
            while (itAgeVisita.hasNext()) {
                AgendaVisita ag = itAgeVisita.next();

                // The original values are kept so the stored form can be put back after the post.
                String datareal = ag.getDataRealVisita();
                String datavisita = ag.getDataVisita();
                String descricao = ag.getDescricaoVisita(), observacaoMotivo = ag.getObservacaoMotivo();
                try {
                    // Date.valueOf accepts only yyyy-mm-dd, which becomes dd/MM/yyyy here. Any
                    // other text, including empty or null, throws and is sent unchanged.
                    ag.setDataVisita( dateFormat.format(Date.valueOf(datavisita)) );
                } catch (Exception e) {
                    ag.setDataVisita( datavisita );
                }
                try {
                    ag.setDataRealVisita( dateFormat.format(Date.valueOf(datareal)) );
                } catch (Exception e) {
                    ag.setDataRealVisita( datareal );
                }
                // The texts are adjusted for the send only; they are restored with the dates.
                ag.setDescricaoVisita( Util.ajustarObservacaoEnvio(ag.getDescricaoVisita()));
                ag.setObservacaoMotivo( Util.ajustarObservacaoEnvio(ag.getObservacaoMotivo()));

                // The reply is compared as a literal string, so any other text, even a differently
                // worded success, stops the loop and is returned to the caller.
                mens = enviaAgendaVisitaJSON(ag);
                if (!mens.toString().equals("OK Cod: 200")) {
                    Util.setMaxProgress( Util.getAtualProgress(), false);
                    return mens;
                } else {
                    InterfaceControle ctl = ControleAgendaVisita.getInstance();
                    // Puts the stored date format and texts back before the record is persisted.
                    ag.setDataRealVisita(datareal);
                    ag.setDataVisita(datavisita);
                    ag.setDescricaoVisita(descricao);
                    ag.setObservacaoMotivo(observacaoMotivo);
                    ag.setEnviadoServidor("E");

                    // A 12-digit timestamp of the moment the server accepted the visit.
                    SimpleDateFormat idEnvioFormat = new SimpleDateFormat("yyMMddHHmmss");
                    ag.setIdEnvio( idEnvioFormat.format( new java.util.Date() ));
                    ctl.atualizar(ag);

                    // getPedido_id must not be null here. When a linked order exists locally,
                    // getNumeroPedido may update it with the server-side number.
                    Pedido p = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", ag.getPedido_id().toString(), Util.getWhereCtrl());
                    if (p != null) {
                        getNumeroPedido(p);
                    }
                    // Moves the progress forward by one and keeps the maximum two steps ahead, so
                    // the bar never reads complete while visits remain. After the loop the maximum
                    // is set to the current value.
                    Util.setAtualProgress(1,"EV");
                    Util.setMaxProgress( Util.getAtualProgress()+2, false);
                }
            }
            // A full pass with every reply accepted returns an empty string.
            mens = "";
            Util.setMaxProgress( Util.getAtualProgress(), false);
        } else {
            Util.setMaxProgress( Util.getAtualProgress(), false);
            mens = "Visitas já foram enviadas ao servidor!";
            Util.setMensProgress("Visitas já foram enviadas ao servidor!");
        }
        return mens;
    }

    /**
     * Builds the URL from the company id (slashes turned into "=" so it stays one path segment),
     * the password, the device serial and "=" plus the local order id. It then reads the first
     * entry of "result". A numeric value above zero marks the order status_loc "V", stores that id
     * and saves the order. An empty reply only shows a dialog.
     */
    protected void getNumeroPedido(Pedido p) throws Exception {
        String url = "", pedidoIDServ = "";
        Parametros par = ControleParametros.getParametros();
        url = par.getURLServidorRest() +  URL_VERIFICA_PEDIDO +  par.getEmpresa_id().replace("/","=") + "/" + par.getSenhaServidorRest() + "/" + ControleParametros.getDeviceInformation().SerialDevice()+ "/=" + p.getPedido_id();

        // Blocks the calling thread for one second before the request is made.
        Thread.sleep(1000);
        RestClient rest = new RestClient(url);
        String pedidoJSON = rest.getRESTFileContent();


        if ((pedidoJSON == null) || (pedidoJSON.toString().trim().equals("")))  {
            Util.showMessageDialog(Util.Avisos.INFORMACAO, "O servidor não retornou nenhum dado!", ControleParametros.getContext());
        } else {
            JSONObject json = new JSONObject(pedidoJSON);
            if (json != null) {
                    JSONArray array = json.getJSONArray("result");
                    pedidoIDServ = array.getString(0);
                    if ((pedidoIDServ != null) && (!pedidoIDServ.equals(""))) {
                        // For example, "0" leaves the order untouched and "1234" is stored.
                        // Non-numeric text throws NumberFormatException to the caller.
                        if (Double.valueOf(pedidoIDServ) > 0) {
                            p.setStatus_loc("V");
                            p.setPedidoIDServidor(pedidoIDServ);
                            ControlePedido.getInstance().atualizar(p);
                        }
                    }
                }
            }
    }

    /**
     * Builds the POST payload, with the vendor id placed in the device_id field. An order header
     * is attached only when gerarVenda is "S", the linked order exists, it has no items and its
     * status_loc is "P". In every other case capaPedido is null, so an order that has items is
     * never sent as a header here.
     */
    private String enviaAgendaVisitaJSON(AgendaVisita ag) throws Exception {
        String url = "";
        String deviceID = param.getVendedor_id();
        String empresa = param.getEmpresa_id();
        String senha   = param.getSenhaServidorRest();

        AgendaVisitaSerealization serealization = new AgendaVisitaSerealization();
        serealization.setDevice_id( deviceID );
        serealization.setEmpresa_id( empresa );
        serealization.setSenha_servidor( senha );

        if (ag.getGerarVenda().toString().equals("S")) {
            Pedido ped = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id",ag.getPedido_id().toString(), Util.getWhereCtrl());
            if (ped != null) {
                // The visit code is set only on the in-memory order that may be sent; this method
                // does not save it.
                ped.setCodigoVisita(ag.getCodigoVisita());
                Iterator<Itenspedido> itIten = ControleItenspedido.getInstance().getWhereEquals("pedido_id", ped.getPedido_id(), Util.getWhereCtrl());
                if ((itIten != null) && (itIten.hasNext())) {
                    serealization.setCapaPedido( null );
                } else {
                    if (ped.getStatus_loc().toString().equals("P")) {
                        serealization.setCapaPedido( ped );
                    } else {
                        serealization.setCapaPedido( null );
                    }
                }
            } else {
                serealization.setCapaPedido( null );
            }
        } else {
            serealization.setCapaPedido( null );
        }

        serealization.setAgendaVisita(ag);
        // The raw reply is returned unchanged; enviarAgendaVisita decides whether it counts as
        // accepted.
        url = param.getURLServidorRest() + URL_INSERE_AGENDA_VISITA;
        RestClient cliente = new RestClient(url);
        String resultado = cliente.executePost(serealization);

        return resultado;
    }

    /**
     * A separate instance, jsonAgenda, does the parsing, so its PaginasRestantes counts the pages,
     * not this instance's field. The same URL is requested on every pass. The loop ends when a
     * page reports zero or no remaining pages, when a page yields no visits, or when an exception
     * is thrown.
     */
    public void atualizarJSON(String dataInicial, String dataFinal) throws Exception {
        JsonAndroid jsonAgenda = new AgendaVisitaJSON();

        String URLAcesso;
        String resultado;

        URLAcesso = param.getURLServidorRest() + URL_ALL_AGENDA_VISITA + param.getEmpresa_id().replace("/","=") + "/" +  param.getSenhaServidorRest() + "/" + param.getVendedor_id()+ "/" + dataInicial + "/" + dataFinal;
        jsonAgenda.setPaginasRestantes(0);
        Util.setAtualProgress( 0, "" );
        do {
            RestClient client = new RestClient(URLAcesso);
            // Executa o GET e captura o retorno.
            try {
                // A failed GET is logged and then thrown to the caller.
                client.Execute(RestClient.RequestMethod.GET);
            } catch(Exception e) {
                Log.e("Venda+",e.getMessage());
                throw e;
            }
            InterfaceControle ctrlAgendaVisita = ControleAgendaVisita.getInstance();

            // A null response becomes the text "null", which fails JSON parsing. getListaJSON then
            // returns null and the exception below is thrown.
            resultado = "" + client.getResponse();
            // The counter starts at 0 and the loop only repeats while it is positive, so the
            // record count is reported on the first pass only.
            if (jsonAgenda.getPaginasRestantes() <= 0) {
                Util.qtdeRegistros(resultado, context.getString(R.string.msg_visita));
            }
            if ((Util.getMaxProgress() > 0) ) {
                Util.setMensProgress("Atualizando visitas...");
            }
            // Parsing also updates jsonAgenda's remaining page count, which the loop condition
            // reads.
            Iterator it = jsonAgenda.getListaJSON(resultado, context);
            if (it == null) {
                throw new Exception("Resposta inválida do servidor ao atualizar visitas.");
            }
            // An empty page ends the whole update at once, even if pages were reported as
            // remaining.
            if (!it.hasNext()) {
                Util.setMaxProgress( Util.getAtualProgress(), false);
                Util.setMensProgress(context.getString(R.string.msg_visita));
                return;
            }
            while (it.hasNext()) {
                // Each parsed visit is inserted or updated locally, and each one advances the
                // progress by one step.
                ctrlAgendaVisita.inserirOuAtualizar( (AgendaVisita) it.next());
                Util.setAtualProgress(1, "AT");
            }

        }  while (jsonAgenda.getPaginasRestantes() > 0);

    }

    @Override
    public Iterator getListaJSON(String jsonArray, Activity context) {
        List<AgendaVisita> lista = new ArrayList<AgendaVisita>();
        try {
            JSONObject raiz  = new JSONObject(jsonArray);
            JSONArray resultados  = raiz.getJSONArray("result");
            JSONObject resultado = null;
            JSONObject campos = null;
            for (int i = 0; i < resultados.length(); i++) {
                resultado = new JSONObject(resultados.getString(i));
                campos  = resultado.getJSONObject("fields");

                JSONObject listaAgenda = campos.getJSONObject("ListaAgendaVisita");
                // Overwritten for each element of "result", so the last one wins. A missing key
                // counts as zero pages.
                PaginasRestantes = (campos.opt("PaginasRestantes") == null ? 0: Integer.valueOf(campos.opt("PaginasRestantes").toString()) );
                JSONArray itens = listaAgenda.getJSONObject("fields").getJSONArray("FItems");
                for (int ir=0; ir<itens.length(); ir++) {
                    JSONObject jRec = new JSONObject(itens.getString(ir));

                    JSONObject camposVisita = jRec.getJSONObject("fields");

                    AgendaVisita visita = new AgendaVisita();

                    // Progress also advances here during parsing, so each visit moves it once here
                    // and once again when it is stored.
                    Util.setAtualProgress(1, "AT");
                    // An existing local visit with the same code decides below which fields keep
                    // their local values.
                    AgendaVisita oAgendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", Util.jsonGetString(camposVisita, "Codigo", ""), Util.getWhereCtrl());

                    visita.setCodigoVisita(        Util.jsonGetString( camposVisita, "Codigo","" ) );
                    visita.setCadastro_id(         Util.jsonGetString( camposVisita, "CadastroID", ""));
                    visita.setComplCadastro(       Util.jsonGetString( camposVisita, "ComplCadastroID", ""));
                    visita.setDataReagendamento(   Util.jsonGetString( camposVisita, "DataReagendamento", ""));
                    visita.setDataVisita(          Util.prepareYearMonthDateFromString(Util.jsonGetString( camposVisita, "DataVisita", "")));
                    visita.setExistePedido(        Util.jsonGetString( camposVisita, "ExistePedido", ""));
                    visita.setHoraReagendamento(   Util.jsonGetString( camposVisita, "HoraReagendamento", ""));
                    visita.setHoraVisita(          Util.jsonGetString( camposVisita, "HoraVisita", ""));
                    visita.setCodigoMotivo(        Util.jsonGetString( camposVisita, "CodigoMotivo", ""));
                    visita.setObservacaoMotivo(    Util.jsonGetString( camposVisita, "ObservacaoMotivo", "") );
                    visita.setFuncionario_id(      Util.jsonGetString( camposVisita, "FuncionarioID", ""));
                    visita.setcEvento(             Util.jsonGetString( camposVisita, "CEvento", ""));
                    visita.setDataFinalVisita(     Util.jsonGetString( camposVisita, "DataFinalVisita", ""));
                    visita.setcOpcao(              Util.jsonGetString( camposVisita, "COpcao", ""));
                    visita.setcStatus(             Util.jsonGetString( camposVisita, "CStatus", ""));
                    visita.setObservacaoVendedor(  Util.jsonGetString( camposVisita, "ObsVendedor", ""));
                    visita.setPeriodicidade(       Util.jsonGetString( camposVisita, "Periodicidade", ""));
                    visita.setDiaSemana(           Util.jsonGetString( camposVisita, "DiaSemana", ""));
                    visita.setRazaoSocial(         Util.jsonGetString( camposVisita, "RazaoSocial", ""));
                    visita.setStatus(              Util.jsonGetString( camposVisita, "Status", ""));
                    // The server status is read once and applied differently for new and existing
                    // visits.
                    String StatusVSV  =                 Util.jsonGetString( camposVisita, "StatusVisita", "");


                    // For a known visit the location, description, km, journey, order link, real
                    // date and time, and idEnvio come from the local copy. The server only
                    // supplies the schedule fields.
                    if (oAgendaVisita != null) {
                        // Mantém os dados locais da visita já existente
                        visita.setLatitude( oAgendaVisita.getLatitude() );
                        visita.setLongitude(oAgendaVisita.getLongitude() );
                        visita.setDescricaoVisita( oAgendaVisita.getDescricaoVisita() );
                        visita.setKmCliente(oAgendaVisita.getKmCliente());
                        visita.setCodigoJornada( oAgendaVisita.getCodigoJornada() );
                        visita.setPedido_id( oAgendaVisita.getPedido_id());
                        visita.setGerarVenda( oAgendaVisita.getGerarVenda() );
                        visita.setDataRealVisita( oAgendaVisita.getDataRealVisita() );
                        visita.setHoraRealVisita( oAgendaVisita.getHoraRealVisita() );
                        visita.setPedidoMobile( oAgendaVisita.getPedidoMobile() );
                        visita.setIdEnvio( oAgendaVisita.getIdEnvio() );
                        // Status "N" keeps the local visit status; any other value takes the
                        // server's StatusVisita.
                        if (visita.getStatus().equals("N")) {
                            visita.setStatusVisita( oAgendaVisita.getStatusVisita() );
                        } else {
                            visita.setStatusVisita( StatusVSV );
                        }
                        // These four statuses set the flag to "P", which removes the visit from
                        // the send selection in enviarAgendaVisita; other statuses keep the local
                        // flag.
                        if ((StatusVSV.equals("RG")) || (StatusVSV.equals("VS")) || (StatusVSV.equals("RS")) || (StatusVSV.equals("RN"))) {
                            visita.setEnviadoServidor("P");
                        } else {
                            visita.setEnviadoServidor( oAgendaVisita.getEnviadoServidor() );
                        }
                    } else {
                        visita.setLatitude(Util.jsonGetString( camposVisita, "Latitude", ""));
                        visita.setLongitude(Util.jsonGetString( camposVisita, "Longitude", ""));
                        visita.setDescricaoVisita(Util.jsonGetString( camposVisita, "DescricaoVisita", ""));
                        visita.setStatusVisita( StatusVSV );
                        visita.setCodigoJornada(Util.jsonGetString( camposVisita, "JornadaID", ""));
                        visita.setKmCliente(Util.jsonGetDouble(camposVisita, "Km_cliente", 0.0));
                        visita.setDataRealVisita(Util.jsonGetString(camposVisita, "DataRealVisita", ""));
                        visita.setHoraRealVisita(Util.jsonGetString(camposVisita, "HoraRealVisita", ""));
                        visita.setPedido_id(Util.jsonGetString(camposVisita, "PedidoVinculado", ""));
                        visita.setGerarVenda(Util.jsonGetString(camposVisita, "GerouVenda", ""));
                        visita.setPedidoMobile(Util.jsonGetString(camposVisita, "PedidoMobile", ""));
                        if ((StatusVSV.equals("RG")) || (StatusVSV.equals("VS")) || (StatusVSV.equals("RS")) || (StatusVSV.equals("RN"))) {
                            visita.setEnviadoServidor("P");
                        } else {
                            // A new visit with any other status gets "N", so it falls within the
                            // pending send selection.
                            visita.setEnviadoServidor( "N" );
                        }
                    }

                    // The local id joins the visit code and the logged company, so for example
                    // code "15" with company "1" gives "151".
                    visita.setIdVisita(visita.getCodigoVisita() + Util.getEmpresaLogada());

                    // Taken from the parameter snapshot read when this instance was built.
                    visita.setEmpresaId( param.getEmpresa_id() );
                    lista.add(visita);
                }

            } // fim_for

        } catch (JSONException e) {
            Log.e("NGVL", "Erro no parsing do JSON",e);
            return null;
        }
        return lista.iterator();
    }

    @Override
    public void setAtualizar(String atualizar) {
        this.atualizar = atualizar;
    }

    @Override
    public Integer getPaginasRestantes() {
        return PaginasRestantes;
    }

    @Override
    public void setPaginasRestantes(Integer paginasRestantes) {
        this.PaginasRestantes = paginasRestantes;
    }

    @Override
    public ArrayList getPedidos() {
        return null;
    }

    @Override
    public void gravarJSONArquivoBackup(JSONObject objDados, Util.Mensagem msg) throws Exception {

    }

    @Override
    public void gravarJSONServidorBackup(JSONObject objDados, Util.Mensagem msg) throws Exception {

    }

}
