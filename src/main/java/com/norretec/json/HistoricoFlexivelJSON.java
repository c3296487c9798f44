/*
 * Restores histórico flexível records into local storage from two backup formats.
 * gravarJSONServidorBackup reads a server response (result → fields → ListaVmHistoricoFlexivel →
 * fields → FItems, with F-prefixed keys) and also stores PaginasRestantes for the caller.
 * gravarJSONArquivoBackup reads a backup file whose flat listaItens array uses lowercase keys.
 * Both map each entry to a Historico_flexivel, derive its local id the same way, insert or update
 * it through the ControleHistorico_flexivel singleton and report to the caller's Mensagem. The
 * update, send and list methods do nothing or return null.
 */
package com.norretec.json;

import android.app.Activity;

import com.norretec.control.ControleHistorico_flexivel;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Historico_flexivel;
import com.norretec.model.Parametros;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoricoFlexivelJSON implements JsonAndroid {

  private Parametros param;
  private Integer PaginasRestantes;

  private Activity context;
  private String atualizar;
  /**
   * Controller taken in the constructor; the file-backup path uses it, while the server path
   * fetches the same singleton into a local.
   */
  private InterfaceControle ic;

  public HistoricoFlexivelJSON() {

    this.ic = ControleHistorico_flexivel.getInstance();
    this.param = ControleParametros.getParametros();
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
  public void atualizar() throws Exception {

  }

  @Override
  public void enviar() throws Exception {

  }

  @Override
  public Iterator getListaJSON(String rawJSONString, Activity context) throws Exception {
    return null;
  }

  @Override
  public ArrayList getPedidos() {
    return null;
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
  public void gravarJSONServidorBackup(JSONObject jsonObject, Util.Mensagem mensagem) throws Exception {
    InterfaceControle ic = ControleHistorico_flexivel.getInstance();

    Integer contaHistorico_flexivel = 0;
    Historico_flexivel historico_flexivel;
    JSONObject fields;

    JSONObject filhoFields;
    JSONObject filhoFItems;
    JSONArray filhoJSONArray;

    JSONArray jsonArray;

    // A missing result array throws JSONException, which propagates to the caller before anything
    // is saved.
    jsonArray = jsonObject.getJSONArray("result");

    for (int i = 0; i < jsonArray.length(); i++) {
      jsonObject = new JSONObject(jsonArray.getString(i));
      fields = jsonObject.getJSONObject("fields");

      filhoFields = fields.getJSONObject("ListaVmHistoricoFlexivel");
      // A result entry without PaginasRestantes counts as 0; the value from the last entry is the
      // one kept.
      PaginasRestantes = fields.opt("PaginasRestantes") == null ? 0 : Integer.valueOf(fields.get("PaginasRestantes").toString());
      filhoFItems = filhoFields.getJSONObject("fields");
      filhoJSONArray = filhoFItems.getJSONArray("FItems");

      for (int j = 0; j < filhoJSONArray.length(); j++) {
        // fields is reused for the item wrapper, which is safe because the outer entry's
        // PaginasRestantes has already been read.
        fields = new JSONObject(filhoJSONArray.getString(j));
        filhoFields = fields.getJSONObject("fields");

        historico_flexivel = new Historico_flexivel();
        historico_flexivel.setAtualizado(Util.jsonGetString(filhoFields, "FAtualizado", ""));
        historico_flexivel.setFlexivel_id(Util.jsonGetString(filhoFields, "FFlexivel_Id", ""));
        historico_flexivel.setHistorico_flexivel_id(Util.jsonGetString(filhoFields, "FHistorico_Flexivel_Id", ""));
        historico_flexivel.setPedido_id(Util.jsonGetString(filhoFields, "FPedido_Id", ""));
        historico_flexivel.setProduto_id(Util.jsonGetString(filhoFields, "FProduto_Id", ""));
        historico_flexivel.setTipo_operacao(Util.jsonGetString(filhoFields, "FTipo_Operacao", ""));
        // Missing numeric fields default to 0.00 and missing text fields to an empty string.
        historico_flexivel.setValor_Base(Util.jsonGetDouble(filhoFields, "FValor_Base", 0.00));
        historico_flexivel.setValor_Vendido(Util.jsonGetDouble(filhoFields, "FValor_Vendido", 0.00));
        historico_flexivel.setValor_diferenca(Util.jsonGetDouble(filhoFields, "FValor_Diferenca", 0.00));
        historico_flexivel.setEmpresaId(Util.jsonGetString(filhoFields, "FEmpresa_id", ""));
        // The local key concatenates the server history id with Util.SomenteNumero applied to the
        // empresa id, so equal history ids from different empresas map to different keys.
        historico_flexivel.setIdHistoricoFlexivel(historico_flexivel.getHistorico_flexivel_id() + Util.SomenteNumero(historico_flexivel.getEmpresaId()));

        // The result of inserirOuAtualizar is not checked here, unlike the file path, which throws
        // on false.
        ic.inserirOuAtualizar(historico_flexivel);
        contaHistorico_flexivel++;

      }
    }

    // The count covers every item from every result entry in this response.
    mensagem.setRegistros(contaHistorico_flexivel);
    mensagem.setMsg("Histórico flexível: ");

  }

  @Override
  public void gravarJSONArquivoBackup(JSONObject jsonObject, Util.Mensagem mensagem) throws Exception {

    Integer contaHistorico_flexivel = 0;

    JSONObject filhoFields;
    JSONArray filhoJSONArray;

    // The file format has no result wrapper and no page count, so PaginasRestantes is left
    // untouched.
    filhoJSONArray = jsonObject.getJSONArray("listaItens");

    for (int j = 0; j < filhoJSONArray.length(); j++) {
      filhoFields = new JSONObject(filhoJSONArray.getString(j));

      Historico_flexivel historico_flexivel = new Historico_flexivel();
      historico_flexivel.setAtualizado(Util.jsonGetString(filhoFields, "atualizado", ""));
      historico_flexivel.setFlexivel_id(Util.jsonGetString(filhoFields, "flexivel_id", ""));
      historico_flexivel.setHistorico_flexivel_id(Util.jsonGetString(filhoFields, "historico_flexivel_id", ""));
      historico_flexivel.setPedido_id(Util.jsonGetString(filhoFields, "pedido_id", ""));
      historico_flexivel.setProduto_id(Util.jsonGetString(filhoFields, "produto_id", ""));
      historico_flexivel.setTipo_operacao(Util.jsonGetString(filhoFields, "tipo_operacao", ""));
      historico_flexivel.setValor_Base(Util.jsonGetDouble(filhoFields, "valor_Base", 0.00));
      historico_flexivel.setValor_Vendido(Util.jsonGetDouble(filhoFields, "valor_Vendido", 0.00));
      historico_flexivel.setValor_diferenca(Util.jsonGetDouble(filhoFields, "valor_diferenca", 0.00));
      historico_flexivel.setEmpresaId(Util.jsonGetString(filhoFields, "empresaId", ""));
      historico_flexivel.setIdHistoricoFlexivel(historico_flexivel.getHistorico_flexivel_id() + Util.SomenteNumero(historico_flexivel.getEmpresaId()));

      // A false result stops the import with an exception; later entries are not processed.
      if (!ic.inserirOuAtualizar(historico_flexivel))
        throw new Exception("Erro ao gravar histórico do flexível!");

      contaHistorico_flexivel++;
    }

    // Here the count goes only into the message text; setRegistros is not called.
    mensagem.setMsg("Histórico Flexível: " + contaHistorico_flexivel.toString());
  }

  @Override
  public void setAtualizar(String atualizar) {
    this.atualizar = atualizar;
  }

}
