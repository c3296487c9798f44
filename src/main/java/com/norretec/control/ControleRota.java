/*
 * Provides one lazily created controller for Rota records, backed by RotaDao, using only inherited
 * operations.
 */
package com.norretec.control;

import com.norretec.dao.RotaDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Rota;

public class  ControleRota extends InterfaceControle<Rota> {

    protected static ControleRota instance;

    protected ControleRota(InterfaceDAO db) {
        super(db);
    }

    /**
     * Built on the first call; every later call returns the same object.
     */
    public static ControleRota getInstance(){
        if(instance == null) {
            instance = new ControleRota(RotaDao.getInstance());
        }
        return instance;
    }

}
