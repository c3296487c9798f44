/*
 * Restores app parameters from a backup JSON object. gravarJSONArquivoBackup walks the
 * "listaItens" array and builds one Parametros per entry, filling defaults for absent keys. It
 * saves each entry through the parameters controller, throws on the first failed save, and reports
 * the count through msg. The remaining interface methods do nothing or return null.
 */
package com.norretec.json;

import android.app.Activity;

import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Parametros;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParametrosJSON implements JsonAndroid {
    /**
     * Controller used for every save, obtained once when the instance is created.
     */
    private InterfaceControle ic = ControleParametros.getInstance();
    private Activity context;
    private String atualizar;

    public Activity  getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    @Override
    public void gravarJSONArquivoBackup(JSONObject o, Util.Mensagem msg) throws Exception {
        /**
         * Obtém JSONArray de parâmetros
         */
        JSONArray parametros = o.getJSONArray("listaItens");
        // Absent text keys default to "", while the three yes/no flags default to "N" and the
        // import timeout defaults to 1.
        final String CDC_ATRIBUTO_NULL = "";
        Integer qtd = 0;
        // An empty array saves nothing and reports "Parametros: 0".
        for (int j = 0; j < parametros.length(); j++) {
            JSONObject json_par = new JSONObject(parametros.getString(j));
            Parametros p = new Parametros();
            // Codigo_id is required: getInt throws JSONException when it is missing or not
            // numeric, which aborts the restore with earlier entries already saved.
            p.setCodigo_id(json_par.getInt("Codigo_id"));
            p.setEmpresa_id(Util.jsonGetString(json_par,"Empresa_id", CDC_ATRIBUTO_NULL));
            p.setRazaoSocial(Util.jsonGetString(json_par,"RazaoSocial", CDC_ATRIBUTO_NULL ));
            p.setSenhaServidorRest(Util.jsonGetString(json_par, "SenhaServidorRest", CDC_ATRIBUTO_NULL));
            p.setSenhaVendedor(Util.jsonGetString(json_par,"SenhaVendedor", CDC_ATRIBUTO_NULL ));
            p.setURLServidorRest(Util.jsonGetString(json_par,"URLServidorRest", CDC_ATRIBUTO_NULL ));
            p.setVendedor_id(Util.jsonGetString(json_par,"Vendedor_id", CDC_ATRIBUTO_NULL ));
            p.setCondicaopagamento(Util.jsonGetString(json_par,"condicaopagamento", CDC_ATRIBUTO_NULL ));
            p.setConfigPadrao(Util.jsonGetString(json_par,"configPadrao", CDC_ATRIBUTO_NULL ));
            p.setEmailalerta(Util.jsonGetString(json_par,"emailalerta", CDC_ATRIBUTO_NULL ));
            p.setNomeConfiguracao(Util.jsonGetString(json_par,"nomeConfiguracao", CDC_ATRIBUTO_NULL ));
            p.setReenviarTodosFlexiveis(Util.jsonGetString(json_par,"reenviarTodosFlexiveis", CDC_ATRIBUTO_NULL ));
            p.setInfoQuantPesq(Util.jsonGetString(json_par,"infoQuantPesq", CDC_ATRIBUTO_NULL ));
            p.setUtilizarAutoSave(Util.jsonGetString(json_par,"utilizarAutoSave", "N"));
            p.setOrdenarItemPedido(Util.jsonGetString(json_par,"ordenarItemPedido", "N"));
            p.setExibirMarcaPesqProd(Util.jsonGetString(json_par,"exibirMarcaPesqProd", "N"));
            p.setTimeoutImportacao(Util.jsonGetInt(json_par,"timeoutImportacao", 1));
            // A false result from inserirOuAtualizar stops the restore with an exception; entries
            // saved before it stay saved.
            if (!ic.inserirOuAtualizar(p))
                throw new Exception("Erro ao gravar parâmetros!");
            qtd++;
        }
        // Reports how many entries were saved, for example "Parametros: 2" for a two-item array.
        msg.setMsg("Parametros: " + qtd.toString());
    }

    @Override
    public Iterator getListaJSON(String json,Activity act) throws Exception
    {
        return null;
    }

    @Override
    public void atualizar() throws Exception
    {

    }

    @Override
    public void enviar() throws Exception
    {

    }

    public void setAtualizar(String atualizar) {
        this.atualizar = atualizar;
    }

    /**
     * Parameters have no paging, so this returns null rather than zero.
     */
    @Override public Integer getPaginasRestantes() {
        return null;
    }

    @Override public void setPaginasRestantes(Integer paginasRestantes) { }

    @Override
    public ArrayList getPedidos() {
        return null;
    }

    @Override
    public void gravarJSONServidorBackup(JSONObject o, Util.Mensagem msg) throws Exception { }
}
