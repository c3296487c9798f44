/*
 * Maps a city row to an ORMLite table keyed by a text id that the caller supplies. Only
 * getIdCidade and getEmpresaId replace null, with "" and "0"; every other getter returns the raw
 * field, so callers must handle null themselves.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Cidades {

    @DatabaseField(id = true, width = 30, generatedId = false)
    private String idCidade;

    @DatabaseField(width = 40)
    private String nomecidade;

    @DatabaseField(width = 18)
    private String cidadeid;

    @DatabaseField(width = 20)
    private String empresaId;

    @DatabaseField(width = 2)
    private String estadoid;

    /**
     * No width is set; ORMLite picks the column type from the Double field.
     */
    @DatabaseField
    private Double valorminimopedido;

    public void setIdCidade(String idCidade) {
        this.idCidade = idCidade;
    }

    public String getEmpresaId() { return empresaId == null ? "0" : empresaId; }

    public void setEmpresaId(String empresaId) { this.empresaId = empresaId; }

    /**
     * The fallback is "", unlike getEmpresaId just above, which falls back to "0".
     */
    public String getIdCidade() {
        return idCidade == null ? "" : idCidade;
    }

    public String getCidadeid() {
        return cidadeid;
    }

    public void setCidadeid(String cidadeid) {
        this.cidadeid = cidadeid;
    }

    public String getNomecidade() {
        return nomecidade;
    }

    public void setNomecidade(String nomecidade) {
        this.nomecidade = nomecidade;
    }

    /**
     * Returns null when no value was stored, and unboxing that null to a double throws
     * NullPointerException.
     */
    public Double getValorminimopedido() {
        return valorminimopedido;
    }

    public void setValorminimopedido(Double valorminimopedido) {
        this.valorminimopedido = valorminimopedido;
    }

    public String getEstadoid() {
        return estadoid;
    }

    public void setEstadoid(String estadoid) {
        this.estadoid = estadoid;
    }
}
