/*
 * Maps one barcode row that ties a barcode string to a product id under a company id, keyed by a
 * caller-assigned string. Getters turn null ids into "0" and null product or barcode text into an
 * empty string.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The key idCodigoBarra is not generated, so it must be set before the row is created.
 */
@DatabaseTable 
public class CodigoBarra {
    
    //<editor-fold defaultstate="collapsed" desc="Atributos">
    @DatabaseField(generatedId = false, id = true, width=50)
    private String idCodigoBarra;  
   
    @DatabaseField(width=20)
    private String empresaId;
    
    @DatabaseField(width=32)
    private String produtoId;
    
    @DatabaseField(width=30)
    private String codigoBarra;
    //</editor-fold>

    public String getEmpresaId() {
        if(empresaId == null) return "0";
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public void setIdCodigoBarra(String idCodigoBarra) {
        this.idCodigoBarra = idCodigoBarra;
    }

    public String getIdCodigoBarra() {
        // Reports "0" until setIdCodigoBarra is called.
        if(idCodigoBarra == null) return "0";
        return idCodigoBarra;
    }

    public String getProdutoId() {
        // Null becomes an empty string, so a barcode with no product linked yields "" rather than
        // null.
        if(produtoId == null) return "";
        return produtoId;
    }

    public void setProdutoId(String produtoId) {
        this.produtoId = produtoId;
    }

    public String getCodigoBarra() {
        if(codigoBarra == null) return "";
        return codigoBarra;
    }

    public void setCodigoBarra(String codigoBarra) {
        this.codigoBarra = codigoBarra;
    }      
}
