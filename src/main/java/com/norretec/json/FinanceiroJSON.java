/*
 * Downloads the seller's financial titles from the REST server and saves them through
 * ControleFinanceiro. atualizar builds a GET URL from the parameters and the update date and
 * executes it. It passes the body to getListaJSON on a second FinanceiroJSON instance, which turns
 * each item into a Financeiro and records PaginasRestantes. atualizar then fills in the company
 * and key fields and inserts or updates each record, repeating while pages remain. setContext and
 * setAtualizar must be called first, because atualizar reads string resources from the activity
 * and calls equals on the flag.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleFinanceiro;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Financeiro;
import com.norretec.model.Parametros;
import com.norretec.util.AtributosWhere;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinanceiroJSON implements JsonAndroid {

    private Activity context;
    private String atualizar;
    /**
     * Set from each parsed response. atualizar sets it to 0 before it first unboxes it in a
     * comparison.
     */
    private Integer paginasRestantes;
    private Parametros parametros;

    private final String URL_ALL_FINANCEIRO = "/datasnap/rest/TServerMethodsCisVenda/getAllFinanceiro/";

    public FinanceiroJSON() {
        this.parametros = ControleParametros.getParametros();
    }

    @Override
    public Activity getContext() {
        return context;
    }

    @Override
    public void setContext(Activity context) {
        this.context = context;
    }

    @Override
    public ArrayList getPedidos() {
        return null;
    }

    @Override
    public Iterator getListaJSON(String jsonStr, Activity context) throws Exception {

        List<Financeiro> list = new ArrayList<Financeiro>();

        try {

            JSONObject jObject1 = new JSONObject(jsonStr);

            JSONArray jsonArray = jObject1.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {

                String jsonRow = jsonArray.getString(i);
                JSONObject jObject2 = new JSONObject(jsonRow);
                JSONObject jFinanceiro = jObject2.getJSONObject("fields");
                JSONObject listaFinanceiro = jFinanceiro.getJSONObject("ListaVwFinanceiroVendamais");

                // A missing PaginasRestantes means no further pages. If there are several result
                // entries, the last value wins.
                setPaginasRestantes(jFinanceiro.opt("PaginasRestantes") == null ? 0 : Integer.valueOf(jFinanceiro.get("PaginasRestantes").toString()));

                JSONArray jFItems = listaFinanceiro.getJSONObject("fields").getJSONArray("FItems");


                for (int j = 0; j < jFItems.length(); j++) {

                    Util.setAtualProgress(1, "AT");

                    JSONObject jRow = new JSONObject(jFItems.getString(j)).getJSONObject("fields");

                    //Monta o titulo pagar receber
                    Financeiro Financeiro = new Financeiro();
                    Financeiro.setStatus(Util.jsonGetString(jRow, "FStatus", ""));
                    Financeiro.setBanco(Util.jsonGetString(jRow, "FBanco", ""));
                    Financeiro.setVlrTitulo(Util.jsonGetDouble(jRow, "FVlr_Titulo", 0.0));
                    Financeiro.setDocumentoId(Util.jsonGetString(jRow, "FDocumento_Id", ""));
                    Financeiro.setTipoConta(Util.jsonGetString(jRow, "FTipo_Conta", ""));
                    Financeiro.setPedidoId(Util.jsonGetString(jRow, "FXpedido_Id", ""));
                    Financeiro.setNotaFiscal(Util.jsonGetString(jRow, "FNota_Fiscal", ""));
                    // Punctuation is removed from the cadastro id before the corrected complement
                    // is appended. For example, "12.345.678/0001-90" becomes "12345678000190"
                    // followed by corrigeCompl of the complement, which defaults to "1".
                    Financeiro.setCodigocliente(Util.jsonGetString(jRow, "FCadastro_Id", "").replace(".", "").replace("/", "").replace("-", "") +
                            Util.corrigeCompl(Util.jsonGetString(jRow, "FCompl_Cadastro_Id", "1")));
                    Financeiro.setVlrJuros(Util.jsonGetDouble(jRow, "FVlr_Juros", 0.0));
                    Financeiro.setTipoDoc(Util.jsonGetString(jRow, "FTipo_Doc", ""));
                    Financeiro.setDtVencto(Util.jsonGetString(jRow, "FDt_Vencto", ""));
                    Financeiro.setDtBaixa(Util.jsonGetString(jRow, "FDt_Baixa", ""));
                    // A settlement date of exactly 30/12/1899 is stored as empty, the same as
                    // having no date.
                    if (Financeiro.getDtBaixa().equals("30/12/1899"))
                        Financeiro.setDtBaixa("");
                    Financeiro.setDtEmissao(Util.jsonGetString(jRow, "FDt_Emissao", ""));

                    list.add(Financeiro);
                }

            }

            return list.iterator();

        } catch (Exception e) {
            Log.e("NGVL", "Erro no parsing do JSON", e);
            return null;
        }

    }

    @Override
    public void gravarJSONServidorBackup(JSONObject jObj, Util.Mensagem mens) throws Exception {
    }

    @Override
    public void gravarJSONArquivoBackup(JSONObject jObject,
                                        Util.Mensagem msg) throws Exception {
    }

    @Override
    public void enviar() throws Exception {
    }

    @Override
    public void atualizar() throws Exception {

        // The page counter is kept on this second instance between loop passes.
        FinanceiroJSON jsonObject = new FinanceiroJSON();

        // The "/" in the company id becomes "=" so the id stays one path segment, and the seller
        // id is sent as its own segment.
        String url = parametros.getURLServidorRest() + this.URL_ALL_FINANCEIRO
                + parametros.getEmpresa_id().replace("/", "=")+"/"
                + parametros.getSenhaServidorRest()+"/"
                + parametros.getVendedor_id()+"/"
                + ControleAtualizacao.getInstance().getDataAtualizacao(atualizar, "FINANCEIRO", parametros.getEmpresa_id());

        jsonObject.setPaginasRestantes(0);

        //apaga todos os registros quando não é atualização incremental
        ArrayList<AtributosWhere> where = Util.getWhereCtrl();
        // Anything other than "S" is a full reload. Rows matching Util.getWhereCtrl() are deleted
        // once the first page has been fetched and parsed.
        boolean apagarTodos = !atualizar.equals("S");

        Util.setAtualProgress(0, "");

        do {

            RestClient restClient = new RestClient(url);

            // A failed request is logged and ends the update.
            try {
                restClient.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e) {
                Log.e("Venda+", e.getMessage());
                throw e;
            }

            StringBuilder retorno = new StringBuilder();
            retorno.append(restClient.getResponse());

            //obtendo o tamanho máximo
            if (jsonObject.getPaginasRestantes() <= 0)
                Util.qtdeRegistros(retorno.toString(), getContext().getString(R.string.msg_financeiro));

            if (Util.getMaxProgress() > 0)
                Util.setMensProgress("Atualizando financeiro...");

            Iterator<Financeiro> Financeiros = jsonObject.getListaJSON(retorno.toString(), getContext());

            if (Financeiros == null)
                throw new Exception("Erro no parsing do JSON");

            // Deletion runs only after a page has been fetched and parsed, so existing rows stay
            // when the first request or parse fails. The flag is then cleared, so later pages add
            // to the reloaded set instead of wiping it.
            if (apagarTodos) {
                ControleFinanceiro.getInstance().deleteAll(where);
                apagarTodos = false;
            }

            InterfaceControle<Financeiro> controlFinanceiro = ControleFinanceiro.getInstance();

            // An empty page ends the update here. The progress maximum is set to the current count
            // and the method returns without recording the update date. On a full reload, the
            // deletion above has already run by this point.
            if (!Financeiros.hasNext()) {

                String mens = getContext().getString(R.string.msg_financeiro);
                Util.setMaxProgress(Util.getAtualProgress(), false);
                Util.setMensProgress(mens);
                return;
            }

            while (Financeiros.hasNext()) {
                Financeiro Financeiro = Financeiros.next();
                Financeiro.setEmpresaId(parametros.getEmpresa_id());
                // The key joins the documento, tipo conta, tipo doc, client code and company id,
                // and keeps only letters and digits. This gives a title fetched again the same
                // key.
                Financeiro.setIdFinanceiro(Util.SomenteNumeroLetras(Financeiro.getDocumentoId() + Financeiro.getTipoConta() + Financeiro.getTipoDoc() + Financeiro.getCodigocliente() + Financeiro.getEmpresaId()));
                controlFinanceiro.inserirOuAtualizar(Financeiro);

                Util.setAtualProgress(1, "AT");
            }

        }
        while (jsonObject.getPaginasRestantes() > 0);

        // The update date is saved only when progress was counted, and never on the early return
        // for an empty page.
        if (Util.getAtualProgress() > 0)
            ControleAtualizacao.getInstance().gravarDataAtualizacao(parametros.getEmpresa_id(), "FINANCEIRO");
    }

    @Override
    public Integer getPaginasRestantes() {
        return paginasRestantes;
    }

    @Override
    public void setPaginasRestantes(Integer paginasRestantes) {
        this.paginasRestantes = paginasRestantes;
    }

    @Override
    public void setAtualizar(String atualizar) {
        this.atualizar = atualizar;
    }
}
