/*
 * Downloads occurrence reasons page by page from the REST server and stores them locally.
 * atualizar builds a GET URL from the company id, server password, device serial and the last
 * update date stored for "MOTIVO", executes it and hands the reply to a separate
 * MotivoOcorrenciaJSON instance. That instance's getListaJSON parses the nested result envelope
 * into MotivoOcorrencia objects and sets PaginasRestantes, which controls the loop. On a full
 * reload the local table is cleared once, after the first page parses. An empty page ends the
 * method at once; otherwise the update date is saved when progress was counted.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleMotivoOcorrencia;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.MotivoOcorrencia;
import com.norretec.model.Parametros;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotivoOcorrenciaJSON implements JsonAndroid
{

    /**
     * Base path; atualizar appends company, password, device serial and last update date.
     */
    private final String URL_ALL_MOTIVOOCORRENCIA = "/datasnap/rest/TServerMethodsCisVenda/GetAllMotivoOcorrencia/";

    /**
     * Read at construction and used for the URL and for each reason's company id.
     */
    private Parametros param = ControleParametros.getParametros();

    private String atualizar;
    private Activity context;
    private Integer PaginasRestantes;


    /**
     * @return the context
     */
    public Activity getContext()
    {
        return context;
    }

    /**
     * @param context the context to set
     */
    public void setContext(Activity context)
    {
        this.context = context;
    }

    /**
     * Same envelope as the other download classes, with the items under "ListaMotivoOcorrencia".
     * Returns one iterator over all items, or null after logging a JSONException.
     */
    public Iterator getListaJSON(String jsonAll, Activity context)
    {
        try
        {
            List<Object> listaMotivosOcorrencia = new ArrayList<Object>();
            JSONObject jsonObject = new JSONObject(jsonAll);
            JSONArray jsonArrayResult = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArrayResult.length(); i++)
            {
                jsonObject = new JSONObject(jsonArrayResult.getString(i));
                JSONObject jsonFields = jsonObject.getJSONObject("fields");
                JSONObject jsonListArray = jsonFields.getJSONObject("ListaMotivoOcorrencia");

                // isNull is true both for an absent key and for JSON null, and either gives 0.
                this.setPaginasRestantes(jsonFields.isNull("PaginasRestantes") ? 0 : Integer.valueOf(jsonFields.get("PaginasRestantes").toString()));

                jsonListArray = jsonListArray.getJSONObject("fields");
                final JSONArray jsonListArrayItens = jsonListArray.getJSONArray("FItems");
                for (int inItems = 0; inItems < jsonListArrayItens.length(); inItems++)
                {
                    Util.setAtualProgress(1, "AT");
                    jsonObject = new JSONObject(jsonListArrayItens.getString(inItems));
                    jsonObject = jsonObject.getJSONObject("fields");

                    MotivoOcorrencia m = new MotivoOcorrencia();
                    m.setMotivo_id(Util.jsonGetString(jsonObject, "MotivoID", ""));
                    m.setDescricao(Util.jsonGetString(jsonObject, "Descricao", ""));
                    
                    // The local key joins the server id with the logged-in company.
                    m.setIdMotivo(m.getMotivo_id() + Util.getEmpresaLogada());
                    m.setEmpresaId(param.getEmpresa_id());
                    listaMotivosOcorrencia.add(m);
                }
            }
            return listaMotivosOcorrencia.iterator();
        }
        catch (JSONException e)
        {
        	Log.e("NGVL", "Erro no parsing do JSON", e);
        }
        return null;
    }

    public void atualizar() throws Exception
    {
        Iterator it;
        MotivoOcorrencia objeto = null;

        String url = param.getURLServidorRest() + URL_ALL_MOTIVOOCORRENCIA
                + param.getEmpresa_id().replace("/", "=") + "/"
                + param.getSenhaServidorRest() + "/"
                + ControleParametros.getDeviceInformation().SerialDevice() + "/"
                + ControleAtualizacao.getInstance().getDataAtualizacao(atualizar, "MOTIVO", param.getEmpresa_id());

        // The separate parser instance holds the page count read by the loop condition.
        JsonAndroid obJson = new MotivoOcorrenciaJSON();
        obJson.setPaginasRestantes(0);

        InterfaceControle controle = ControleMotivoOcorrencia.getInstance();
        // Any value other than "S" means a full reload, so all local reasons are removed once
        // the first page has been fetched and parsed.
        boolean apagarTodos = !atualizar.equals("S");

        Util.setAtualProgress(0, "");

        do
        {
            RestClient client = new RestClient(url);
            try
            {
                // A failed request is logged and rethrown, so nothing is deleted or saved.
                client.Execute(RestClient.RequestMethod.GET);
            }
            catch (Exception e)
            {
                Log.e("Venda+", e.getMessage());
                throw e;
            }
            StringBuilder retorno = new StringBuilder();
            retorno.append(client.getResponse());

            // Counting the records happens only on the first pass, while the remaining count is
            // still 0.
            if (obJson.getPaginasRestantes() <= 0)
                Util.qtdeRegistros(retorno.toString(), this.getContext().getString(R.string.msg_motivo));

            if (Util.getMaxProgress() > 0)
            {
                Util.setMensProgress("Atualizando motivos...");
            }
            it = obJson.getListaJSON(retorno.toString(), this.getContext());
            if (it == null)
                throw new Exception("Erro no parsing do JSON");
            // The delete runs only after a page has been fetched and parsed, so a failed download
            // keeps the existing rows. Clearing the flag limits the delete to one per call.
            if (apagarTodos)
            {
                controle.deleteAll(Util.getWhereCtrl());
                apagarTodos = false;
            }
            // An empty page completes the progress and returns without writing the update date.
            // After a full reload this leaves the table empty.
            if (!it.hasNext())
            {
                Util.setMaxProgress(Util.getAtualProgress(), false);
                Util.setMensProgress((this.getContext().getString(R.string.msg_motivo)));
                return;
            }
            while (it.hasNext())
            {
                objeto = (MotivoOcorrencia) it.next();
                controle.inserirOuAtualizar(objeto);
                Util.setAtualProgress(1, "AT");
            }
            
        } while (obJson.getPaginasRestantes() > 0);

        // The update date advances only when at least one step was counted, so a run with no new
        // reasons asks from the same date next time.
        if (Util.getAtualProgress() > 0)
            ControleAtualizacao.getInstance().gravarDataAtualizacao(param.getEmpresa_id(), "MOTIVO");
    }

    /**
     * @return the PaginasRestantes
     */
    public Integer getPaginasRestantes()
    {
        return PaginasRestantes;
    }

    /**
     * @param PaginasRestantes the PaginasRestantes to set
     */
    public void setPaginasRestantes(Integer PaginasRestantes)
    {
        this.PaginasRestantes = PaginasRestantes;
    }



    public void setAtualizar(String atualizar)
    {
        this.atualizar = atualizar;
    }

    /**
     * Reasons are only downloaded; this class sends nothing and has no backup or order data.
     */
    public void enviar() throws Exception
    {
    }

    public void gravarJSONArquivoBackup(JSONObject jSONObject, Util.Mensagem msgr) throws Exception
    {

    }

    public void gravarJSONServidorBackup(JSONObject json,  Util.Mensagem msg) throws Exception
    {

    }

    public ArrayList getPedidos()
    {
        return null;
    }
}
