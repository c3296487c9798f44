/*
 * Maps an ORMLite row holding a flexible amount per seller: the value made available, the current
 * flexible value, a one-character backup flag and an update text. Rows are keyed by a
 * caller-supplied idFlexivel of up to 50 characters and grouped by empresaId. Only getEmpresaId,
 * getIdFlexivel and getValor_flexivel replace null. The other getters return the stored value,
 * null included.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Flexivel {

    public Flexivel() {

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
     * This caller-set primary key holds up to 50 characters, and the database does not generate
     * it.
     */
    @DatabaseField(generatedId = false, id = true, width = 50)
    private String idFlexivel;

    public String getIdFlexivel() {
        return (this.idFlexivel == null) ? "0" : this.idFlexivel;
    }

    public void setIdFlexivel(String idFlexivel) {
        this.idFlexivel = idFlexivel;
    }

    @DatabaseField(width = 1)
    private String backup;

    public String getBackup() {
        return this.backup;
    }

    public void setBackup(String backup) {
        this.backup = backup;
    }

    @DatabaseField(width = 20)
    private String flexivel_id;

    public String getFlexivel_id() {
        return this.flexivel_id;
    }

    public void setFlexivel_id(String flexivel_id) {
        this.flexivel_id = flexivel_id;
    }

    @DatabaseField
    private Double valor_Disponibilizado;

    public Double getValor_Disponibilizado() {
        return this.valor_Disponibilizado;
    }

    public void setValor_Disponibilizado(Double valor) {
        this.valor_Disponibilizado = valor;
    }

    /**
     * The update date is kept as text of at most 15 characters, with no format check.
     */
    @DatabaseField(width = 15)
    private String data_atualizacao;

    public String getData_atualizacao() {
        return this.data_atualizacao;
    }

    public void setData_atualizacao(String data_atualizacao) {
        this.data_atualizacao = data_atualizacao;
    }

    @DatabaseField
    private Double valor_flexivel;

    public Double getValor_flexivel() {
        // The int 0 and the Double combine to double, so a null field yields 0.0, while a set
        // value such as 12.5 is unboxed and reboxed as 12.5.
        return (this.valor_flexivel == null) ? 0 : this.valor_flexivel;
    }

    public void setValor_flexivel(Double valor_flexivel) {
        this.valor_flexivel = valor_flexivel;
    }

    @DatabaseField(width = 15)
    private String  vendedor_id;


    public String getVendedor_id() {
        return this.vendedor_id;
    }

    public void setVendedor_id(String vendedor_id) {
        this.vendedor_id = vendedor_id;
    }

}
