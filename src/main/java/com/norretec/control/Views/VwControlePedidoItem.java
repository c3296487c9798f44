/*
 * Supplies a single shared controller for VwPedidoItem records, whose data access comes from
 * VwPedidoItemDao.getInstance() and is passed once to the InterfaceControle base constructor.
 */
package com.norretec.control.Views;

import com.norretec.dao.Views.VwPedidoItemDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Views.VwPedidoItem;

public class VwControlePedidoItem extends InterfaceControle<VwPedidoItem>{
    protected static VwControlePedidoItem instance;
    protected VwControlePedidoItem(InterfaceDAO<VwPedidoItem> daoInterface) {
        super(daoInterface);
    }

    /**
     * Creation is lazy: the first call builds the controller with the DAO singleton, and each
     * later call returns the stored object.
     */
    public static VwControlePedidoItem getInstance() {
        if (instance == null) {
            instance = new VwControlePedidoItem(VwPedidoItemDao.getInstance());
        }
        return instance;
    }
}
