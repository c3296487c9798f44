/*
 * Shared controller for Flexivel records over FlexivelDao. It adds a lookup of a seller's Flexivel
 * row, which the history controller uses when it checks and sums flexivel balances.
 */
package com.norretec.control;

import com.norretec.dao.FlexivelDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Flexivel;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class ControleFlexivel extends InterfaceControle<Flexivel>
{
    protected static ControleFlexivel instance;

    protected ControleFlexivel(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleFlexivel getInstance()
    {
        if (instance == null)
        {
            instance = new ControleFlexivel(FlexivelDao.getInstance());
        }
        return instance;
    }

    /**
     * Queries rows whose vendedor_id equals the argument, ordered by flexivel_id, and returns the
     * first one. With a null or empty result it returns a fresh empty Flexivel, so the result is
     * never null.
     */
    public Flexivel getFlexivel(String vendedor_id){

        Flexivel flexivel = new Flexivel();

        ArrayList<AtributosWhere> list = new ArrayList<>();
        list.add(new AtributosWhere("vendedor_id", vendedor_id, AtributosWhere.Where.IGUAL));
        Iterator<Flexivel> flexiveis = getInstance().getListarWhere(list, "flexivel_id", false, Util.getWhereCtrl());
        if(flexiveis == null || !flexiveis.hasNext())
            return flexivel;
        else
        {
            // The loop ends after one pass, so only the first row is taken.
            while (flexiveis.hasNext()){
                flexivel =  flexiveis.next();
                break;
            }
        }
        return flexivel;
    }
}
