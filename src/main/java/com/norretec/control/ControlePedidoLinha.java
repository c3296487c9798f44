/*
 * Provides a lazily created, shared controller for PedidoLinha records. It is built on the
 * PedidoLinhaDao singleton and uses only the inherited InterfaceControle operations.
 */
package com.norretec.control;

import com.norretec.dao.PedidoLinhaDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.PedidoLinha;

public class ControlePedidoLinha extends InterfaceControle<PedidoLinha>{
    protected static ControlePedidoLinha instance;

    protected ControlePedidoLinha(InterfaceDAO dao) {
        super(dao);
    }

    public static ControlePedidoLinha getInstance()
    {
        if(instance == null)
        {
            instance = new ControlePedidoLinha(PedidoLinhaDao.getInstance());
        }

        return instance;
    }

}
