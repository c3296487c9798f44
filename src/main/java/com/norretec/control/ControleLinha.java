/*
 * Keeps a single controller for Linha records over LinhaDao's instance, adding nothing to the
 * inherited operations.
 */
package com.norretec.control;

import com.norretec.dao.LinhaDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Linha;

public class ControleLinha extends InterfaceControle<Linha>
{
    protected static ControleLinha instance;

    protected ControleLinha(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleLinha getInstance()
    {
        // The first call builds the controller and later calls return the stored one.
        if (instance == null)
        {
            instance = new ControleLinha(LinhaDao.getInstance());
        }
        return instance;
    }
}
