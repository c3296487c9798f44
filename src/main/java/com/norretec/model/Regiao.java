/*
 * Holds one region row stored by ORMLite: a caller-supplied key, a region code, a name and a
 * company id. Getters return "0" for an unset key or company, and an empty string for the code or
 * name.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Regiao {

    /**
     * generatedId is false, so this key must be set before the row is created.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idRegiao;
    @DatabaseField(width = 15)
    private String regiaoId;
    @DatabaseField(width = 40)
    private String nomeRegiao;
    @DatabaseField(width = 20)
    private String empresaId;

    public String getEmpresaId() {
        return empresaId == null ? "0" : empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getIdRegiao() {
        return idRegiao == null ? "0" : idRegiao;
    }

    public void setIdRegiao(String idRegiao) {
        this.idRegiao = idRegiao;
    }

    public String getRegiaoId() {
        return regiaoId == null ? "" : regiaoId;
    }

    public void setRegiaoId(String regiaoId) {
        this.regiaoId = regiaoId;
    }

    public String getNomeRegiao() {
        return nomeRegiao == null ? "" : nomeRegiao;
    }

    public void setNomeRegiao(String nomeRegiao) {
        this.nomeRegiao = nomeRegiao;
    }
}
