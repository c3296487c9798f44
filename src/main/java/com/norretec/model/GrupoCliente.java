/*
 * Maps an ORMLite row of a client group: a caller-supplied key idGrupo, the owning company, a
 * group code and a display name. Null reads as "0" for the key and company and as "" for the code
 * and name. That happens only through the getters.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class GrupoCliente {

    public GrupoCliente()
    {

   }
    @DatabaseField( width = 20)
    private String empresaId;

    public String getEmpresaId() {
        return (this.empresaId == null) ? "0" : this.empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    /**
     * This primary key is set by the caller, since generatedId is false.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idGrupo;

    public String getIdGrupo() {
        return (this.idGrupo == null)  ? "0" : this.idGrupo;
    }

    public void setIdGrupo(String idGrupo) {
        this.idGrupo = idGrupo;
    }

    /**
     * The code column holds up to 15 characters and reads as "" when unset.
     */
    @DatabaseField(width = 15)
    private String grupoId;

    public String getGrupoId() {
        return (this.grupoId == null) ? "" : this.grupoId;
    }

    public void setGrupoId(String grupoId) {
        this.grupoId = grupoId;
    }

    @DatabaseField(width = 40)
    private String nomeGrupo;

    public String getNomeGrupo() {
        return (this.nomeGrupo == null) ? "" : this.nomeGrupo;
    }

    public void setNomeGrupo(String nomeGrupo) {
        this.nomeGrupo = nomeGrupo;
    }

}
