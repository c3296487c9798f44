/*
 * Stores one text timestamp per process and company in an ORMLite table keyed by a text id that
 * the caller supplies. Getters return "0" for a null id and "" for the other null fields, without
 * changing what is stored.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Atualizacao {

    @DatabaseField(id = true, width = 30, generatedId = false)
    private String idProcesso;

    /**
     * The timestamp is text, so comparing two values orders them as strings.
     */
    @DatabaseField(width = 20)
    private String dt_ult_atualizacao;

    @DatabaseField(width = 25)
    private String processo;

    @DatabaseField(width = 18)
    private String empresa;

    public String getIdProcesso() {
        return idProcesso == null ? "0" : idProcesso;
    }

    public void setIdProcesso(String idProcesso) {
        this.idProcesso = idProcesso;
    }

    public String getProcesso() {
        return processo == null ? "" : processo;
    }

    public void setProcesso(String processo) {
        this.processo = processo;
    }

    public String getEmpresa() {
        return empresa == null ? "" : empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getDt_ult_atualizacao() {
        return dt_ult_atualizacao == null ? "" : dt_ult_atualizacao;
    }

    public void setDt_ult_atualizacao(String dt_ult_atualizacao) {
        this.dt_ult_atualizacao = dt_ult_atualizacao;
    }
}
