/*
 * Maps an ORMLite row recording one movement against a flexible amount: the order and product
 * involved, a base value, a sold value and their difference, an operation type and a bonification
 * flag. The row is keyed by idHistoricoFlexivel, up to 50 characters, and points back to a
 * flexible record through flexivel_id. No method here computes valor_diferenca from the other two
 * values, so whoever fills the row sets all three. Only the getters for date, company, key,
 * bonificacao and the mob id supply defaults; the rest return null as stored.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Historico_flexivel {

    public Historico_flexivel() {

    }
    /**
     * No width is given, so ORMLite's default string width applies, and the date is plain text
     * with no format check.
     */
    @DatabaseField
    private String dataCadastro;

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getDataCadastro() {
        return (this.dataCadastro == null) ? "" : this.dataCadastro;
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
     * This caller-supplied primary key holds up to 50 characters and is never generated by the
     * database.
     */
    @DatabaseField(generatedId = false, id = true, width = 50)
    private String idHistoricoFlexivel;

    public String getIdHistoricoFlexivel() {
        return (this.idHistoricoFlexivel == null) ? "0" : this.idHistoricoFlexivel;
    }

    public void setIdHistoricoFlexivel(String idHistoricoFlexivel) {
        this.idHistoricoFlexivel = idHistoricoFlexivel;
    }

    /**
     * The single-character flag is returned as stored, so an unset value reads as null.
     */
    @DatabaseField(width = 1)
    private String atualizado;

    public String getAtualizado() {
        return this.atualizado;
    }

    public void setAtualizado(String atualizado) {
        this.atualizado = atualizado;
    }

    @DatabaseField(width = 15)
    private String flexivel_id;

    public String getFlexivel_id() {
        return this.flexivel_id;
    }

    public void setFlexivel_id(String flexivel_id) {
        this.flexivel_id = flexivel_id;
    }

    @DatabaseField(width = 20)
    private String historico_flexivel_id;

    public String getHistorico_flexivel_id() {
        return this.historico_flexivel_id;
    }

    public void setHistorico_flexivel_id(String historico_flexivel_id) {
        this.historico_flexivel_id = historico_flexivel_id;
    }

    @DatabaseField(width = 20)
    private String pedido_id;

    public String getPedido_id() {
        return this.pedido_id;
    }

    public void setPedido_id(String pedido_id) {
        this.pedido_id = pedido_id;
    }

    @DatabaseField(width = 15)
    private String produto_id;

    public String getProduto_id() {
        return this.produto_id;
    }

    public void setProduto_id(String produto_id) {
        this.produto_id = produto_id;
    }

    @DatabaseField
    private Double valor_Base;

    public Double getValor_Base() {
        return this.valor_Base;
    }

    public void setValor_Base(Double valor_benificiamento) {
        this.valor_Base = valor_benificiamento;
    }

    @DatabaseField
    private Double valor_Vendido;

    public Double getValor_Vendido() {
        return this.valor_Vendido;
    }

    public void setValor_Vendido(Double valor_flexivel) {
        this.valor_Vendido = valor_flexivel;
    }

    /**
     * This value is stored independently of valor_Base and valor_Vendido, so reading it returns
     * only what a setter put there, or null.
     */
    @DatabaseField
    private Double valor_diferenca;

    public Double getValor_diferenca() {
        return this.valor_diferenca;
    }

    public void setValor_diferenca(Double valor_flexivel) {
        this.valor_diferenca = valor_flexivel;
    }

    /**
     * The single-character operation code is returned as stored, with no default.
     */
    @DatabaseField(width = 1)
    private String tipo_operacao;

    public String getTipo_operacao() {
        return this.tipo_operacao;
    }

    public void setTipo_operacao(String tipo_operacao) {
        this.tipo_operacao = tipo_operacao;
    }

    @DatabaseField(width = 1)
    private String bonificacao ;
    public String getBonificacao () {
        // An unset flag reads as "V", so callers never see null here, though the column stays null
        // until it is set.
        return (this.bonificacao  == null) ? "V" : this.bonificacao  ;
    }

    public void setBonificacao (String bonificacao ) {
        this.bonificacao  = bonificacao ;
    }

    /**
     * At width 30, this reads as "" when null, whereas historico_flexivel_id returns null.
     */
    @DatabaseField(width = 30)
    private String  historico_flexivel_mob_id;

    public String getHistorico_flexivel_mob_id() {
        return (this.historico_flexivel_mob_id == null) ? "" : this.historico_flexivel_mob_id;
    }

    public void setHistorico_flexivel_mob_id(String historico_flexivel_mob_id) {
        this.historico_flexivel_mob_id = historico_flexivel_mob_id;
    }

}
