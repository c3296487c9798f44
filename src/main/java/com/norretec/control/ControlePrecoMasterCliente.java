/*
 * Provides a lazily created, shared controller for PrecoMasterCliente records. It adds a check,
 * through the inherited db handle, for whether a client group id exists in the precomastercliente
 * table.
 */
package com.norretec.control;

import com.norretec.dao.PrecoMasterClienteDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.PrecoMasterCliente;

public class ControlePrecoMasterCliente extends InterfaceControle<PrecoMasterCliente>{
    protected static ControlePrecoMasterCliente instance;

    protected ControlePrecoMasterCliente(InterfaceDAO dao) {
        super(dao);
    }

    public static ControlePrecoMasterCliente getInstance()
    {
        if(instance == null)
        {
            instance = new ControlePrecoMasterCliente(PrecoMasterClienteDao.getInstance());
        }

        return instance;
    }
    public boolean getExisteGrupo(String id){
        return getExiste("precomastercliente","grupoClienteId",id);
    }

    /**
     * Any exception from the lookup is printed and reported as false, so a failed query looks the
     * same as a missing row.
     */
    private boolean getExiste(String tabela,String col, String value)
    {
        try {
            return db.getExiste(tabela, col ,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
