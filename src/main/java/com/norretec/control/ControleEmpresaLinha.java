/*
 * Supplies one shared controller for EmpresaLinha records, backed by EmpresaLinhaDao's instance
 * and relying on inherited operations only.
 */
package com.norretec.control;

import com.norretec.dao.EmpresaLinhaDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.EmpresaLinha;

public class ControleEmpresaLinha extends InterfaceControle<EmpresaLinha>
{
    protected static ControleEmpresaLinha instance;

    protected ControleEmpresaLinha(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleEmpresaLinha getInstance()
    {
        // The controller is created only when none exists yet, so the same object is always
        // returned.
        if (instance == null)
        {
            instance = new ControleEmpresaLinha(EmpresaLinhaDao.getInstance());
        }
        return instance;
    }

}
