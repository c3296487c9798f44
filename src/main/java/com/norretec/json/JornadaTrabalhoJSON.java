/*
 * Uploads locally stored work-day records that are not yet marked as sent to a REST endpoint, one
 * POST per record. enviar delegates to enviaJornadaTrabalho, which queries the rows with
 * persisteServidor "N", rewrites each date to dd/MM/yyyy and hands the record to
 * enviaJornadaTrabalhoJSON. That method wraps the record with the vendor, company and password
 * from the shared Parametros and posts it. The loop stops at the first reply other than "OK Cod:
 * 200"; finished records ("F") are then saved locally as sent. Progress text and counters go
 * through Util, and the download and backup methods of JsonAndroid do nothing here.
 */
package com.norretec.json;

import android.app.Activity;

import com.norretec.control.ControleJornadaTrabalho;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.JornadaTrabalho;
import com.norretec.model.Parametros;
import com.norretec.util.AtributosWhere;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class JornadaTrabalhoJSON implements JsonAndroid
{
    /**
     * Path appended to the server base URL from Parametros to form the POST target.
     */
    private final String URL_INSERE_JORNADA_TRABALHO = "/datasnap/rest/TServerMethodsCisVenda/InsereJornadaTrabalho/";

    private String atualizar;
    /**
     * Read once when the instance is created and used for company id, server URL and password on
     * every post.
     */
    private Parametros param = ControleParametros.getParametros();
    private Activity context;
    /**
     * Required by JsonAndroid; this class only stores the value and never pages.
     */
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

    public void enviar() throws Exception
    {
        enviaJornadaTrabalho();
    }

    /**
     * Returns an empty string when there is nothing to send or every post succeeds, a fixed
     * message when the query yields null, or the first server reply that is not the success text.
     */
    public String enviaJornadaTrabalho() throws Exception
    {
        JornadaTrabalho jornada;
        // The server receives day/month/year, while the stored text is parsed with
        // java.sql.Date.valueOf, which accepts only yyyy-[m]m-[d]d.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        String dtAsString;

        String retorno = "";

        ArrayList<AtributosWhere> lstWhere = new ArrayList<AtributosWhere>();
        lstWhere.add(new AtributosWhere("persisteServidor", "N", AtributosWhere.Where.IGUAL));
        
        // Selects only the rows still flagged "N", ordered by jornada_id.
        Iterator it = ControleJornadaTrabalho.getInstance().getListarWhere(lstWhere, "jornada_id", true, Util.getWhereCtrl());


        if (it != null)
        {
            if (!it.hasNext())
            {
                Util.setMensProgress("Não há jornada de trabalho a ser enviada...");
                // Setting the maximum equal to the current count shows the progress as complete.
                Util.setMaxProgress(Util.getAtualProgress(), false);
                return retorno;
            }
        }
        else if (it == null)
        {
            retorno = "Jornadas já foram enviadas ao servidor!";
            Util.setMensProgress("Jornadas já foram enviadas ao servidor!");
            Util.setMaxProgress(Util.getAtualProgress(), false);
            return retorno;
        }

        Util.setMensProgress("Enviando jornada de trabalho...");
        while (it.hasNext())
        {
            jornada = (JornadaTrabalho) it.next();
            dtAsString = jornada.getData_jornada();
            try
            {
                // Date.valueOf throws for any text not in yyyy-mm-dd form, and the catch then
                // sends the stored value unchanged.
                jornada.setData_jornada(formato.format(Date.valueOf(dtAsString)));

            }
            catch (Exception e)
            {
                jornada.setData_jornada(dtAsString);
            }

            String resposta = this.enviaJornadaTrabalhoJSON(jornada);
            // Only the exact text "OK Cod: 200" counts as success; any other reply stops the loop,
            // so this and all later records keep "N" and are selected again on the next run.
            if (!resposta.toString().equals("OK Cod: 200"))
            {
                Util.setMaxProgress(Util.getAtualProgress(), false);
                return resposta;
            }

            // Records whose status is not "F" are posted but stay "N", so they are resent on every
            // run until they are finished.
            if (jornada.getStatus().equals("F"))
            {
                // Jornada finalizada: marca como persistida no servidor, restaurando a data original
                InterfaceControle controle = ControleJornadaTrabalho.getInstance();
                jornada.setPersisteServidor("S");
                jornada.setData_jornada(dtAsString);
                // The local key is built from jornada_id and Util.getEmpresaLogada(), the same way
                // the download classes build theirs.
                jornada.setIdJornada(jornada.getJornada_id() + Util.getEmpresaLogada());
                jornada.setEmpresaId(param.getEmpresa_id());
                controle.atualizar(jornada);
            }
            Util.setAtualProgress(1, "EV");
            // Keeping the maximum two ahead of the current count stops the bar from reading as
            // complete until the loop ends.
            Util.setMaxProgress(Util.getAtualProgress() + 2, false);
        }
        Util.setMaxProgress(Util.getAtualProgress(), false);
        return retorno;
    }

    /**
     * Builds the payload for one record and returns RestClient's reply text, which the caller
     * compares with the success string.
     */
    private String enviaJornadaTrabalhoJSON(JornadaTrabalho jornada) throws Exception
    {
        JornadaTrabalhoJSONSerealization jSerealization = new JornadaTrabalhoJSONSerealization();
        jSerealization.setDevice_id(param.getVendedor_id());
        jSerealization.setEmpresa_id(param.getEmpresa_id());
        jSerealization.setSenha_servidor(param.getSenhaServidorRest());
        jSerealization.setJornadaTrabalho(jornada);

        String url = param.getURLServidorRest() + URL_INSERE_JORNADA_TRABALHO;
        RestClient restClient = new RestClient(url);
        return restClient.executePost(jSerealization);
    }

    /**
     * @param atualizar the atualizar to set
     */
    public void setAtualizar(String atualizar)
    {
        this.atualizar = atualizar;
    }

    /**
     * Downloading is not done by this class; this and the remaining interface methods are empty or
     * return null.
     */
    public void atualizar() throws Exception
    {
    }

    public Iterator getListaJSON(String jsonAll, Activity context) throws Exception
    {
        return null;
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
