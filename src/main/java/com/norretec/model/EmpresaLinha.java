/*
 * Maps one row of an ORMLite table of a company's product lines, keyed by a caller-supplied string
 * in idEmpresaLinha. Each getter swaps a null field for a fallback ("0", "1" or ""). The fields
 * themselves stay null, because ORMLite reads and writes the annotated fields directly rather than
 * through these getters.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class EmpresaLinha {

    public void setIdEmpresaLinha(String idEmpresaLinha) {
        this.idEmpresaLinha = idEmpresaLinha;
    }

    public String getIdEmpresaLinha() {
        // A missing key reads as "0", but the stored primary key stays null until
        // setIdEmpresaLinha runs.
        return (this.idEmpresaLinha == null) ? "0" : this.idEmpresaLinha;
    }

    public String getId() {
        // Here a null field reads as "1", where the other getters give "0" or "".
        return (this.id == null) ? "1" : this.id;
    }

    /**
     * ORMLite builds instances through this no-argument constructor when it loads rows.
     */
    public EmpresaLinha() {

    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This is the primary key, with generatedId off, so the database does not create it and the
     * caller must set it before saving.
     */
    @DatabaseField( id = true, generatedId = false, width = 30)
    private String  idEmpresaLinha;

    @DatabaseField(width = 20)
    private String id;

    @DatabaseField(width = 18)
    private String empresaId;

    @DatabaseField(width = 40)
    private String nomeLinha;

    public String getEmpresaId() {
        return (this.empresaId == null) ? "" : this.empresaId;

    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    @DatabaseField(width = 15)
    private String linhaId ;

    public String getLinhaId() {
        return (this.linhaId == null) ? "" : this.linhaId;

    }

    public void setLinhaId(String linhaId) {
        this.linhaId = linhaId;
    }



    public String getNomeLinha() {
        return (this.nomeLinha == null) ? "" : this.nomeLinha;
    }

    public void setNomeLinha(String nomeLinha) {
        this.nomeLinha = nomeLinha;
    }


}
