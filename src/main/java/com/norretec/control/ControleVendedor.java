/*
 * Resolves the seller named in the app parameters and applies that seller's flags to item access
 * and to stock checks during a sale.
 */
package com.norretec.control;

import com.norretec.dao.VendedoresDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Parametros;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;

public class ControleVendedor extends InterfaceControle<Vendedores> {

    protected static ControleVendedor instance;

    protected ControleVendedor(InterfaceDAO db) {
        super(db);
    }

    public static ControleVendedor getInstance(){
        if(instance == null) {
            instance = new ControleVendedor(VendedoresDao.getInstance());
        }
        return instance;
    }

    /**
     * Finds the parameters' seller within the parameters' company, without the standard
     * Util.getWhereCtrl filter. Returns null when there are no parameters, when nothing matches or
     * when the seller's ativo flag is N.
     */
    public static Vendedores getVendedor() {
        ArrayList<AtributosWhere> where = new ArrayList<>();
        Parametros parametro = ControleParametros.getParametros();
        Vendedores vendedores = null;
        if (parametro != null) {
            where.add(new AtributosWhere("Empresa_ID", parametro.getEmpresa_id(), AtributosWhere.Where.IGUAL));
            vendedores = ControleVendedor.getInstance().getWhereEqualsUnique("Vendedor_id", parametro.getVendedor_id(), where);
            if(vendedores != null){
                if(vendedores.getAtivo().equals("N")){
                    return null;
                }
            }
        }
        return vendedores;
    }


    /**
     * True only when bloquear_acesso_itens is exactly S.
     */
    public boolean bloquearAcessoItens(Vendedores vendedor) {
        if (vendedor.getBloquear_acesso_itens().equals("S"))
            return true;
        else
            return false;
    }

    /**
     * Stock is checked only for a seller who works online and may not sell without stock. Then a
     * quantity above stock, or stock at or below zero, sets the message and returns false; stock 3
     * and quantity 5 give false.
     */
    public boolean validarEstoqueOnline(Double qtdeEstoque, Double quantidade, Util.Mensagem mensagem){
        Vendedores vendedores = getVendedor();
        if(vendedores.getTrabalhar_online().equals("S") && vendedores.getPermitir_venda_sem_estoque().equals("N")){
            if(qtdeEstoque <= 0 || qtdeEstoque < quantidade){
                mensagem.setMsg("Quantidade em estoque insuficiente!");
                return false;
            }
        }
        return true;
    }
}
