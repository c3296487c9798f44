/*
 * Downloads the region list from the REST server and stores each region through ControleRegiao.
 * atualizar requests the same address, ending in the last REGIAO update date, while a helper
 * instance parses each page with getListaJSON and reports remaining pages. A new update date is
 * recorded only when progress is above zero.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControleRegiao;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Parametros;
import com.norretec.model.Regiao;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegiaoJSON implements JsonAndroid
{
  private final String URL_ALL_REGIAO = "/datasnap/rest/TServerMethodsCisVenda/getAllRegiao/";
  /**
   * Remaining page count set by getListaJSON from the last parsed entry; atualizar loops on it.
   */
  private Integer PaginasRestantes;
  private String atualizar;
  private Activity context;
  private Parametros parametros;

  public RegiaoJSON()
  {
    this.parametros = ControleParametros.getParametros();
  }

  public Activity getContext()
  {
    return this.context;
  }

  public void setContext(Activity context)
  {
    this.context = context;
  }

  /**
   * Parses one page of fields.ListaRegiao.fields.FItems into Regiao objects; a missing RegiaoID
   * becomes '0' and a missing Descricao an empty name. Any JSONException is logged and the page
   * yields null.
   */
  public Iterator<Regiao> getListaJSON(String conteudo, Activity context) {
    List listaRegiao = null;
    JSONObject jo = null;
    JSONArray jsArrayRes = null;

    try
    {
      listaRegiao = new ArrayList();

      jo = new JSONObject(conteudo);
      jsArrayRes = jo.getJSONArray("result");
      for (int i = 0; i < jsArrayRes.length(); i++) {
        JSONObject object = new JSONObject(jsArrayRes.getString(i));

        JSONObject jsFields = object.getJSONObject("fields");

        JSONObject jsFields2 = jsFields.getJSONObject("ListaRegiao");

        setPaginasRestantes(jsFields.opt("PaginasRestantes") == null ? Integer.valueOf(0) : Integer.valueOf(jsFields.get("PaginasRestantes").toString()));
        JSONObject jsRes = jsFields2.getJSONObject("fields");
        JSONArray jsonArray = jsRes.getJSONArray("FItems");

        for (int j = 0; j < jsonArray.length(); j++) {
          Util.setAtualProgress(1, "AT");
          JSONObject jsonObject = new JSONObject(jsonArray.getString(j));

          JSONObject jsonObjRes = jsonObject.getJSONObject("fields");
          Regiao _regiao = new Regiao();

          _regiao.setRegiaoId(Util.jsonGetString(jsonObjRes, "RegiaoID", "0"));
          _regiao.setNomeRegiao(Util.jsonGetString(jsonObjRes, "Descricao", ""));

          // The local key joins the region id with the logged-in company, so region '3' under
          // company '1' becomes '31'.
          _regiao.setIdRegiao(_regiao.getRegiaoId() + Util.getEmpresaLogada());

          _regiao.setEmpresaId(this.parametros.getEmpresa_id());

          listaRegiao.add(_regiao);
        }
      }
    }
    catch (JSONException e)
    {
      Log.e("VendaMais", e.getMessage());
      return null;
    }

    return listaRegiao.iterator();
  }

  public void atualizar() throws Exception {
    // A separate instance parses the pages so its PaginasRestantes controls the loop; the context
    // is passed explicitly because that instance has none.
    JsonAndroid _this = new RegiaoJSON();

    String URL = this.parametros.getURLServidorRest() + "/datasnap/rest/TServerMethodsCisVenda/getAllRegiao/" + this.parametros.getEmpresa_id().replace("/", "=") + "/" + this.parametros.getSenhaServidorRest() + "/" + ControleParametros.getDeviceInformation().SerialDevice() + "/";

    String dataAtualizacao = ControleAtualizacao.getInstance().getDataAtualizacao(this.atualizar, "REGIAO", this.parametros.getEmpresa_id());

    URL = URL + dataAtualizacao;

    String conteudo = null;
    _this.setPaginasRestantes(Integer.valueOf(0));
    Util.setAtualProgress(0, "");
    do
    {
      RestClient client = new RestClient(URL);
      conteudo = client.getRESTFileContent();

      // The record count is taken only on the first pass, while the remaining-page value is still
      // the initial 0.
      if (_this.getPaginasRestantes().intValue() <= 0) {
        Util.qtdeRegistros(conteudo.toString(), getContext().getString(R.string.msg_regiao));
      }

      if (Util.getMaxProgress() > 0) {
        Util.setMensProgress("Atualizando regiões...");
      }
      Iterator it = _this.getListaJSON(conteudo, getContext());
      // An unparseable page raises an exception instead of returning quietly, so no update date is
      // recorded for the run.
      if (it == null) {
        throw new Exception("Resposta inválida do servidor ao obter regiões.");
      }
      // Each region advances progress here and once more in getListaJSON, two steps per region.
      while (it.hasNext()) {
        Regiao regiao = (Regiao)it.next();
        ControleRegiao.getInstance().inserirOuAtualizar(regiao);
        Util.setAtualProgress(1, "AT");
      }
    }
    while (_this.getPaginasRestantes().intValue() > 0);

    // Recording the date only after progress keeps a run that stored nothing from moving the next
    // starting date forward.
    if (Util.getAtualProgress() > 0)
    {
      ControleAtualizacao.getInstance().gravarDataAtualizacao(this.parametros.getEmpresa_id(), "REGIAO");
    }
  }

  public Integer getPaginasRestantes()
  {
    return this.PaginasRestantes;
  }

  public void setPaginasRestantes(Integer PaginasRestantes)
  {
    this.PaginasRestantes = PaginasRestantes;
  }

  public void setAtualizar(String atualizar)
  {
    this.atualizar = atualizar;
  }

  public void enviar()
  {
  }

  public ArrayList getPedidos()
  {
    return null;
  }

  public void gravarJSONServidorBackup(JSONObject product_object, Util.Mensagem mens)
    throws Exception
  {
  }

  public void gravarJSONArquivoBackup(JSONObject product_object, Util.Mensagem mens)
    throws Exception
  {
  }
}
