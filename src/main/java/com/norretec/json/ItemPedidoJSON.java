/*
 * Restores order items into local storage from a server backup response or a backup file. The
 * server path walks each result entry's FItems and saves an Itenspedido only if no stored row has
 * the same pedido_id and produto_id, so repeated imports skip items already present. The file path
 * replaces instead: it deletes an order's stored items when the order id changes, then saves every
 * item in listaItens. In both paths a failure on one item is logged and the loop continues. The
 * other interface methods are empty or return null.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemPedidoJSON implements JsonAndroid {

  private Parametros param;
  private Integer PaginasRestantes;

  private Activity context;
  private String atualizar;
  private InterfaceControle<Itenspedido> ic;

  public ItemPedidoJSON() {
    this.ic = ControleItenspedido.getInstance();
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
    // null means no server response has been parsed yet; 0 lets callers compare the result without
    // unboxing null.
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

    Itenspedido itenspedido;
    JSONObject fields;

    JSONObject filhoFields;
    JSONObject filhoFItems;
    JSONArray filhoJSONArray;

    JSONArray jsonArray;

    jsonArray = jsonObject.getJSONArray("result");

    for (int i = 0; i < jsonArray.length(); i++) {

      jsonObject = new JSONObject(jsonArray.getString(i));
      fields = jsonObject.getJSONObject("fields");

      filhoFields = fields.getJSONObject("ListaVmItenspedido");
      // A result entry without PaginasRestantes counts as 0; the value from the last entry is kept.
      PaginasRestantes = fields.opt("PaginasRestantes") == null ? 0 : Integer.valueOf(fields.get("PaginasRestantes").toString());
      filhoFItems = filhoFields.getJSONObject("fields");
      filhoJSONArray = filhoFItems.getJSONArray("FItems");

      // Reset for every result entry, and setRegistros runs inside the outer loop, so the Mensagem
      // ends up with the last entry's count.
      Integer contaItemPedidos = 0;

      for (int j = 0; j < filhoJSONArray.length(); j++) {

        // Progress advances before parsing, so items that are skipped or fail still move it.
        Util.setAtualProgress(1, "");

        fields = new JSONObject(filhoJSONArray.getString(j));
        filhoFields = fields.getJSONObject("fields");

        itenspedido = new Itenspedido();
        itenspedido.setId(null);
        itenspedido.setPedido_id(Util.jsonGetString(filhoFields, "FPedido_Id", ""));
        itenspedido.setProduto_id(Util.jsonGetString(filhoFields, "FProduto_Id", ""));
        itenspedido.setDescricao(Util.jsonGetString(filhoFields, "FDescricao", ""));
        itenspedido.setPercentual_desconto(Util.jsonGetDouble(filhoFields, "FPercentual_Desconto", 0.0));
        itenspedido.setPreco_unitario(Util.jsonGetDouble(filhoFields, "FPreco_Unitario", 0.0));
        itenspedido.setQuantidade(Util.jsonGetDouble(filhoFields, "FQuantidade", 0.0));
        itenspedido.setValor_total(Util.jsonGetDouble(filhoFields, "FValor_Total", 0.0));
        itenspedido.setValor_desconto(Util.jsonGetDouble(filhoFields, "FValor_Desconto", 0.0));
        itenspedido.setEmpresaId(Util.jsonGetString(filhoFields, "FEmpresa_id", ""));

        try {
          Iterator<Itenspedido> it = null;
          // A blank pedido_id skips the lookup; it stays null and the item is saved without a
          // duplicate check.
          if (!itenspedido.getPedido_id().trim().toString().equals("")) {
            ArrayList<AtributosWhere> wherePedidoProduto = new ArrayList<AtributosWhere>();
            wherePedidoProduto.add(new AtributosWhere("pedido_id", itenspedido.getPedido_id(), AtributosWhere.Where.IGUAL));
            wherePedidoProduto.add(new AtributosWhere("produto_id", itenspedido.getProduto_id(), AtributosWhere.Where.IGUAL));

            // The lookup also applies Util.getWhereCtrl() and orders by pedido_id; only whether
            // any row comes back matters.
            it = ic.getListarWhere(wherePedidoProduto, "pedido_id", true, Util.getWhereCtrl());
          }

          // For example, an incoming item with pedido "P1" and produto "X" while a P1/X row exists
          // gives hasNext true, so nothing is saved, yet it is still counted.
          if (it == null || !it.hasNext()) {
            ic.salvar(itenspedido);
          }

          contaItemPedidos++;
        } catch (Exception e) {
          // The item is logged and skipped; the counter is not advanced for it.
          Log.e("Venda+", String.valueOf(e.getMessage()), e);
        }
      }

      mensagem.setRegistros(contaItemPedidos);
      mensagem.setMsg("Itens Pedido: ");

    }

  }

  @Override
  public void gravarJSONArquivoBackup(JSONObject jsonObject, Util.Mensagem mensagem) throws Exception {

    Integer contaItemPedidos = 0;
    Itenspedido itenspedido;

    JSONObject filhoFields;
    JSONArray filhoJSONArray;


    // Holds the order whose stored items were last cleared; starting empty means a first item with
    // a blank pedido_id clears nothing.
    String idPedido = "";

    filhoJSONArray = jsonObject.getJSONArray("listaItens");

    for (int j = 0; j < filhoJSONArray.length(); j++) {

      filhoFields = new JSONObject(filhoJSONArray.getString(j));

      itenspedido = new Itenspedido();
      itenspedido.setId(null);
      itenspedido.setPedido_id(Util.jsonGetString(filhoFields, "pedido_id", ""));
      itenspedido.setProduto_id(Util.jsonGetString(filhoFields, "produto_id", ""));
      itenspedido.setDescricao(Util.jsonGetString(filhoFields, "descricao", ""));
      itenspedido.setPercentual_desconto(Util.jsonGetDouble(filhoFields, "percentual_desconto", 0.0));
      itenspedido.setPreco_unitario(Util.jsonGetDouble(filhoFields, "preco_unitario", 0.0));
      itenspedido.setQuantidade(Util.jsonGetDouble(filhoFields, "quantidade", 0.0));
      itenspedido.setValor_total(Util.jsonGetDouble(filhoFields, "valor_total", 0.0));
      itenspedido.setValor_desconto(Util.jsonGetDouble(filhoFields, "valor_desconto", 0.0));
      itenspedido.setEmpresaId(Util.jsonGetString(filhoFields, "empresaId", ""));

      try {
        // Clear the order's existing items once, the first time each order appears
        if (!idPedido.equals(itenspedido.getPedido_id())) {
          ic.deleteWhere("pedido_id", itenspedido.getPedido_id(), Util.getWhereCtrl());
          idPedido = itenspedido.getPedido_id();
        }

        // Every item is saved after clearing, so this path keeps duplicates within the file.
        ic.salvar(itenspedido);
        contaItemPedidos++;
      } catch (Exception e) {
        Log.e("Venda+", String.valueOf(e.getMessage()), e);
      }

    }

    // The count goes only into the message text; setRegistros is not called.
    mensagem.setMsg("Itens de pedido: " + contaItemPedidos.toString());

  }

  @Override
  public void setAtualizar(String atualizar) {
    this.atualizar = atualizar;
  }

}
