/*
 * Downloads the list of states from the REST server and saves each one locally through
 * ControleEstado. atualizar builds a GET URL from the parameters and the update date, fetches it,
 * and passes the body to getListaJSON on a second EstadoJSON instance. That instance records the
 * response's PaginasRestantes, and the loop repeats while it stays above zero. setContext and
 * setAtualizar must be called before atualizar, which reads string resources from the activity and
 * uses the flag to choose the update date.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleEstado;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Estado;
import com.norretec.model.Parametros;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadoJSON implements JsonAndroid {

    private Activity context;
    /**
     * Remaining page count from the last parsed response. It is null until set, so atualizar sets
     * it to 0 before its first unboxed comparison.
     */
    private Integer PaginasRestantes;
    /**
     * Update flag passed to ControleAtualizacao.getDataAtualizacao to pick the date segment of the
     * request URL.
     */
    private String atualizar;
    private final String URL_ALL_ESTADO = "/datasnap/rest/TServerMethodsCisVenda/getAllEstado/";

    /**
     * Loaded once in the constructor, so each instance keeps the parameters that were current when
     * it was created.
     */
    private Parametros parametros;

    public EstadoJSON() {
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
    public Iterator<Estado> getListaJSON(String jsonStr, Activity context) {

        List<Estado> list = new ArrayList<>();

        try {

            JSONObject jObject1 = new JSONObject(jsonStr);

            JSONArray jsonArray = jObject1.getJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {

                String jsonRow = jsonArray.getString(i);
                JSONObject jObject2 = new JSONObject(jsonRow);
                JSONObject fields = jObject2.getJSONObject("fields");
                JSONObject listaEstado = fields.getJSONObject("ListaEstado");

                // A missing PaginasRestantes counts as 0. If there are several result entries, the
                // last value is kept; for example, "3" keeps atualizar looping.
                setPaginasRestantes(fields.opt("PaginasRestantes") == null ? 0 : Integer.valueOf(fields.get("PaginasRestantes").toString()));

                JSONArray jFItems = listaEstado.getJSONObject("fields").getJSONArray("FItems");

                for (int j = 0; j < jFItems.length(); j++) {

                    Util.setAtualProgress(1, "AT");

                    JSONObject jRow = new JSONObject(jFItems.getString(j)).getJSONObject("fields");

                    //Monta o estado
                    Estado estado = new Estado();
                    estado.setEstadoId(Util.jsonGetString(jRow, "EstadoID", "0"));
                    estado.setNomeEstado(Util.jsonGetString(jRow, "Nome", ""));

                    //Campo interno de chave da tabela
                    estado.setIdEstado(estado.getEstadoid() + Util.getEmpresaLogada());

                    //Empresa dos parâmetros
                    estado.setEmpresaId(parametros.getEmpresa_id());

                    list.add(estado);
                }

            }

            return list.iterator();

        } catch (JSONException e) {
            Log.e("VendaMais", e.getMessage());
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
    public void enviar() {
    }

    @Override
    public void atualizar() throws Exception {

        // This instance carries the page count between passes, and its constructor supplies the
        // parameters whose company id is stamped on each Estado.
        EstadoJSON jsonObject = new EstadoJSON();

        // The "/" in the company id is replaced by "=" so the id stays one path segment; for
        // example, "01/02" becomes "01=02".
        String url = parametros.getURLServidorRest() + this.URL_ALL_ESTADO
                + parametros.getEmpresa_id().replace("/", "=")+"/"
                + parametros.getSenhaServidorRest()+"/"
                + ControleParametros.getDeviceInformation().SerialDevice()+"/"
                + ControleAtualizacao.getInstance().getDataAtualizacao(atualizar, "ESTADO", parametros.getEmpresa_id());

        jsonObject.setPaginasRestantes(0);
        Util.setAtualProgress(0, "");

        do {

            RestClient restClient = new RestClient(url);
            String content = restClient.getRESTFileContent();

            //obtendo o tamanho máximo
            if (jsonObject.getPaginasRestantes() <= 0)
                Util.qtdeRegistros(content.toString(), getContext().getString(R.string.msg_estado));

            if (Util.getMaxProgress() > 0)
                Util.setMensProgress("Atualizando estados...");

            Iterator<Estado> estados = jsonObject.getListaJSON(content, getContext());

            if (estados == null)
                throw new Exception("Erro ao ler os estados recebidos do servidor.");

            while (estados.hasNext()) {

                Estado estado = estados.next();

                ControleEstado.getInstance().inserirOuAtualizar(estado);

                Util.setAtualProgress(1, "AT");
            }


        }
        while (jsonObject.getPaginasRestantes() > 0);

        // The update date is recorded only if at least one progress step was counted.
        if (Util.getAtualProgress() > 0)
            ControleAtualizacao.getInstance().gravarDataAtualizacao(parametros.getEmpresa_id(), "ESTADO");
    }

    @Override
    public Integer getPaginasRestantes() {
        return PaginasRestantes;
    }

    @Override
    public void setPaginasRestantes(Integer paginasRestantes) {
        PaginasRestantes = paginasRestantes;
    }

    @Override
    public void setAtualizar(String atualizar) {
        this.atualizar = atualizar;
    }
}
