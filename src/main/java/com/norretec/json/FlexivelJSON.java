/*
 * Synchronises one seller's flexible-balance record with a DataSnap REST server. atualizar pulls
 * paged JSON, and getListaJSON turns each page into Flexivel objects, which are stored through
 * ControleFlexivel after unsent local history is folded into their value. enviar posts each local
 * record with its qualifying Historico_flexivel entries, marks them sent on success, then calls
 * atualizar to reload the server's figures. Two further methods restore records from a server
 * backup payload or a backup file. The context must be set before atualizar or enviar, because the
 * first page reads a string resource from it.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleFlexivel;
import com.norretec.control.ControleHistorico_flexivel;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControleVendedor;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Flexivel;
import com.norretec.model.Historico_flexivel;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlexivelJSON implements JsonAndroid {
    private final String URL_INSERE_FLEXIVEL = "/datasnap/rest/TServerMethodsCisVenda/InsereFlexivel";
    private final String URL_FLEXIVEL = "/datasnap/rest/TServerMethodsCisVenda/getAllFlexivel/";
    private Activity context;
    @Override
    public Activity getContext() {
        return context;
    }
    private InterfaceControle ic = ControleFlexivel.getInstance();
    /**
     * Read once, when the object is built; it supplies the empresa id stamped on parsed records
     * and the parts of the download URL.
     */
    private Parametros parametros = ControleParametros.getParametros();
    @Override
    public void setContext(Activity contexto) {
        context = contexto;
    }

    /**
     * Expects {"result":[...]}, where each element is itself a JSON string holding
     * fields.ListaFlexivel.fields.FItems, and each item's fields become one Flexivel. Missing ids
     * default to "0" and missing values to 0.0. idFlexivel is the id followed by
     * Util.getEmpresaLogada(). A parse error is logged and rethrown, so no partial list is
     * returned.
     */
    @Override
    public Iterator<Flexivel> getListaJSON(String resultado, Activity activity) throws Exception {
        Iterator<Flexivel> lista = null;
        try {
            List<Flexivel> listaFotos = new ArrayList();
            JSONObject jsonObj = new JSONObject(resultado);
            JSONArray jsonArr = jsonObj.getJSONArray("result");
            JSONObject obj;
            for (int i = 0; i < jsonArr.length(); i++){
                obj = new JSONObject(jsonArr.getString(i));
                obj = obj.getJSONObject("fields");
                JSONObject ListaFlexivel = obj.getJSONObject("ListaFlexivel");
                // When there are several result elements, the last one's PaginasRestantes wins; an
                // absent key means no more pages (0).
                setPaginasRestantes((obj.opt("PaginasRestantes")) == null ? 0 :( Integer.valueOf(obj.get("PaginasRestantes").toString())));
                ListaFlexivel = ListaFlexivel.getJSONObject("fields");
                JSONArray flexivelList = ListaFlexivel.getJSONArray("FItems");

                for (int f = 0; f < flexivelList.length(); f++) {
                    // Advances the shared progress bar once per parsed item; atualizar advances it
                    // again as each item is stored.
                    Util.setAtualProgress(1, "AT");
                    JSONObject objFotos = new JSONObject(flexivelList.getString(f));
                    objFotos = objFotos.getJSONObject("fields");

                    Flexivel flexivelCapa = new Flexivel();
                    flexivelCapa.setData_atualizacao(Util.jsonGetString(objFotos, "FData_atualizacao", ""));
                    flexivelCapa.setFlexivel_id(Util.jsonGetString(objFotos, "FFlexivel_id", "0"));
                    flexivelCapa.setValor_Disponibilizado(Util.jsonGetDouble(objFotos, "FValor_disponibilizado", 0.0));
                    flexivelCapa.setValor_flexivel(Util.jsonGetDouble(objFotos, "FValor_flexivel", 0.0));
                    flexivelCapa.setVendedor_id(Util.jsonGetString(objFotos, "FVendedor_id", "0"));
                    flexivelCapa.setIdFlexivel(flexivelCapa.getFlexivel_id() + Util.getEmpresaLogada());
                    flexivelCapa.setEmpresaId(parametros.getEmpresa_id());
                    listaFotos.add(flexivelCapa);
                }
            }
            lista = listaFotos.iterator();
        } catch (JSONException e) {
            Log.e("VendaMais", e.getMessage());
            throw e;
        }
        return lista;
    }

    /**
     * Returns at once when no seller is logged in. Each pass of the do-while fetches the same URL
     * and stores one page, and the loop ends when a page reports zero remaining pages or omits the
     * count.
     */
    @Override
    public void atualizar() throws Exception {
        Vendedores vendedores;
        vendedores = ControleVendedor.getVendedor();
        if(vendedores == null) return;

        // A fresh instance carries the paging counter, leaving this object's own counter
        // untouched. Its context is never set, which getListaJSON does not need.
        JsonAndroid json = new FlexivelJSON();
        String URL;
        // Slashes in the empresa id become "=" so that the id stays a single path segment.
        // Password, device serial and seller id follow in that order.
        URL = parametros.getURLServidorRest() + URL_FLEXIVEL + parametros.getEmpresa_id().replace("/", "=") +
                "/" + parametros.getSenhaServidorRest() + "/" + ControleParametros.getDeviceInformation().SerialDevice() +
                "/" + parametros.getVendedor_id();

        // Must hold a number before the loop, because the comparisons below unbox it and a null
        // would throw.
        json.setPaginasRestantes(0);
        Util.setAtualProgress(0,"");
        do {
            RestClient cli = new RestClient(URL);
            String resposta = cli.getRESTFileContent();
            // True only on the first pass, since later passes run only while pages remain, so the
            // record total is announced once.
            if(json.getPaginasRestantes() <= 0)
                Util.qtdeRegistros(resposta.toString(),getContext().getString(R.string.msg_flexivel));

            if(Util.getMaxProgress() > 0)
                Util.setMensProgress("Atualizando flexível...");

            Iterator<Flexivel> itens = json.getListaJSON(resposta, getContext());
            Flexivel capaFlexivel;

            while (itens.hasNext()){
                capaFlexivel = itens.next();

                // Id "0" is also the parse default for a missing FFlexivel_id. It creates a local
                // record only when the seller has none: the 12-digit id is the clock in
                // yyMMddHHmmss form, the date is today as dd/MM/yyyy, and the values come from the
                // server item. An existing local record is left unchanged.
                if(capaFlexivel.getFlexivel_id().equals("0")) {
                    Flexivel flexivel;
                    flexivel = ControleFlexivel.getInstance().getFlexivel(vendedores.getVendedor_id());

                    // getFlexivel is relied on to return an object rather than null; an unset
                    // flexivel_id is what signals that the seller has no stored record.
                    if(flexivel.getFlexivel_id() == null) {
                        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");

                        flexivel = new Flexivel();
                        flexivel.setFlexivel_id(df.format(new Date()));
                        flexivel.setVendedor_id(vendedores.getVendedor_id());
                        flexivel.setValor_flexivel(capaFlexivel.getValor_flexivel());
                        flexivel.setValor_Disponibilizado(capaFlexivel.getValor_Disponibilizado());
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        flexivel.setData_atualizacao(formatter.format(new Date()));
                        flexivel.setBackup("N");
                        flexivel.setIdFlexivel(flexivel.getFlexivel_id() + Util.getEmpresaLogada());
                        flexivel.setEmpresaId(parametros.getEmpresa_id());
                        ControleFlexivel.getInstance().inserirOuAtualizar(flexivel);
                    }
                }
                else {
                    // Local history with atualizado "N" is replayed on top of the server value:
                    // "+" entries add and every other type subtracts. Example: server 100.0 with
                    // pending +20.0 and -5.0 gives 115.0. The query is not narrowed to this
                    // flexivel_id.
                    double soma = 0.0, sub = 0.0;
                    Iterator<Historico_flexivel> historico = ControleHistorico_flexivel.getInstance().getWhereLike("atualizado", "N", Util.getWhereCtrl());
                    if(historico.hasNext()) {
                        while (historico.hasNext()) {
                            Historico_flexivel h;
                            h = historico.next();
                            if(h.getTipo_operacao().equals("+"))
                                soma += h.getValor_diferenca();
                            else
                                sub += h.getValor_diferenca();
                        }
                    }

                    capaFlexivel.setValor_flexivel(capaFlexivel.getValor_flexivel() + soma - sub);
                    capaFlexivel.setBackup("N");

                    // Deleting the seller's rows first keeps one stored record per seller,
                    // whatever id the server sent.
                    ControleFlexivel.getInstance().deleteWhere("vendedor_id", vendedores.getVendedor_id(), Util.getWhereCtrl());
                    ControleFlexivel.getInstance().inserirOuAtualizar(capaFlexivel);
                }
                Util.setAtualProgress(1, "AT");
            }
        }while (json.getPaginasRestantes() > 0);
        // Runs once after every page is stored, as a single bulk update of the backup column over
        // rows matched by Util.getWhereCtrl().
        ControleFlexivel.getInstance().updateWhere("backup", "N", "backup", "S", Util.getWhereCtrl());
    }
    private String atualizar;
    private Integer PaginasRestantes;
    @Override
    public void setAtualizar(String atualizar) {
        this.atualizar = atualizar;
    }

    @Override
    public void enviar() throws Exception {
        enviaFlexivelJSON();
    }

    @Override
    public ArrayList getPedidos() {
        return null;
    }

    @Override
    public Integer getPaginasRestantes() {
        return PaginasRestantes;
    }

    @Override
    public void setPaginasRestantes(Integer paginasRestantes) {
        PaginasRestantes = paginasRestantes;
    }

    /**
     * Restores from a server backup whose items sit under ListaVmFlexivel, with field names cased
     * differently from the live feed (FFlexivel_Id, FEmpresa_id). The empresa id comes from each
     * item, and idFlexivel is the id followed by Util.SomenteNumero of it. Records are flagged
     * backup "S", the boolean from inserirOuAtualizar is not checked, and the count goes into
     * mensagem.
     */
    @Override
    public void gravarJSONServidorBackup(JSONObject obj, Util.Mensagem mensagem) throws Exception {
        JSONObject obj2;
        InterfaceControle ic = ControleFlexivel.getInstance();
        JSONObject jsonObj = obj;
        JSONArray jsonArr = jsonObj.getJSONArray("result");
        Integer reg = 0;

        for (int i = 0; i < jsonArr.length(); i++) {
            obj = new JSONObject(jsonArr.getString(i));
            obj = obj.getJSONObject("fields");
            JSONObject ListaFlexivel = obj.getJSONObject("ListaVmFlexivel");
            // Sets this instance's paging counter; an absent key means 0, and the last result
            // element wins.
            PaginasRestantes = obj.opt("PaginasRestantes") == null ? 0 :Integer.valueOf(obj.get("PaginasRestantes").toString());
            ListaFlexivel = ListaFlexivel.getJSONObject("fields");
            JSONArray itemsArr = ListaFlexivel.getJSONArray("FItems");

            for (int j = 0; j < itemsArr.length(); j++) {
                obj2 = new JSONObject(itemsArr.getString(j));
                obj2 = obj2.getJSONObject("fields");

                Flexivel capaFlexivel = new Flexivel();
                capaFlexivel.setData_atualizacao(Util.jsonGetString(obj2, "FData_Atualizacao", ""));
                capaFlexivel.setFlexivel_id(Util.jsonGetString(obj2, "FFlexivel_Id", ""));
                capaFlexivel.setValor_Disponibilizado(Util.jsonGetDouble(obj2, "FValor_Disponibilizado", 0.0));
                capaFlexivel.setValor_flexivel(Util.jsonGetDouble(obj2, "FValor_Flexivel", 0.0));
                capaFlexivel.setVendedor_id(Util.jsonGetString(obj2, "FVendedor_Id", ""));
                capaFlexivel.setEmpresaId(Util.jsonGetString(obj2, "FEmpresa_id", ""));
                capaFlexivel.setIdFlexivel(capaFlexivel.getFlexivel_id() + Util.SomenteNumero(capaFlexivel.getEmpresaId()));
                capaFlexivel.setBackup("S");
                ic.inserirOuAtualizar(capaFlexivel);
                reg++;
            }
        }
        mensagem.setRegistros(reg);
        mensagem.setMsg("Flexível: ");
    }

    /**
     * Reads a file backup whose listaItens entries are JSON strings keyed by the model's property
     * names, with no fields wrapper. The first failed insert throws, and records stored before it
     * stay stored. The count is written into the message text rather than through setRegistros.
     */
    @Override
    public void gravarJSONArquivoBackup(JSONObject jsonObject, Util.Mensagem mensagem) throws Exception {
        JSONObject obj2;
        Integer reg = 0;
        JSONArray itemsArr;
        itemsArr = jsonObject.getJSONArray("listaItens");

        for (int j = 0; j < itemsArr.length(); j++) {
            obj2 = new JSONObject(itemsArr.getString(j));

            Flexivel capaFlexivel = new Flexivel();
            capaFlexivel.setData_atualizacao(Util.jsonGetString(obj2, "data_atualizacao", ""));
            capaFlexivel.setFlexivel_id(Util.jsonGetString(obj2, "flexivel_id", ""));
            capaFlexivel.setValor_Disponibilizado(Util.jsonGetDouble(obj2, "valor_Disponibilizado", 0.0));
            capaFlexivel.setValor_flexivel(Util.jsonGetDouble(obj2, "valor_flexivel", 0.0));
            capaFlexivel.setVendedor_id(Util.jsonGetString(obj2, "vendedor_id", ""));
            capaFlexivel.setEmpresaId(Util.jsonGetString(obj2, "empresaId", ""));
            capaFlexivel.setIdFlexivel(capaFlexivel.getFlexivel_id() + Util.SomenteNumero(capaFlexivel.getEmpresaId()));
            capaFlexivel.setBackup("S");
            if (!ic.inserirOuAtualizar(capaFlexivel))
                throw new Exception("Erro ao gravar flexível!");
            reg++;
        }
        mensagem.setMsg("Flexível: " + reg.toString());
    }

    /**
     * For each local record of the logged seller, one POST carries the record and its qualifying
     * history, and atualizar runs afterwards to refresh. Only a reply exactly equal to "OK Cod:
     * 200" marks that history atualizado "S". Any other reply leaves it to be sent again, and a
     * null reply aborts with an exception.
     */
    private void enviaFlexivelJSON() throws Exception {
        final String enderecoRest,SOLICITACAO;
        Parametros p = ControleParametros.getParametros();
        enderecoRest = p.getURLServidorRest();
        SOLICITACAO= "/datasnap/rest/TServerMethodsCisVenda/InsereFlexivel";
        FlexivelJSONSerealization ser = new FlexivelJSONSerealization();

        // Device_id receives the seller id; the empresa id and server password complete the
        // request credentials.
        ser.setDevice_id(p.getVendedor_id());
        ser.setEmpresa_id(p.getEmpresa_id());
        ser.setSenha_servidor(p.getSenhaServidorRest());
        Iterator<Flexivel> flexivel = ControleFlexivel.getInstance().getWhereEquals("vendedor_id", p.getVendedor_id(), Util.getWhereCtrl());
        if ( flexivel == null)
            return;
        Flexivel capaFlexivel;
        ArrayList<AtributosWhere> atribWhere = new ArrayList<>();

        // Unless ReenviarTodosFlexiveis is "S", only history whose atualizado is not "S" is sent;
        // with "S", entries already confirmed go out again.
        if(!ControleParametros.getParametros().getReenviarTodosFlexiveis().equals("S"))
            atribWhere.add(new AtributosWhere("atualizado", "S", AtributosWhere.Where.DIFERENTE));

        if (!flexivel.hasNext()) {
            Util.setMensProgress("Não há flexível a ser enviado...");
            Util.setMaxProgress(Util.getAtualProgress(), false);
            return;
        }
        Util.setMensProgress("Enviando flexível...");
        // Slot of the flexivel_id condition in atribWhere. It is appended for the first record and
        // overwritten in place after that, so the list holds one flexivel_id condition, at index 1
        // when the atualizado filter is present and index 0 otherwise.
        int posWhere = -1;
        while (flexivel.hasNext()) {
            capaFlexivel = flexivel.next();
            AtributosWhere atrWhere = new AtributosWhere("flexivel_id", capaFlexivel.getFlexivel_id(), AtributosWhere.Where.IGUAL);
            if(posWhere == -1) {
                atribWhere.add(atrWhere);
                posWhere = atribWhere.indexOf(atrWhere);
            }
            else {
                atribWhere.set(posWhere, atrWhere);
                posWhere = atribWhere.indexOf(atrWhere);
            }

            Iterator<Historico_flexivel> historico_flexivel = ControleHistorico_flexivel.getInstance().getListarWhere(atribWhere, "flexivel_id", true, Util.getWhereCtrl());
            // A record with no matching history is not posted at all.
            if (!historico_flexivel.hasNext())
                continue;
            ser.setCapaFlexivel(capaFlexivel);
            List<Historico_flexivel> listaHistoricoENV = new ArrayList<>();

            while (historico_flexivel.hasNext()) {
                Historico_flexivel historicoFlexivelENV = historico_flexivel.next();
                // Only entries whose order exists locally with status_loc "V" are sent, and the
                // rest wait for a later run. If this filter leaves the list empty, the header is
                // still posted.
                Pedido ped = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", historicoFlexivelENV.getPedido_id(), Util.getWhereCtrl());
                if (ped != null && ped.getStatus_loc().equals("V"))
                    listaHistoricoENV.add(historicoFlexivelENV);
            }
            ser.setHistorico_flexivel(listaHistoricoENV);

            try {
                // A half-second pause comes before each POST; an interruption is ignored and the
                // send goes ahead.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }

            RestClient cli = new RestClient(enderecoRest + SOLICITACAO);
            String resposta = cli.executePost(ser);
            if (resposta == null)
                throw new Exception("Não foi possível conectar ao servidor!");

            if (resposta.toString().equals("OK Cod: 200")) {
                Util.setAtualProgress(1,"EV");
                // After each success the maximum sits two steps past the new position, while a
                // failed reply pins it to the current position.
                Util.setMaxProgress(Util.getAtualProgress() + 2, false);

                for (Historico_flexivel historicoFlexivelDelete : listaHistoricoENV) {
                    historicoFlexivelDelete.setAtualizado("S");
                    ControleHistorico_flexivel.getInstance().atualizar(historicoFlexivelDelete);
                }
            }
            else {
                Util.setMaxProgress(Util.getAtualProgress(), false);
            }
        }
        Util.setMaxProgress(Util.getAtualProgress(), false);
        // Reloads the server values. History just marked "S" no longer adds to the local
        // adjustment, because atualizar sums only entries with atualizado "N".
        atualizar();
    }
}
