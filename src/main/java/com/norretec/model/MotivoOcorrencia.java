/*
 * Maps a record of key, empresaId, motivo_id and descricao to an ORMLite table. Each getter
 * replaces null: "0" for the key and empresaId, "" for motivo_id and descricao.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class MotivoOcorrencia {

    /**
     * This primary key is not generated, so the caller must assign it before create.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idMotivo;

    @DatabaseField(width = 20)
    private String empresaId;

    /**
     * Width 6 matches the motivo_id column of Ocorrencia.
     */
    @DatabaseField(width = 6)
    private String motivo_id;
    @DatabaseField(width = 40)
    private String descricao;

    public String getEmpresaId() {
        if(empresaId==null) {
            return "0";
        }
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getIdMotivo() {
        if(idMotivo==null) {
            return "0";
        }
        return idMotivo;
    }

    public void setIdMotivo(String idMotivo) {
        this.idMotivo = idMotivo;
    }

    public String getMotivo_id() {
        if(motivo_id==null) {
            return "";
        }
        return motivo_id;
    }

    public void setMotivo_id(String motivo_id) {
        this.motivo_id = motivo_id;
    }

    public String getDescricao() {
        if(descricao==null) {
            return "";
        }
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
