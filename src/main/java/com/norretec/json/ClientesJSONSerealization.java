package com.norretec.json;

import com.norretec.model.Clientes;

/**
 * Body posted to InsereCliente: credentials from the base class and one client.
 */
public class ClientesJSONSerealization extends BaseJSONSerealization {

    private Clientes cliente;

    public void setCliente(Clientes cliente) {
        this.cliente = cliente;
    }
}
