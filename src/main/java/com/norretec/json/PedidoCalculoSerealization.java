/*
 * Holds an order header and its calculated item results as one object for JSON serialisation, on
 * top of the fields inherited from BaseJSONSerealization.
 */
package com.norretec.json;

import com.norretec.model.ItensRetornoCalculo;
import com.norretec.model.Pedido;

import java.util.List;

public class PedidoCalculoSerealization extends BaseJSONSerealization {
    private Pedido CapaPedido;
    private List<ItensRetornoCalculo> itenspedido;

    /**
     * Empty constructor; both fields stay null until their setters are called.
     */
    public PedidoCalculoSerealization() {
    }

    public Pedido getCapaPedido() {
        return CapaPedido;
    }

    public void setCapaPedido(Pedido capaPedido) {
        this.CapaPedido = capaPedido;
    }

    public List<ItensRetornoCalculo> getItenspedido() {
        return itenspedido;
    }

    public void setItenspedido(List<ItensRetornoCalculo> itenspedido) {
        this.itenspedido = itenspedido;
    }
}
