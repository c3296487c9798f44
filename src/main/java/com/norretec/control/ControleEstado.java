/*
 * Holds one shared controller for Estado records over EstadoDao's instance; it adds nothing beyond
 * the inherited operations.
 */
package com.norretec.control;

import com.norretec.dao.EstadoDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Estado;

public class ControleEstado extends InterfaceControle<Estado>
{
    protected static ControleEstado instance;

    protected ControleEstado(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleEstado getInstance()
    {
        // The first call constructs the controller and later calls return the stored one.
        if (instance == null)
        {
            instance = new ControleEstado(EstadoDao.getInstance());
        }
        return instance;
    }

}
