/*
 * Maps one row of an ORMLite table of states, each tied to a company through empresaId and keyed
 * by a caller-supplied idEstado. A null field reads as "0" for the two identifiers and as "" for
 * estadoId and nomeEstado. These defaults live only in the getters, not in the stored columns.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Estado {

    public Estado() {

    }

    @DatabaseField( width = 20)
    private String empresaId;

    public String getEmpresaId() {
        return (this.empresaId == null)  ? "0" : this.empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    /**
     * This primary key is not generated by the database, so it must be set before the row is
     * saved.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idEstado;

    public String getIdEstado() {
        return (this.idEstado == null) ? "0" : this.idEstado;
    }

    public void setIdEstado(String idEstado) {
        this.idEstado = idEstado;
    }

    @DatabaseField(width = 15)
    private String estadoId;

    public String getEstadoid() {
        return (this.estadoId == null) ? "" : this.estadoId;
    }

    public void setEstadoId(String estadoId) {
        this.estadoId = estadoId;
    }

    @DatabaseField(width = 40)
    private String nomeEstado;

    public String getNomeEstado() {
        return (this.nomeEstado == null) ? "" : this.nomeEstado;
    }

    public void setNomeEstado(String nomeEstado) {
        this.nomeEstado = nomeEstado;
    }
}
