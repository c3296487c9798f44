/*
 * Holds the observation, or a list of them, that RestClient posts, alongside the device, company
 * and password fields inherited from BaseJSONSerealization.
 */
package com.norretec.json;

import com.norretec.model.ObservacaoPedido;

import java.util.List;

/**
 * Classe para Serealização do objeto ObservacaoPedido em Json
 */

public class ObservacaoPedidoJSONSerealization extends BaseJSONSerealization
{

    /**
     * Filled by ObservacaoPedidoJSON before each post, so one instance carries one observation.
     */
    private ObservacaoPedido observacaoPedido;
    private List<ObservacaoPedido> listaObservacao;

    public List<ObservacaoPedido> getListaObservacao()
    {
        return listaObservacao;
    }

    public void setListaObservacao(List<ObservacaoPedido> listaObservacao) {
        this.listaObservacao = listaObservacao;
    }

    public ObservacaoPedido getObservacaoPedido() {
        return observacaoPedido;
    }

    public void setObservacaoPedido(ObservacaoPedido observacaoPedido) {
        this.observacaoPedido = observacaoPedido;
    }

}
