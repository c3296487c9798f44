/*
 * Holds one route row stored by ORMLite: a caller-supplied key, a route code, a name and a company
 * id. Unset key and company read as "0", and unset code and name as an empty string.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Rota {

    /**
     * generatedId is false, so the caller sets this key before create.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idRota;
    @DatabaseField(width = 15)
    private String rotaId;
    @DatabaseField(width = 40)
    private String nomeRota;
    @DatabaseField(width = 20)
    private String empresaId;

    public String getEmpresaId() {
        return empresaId == null ? "0" : empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getIdRota() {
        return idRota == null ? "0" : idRota;
    }

    public void setIdRota(String idRota) {
        this.idRota = idRota;
    }

    public String getRotaId() {
        return rotaId == null ? "" : rotaId;
    }

    public void setRotaId(String rotaId) {
        this.rotaId = rotaId;
    }

    public String getNomeRota() {
        return nomeRota == null ? "" : nomeRota;
    }

    public void setNomeRota(String nomeRota) {
        this.nomeRota = nomeRota;
    }
}
