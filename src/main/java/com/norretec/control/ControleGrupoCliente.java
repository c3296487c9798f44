/*
 * Provides a single shared controller for GrupoCliente records over GrupoClienteDao's instance,
 * relying on InterfaceControle for every operation.
 */
package com.norretec.control;

import com.norretec.dao.GrupoClienteDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.GrupoCliente;

public class ControleGrupoCliente extends InterfaceControle<GrupoCliente>
{
    protected static ControleGrupoCliente instance;

    protected ControleGrupoCliente(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleGrupoCliente getInstance()
    {
        // The controller is built once and stored, so repeated calls return the same object.
        if (instance == null)
        {
            instance = new ControleGrupoCliente(GrupoClienteDao.getInstance());
        }
        return instance;
    }


}
