/*
 * Imports order items from a server backup response into ItensPedidoServidor records. It uses the
 * same steps as the server path for local order items: walk result entries, read the
 * ListaVmItenspedido FItems, and save only when no row with the same pedido_id and produto_id
 * exists. It additionally reads FLinha_id. The file-backup import and the remaining interface
 * methods do nothing.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.control.ControleItensPedidoServidor;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.ItensPedidoServidor;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemPedidoServidorJSON implements JsonAndroid {

  /**
   * null until a server response is parsed; the getter then reports 0.
   */
  private Integer PaginasRestantes;

  private Activity context;
  private String atualizar;
  private InterfaceControle<ItensPedidoServidor> ic;

  public ItemPedidoServidorJSON() {
    this.ic = ControleItensPedidoServidor.getInstance();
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
    if (PaginasRestantes == null) {
      return 0;
    }

    return PaginasRestantes;
  }

  @Override
  public void setPaginasRestantes(Integer PaginasRestantes) {
    this.PaginasRestantes = PaginasRestantes;
  }


  @Override
  public void gravarJSONServidorBackup(JSONObject jsonObject, Util.Mensagem mensagem) throws Exception {

    ItensPedidoServidor itempedido;
    JSONObject fields;

    JSONObject filhoFields;
    JSONObject filhoFItems;
    JSONArray filhoJSONArray;

    JSONArray jsonArray;

    jsonArray = jsonObject.getJSONArray("result");

    for (int i = 0; i < jsonArray.length(); i++) {

      jsonObject = new JSONObject(jsonArray.getString(i));
      fields = jsonObject.getJSONObject("fields");

      // Reads the same ListaVmItenspedido key as ItemPedidoJSON; an entry without
      // PaginasRestantes counts as 0, and the last entry's value is kept.
      filhoFields = fields.getJSONObject("ListaVmItenspedido");
      PaginasRestantes = fields.opt("PaginasRestantes") == null ? 0 : Integer.valueOf(fields.get("PaginasRestantes").toString());
      filhoFItems = filhoFields.getJSONObject("fields");
      filhoJSONArray = filhoFItems.getJSONArray("FItems");

      // Reset for every result entry; because setRegistros runs inside the outer loop, the
      // Mensagem keeps only the last entry's count.
      Integer contaItemPedidos = 0;

      for (int j = 0; j < filhoJSONArray.length(); j++) {

        fields = new JSONObject(filhoJSONArray.getString(j));
        filhoFields = fields.getJSONObject("fields");

        itempedido = new ItensPedidoServidor();
        itempedido.setId(null);
        itempedido.setPedido_id(Util.jsonGetString(filhoFields, "FPedido_Id", ""));
        itempedido.setProduto_id(Util.jsonGetString(filhoFields, "FProduto_Id", ""));
        itempedido.setDescricao(Util.jsonGetString(filhoFields, "FDescricao", ""));
        itempedido.setPercentual_desconto(Util.jsonGetDouble(filhoFields, "FPercentual_Desconto", 0.0));
        itempedido.setPreco_unitario(Util.jsonGetDouble(filhoFields, "FPreco_Unitario", 0.0));
        itempedido.setQuantidade(Util.jsonGetDouble(filhoFields, "FQuantidade", 0.0));
        itempedido.setValor_total(Util.jsonGetDouble(filhoFields, "FValor_Total", 0.0));
        itempedido.setValor_desconto(Util.jsonGetDouble(filhoFields, "FValor_Desconto", 0.0));
        // The line id is the one field mapped here beyond those of local order items.
        itempedido.setLinhaId(Util.jsonGetString(filhoFields, "FLinha_id", ""));
        itempedido.setEmpresaId(Util.jsonGetString(filhoFields, "FEmpresa_id", ""));

        try {

          Iterator<ItensPedidoServidor> it = null;
          // A blank pedido_id skips the duplicate check and the item is saved unconditionally.
          if (!itempedido.getPedido_id().trim().toString().equals("")) {
            ArrayList<AtributosWhere> wherePedidoProduto = new ArrayList<AtributosWhere>();
            wherePedidoProduto.add(new AtributosWhere("pedido_id", itempedido.getPedido_id(), AtributosWhere.Where.IGUAL));
            wherePedidoProduto.add(new AtributosWhere("produto_id", itempedido.getProduto_id(), AtributosWhere.Where.IGUAL));

            it = ic.getListarWhere(wherePedidoProduto, "pedido_id", true, Util.getWhereCtrl());
          }

          // An existing row with the same pedido and produto means the incoming item is skipped
          // but still counted.
          if (it == null || !it.hasNext()) {
            ic.salvar(itempedido);
          }

          // Progress moves only after the item went through without an exception, so items that
          // fail do not advance it.
          Util.setAtualProgress(1, "");
          contaItemPedidos++;
        } catch (Exception e) {
          // Logs and continues with the next item; the count is not advanced.
          Log.e("Venda+", String.valueOf(e.getMessage()), e);
        }
      }

      mensagem.setRegistros(contaItemPedidos);
      mensagem.setMsg("Itens Pedido: ");

    }

  }

  @Override
  public void gravarJSONArquivoBackup(JSONObject jsonObject, Util.Mensagem mensagem) throws Exception {

  }

  @Override
  public void setAtualizar(String atualizar) {
    this.atualizar = atualizar;
  }

}
