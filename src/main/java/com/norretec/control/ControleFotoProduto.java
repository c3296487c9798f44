/*
 * Keeps one controller for FotoProduto records, built over FotoProdutoDao's instance on first use,
 * with no operations beyond the inherited ones.
 */
package com.norretec.control;

import com.norretec.dao.FotoProdutoDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.FotoProduto;

public class ControleFotoProduto extends InterfaceControle<FotoProduto>
{
    protected static ControleFotoProduto instance;

    protected ControleFotoProduto(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleFotoProduto getInstance()
    {
        // The first call builds the controller and every later call returns it.
        if (instance == null)
        {
            instance = new ControleFotoProduto(FotoProdutoDao.getInstance());
        }
        return instance;
    }


}
