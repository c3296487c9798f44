/*
 * Maps a customer, product, company and quantity to an ORMLite table row. No field is marked as
 * the id, so ORMLite's id-based calls such as update or deleteById do not apply, and rows are
 * found by querying their columns.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ProdutoAutoSave {

    @DatabaseField(width = 18)
    private String cliente_cgc;

    @DatabaseField(width = 15)
    private String produto_id;

    @DatabaseField(width = 18)
    private String empresaId;

    @DatabaseField
    private Double quantidade;

    public String getEmpresaId() {
        // A null company reads as "", while the field and its column stay null.
        return empresaId==null?"":empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getCliente_cgc() {
        return cliente_cgc;
    }

    public void setCliente_cgc(String cliente_cgc) {
        this.cliente_cgc = cliente_cgc;
    }

    public String getProduto_id() {
        return produto_id;
    }

    public void setProduto_id(String produto_id) {
        this.produto_id = produto_id;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }
}
