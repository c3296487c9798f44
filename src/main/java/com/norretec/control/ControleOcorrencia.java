/*
 * Provides a lazily created, shared controller for Ocorrencia records. It is built on the
 * OcorrenciaDao singleton and uses the inherited InterfaceControle operations for all data access.
 */
package com.norretec.control;

import com.norretec.dao.OcorrenciaDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Ocorrencia;

public class ControleOcorrencia extends InterfaceControle<Ocorrencia>{
    protected static ControleOcorrencia instance;

    protected ControleOcorrencia(InterfaceDAO dao) {
        super(dao);
    }

    public static ControleOcorrencia getInstance()
    {
        if(instance == null)
        {
            instance = new ControleOcorrencia(OcorrenciaDao.getInstance());
        }

        return instance;
    }
}
