/*
 * Holds one shared controller for VwProdPrecoMasterCliente records, wiring the
 * VwProdPrecoMasterClienteDao singleton into the InterfaceControle base the first time getInstance
 * is called.
 */
package com.norretec.control.Views;

import com.norretec.dao.Views.VwProdPrecoMasterClienteDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Views.VwProdPrecoMasterCliente;

public class VwControleProdPrecoMasterCliente extends InterfaceControle<VwProdPrecoMasterCliente>{
    protected static VwControleProdPrecoMasterCliente instance;
    /**
     * Protected, so code outside this package and its subclasses has to obtain the controller
     * through getInstance.
     */
    protected VwControleProdPrecoMasterCliente(InterfaceDAO<VwProdPrecoMasterCliente> daoInterface) {
        super(daoInterface);
    }

    /**
     * Reuses the stored instance once it exists, so all callers share the same DAO wiring.
     */
    public static VwControleProdPrecoMasterCliente getInstance() {
        if (instance == null) {
            instance = new VwControleProdPrecoMasterCliente(VwProdPrecoMasterClienteDao.getInstance());
        }
        return instance;
    }
}
