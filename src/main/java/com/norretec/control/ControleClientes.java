/*
 * Shared controller for Clientes records over ClientesDao. Its one added check rejects clients
 * whose situation marks them suspended or inactive and reports the reason through the supplied
 * message holder.
 */
package com.norretec.control;

import com.norretec.dao.ClientesDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Clientes;
import com.norretec.util.Util;

public class ControleClientes extends InterfaceControle<Clientes>
{
    protected static ControleClientes instance;

    protected ControleClientes(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleClientes getInstance()
    {
        if (instance == null)
        {
            instance = new ControleClientes(ClientesDao.getInstance());
        }
        return instance;
    }

    public boolean validarCliente(Clientes cliente, Util.Mensagem msg)
    {
        // The comparison is made after upper-casing, so "Suspenso" or "inativo" also fail.
        // getSituacao() must not be null.
        if (cliente.getSituacao().toUpperCase().equals("SUSPENSO") || cliente.getSituacao().toUpperCase().equals("INATIVO"))
        {
            // The message is set only on rejection; an accepted client leaves msg untouched.
            msg.setMsg("Cliente suspenso ou inativo!");
            return false;
        } else
        {
            return true;
        }
    }
}
