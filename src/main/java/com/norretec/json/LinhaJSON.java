/*
 * Downloads product lines page by page from the REST server and inserts or updates them locally.
 * atualizar builds a GET URL from the company id, server password, device serial and the last
 * update date stored for "LINHA", fetches the text and passes it to a separate LinhaJSON instance.
 * That instance's getListaJSON turns the nested result envelope into Linha objects and records
 * PaginasRestantes, which decides whether the loop fetches again. After the loop the update date
 * is saved when the progress counter is positive. The sending and backup methods are empty.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleLinha;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Linha;
import com.norretec.model.Parametros;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinhaJSON implements JsonAndroid
{

    /**
     * Base path; atualizar appends company, password, device serial and last update date as
     * slash-separated segments.
     */
    private final String URL_ALL_LINHA = "/datasnap/rest/TServerMethodsCisVenda/getAllLinha/";
    private Parametros parametros;

    private String atualizar;
    private Activity context;
    private Integer PaginasRestantes;

    public LinhaJSON()
    {
        // Parameters are read once here and reused for the URL and for each parsed line's company
        // id.
        this.parametros = ControleParametros.getParametros();
    }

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
     * Expects
     * {"result":[{"fields":{"PaginasRestantes":n,"ListaLinha":{"fields":{"FItems":[{"fields":{...}}]}}}}]}
     * and returns one iterator over the items of every result entry. It returns null after logging
     * when the text is malformed or a required key is missing.
     */
    public Iterator<Linha> getListaJSON(String jsonAll, Activity context)
    {
        try
        {
            List<Linha> listaLinhas = new ArrayList<Linha>();
            JSONObject jsonObject = new JSONObject(jsonAll);
            JSONArray jsonArrayResult = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArrayResult.length(); i++)
            {
                // Each entry is fetched as a string and parsed again, so the code works whether
                // the entry is a nested object or JSON text.
                jsonObject = new JSONObject(jsonArrayResult.getString(i));
                JSONObject jsonFields = jsonObject.getJSONObject("fields");
                JSONObject jsonListArray = jsonFields.getJSONObject("ListaLinha");
                
                // A missing key gives 0; with several result entries, the last entry's value is
                // kept.
                this.setPaginasRestantes((jsonFields.opt("PaginasRestantes") == null) ? 0 : Integer.valueOf(jsonFields.opt("PaginasRestantes").toString()));

                jsonListArray = jsonListArray.getJSONObject("fields");
                final JSONArray jsonListArrayItens = jsonListArray.getJSONArray("FItems");
                for (int inItems = 0; inItems < jsonListArrayItens.length(); inItems++)
                {
                    // Counted here while parsing and again in atualizar when each line is saved.
                    Util.setAtualProgress(1, "AT");
                    
                    jsonObject = new JSONObject(jsonListArrayItens.getString(inItems));
                    jsonObject = jsonObject.getJSONObject("fields");

                    Linha l = new Linha();
                    l.setLinhaId(Util.jsonGetString(jsonObject, "LinhaID", ""));
                    l.setNomeLinha(Util.jsonGetString(jsonObject, "Descricao", ""));
                    l.setNomeLinhaReduzido(Util.jsonGetString(jsonObject, "DescricaoReduzida", ""));
                    l.setGrupoId(Util.jsonGetString(jsonObject, "GrupoID", ""));
                    // A missing discount flag defaults to "N".
                    l.setConcedeDesconto(Util.jsonGetString(jsonObject, "ConcedeDesconto", "N"));
                    
                    // The local key joins the server id with the logged-in company so that several
                    // companies' lines can coexist.
                    l.setIdLinha(l.getLinhaId() + Util.getEmpresaLogada());
                    l.setEmpresaId(parametros.getEmpresa_id());
                    listaLinhas.add(l);
                }
            }
            return listaLinhas.iterator();
        }
        catch (JSONException e)
        {
            Log.e("VendaMais", e.getMessage());
        }
        return null;
    }

    public void atualizar() throws Exception
    {
        Iterator it;
        Linha objeto = null;
        ControleLinha controle;

        // Parsing runs on this separate instance, so its PaginasRestantes, not this object's,
        // drives the do-while.
        JsonAndroid obJson = new LinhaJSON();

        // Slashes in the company id become "=" so that they do not split the path into extra
        // segments.
        String url = parametros.getURLServidorRest() + URL_ALL_LINHA
                + parametros.getEmpresa_id().replace("/", "=") + "/"
                + parametros.getSenhaServidorRest() + "/"
                + ControleParametros.getDeviceInformation().SerialDevice() + "/"
                + ControleAtualizacao.getInstance().getDataAtualizacao(atualizar, "LINHA", parametros.getEmpresa_id());

        // Starting at 0 makes the first pass count the records; once a page reports more
        // remaining, later passes skip the count.
        obJson.setPaginasRestantes(0);

        Util.setAtualProgress(0, "");
        
        do
        {

            RestClient client = new RestClient(url);
            String retorno = client.getRESTFileContent();

            if (obJson.getPaginasRestantes() <= 0)
                Util.qtdeRegistros(retorno.toString(), this.getContext().getString(R.string.msg_linha));

            // The message is shown only when a progress maximum has been set.
            if (Util.getMaxProgress() > 0)
            {
                Util.setMensProgress("Atualizando linhas...");
            }
            it = obJson.getListaJSON(retorno, this.getContext());
            // A parse failure aborts the whole update before the update date is written.
            if (it == null)
                throw new Exception("Erro no parsing do JSON");
            while (it.hasNext())
            {
                objeto = (Linha) it.next();
                controle = (ControleLinha) ControleLinha.getInstance();
                controle.inserirOuAtualizar(objeto);
                Util.setAtualProgress(1, "AT");
            }
        } while (obJson.getPaginasRestantes() > 0);
        // When no line was counted, the stored update date is left unchanged, so the next run asks
        // from the same date.
        if (Util.getAtualProgress() > 0)
            ControleAtualizacao.getInstance().gravarDataAtualizacao(parametros.getEmpresa_id(), "LINHA");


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

    /**
     * @param atualizar the atualizar to set
     */
    public void setAtualizar(String atualizar)
    {
        this.atualizar = atualizar;
    }

    public void enviar()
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
