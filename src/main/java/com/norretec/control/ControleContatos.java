/*
 * Keeps a single controller for Contatos records over ContatosDao's instance, with all operations
 * coming from InterfaceControle.
 */
package com.norretec.control;

import com.norretec.dao.ContatosDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Contatos;

public class ControleContatos extends InterfaceControle<Contatos>
{
    protected static ControleContatos instance;

    protected ControleContatos(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleContatos getInstance()
    {
        // The controller is built on the first call; later calls reuse it.
        if (instance == null)
        {
            instance = new ControleContatos(ContatosDao.getInstance());
        }
        return instance;
    }
}
