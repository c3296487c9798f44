/*
 * Supplies one shared controller for JornadaTrabalho records, backed by JornadaTrabalhoDao's
 * instance and the operations inherited from InterfaceControle.
 */
package com.norretec.control;

import com.norretec.dao.JornadaTrabalhoDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.JornadaTrabalho;

public class ControleJornadaTrabalho extends InterfaceControle<JornadaTrabalho>
{
    protected static ControleJornadaTrabalho instance;

    protected ControleJornadaTrabalho(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleJornadaTrabalho getInstance()
    {
        // The controller is created only while the field is null, so all callers share it.
        if (instance == null)
        {
            instance = new ControleJornadaTrabalho(JornadaTrabalhoDao.getInstance());
        }
        return instance;
    }
}
