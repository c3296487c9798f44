/*
 * Gives callers one shared controller for AgendaVisita records, built over AgendaVisitaDao's
 * instance on first use, with every record operation inherited from InterfaceControle.
 */
package com.norretec.control;

import com.norretec.dao.AgendaVisitaDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.AgendaVisita;

public class ControleAgendaVisita extends InterfaceControle<AgendaVisita>
{
    protected static ControleAgendaVisita instance;

    protected ControleAgendaVisita(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleAgendaVisita getInstance()
    {
        // The controller is created only while the field is still null, so later calls get the
        // same object.
        if (instance == null)
        {
            instance = new ControleAgendaVisita(AgendaVisitaDao.getInstance());
        }
        return instance;
    }

}
