/*
 * Holds one shared controller for ItensPedidoServidor records, created over
 * ItensPedidoServidorDao's instance on first use, with only inherited operations.
 */
package com.norretec.control;

import com.norretec.dao.ItensPedidoServidorDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.ItensPedidoServidor;

public class ControleItensPedidoServidor extends InterfaceControle<ItensPedidoServidor>
{
    protected static ControleItensPedidoServidor instance;

    protected ControleItensPedidoServidor(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleItensPedidoServidor getInstance()
    {
        // The controller is built the first time it is requested and reused afterwards.
        if (instance == null)
        {
            instance = new ControleItensPedidoServidor(ItensPedidoServidorDao.getInstance());
        }
        return instance;
    }
}
