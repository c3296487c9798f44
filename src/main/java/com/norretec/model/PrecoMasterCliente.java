/*
 * Maps a price entry to an ORMLite table. Each entry links a customer group and a product to a
 * price and a minimum quantity, under a String key the caller assigns.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class PrecoMasterCliente {

    /**
     * Key of up to 60 characters, assigned by the caller rather than generated.
     */
    @DatabaseField(width = 60, id = true, generatedId = false)
    private String idPrecoMasterCliente;

    @DatabaseField
    private Integer grupoClienteId;

    @DatabaseField
    private Double precoMaster;

    @DatabaseField
    private Integer produtoId;

    @DatabaseField
    private Double qtdMinima;

    public String getIdPrecoMasterCliente() {
        return idPrecoMasterCliente;
    }

    public void setIdPrecoMasterCliente(String idPrecoMasterCliente) {
        // A null id is stored as "0", so every object given null shares the key "0" and maps to
        // the same row.
        this.idPrecoMasterCliente = idPrecoMasterCliente==null?"0":idPrecoMasterCliente;
    }

    public Integer getGrupoClienteId() {
        return grupoClienteId;
    }

    public void setGrupoClienteId(Integer grupoClienteId) {
        this.grupoClienteId = grupoClienteId;
    }

    public Double getPrecoMaster() {
        return precoMaster;
    }

    public void setPrecoMaster(Double precoMaster) {
        this.precoMaster = precoMaster;
    }

    public Integer getProdutoId() {
        return produtoId;
    }

    public void setProdutoId(Integer produtoId) {
        this.produtoId = produtoId;
    }

    public Double getQtdMinima() {
        return qtdMinima;
    }

    public void setQtdMinima(Double qtdMinima) {
        this.qtdMinima = qtdMinima;
    }
}
