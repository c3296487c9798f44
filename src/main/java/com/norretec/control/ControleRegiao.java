/*
 * Provides one lazily created controller for Regiao records, backed by RegiaoDao, using only
 * inherited operations.
 */
package com.norretec.control;

import com.norretec.dao.RegiaoDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Regiao;

public class  ControleRegiao extends InterfaceControle<Regiao> {

    protected static ControleRegiao instance;

    protected ControleRegiao(InterfaceDAO db) {
        super(db);
    }

    /**
     * Built on the first call; every later call returns the same object.
     */
    public static ControleRegiao getInstance(){
        if(instance == null) {
            instance = new ControleRegiao(RegiaoDao.getInstance());
        }
        return instance;
    }

}
