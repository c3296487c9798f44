/*
 * Maps one order item row to an ORMLite table: product, line, description, quantity, unit price,
 * discount value and percent, total, ST and IPI tax values, a promotion flag and an auxiliary text
 * of up to 250 characters. The key is an Integer id the caller must assign, since generatedId is
 * false. Most numeric getters return the field as stored, null included, but getValorSt and
 * getValorIpi turn null into 0.0 and getPromocao turns it into "N". No method checks the amounts
 * against one another; valor_total is kept exactly as set.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ItensPedidoServidor {
    public String getLinhaId() {
        return (this.linhaId == null) ? "" : this.linhaId;
    }

    public void setLinhaId(String linhaId) {
        this.linhaId = linhaId;
    }

    /**
     * No width is set here, unlike most string columns in this class, so ORMLite's default width
     * applies.
     */
    @DatabaseField
    private String linhaId ;


    @DatabaseField
    private Double valorSt;

    public Double getValorSt() {
        // The int 0 and the Double promote to double, so null gives 0.0 and a stored 3.75 comes
        // back as 3.75. Summing the taxes therefore needs no null check.
        return (this.valorSt == null) ? 0 : this.valorSt;
    }

    public void setValorSt(Double valorSt) {
        this.valorSt = valorSt;
    }

    @DatabaseField
    private Double valorIpi;

    public Double getValorIpi() {
        return (this.valorIpi == null) ? 0 : this.valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    public ItensPedidoServidor() {

    }

    /**
     * The company column holds 18 characters and is read through GetEmpresaId, which returns "" on
     * null, not "0".
     */
    @DatabaseField(width = 18)
    private String empresaId;

    public String GetEmpresaId() {
        return (this.empresaId == null) ? "" : this.empresaId;

    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    @DatabaseField(width = 50)
    private String descricao;

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @DatabaseField(width = 15)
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

    /**
     * The item number is returned as stored and can be null.
     */
    @DatabaseField
    private Integer numero_item;

    public Integer getNumero_item() {
        return this.numero_item;
    }

    public void setNumero_item(Integer numero_item) {
        this.numero_item = numero_item;
    }

    @DatabaseField
    private Double preco_unitario;

    public Double getPreco_unitario() {
        return this.preco_unitario;
    }

    public void setPreco_unitario(Double preco_unitario) {
        this.preco_unitario = preco_unitario;
    }


    @DatabaseField
    private Double quantidade;

    public Double getQuantidade() {
        return this.quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }


    @DatabaseField
    private Double valor_desconto;

    public Double getValor_desconto() {
        return this.valor_desconto;
    }

    public void setValor_desconto(Double valor_desconto) {
        this.valor_desconto = valor_desconto;
    }

    @DatabaseField
    private Double percentual_desconto;

    public Double getPercentual_desconto() {
        return this.percentual_desconto;
    }

    public void setPercentual_desconto(Double percentual_desconto) {
        this.percentual_desconto = percentual_desconto;
    }

    @DatabaseField
    private Double valor_total;

    public Double getValor_total() {
        return this.valor_total;
    }

    public void setValor_total(Double valor_total) {
        this.valor_total = valor_total;
    }

    @DatabaseField(width = 1)
    private String promocao;

    public String getPromocao() {
        // An unset promotion flag reads as "N", while the column keeps null.
        return (this.promocao == null) ? "N" : this.promocao;
    }

    public void setPromocao(String promocao) {
        this.promocao = promocao;
    }

    /**
     * The auxiliary text allows up to 250 characters and is returned as stored, possibly null.
     */
    @DatabaseField(width = 250)
    private String item_aux;

    public String getItem_aux() {
        return this.item_aux;
    }

    public void setItem_aux(String item_aux) {
        this.item_aux = item_aux;
    }


    /**
     * This Integer primary key has no generation, so ORMLite will not assign it, and each item
     * needs a distinct id before it is created.
     */
    @DatabaseField(generatedId = false, id = true)
    private Integer id;

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
