/*
 * Offers a single controller for Financeiro records, created over FinanceiroDao's instance on
 * first use, with inherited record operations.
 */
package com.norretec.control;

import com.norretec.dao.FinanceiroDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Financeiro;

public class ControleFinanceiro extends InterfaceControle<Financeiro>
{
    protected static ControleFinanceiro instance;

    protected ControleFinanceiro(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleFinanceiro getInstance()
    {
        // The controller is built lazily and kept in the static field for every later call.
        if (instance == null)
        {
            instance = new ControleFinanceiro(FinanceiroDao.getInstance());
        }
        return instance;
    }

}
