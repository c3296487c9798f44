/*
 * Holds the payload that enviaAgendaVisitaJSON posts: the inherited REST access fields, one visit,
 * and an order header.
 */
package com.norretec.json;

import com.norretec.model.AgendaVisita;
import com.norretec.model.Pedido;

import java.util.List;

public class AgendaVisitaSerealization extends BaseJSONSerealization {

    /**
     * Null unless gerarVenda is "S" and the linked order has status_loc "P" and no items.
     */
    private Pedido capaPedido;
    private List<AgendaVisita> listaAgendaVisita;
    private AgendaVisita agendaVisita;

    public Pedido getCapaPedido() {
        return capaPedido;
    }

    public void setCapaPedido(Pedido capaPedido) {
        this.capaPedido = capaPedido;
    }

    public List<AgendaVisita> getListaAgendaVisita() {
        return listaAgendaVisita;
    }

    public void setListaAgendaVisita(List<AgendaVisita> listaAgendaVisita) {
        this.listaAgendaVisita = listaAgendaVisita;
    }



    public AgendaVisita getAgendaVisita() {
        return agendaVisita;
    }

    public void setAgendaVisita(AgendaVisita agendaVisita) {
        this.agendaVisita = agendaVisita;
    }

}
