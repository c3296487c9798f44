/*
 * Gives access to ProdutoAutoSave rows through one lazily created controller backed by
 * ProdutoAutoSaveDao. It adds lookups and deletes keyed by cliente_cgc, plus an insert-or-update
 * keyed by client, company and product. The deletes and the upsert turn any exception into false
 * instead of throwing.
 */
package com.norretec.control;

import com.norretec.dao.ProdutoAutoSaveDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.ProdutoAutoSave;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class ControleProdutoAutoSave extends InterfaceControle<ProdutoAutoSave> {

    protected static ControleProdutoAutoSave instance;

    protected ControleProdutoAutoSave(InterfaceDAO db) {
        super(db);
    }

    /**
     * Creates the controller with the DAO's own instance on the first call and returns that same
     * object on every later call.
     */
    public static ControleProdutoAutoSave getInstance(){
        if(instance == null) {
            instance = new ControleProdutoAutoSave(ProdutoAutoSaveDao.getInstance());
        }
        return instance;
    }

    public Iterator<ProdutoAutoSave> getByClienteCgc(String cgc){
        // Appends an equality test on cliente_cgc to the standard filter from Util.getWhereCtrl,
        // so rows outside that filter are never returned.
        return super.getWhereEquals("cliente_cgc", cgc, Util.getWhereCtrl());
    }

    public Boolean excluirByClienteCgc(String cgc){
        try{
            // Starts from the standard filter and adds the client key, so only that client's rows
            // within the filter are deleted; any exception, not only an SQL error, yields false.
            ArrayList<AtributosWhere> where = Util.getWhereCtrl();
            where.add(new AtributosWhere("cliente_cgc", cgc, AtributosWhere.Where.IGUAL));
            ControleProdutoAutoSave.getInstance().deleteAll(where);
            return true;
        }catch (Exception e){
            return false;
        }

    }

    public Boolean excluirByUnique(ProdutoAutoSave produtoAutoSave){
        try{
            // Both cliente_cgc and produto_id must match, so this removes one product's rows for
            // one client within the standard filter.
            ArrayList<AtributosWhere> where = Util.getWhereCtrl();
            where.add(new AtributosWhere("cliente_cgc", produtoAutoSave.getCliente_cgc(), AtributosWhere.Where.IGUAL));
            where.add(new AtributosWhere("produto_id", produtoAutoSave.getProduto_id(), AtributosWhere.Where.IGUAL));
            ControleProdutoAutoSave.getInstance().deleteAll(where);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Inserts when no row matches this cliente_cgc, empresaId and produto_id, otherwise updates
     * only the quantity. The filter is built from scratch, so the Util.getWhereCtrl() conditions
     * take no part in the match. Any exception, including one from the insert or the update,
     * returns false.
     */
    public Boolean InserirOuAtualizarUnique(ProdutoAutoSave produtoAutoSave){
        try{
            ArrayList<AtributosWhere> where = new ArrayList<>();
            where.add(new AtributosWhere("empresaId", produtoAutoSave.getEmpresaId(), AtributosWhere.Where.IGUAL));
            where.add(new AtributosWhere("produto_id", produtoAutoSave.getProduto_id(), AtributosWhere.Where.IGUAL));
            ProdutoAutoSave produtoAutoSaveNaBase = (ProdutoAutoSave) ControleProdutoAutoSave.getInstance().getWhereEqualsUnique("cliente_cgc",produtoAutoSave.getCliente_cgc(), where);
            if(produtoAutoSaveNaBase == null) {
                // If db is some other DAO type, nothing is inserted and the method still returns
                // true.
                if(db instanceof ProdutoAutoSaveDao){
                    try {
                        ((ProdutoAutoSaveDao) db).Insert(produtoAutoSave);
                    } catch (SQLException e) {
                        // An insert failure is printed and reported to the caller as false.
                        e.printStackTrace();
                        return false;
                    }
                }
            }else{
                ((ProdutoAutoSaveDao) db).updateQuantidade(produtoAutoSave);
            }
            return true;
        }catch(Exception e){
            return false;
        }
    }
}
