/*
 * Provides one shared controller for VwAgenda records, built around the VwAgendaDao singleton and
 * handed to the InterfaceControle base through its constructor.
 */
package com.norretec.control.Views;

import com.norretec.dao.Views.VwAgendaDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Views.VwAgenda;

public class VwControleAgenda extends InterfaceControle<VwAgenda>{
    protected static VwControleAgenda instance;
    protected VwControleAgenda(InterfaceDAO<VwAgenda> daoInterface) {
        super(daoInterface);
    }

    /**
     * The first call builds the controller, and every later call returns that same stored object.
     */
    public static VwControleAgenda getInstance() {
        if (instance == null) {
            instance = new VwControleAgenda(VwAgendaDao.getInstance());
        }
        return instance;
    }
}
