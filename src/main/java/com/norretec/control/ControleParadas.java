/*
 * Provides a lazily created, shared controller for Paradas records. It is built on the ParadasDao
 * singleton, and data access goes through the inherited InterfaceControle methods.
 */
package com.norretec.control;

import com.norretec.dao.ParadasDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Paradas;

public class ControleParadas extends InterfaceControle<Paradas>{
    protected static ControleParadas instance;

    protected ControleParadas(InterfaceDAO dao) {
        super(dao);
    }

    public static ControleParadas getInstance()
    {
        if(instance == null)
        {
            instance = new ControleParadas(ParadasDao.getInstance());
        }

        return instance;
    }

}
