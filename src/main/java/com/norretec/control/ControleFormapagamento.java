/*
 * Gives callers one shared controller that manages Condicaopagamento records through
 * CondicaopagamentoDao's instance, using the inherited operations.
 */
package com.norretec.control;

import com.norretec.dao.CondicaopagamentoDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Condicaopagamento;

public class ControleFormapagamento extends InterfaceControle<Condicaopagamento>
{
    protected static ControleFormapagamento instance;

    protected ControleFormapagamento(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleFormapagamento getInstance()
    {
        // The controller is created on the first call only, so all callers share it.
        if (instance == null)
        {
            instance = new ControleFormapagamento(CondicaopagamentoDao.getInstance());
        }
        return instance;
    }


}
