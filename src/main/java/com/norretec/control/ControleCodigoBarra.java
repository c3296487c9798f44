/*
 * Returns one shared controller for CodigoBarra records, built over CodigoBarraDao's instance the
 * first time it is requested.
 */
package com.norretec.control;

import com.norretec.dao.CodigoBarraDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.CodigoBarra;

public class ControleCodigoBarra extends InterfaceControle<CodigoBarra> {
    protected static ControleCodigoBarra instance;

    protected ControleCodigoBarra(InterfaceDAO dao) {
        super(dao);
    }

    public static ControleCodigoBarra getInstance() {
        // The field is filled only while it is null, so every caller shares one controller.
        if (instance == null) {
            instance = new ControleCodigoBarra(CodigoBarraDao.getInstance());
        }
        return instance;
    }
}
