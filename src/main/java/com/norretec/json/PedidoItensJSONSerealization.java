/*
 * Holds an order header and its list of order items as one object for JSON serialisation, on top
 * of the fields inherited from BaseJSONSerealization. Both fields stay null until set and are
 * returned exactly as given.
 */
package com.norretec.json;

import com.norretec.model.Itenspedido;
import com.norretec.model.Pedido;

import java.util.List;

public class PedidoItensJSONSerealization extends BaseJSONSerealization {
    private Pedido CapaPedido;
    private List<Itenspedido> itenspedido;

    /**
     * Construtor da classe de serealização do Pedido.
     */
    public PedidoItensJSONSerealization() { }

    public Pedido getCapaPedido() {
        return CapaPedido;
    }

    public void setCapaPedido(Pedido capaPedido) {
        this.CapaPedido = capaPedido;
    }

    public List<Itenspedido> getItenspedido() {
        return itenspedido;
    }
    /**
     * Stores the caller's list by reference, so later changes to that list are visible through
     * getItenspedido.
     */
    public void setItenspedido(List<Itenspedido> itenspedido) {
        this.itenspedido = itenspedido;
    }
}
