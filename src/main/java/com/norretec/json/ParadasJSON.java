/*
 * Uploads locally recorded stops (paradas) to the REST server. enviar delegates to enviaParadas,
 * which loads every stop not yet flagged as persisted on the server and reformats its dates for
 * the server. It then posts each stop through enviaParadasJSON and, for stops with status "F",
 * writes the flag back locally after a successful post. It stops at the first reply other than "OK
 * Cod: 200" and returns that reply. The remaining interface methods are empty or return null.
 */
package com.norretec.json;

import android.app.Activity;

import com.norretec.control.ControleParadas;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Paradas;
import com.norretec.model.Parametros;
import com.norretec.util.AtributosWhere;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ParadasJSON implements JsonAndroid
{
   private Activity context;
   private String atualizar;
   /**
    * Read once at construction; it supplies the server URL, password, company id and seller id for
    * every post.
    */
   private Parametros param =  ControleParametros.getParametros();
   private Integer PaginasRestantes;
   private final String URL_INSERE_PARADAS  = "/datasnap/rest/TServerMethodsCisVenda/InsereParada/";

   public Activity  getContext() {
       return context;
   }

   public Integer getPaginasRestantes() {
       return PaginasRestantes;
   }

   public void setPaginasRestantes(Integer paginasRestantes) {
       this.PaginasRestantes = paginasRestantes;
   }

   public void setContext(Activity context) {
       this.context = context;
   }

   /**
    * Stops are only uploaded, so no server list is parsed and null is returned.
    */
   @Override
   public Iterator getListaJSON(String json,Activity act) throws Exception {
        return null;
   }

    @Override
    public void atualizar() throws Exception {

    }

    @Override
    public void enviar() throws Exception {
        enviaParadas();
    }

    @Override
    public ArrayList getPedidos() {
        return null;
    }


    public String enviaParadas() throws Exception {
            // Date format sent to the server; stored dates are converted only when they are in the
            // yyyy-mm-dd form that java.sql.Date.valueOf accepts.
            SimpleDateFormat fdf = new SimpleDateFormat("dd/MM/yyyy");
            /* Envio de paradas para o Servidor  */
            String respostarestParadas = "", data_inicio, data_fim;
            Paradas p;
            ArrayList<AtributosWhere> lAtrib = new ArrayList<AtributosWhere>();

            // Selects stops whose persisteServidor is anything other than "S".
            lAtrib.add(new AtributosWhere("persisteServidor", "S", AtributosWhere.Where.DIFERENTE));

            Iterator<Paradas> listParadas = ControleParadas.getInstance().getListarWhere(lAtrib,"parada_id", true, Util.getWhereCtrl());
            if (listParadas != null) {
                // With an empty result, the bar is completed and "" is returned as success.
                if(!listParadas.hasNext()) {
                    respostarestParadas = "";
                    Util.setMensProgress("Não há paradas a serem enviados...");
                    Util.setMaxProgress(Util.getAtualProgress(), false);
                } else {
                    Util.setMensProgress("Enviando paradas...");
                    while (listParadas.hasNext()) {
                        p = listParadas.next();
                        // The original dates are kept so they can be restored before the record is
                        // saved locally again.
                        data_inicio = p.getData_inicio();
                        data_fim    = p.getData_fim();
                        // A date that Date.valueOf rejects, including null, is sent unchanged.
                        try {
                            p.setData_inicio(fdf.format(Date.valueOf(data_inicio)));
                        } catch (Exception e) {
                            p.setData_inicio(data_inicio);
                        }
                        try {
                            p.setData_fim(fdf.format(Date.valueOf(data_fim)));
                        } catch (Exception e) {
                            p.setData_fim(data_fim);
                        }
                        p.setDescricaoParada(Util.ajustarObservacaoEnvio(p.getDescricaoParada()));
                        respostarestParadas = enviaParadasJSON(p);
                        if (respostarestParadas.toString().equals("OK Cod: 200")) {
                            // Only stops with status "F" are flagged as persisted; other stops
                            // still match the query and are sent again on the next upload.
                            if (p.getStatus().equals("F")) {
                                /* Registra novamente a parada no dispositivo para atualização da indicação de enviado para o servidor */
                                InterfaceControle facadeParadas = ControleParadas.getInstance();
                                // The original dates are restored along with the flag, so the
                                // local copy keeps its stored date format rather than the one sent
                                // to the server.
                                p.setPersisteServidor("S");
                                p.setData_fim(data_fim);
                                p.setData_inicio(data_inicio);
                                facadeParadas.atualizar(p);
                            }
                            // Counts the stop as sent and keeps the maximum two ahead, so the bar
                            // stays short of full while stops remain.
                            Util.setAtualProgress(1,"EV");
                            Util.setMaxProgress(Util.getAtualProgress() + 2,false);
                        }
                        else {
                            // The first failed reply stops the upload and is returned; stops
                            // already posted keep whatever state was saved for them.
                            Util.setMaxProgress(Util.getAtualProgress(),false);
                            return respostarestParadas;
                        }
                    }
                    // All stops were posted, so "" is returned as success.
                    respostarestParadas = "";
                    Util.setMaxProgress(Util.getAtualProgress(),false);
                }
            }
            else {
                // A null list from the controller is reported as everything already sent, both in
                // the return value and in the progress message.
                respostarestParadas = "Registros de parada já foram enviados ao servidor!";
                Util.setMaxProgress(Util.getAtualProgress(),false);
                Util.setMensProgress("Registros de parada já foram enviados ao servidor!");
            }
            return respostarestParadas;
        }

        /**
         * Builds the request body from the seller id as device id, the company id, the server
         * password and the stop, then POSTs it to the insert endpoint and returns the client's
         * reply text.
         */
        private String enviaParadasJSON(Paradas i) throws Exception
        {
            ParadasJSONSerealization par_serealization = new ParadasJSONSerealization();
            par_serealization.setDevice_id(param.getVendedor_id());
            par_serealization.setEmpresa_id(param.getEmpresa_id());
            par_serealization.setSenha_servidor(param.getSenhaServidorRest());
            par_serealization.setParadas(i);

            String url = param.getURLServidorRest() + URL_INSERE_PARADAS;
            RestClient client = new RestClient(url);

            return(client.executePost(par_serealization));
        }


   public void setAtualizar(String atualizar) {
       this.atualizar = atualizar;
   }

    /**
     * Backup hooks required by JsonAndroid; this class writes no backup.
     */
    @Override
    public void gravarJSONArquivoBackup(JSONObject o, Util.Mensagem msg) throws Exception { }
    @Override
    public void gravarJSONServidorBackup(JSONObject o, Util.Mensagem msg) throws Exception { }

}
