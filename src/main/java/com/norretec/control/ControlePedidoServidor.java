/*
 * Provides a lazily created, shared controller for PedidoServidor records over the
 * PedidoServidorDao singleton. Its only addition is a next-id lookup.
 */
package com.norretec.control;

import com.norretec.dao.PedidoServidorDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.PedidoServidor;

public class ControlePedidoServidor extends InterfaceControle<PedidoServidor> {
    protected static ControlePedidoServidor instance;

    protected ControlePedidoServidor(InterfaceDAO dao) {
        super(dao);
    }

    public static ControlePedidoServidor getInstance()
    {
        if(instance == null)
        {
            instance = new ControlePedidoServidor(PedidoServidorDao.getInstance());
        }

        return instance;
    }

    /**
     * Returns the DAO's next id as text; the DAO must return a non-null value, or toString throws.
     */
    public String getProximoPedidoId() {
        return PedidoServidorDao.getInstance().getProximoPedidoId().toString();
    }

}
