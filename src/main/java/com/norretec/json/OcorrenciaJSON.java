/*
 * Synchronises occurrence records between the device's local store and a REST server. For
 * downloads, atualizarJSON requests pages of occurrences and passes each response to getListaJSON.
 * getListaJSON turns the nested "result" JSON into Ocorrencia objects, merging with records
 * already stored under the same codigoOcorrencia, and the caller then inserts or updates each one.
 * For uploads, enviar and enviarOcorrencia read local records and post them one at a time through
 * enviaOcorrenciaJSON, stopping at the first rejected reply. The server address, password, company
 * id and seller id come from the Parametros read when the instance is created, and
 * PaginasRestantes carries the remaining-page count from parsing back to the download loop.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleOcorrencia;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Clientes;
import com.norretec.model.Ocorrencia;
import com.norretec.model.Parametros;
import com.norretec.util.AtributosWhere;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcorrenciaJSON implements JsonAndroid
{
   /**
    * Used by atualizarJSON to read string resources, so setContext must be called before that
    * method runs.
    */
   private Activity context;
   private String atualizar;
   /**
    * Read once when the instance is created and reused for every URL and request body built below.
    */
   private Parametros param =  ControleParametros.getParametros();
   /**
    * Remaining-page count from the last parsed response; it stays null until getListaJSON or
    * setPaginasRestantes assigns it.
    */
   private Integer PaginasRestantes;
   /**
    * Appended to the configured server URL for downloads and followed by the company, password,
    * seller, update-flag and client path segments in atualizarJSON.
    */
   private final String URL_ALL_OCORRENCIA  = "/datasnap/rest/TServerMethodsCisVenda/GetAllOcorrencia/";
   private final String URL_INSERE_OCORRENCIA  = "/datasnap/rest/TServerMethodsCisVenda/InsereOcorrencia/";

   public Activity  getContext() {
       return context;
   }

    public void setContext(Activity context) {
       this.context = context;
   }

   /**
    * Expects {"result":[...]}, where each element holds fields.ListaOcorrencia.fields.FItems, an
    * array of occurrences each wrapped in its own "fields" object. Returns an iterator over the
    * built list, which may be empty. If a required key is missing or malformed, it logs the error
    * and returns null.
    */
   public Iterator getListaJSON(String json,Activity act)
   {
       Ocorrencia        ocor;
        try {
             List<Ocorrencia>        ocorrencias  = new ArrayList<Ocorrencia>();
             JSONArray array = new JSONObject(json).getJSONArray("result");
             // The next free local id is fetched once, and new records take consecutive ids from
             // it, so two unseen occurrences in one call get, for example, 40 and 41.
             String newID = ControleOcorrencia.getInstance().getProximoId("ocorrencia_id").toString();
             for (int i = 0; i < array.length(); i++)
             {
                  // Each entry is read as a string and parsed again into its own object.
                  JSONObject jsonPedido = new JSONObject(array.getString(i));
                  JSONObject jsonOcorrencia = jsonPedido.getJSONObject("fields");
                  JSONObject listaOcorrencia = jsonOcorrencia.getJSONObject("ListaOcorrencia");
                   // A missing PaginasRestantes counts as zero; when there are several result
                   // entries, the last one's value is what atualizarJSON sees.
                   if(jsonOcorrencia.opt("PaginasRestantes") == null)
                       setPaginasRestantes(0);
                   else
                       setPaginasRestantes(Integer.valueOf(jsonOcorrencia.get("PaginasRestantes").toString()));
                  JSONArray array_ocorrencia = listaOcorrencia.getJSONObject("fields").getJSONArray("FItems");

                  for (int j = 0; j < array_ocorrencia.length(); j++)
                  {
                        // Advances the progress bar once per parsed item, before the item is
                        // built.
                        Util.setAtualProgress(1,"AT");
                        JSONObject json_ocor = new JSONObject(array_ocorrencia.getString(j));
                        // Reuses the variable to point at the current item's fields, because the
                        // outer entry's fields are no longer needed.
                        jsonOcorrencia = json_ocor.getJSONObject("fields");

                        ocor = new Ocorrencia();
                        // The server's OcorrenciaID decides whether local data is kept or a new
                        // record is built.
                        Ocorrencia o = ControleOcorrencia.getInstance().getWhereEqualsUnique("codigoOcorrencia", Util.jsonGetString(jsonOcorrencia, "OcorrenciaID", ""), Util.getWhereCtrl());

                        // For a record already stored, the local id, date, employee, client, name,
                        // description and reason are kept, and the server's values for them are
                        // ignored.
                        if (o != null) {
                            ocor.setOrigemMobile(o.getOrigemMobile());
                            ocor.setOcorrencia_id(o.getOcorrencia_id());
                            ocor.setCodigoOcorrencia(o.getCodigoOcorrencia());
                            ocor.setDataCadastro(o.getDataCadastro());
                            ocor.setFuncionario_id(o.getFuncionario_id());
                            ocor.setCadastro_id(o.getCadastro_id());
                            ocor.setRazao_social(o.getRazao_social());
                            ocor.setDescricao(o.getDescricao());
                            ocor.setMotivo_id(o.getMotivo_id());
                        }
                        else {
                            // For an unseen occurrence, the record gets origin "S" and the next
                            // local id, and its fields are filled from the server, with "" for any
                            // absent key.
                            ocor.setOrigemMobile("S");
                            ocor.setOcorrencia_id(newID);
                            ocor.setCodigoOcorrencia(Util.jsonGetString(jsonOcorrencia, "OcorrenciaID", ""));
                            ocor.setDataCadastro(Util.jsonGetString(jsonOcorrencia, "DataHora", ""));
                            ocor.setFuncionario_id(Util.jsonGetString(jsonOcorrencia, "FuncionarioID",""));
                            ocor.setCadastro_id(Util.jsonGetString(jsonOcorrencia, "CadastroID",""));
                            // The client name is found by trying cadcgcid, then
                            // codigoClienteSistema, then codigocliente against the same
                            // CadastroID; the first match wins, and no match leaves the name
                            // empty.
                            Clientes cli = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", ocor.getCadastro_id(), Util.getWhereCtrl());
                            if (cli == null) {
                                cli = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", ocor.getCadastro_id(), Util.getWhereCtrl());
                            }
                            if (cli == null) {
                                cli = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", ocor.getCadastro_id(), Util.getWhereCtrl());
                            }
                            if (cli != null) {
                                ocor.setRazao_social(cli.getRazaosocial());
                            }
                            else {
                                ocor.setRazao_social("");
                            }
                            ocor.setDescricao(Util.jsonGetString(jsonOcorrencia, "Descricao",""));
                            ocor.setMotivo_id(Util.jsonGetString(jsonOcorrencia, "MotivoID",""));

                            /* Gero novo id do item */
                            newID = String.valueOf(Integer.parseInt(newID) + 1);
                        }

                        // These four fields are set in both branches, so Ativo and the corrective
                        // action follow the server even for records already stored.
                        ocor.setAtivo(Util.jsonGetString(jsonOcorrencia, "Ativo",""));
                        ocor.setAcaoCorretiva(Util.jsonGetString(jsonOcorrencia, "Acao",""));
                        // Builds a composite key by joining the occurrence code and the logged
                        // company as text: code "15" with company "3" gives "153".
                        ocor.setIdOcorrencia(ocor.getCodigoOcorrencia() + Util.getEmpresaLogada());
                        ocor.setEmpresaId(param.getEmpresa_id());

                        ocorrencias.add(ocor);
                   }
             }
             return ocorrencias.iterator();
        }catch(JSONException e) {
            Log.e("NGVL","Erro no parsing do JSON", e);
            return null;
        }
   }

    @Override public Integer getPaginasRestantes() {
        return PaginasRestantes;
    }

    @Override public void setPaginasRestantes(Integer paginasRestantes) {
        this.PaginasRestantes = paginasRestantes;
    }

    /*****************************************************************************************************************************************
     * U T I L I Z A D O   P A R A   E V I A R   O C O R R E N C I A   A O   S E R V I D O R
     ****************************************************************************************************************************************/
   @Override
   public void enviar() throws Exception {
       // An empty id makes enviarOcorrencia select every local occurrence instead of a single one.
       enviarOcorrencia("");
   }

   /*
    * Método para enviar as ocorrencias gerados no dispositivo para o servidor.
    */
   public String enviarOcorrencia(String ocorrencia_id) throws Exception {
        ArrayList<AtributosWhere> ldados = new ArrayList<AtributosWhere>();
        Iterator<Ocorrencia> listOcorrencia = null;
        // A non-empty id limits the query to that ocorrencia_id; otherwise the LIKE pattern "%%"
        // matches any non-null id.
        if(ocorrencia_id.toString().length() > 0) {
            ldados.add(new AtributosWhere("ocorrencia_id", ocorrencia_id.toString(), AtributosWhere.Where.IGUAL));
            listOcorrencia = ControleOcorrencia.getInstance().getListarWhere(ldados, "ocorrencia_id", true, Util.getWhereCtrl());
        }
        else {
            listOcorrencia = ControleOcorrencia.getInstance().getWhereLike("ocorrencia_id", "%%", Util.getWhereCtrl());
        }

       /* Envio das Ocorrencias para o Servidor  */
       if (listOcorrencia != null) {
           // With nothing to send, the progress maximum is set to the current position so the bar
           // reads complete, and "" is returned as success.
           if (! listOcorrencia.hasNext()) {
               Util.setMensProgress("Não há ocorrências a serem enviados...");
               Util.setMaxProgress(Util.getAtualProgress(),false);
               return "";
           } else {

               Util.setMensProgress("Enviando ocorrências...");
               String respostarestCliente = "";
               Ocorrencia ocor;
               while (listOcorrencia.hasNext()) {
                    ocor = listOcorrencia.next();
                    // Each record is fetched again by codigoOcorrencia, and that copy is the one
                    // changed and sent; a record with no match is skipped without any message.
                    Ocorrencia o = ControleOcorrencia.getInstance().getWhereEqualsUnique("codigoOcorrencia", ocor.getCodigoOcorrencia(), Util.getWhereCtrl());
                    if (o != null) {
                        Clientes cli = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", ocor.getCadastro_id(), Util.getWhereCtrl());
                        if (cli == null) {
                            cli = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", ocor.getCadastro_id(), Util.getWhereCtrl());
                        }
                        if (cli == null) {
                            cli = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", ocor.getCadastro_id(), Util.getWhereCtrl());
                        }
                        // When a client is found, the server receives its codigocliente instead of
                        // the stored cadastro id. This change and the text adjustments below are
                        // not written back locally.
                        if (cli != null)
                            o.setCadastro_id(cli.getCodigocliente());
                        o.setAcaoCorretiva(Util.ajustarObservacaoEnvio(o.getAcaoCorretiva()));
                        o.setDescricao(Util.ajustarObservacaoEnvio(o.getDescricao()));
                        respostarestCliente = enviaOcorrenciaJSON(o);
                        // Only the exact reply "OK Cod: 200" counts as success. After each success
                        // the maximum is kept two ahead, so the bar stays short of full while
                        // records remain.
                        if (respostarestCliente.toString().equals("OK Cod: 200")) {
                            Util.setAtualProgress(1, "EV");
                            Util.setMaxProgress(Util.getAtualProgress() + 2, false);
                        } else {
                            // Any other reply ends the upload at this record and is returned to
                            // the caller as the error text; records posted before it have already
                            // gone.
                            Util.setMaxProgress(Util.getAtualProgress(), false);
                            return respostarestCliente;
                        }
                    }
               }
               Util.setMaxProgress(Util.getAtualProgress(),false);
           }
       }
       // Reached when the query returned null or after the loop; in both cases the bar is closed
       // and "" means no error.
       Util.setMaxProgress(Util.getAtualProgress(),false);
       return "";
   }

    /**
     * Wraps one occurrence with the seller id as device id, the company id and the server
     * password, and POSTs it to the insert endpoint. It returns the RestClient reply, which
     * enviarOcorrencia compares with "OK Cod: 200".
     */
    private String enviaOcorrenciaJSON(Ocorrencia i) throws Exception
    {
        OcorrenciaJSONSerealization ocor_serealization = new OcorrenciaJSONSerealization();
        ocor_serealization.setDevice_id(param.getVendedor_id());
        ocor_serealization.setEmpresa_id(param.getEmpresa_id());
        ocor_serealization.setSenha_servidor(param.getSenhaServidorRest());
        ocor_serealization.setOcorrencia(i);

        String url = param.getURLServidorRest() + URL_INSERE_OCORRENCIA;
        RestClient client = new RestClient(url);

        return(client.executePost(ocor_serealization));
    }

    /**
     * Método utilizado para atualizar as ocorrencias feitos no servidor
     */
    public void atualizarJSON(String atualizar, String cadcgcid) throws Exception {
        // A separate instance does the parsing, so its PaginasRestantes drives the paging while
        // this instance supplies the context.
        JsonAndroid import_ocor = new OcorrenciaJSON();

        String emp_id_transformado = param.getEmpresa_id();
        // Slashes in the company id become "=" so the id stays one path segment: "01/02" becomes
        // "01=02".
        emp_id_transformado =  emp_id_transformado.replace("/", "=");

        // The same URL is requested on every pass of the loop below.
        String url = param.getURLServidorRest() + URL_ALL_OCORRENCIA + emp_id_transformado + "/" + param.getSenhaServidorRest() + "/" + param.getVendedor_id() + "/" + atualizar + "/" + cadcgcid;
        // Starting at zero makes the first pass count as the first page for the record-count call.
        import_ocor.setPaginasRestantes(0);
        Util.setAtualProgress(0,"");

        do {
            RestClient client = new RestClient(url);
            try {
                // Network errors are logged and rethrown, which ends the download; pages already
                // processed stay stored.
                client.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e) {
                Log.e("Venda+",e.getMessage());
                throw e;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(client.getResponse());
            // The raw response goes to qtdeRegistros only while the page count is zero or less,
            // which is always true on the first pass.
            if (import_ocor.getPaginasRestantes() <= 0)
                Util.qtdeRegistros(builder.toString(), getContext().getString(R.string.msg_ocorrencia));
            if (Util.getMaxProgress() > 0)  /* Se já veio algum registro tem progress */
                Util.setMensProgress("Atualizando ocorrências...");
            // Parsing also updates import_ocor's PaginasRestantes, which the loop condition reads
            // afterwards.
            Iterator iocor = import_ocor.getListaJSON(builder.toString(), getContext());
            // A null iterator means the JSON could not be parsed, so it is raised as an exception.
            if (iocor == null)
                throw new Exception("Erro ao ler ocorrências do servidor");
            if (iocor.hasNext()) {
                InterfaceControle facadeOcor = ControleOcorrencia.getInstance();
                Ocorrencia o;
                while (iocor.hasNext()) {
                    o = (Ocorrencia) iocor.next();
                    // Each parsed record is stored through the controller's insert-or-update, and
                    // progress advances after each one.
                    facadeOcor.inserirOuAtualizar(o);
                    Util.setAtualProgress(1, "AT");
                }
            }
            else {
                // An empty page ends the download even if pages were reported as remaining; it
                // closes the bar and shows the occurrence message.
                Util.setMaxProgress(Util.getAtualProgress(),false);
                Util.setMensProgress(getContext().getString(R.string.msg_ocorrencia));
                return;
            }
        } while (import_ocor.getPaginasRestantes() > 0);
   }

   public void setAtualizar(String atualizar) {
       this.atualizar = atualizar;
   }

    /**
     * Does nothing; downloading is done by atualizarJSON.
     */
    @Override
    public void atualizar() throws Exception {

    }

    @Override public ArrayList getPedidos() {
        return null;
    }
    /**
     * Backup hooks required by JsonAndroid; this class writes no backup.
     */
    @Override public void gravarJSONArquivoBackup(JSONObject o, Util.Mensagem msg) throws Exception { }
    @Override public void gravarJSONServidorBackup(JSONObject o, Util.Mensagem msg) throws Exception { }
}
