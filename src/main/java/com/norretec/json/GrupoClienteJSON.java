/*
 * Downloads customer groups from the REST server and stores them locally, page by page, until the
 * server reports no pages left. atualizar builds the request URL from the stored parameters and
 * the last update date for GRUPO_CLIENTE. It hands each response to a second instance's
 * getListaJSON, which unwraps result → fields → ListaGrupoCliente → fields → FItems into
 * GrupoCliente objects and records PaginasRestantes on that instance. Each group is then inserted
 * or updated through the group controller. setContext and setAtualizar must be called before
 * atualizar, because it reads a string resource from the context on the first page and compares
 * atualizar to "S".
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleGrupoCliente;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.GrupoCliente;
import com.norretec.model.Parametros;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrupoClienteJSON implements JsonAndroid {

  /**
   * Read once in the constructor; supplies the server URL, password and empresa id used by
   * atualizar and getListaJSON.
   */
  private Parametros parametros;

  /**
   * Pages the server says remain after the last parsed response; null until a setter runs.
   */
  private Integer PaginasRestantes;

  private Activity context;

  /**
   * "S" selects an update that keeps stored groups; any other non-null value makes atualizar
   * delete them first.
   */
  private String atualizar;

  public GrupoClienteJSON() {
    this.parametros = ControleParametros.getParametros();
  }

  private final String URL_ALL_GRUPO_CLIENTE = "/datasnap/rest/TServerMethodsCisVenda/getAllGrupoCliente/";


  @Override
  public Activity getContext() {
    return context;
  }

  @Override
  public void setContext(Activity context) {
    this.context = context;
  }

  @Override
  public Iterator<GrupoCliente> getListaJSON(String json, Activity context) {
    JSONObject jsonObjectGerencial;
    JSONObject fields;

    GrupoCliente grupoCliente;

    JSONArray jsonArray;
    JSONArray fieldsArray;

    List lista = new ArrayList();

    try {
      jsonObjectGerencial = new JSONObject(json);

      jsonArray = jsonObjectGerencial.getJSONArray("result");

      for (int i = 0; i < jsonArray.length(); i++) {

        jsonObjectGerencial = new JSONObject(jsonArray.getString(i));

        fields = jsonObjectGerencial.getJSONObject("fields");

        JSONObject fieldsListaGrupoCliente = fields.getJSONObject("ListaGrupoCliente");

        // A result entry without PaginasRestantes counts as 0; the last entry's value is kept.
        setPaginasRestantes(fields.opt("PaginasRestantes") == null ? 0 : Integer.valueOf(fields.get("PaginasRestantes").toString()));

        JSONObject fieldsFItems = fieldsListaGrupoCliente.getJSONObject("fields");

        fieldsArray = fieldsFItems.getJSONArray("FItems");

        for (int j = 0; j < fieldsArray.length(); j++) {

          Util.setAtualProgress(1, "AT");
          jsonObjectGerencial = new JSONObject(fieldsArray.getString(j));

          fields = jsonObjectGerencial.getJSONObject("fields");

          grupoCliente = new GrupoCliente();
          // A missing TipoClienteID becomes "0" and a missing Descricao an empty name.
          grupoCliente.setGrupoId(Util.jsonGetString(fields, "TipoClienteID", "0"));
          grupoCliente.setNomeGrupo(Util.jsonGetString(fields, "Descricao", ""));
          // The local key is the server id string followed by Util.getEmpresaLogada(), so the same
          // server id is keyed per logged-in empresa.
          grupoCliente.setIdGrupo(grupoCliente.getGrupoId() + Util.getEmpresaLogada());
          grupoCliente.setEmpresaId(parametros.getEmpresa_id());

          lista.add(grupoCliente);
        }
      }

      return lista.iterator();

    } catch (JSONException ex) {
      Log.e("VendaMais", ex.getMessage());
      return null;
    }

  }

  @Override
  public void gravarJSONServidorBackup(JSONObject object, Util.Mensagem mensagem) throws Exception {

  }

  @Override
  public void gravarJSONArquivoBackup(JSONObject object, Util.Mensagem mensagem) throws Exception {

  }

  @Override
  public void atualizar() throws Exception {
    // The loop is driven by this separate parser instance's page count; resetting it to 0 makes
    // the first-page count message run.
    JsonAndroid json = new GrupoClienteJSON();
    // Path segments in order: endpoint, empresa id with "/" turned into "=" so it stays one
    // segment, server password, device serial, last update date for this table.
    String url = parametros.getURLServidorRest() + this.URL_ALL_GRUPO_CLIENTE + parametros.getEmpresa_id().replace("/", "=") + "/" + parametros.getSenhaServidorRest() + "/" + ControleParametros.getDeviceInformation().SerialDevice() + "/" + ControleAtualizacao.getInstance().getDataAtualizacao(this.atualizar, "GRUPO_CLIENTE", parametros.getEmpresa_id());
    json.setPaginasRestantes(0);

    Util.setAtualProgress(0, "");

    // An import removes all stored groups of this empresa before the first page is fetched; only
    // what the server returns is put back. An update keeps them and takes only what changed.
    if (!this.atualizar.equals("S"))
      ControleGrupoCliente.getInstance().deleteWhere("empresaId", parametros.getEmpresa_id(), null);

    try {
      do {
        RestClient client = new RestClient(url);
        String dadosJson = client.getRESTFileContent();

        // The count message is built only when no pages remain from an earlier response, which in
        // this loop means the first page.
        if (json.getPaginasRestantes() <= 0){
          Util.qtdeRegistros(dadosJson.toString(), getContext().getString(R.string.msg_grupo_cliente));
        }
        if (Util.getMaxProgress() > 0){
          Util.setMensProgress("Atualizando grupo de clientes...");
        }
        // The parser gets this instance's context, since the second instance has none set.
        Iterator it = json.getListaJSON(dadosJson, getContext());
        GrupoCliente gc;

        while (it.hasNext()) {
          gc = (GrupoCliente) it.next();

          ControleGrupoCliente.getInstance().inserirOuAtualizar(gc);

          Util.setAtualProgress(1, "AT");
        }

      } while (json.getPaginasRestantes() > 0);

    } catch (Exception e) {
      // Any failure in fetching, parsing or saving resets progress and is rethrown with a generic
      // message.
      Util.setAtualProgress(0, "");
      throw new Exception("Erro ao atualizar grupo de cliente.");
    }

    // The update date is recorded only when the progress counter ended above zero.
    if (Util.getAtualProgress() > 0)
      ControleAtualizacao.getInstance().gravarDataAtualizacao(parametros.getEmpresa_id(), "GRUPO_CLIENTE");

  }

  @Override
  public void enviar() {

  }

  @Override
  public Integer getPaginasRestantes() {
    return PaginasRestantes;
  }

  @Override
  public void setPaginasRestantes(Integer PaginasRestantes) {
    this.PaginasRestantes = PaginasRestantes;
  }

  @Override
  public ArrayList getPedidos() {
    return null;
  }

  @Override
  public void setAtualizar(String atualizar) {
    this.atualizar = atualizar;
  }
}
