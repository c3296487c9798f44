/*
 * Gives callers one shared controller for ObservacaoPedido records, built over
 * ObservacaoPedidoDao's instance, with every operation inherited from InterfaceControle.
 */
package com.norretec.control;

import com.norretec.dao.ObservacaoPedidoDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.ObservacaoPedido;

public class ControleObservacaopedido extends InterfaceControle<ObservacaoPedido>
{
    protected static ControleObservacaopedido instance;

    protected ControleObservacaopedido(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleObservacaopedido getInstance()
    {
        // The controller is built once, on the first call, and that same object is returned
        // afterwards.
        if (instance == null)
        {
            instance = new ControleObservacaopedido(ObservacaoPedidoDao.getInstance());
        }
        return instance;
    }

}
