/*
 * Maps an ORMLite row for one product photo: the product it belongs to, a location string of up to
 * 200 characters and a one-character padrao flag. Rows are keyed by idFoto and grouped by
 * empresaId. Every getter replaces null: "0" for identifiers, "N" for padrao and "" for endereco.
 * The stored columns stay null until their setters run.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FotoProduto {

    public String getEmpresaId() {
        return (this.empresaId == null) ? "0" : this.empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    @DatabaseField( width = 20)
    private String empresaId;

    public String getIdFoto() {
        return (this.idFoto == null) ? "0" : this.idFoto;
    }

    public void setIdFoto(String idFoto) {
        this.idFoto = idFoto;
    }

    /**
     * This primary key is assigned by the caller because generatedId is false, and at most 30
     * characters fit.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idFoto;

    public String getFotoId() {
        return (this.fotoId == null) ? "0" : this.fotoId;
    }

    public void setFotoId(String fotoId) {
        this.fotoId = fotoId;
    }

    @DatabaseField( width = 18)
    private String fotoId;

    public String getPadrao() {
        // An unset flag reads as "N", while the column itself keeps null.
        return (this.padrao == null) ? "N" : this.padrao;
    }

    public void setPadrao(String padrao) {
        this.padrao = padrao;
    }


    @DatabaseField(width = 1)
    private String padrao;
    public String getEndereco() {
        return (this.endereco == null) ? "" : this.endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    /**
     * At width 200, this is the widest column in this table.
     */
    @DatabaseField(width = 200)
    private String endereco;

    public String getProdutoId() {
        return (this.produtoId == null) ? "0" : this.produtoId;
    }

    public void setProdutoId(String produtoId) {
        this.produtoId = produtoId;
    }

    @DatabaseField(width = 18)
    private String produtoId;

}
