/*
 * Maps a record holding a string key, empresaId, linhaId, two name columns, grupoId and a
 * one-character concedeDesconto flag to an ORMLite table. Getters return "0" for an unset key or
 * empresaId, "N" for the flag and "" for the rest, so callers never receive null. The stored
 * fields keep null until they are set.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Linha {

    /**
     * This is a caller-assigned primary key of up to 30 characters. It is separate from linhaId,
     * which is not a key here.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idLinha;
    @DatabaseField(width = 20)
    private String empresaId;

    @DatabaseField(width = 15)
    private String linhaId;

    @DatabaseField(width = 40)
    private String nomeLinha;

    @DatabaseField(width = 40)
    private String nomeLinhaReduzido;

    @DatabaseField(width = 18)
    private String grupoId;

    @DatabaseField(width = 1)
    private String concedeDesconto;

    /**
     * Null reads as "N", so a row that never had the flag set behaves like one set to "N".
     */
    public String getConcedeDesconto() {
        if(concedeDesconto==null) {
            return "N";
        }
        return concedeDesconto;
    }

    public void setConcedeDesconto(String concedeDesconto) {
        this.concedeDesconto = concedeDesconto;
    }

    public String getEmpresaId() {
        if(empresaId==null) {
            return "0";
        }
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getIdLinha() {
        if(idLinha==null) {
            return "0";
        }
        return idLinha;
    }

    public void setIdLinha(String idLinha) {
        this.idLinha = idLinha;
    }

    public String getLinhaId() {
        if(linhaId==null) {
            return "";
        }
        return linhaId;
    }

    public void setLinhaId(String linhaId) {
        this.linhaId = linhaId;
    }

    public String getNomeLinha()
    {
        if(nomeLinha==null) {
            return "";
        }
        return nomeLinha;
    }

    public void setNomeLinha(String nomeLinha)
    {
        this.nomeLinha = nomeLinha;
    }

    public String getNomeLinhaReduzido()
    {
        if(nomeLinhaReduzido==null) {
            return "";
        }
        return nomeLinhaReduzido;
    }

    public void setNomeLinhaReduzido(String nomeLinhaReduzido)
    {
        this.nomeLinhaReduzido = nomeLinhaReduzido;
    }

    public String getGrupoId() {
        if(grupoId==null) {
            return "";
        }
        return grupoId;
    }

    public void setGrupoId(String grupoId) {
        this.grupoId = grupoId;
    }
}
