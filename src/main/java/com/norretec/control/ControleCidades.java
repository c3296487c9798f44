/*
 * Provides one shared controller for Cidades records over CidadesDao's instance, using only the
 * operations inherited from InterfaceControle.
 */
package com.norretec.control;

import com.norretec.dao.CidadesDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Cidades;

public class ControleCidades extends InterfaceControle<Cidades>
{
    protected static ControleCidades instance;

    protected ControleCidades(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleCidades getInstance()
    {
        // Lazy creation: the first call builds the controller and later calls return it.
        if (instance == null)
        {
            instance = new ControleCidades(CidadesDao.getInstance());
        }
        return instance;
    }

}
