/*
 * Shared controller for order item records over ItensPedidoDao. Besides the inherited operations,
 * it lists an order's items and deletes one product's items from an order. It also reads a
 * per-item count from the DAO and decides from product, seller and payment condition flags whether
 * a discount may be given.
 */
package com.norretec.control;

import com.norretec.dao.ItensPedidoDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Itenspedido;
import com.norretec.model.Produtos;
import com.norretec.model.Vendedores;
import com.norretec.parcelable.ParcelableCondicaoPagamento;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class ControleItenspedido extends InterfaceControle<Itenspedido>
{

    protected static ControleItenspedido instance;

    protected ControleItenspedido(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleItenspedido getInstance()
    {
        if (instance == null)
        {
            instance = new ControleItenspedido(ItensPedidoDao.getInstance());
        }
        return instance;
    }

    public Iterator<Itenspedido> getItensById(String pedido_id)
    {
        // Equality filter on pedido_id, with the list from Util.getWhereCtrl() passed as the extra
        // condition argument.
        return super.getWhereEquals("pedido_id", pedido_id, Util.getWhereCtrl());
    }

    public Boolean excluirByPedidoProduto(String pedido_id, String produto_id)
    {
        try
        {
            // Starts from the list that Util.getWhereCtrl() returns and appends both equality
            // conditions, so the delete is limited to that pedido_id and produto_id pair.
            ArrayList<AtributosWhere> pedido = Util.getWhereCtrl();
            pedido.add(new AtributosWhere("pedido_id", pedido_id, AtributosWhere.Where.IGUAL));
            pedido.add(new AtributosWhere("produto_id", produto_id, AtributosWhere.Where.IGUAL));
            getInstance().deleteAll(pedido);
        } catch (Exception e)
        {
            // Any exception from the delete is caught and reported only as false.
            return false;
        }
        return true;
    }

    public Integer getAutoSavePedidoId(String pedido_id, String produto_id){
       // Delegates to ItensPedidoDao.getQuantidadeNumeroItem for the same order and product pair.
       return ItensPedidoDao.getInstance().getQuantidadeNumeroItem(pedido_id, produto_id);
    }

    /**
     * Returns "N" when any blocking rule holds, otherwise "S". Because && binds tighter than ||,
     * the first rule needs all three conditions: the product is on promotion, the seller is
     * flagged "N" for promotion items, and the condition grants promotion. A null condicao counts
     * as granting promotion, so a promoted product with such a seller and no condition gives "N".
     */
    public String permiteDesconto(Produtos produto, Vendedores vend, ParcelableCondicaoPagamento condicao) {

        Boolean concedePromocao = true;

        if(condicao != null)
            concedePromocao = condicao.getConcedePromocao().equals("S") ;

        /**
         * Se produto bloqueia desconto, então, não permite desconto
         */
        boolean bloquearDesconto = produto.getPromocao().equals("S") && vend.getDesconto_produtos_promocao().equals("N") && concedePromocao ||
                produto.getLinha().getConcedeDesconto().equals("N") ||
                        produto.getBloquearDesconto().equals("S") ||
                        (produto.getUsaPrecoTabelaMaster().equals("S") && vend.getDesconto_tabela_master().equals("N") ) ;
        return bloquearDesconto ? "N" : "S";
    }
}
