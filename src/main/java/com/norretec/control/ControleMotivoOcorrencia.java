/*
 * Provides one shared controller for MotivoOcorrencia records, created over MotivoOcorrenciaDao's
 * instance on first use, with inherited record operations only.
 */
package com.norretec.control;

import com.norretec.dao.MotivoOcorrenciaDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.MotivoOcorrencia;

public class ControleMotivoOcorrencia extends InterfaceControle<MotivoOcorrencia>
{
    protected static ControleMotivoOcorrencia instance;

    protected ControleMotivoOcorrencia(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleMotivoOcorrencia getInstance()
    {
        // The controller is constructed lazily and kept in the static field for every later
        // caller.
        if (instance == null)
        {
            instance = new ControleMotivoOcorrencia(MotivoOcorrenciaDao.getInstance());
        }
        return instance;
    }
}
