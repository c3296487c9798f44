/*
 * Maps one order-item row to an ORMLite table named after the class, as a plain bean that callers
 * fill through setters and read through getters. The id key is not generated, so it must be set
 * before the row is created. Only empresaId, promocao, valorUnitarioBruto, valorSt and valorIpi
 * get a default for null on read; the other getters can return null. Defaults are never written
 * back, because ORMLite reads the fields directly.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Itenspedido {

    /**
     * id = true with generatedId = false makes id the primary key, and the caller must fill it.
     * Creating two items with the same id collides on that key.
     */
    @DatabaseField(generatedId = false, id = true)
    private Integer id;
    @DatabaseField(width = 18)
    private String empresaId;
    /**
     * Widths set the declared length of the string columns. Whether a longer value is rejected or
     * kept depends on the database.
     */
    @DatabaseField(width = 15)
    private String pedido_id;
    @DatabaseField(width = 15)
    private String produto_id;
    @DatabaseField(width = 50)
    private String descricao;
    @DatabaseField
    private Integer numero_item;
    @DatabaseField
    private Double preco_unitario;
    @DatabaseField
    private Double quantidade;
    @DatabaseField
    private Double valor_desconto;
    @DatabaseField
    private Double percentual_desconto;
    @DatabaseField
    private Double valor_total;
    @DatabaseField(width = 1)
    private String promocao;
    @DatabaseField(width = 250)
    private String item_aux;
    /**
     * These numeric fields are boxed Double values. A null stays null in the stored row, even
     * though its getter below reports 0.0.
     */
    @DatabaseField
    private Double valorUnitarioBruto;
    @DatabaseField
    private Double valorSt;
    @DatabaseField
    private Double valorIpi;
    @DatabaseField(width = 1)
    private String permiteDescFechamento;

    /**
     * Reports 0.0 for an unset value so callers can add it without a null check. For example, null
     * gives 0.0 and 12.5 gives 12.5.
     */
    public Double getValorUnitarioBruto() {
        if(valorUnitarioBruto == null) {
            return 0.0;
        }
        return valorUnitarioBruto;
    }

    public void setValorUnitarioBruto(Double valorUnitarioBruto) {
        this.valorUnitarioBruto = valorUnitarioBruto;
    }

    public Double getValorSt() {
        if(valorSt == null) {
            return 0.0;
        }
        return valorSt;
    }

    public void setValorSt(Double valorSt) {
        this.valorSt = valorSt;
    }

    public Double getValorIpi() {
        if(valorIpi == null) {
            return 0.0;
        }
        return valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    /**
     * Returns "" when unset, unlike the "0" that getEmpresaId returns in the other model classes.
     */
    public String GetEmpresaId() {
        if(empresaId == null) {
            return "";
        }
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getPedido_id() {
        return pedido_id;
    }

    public void setPedido_id(String pedido_id) {
        this.pedido_id = pedido_id;
    }

    public String getProduto_id() {
        return produto_id;
    }

    public void setProduto_id(String produto_id) {
        this.produto_id = produto_id;
    }

    public Integer getNumero_item() {
        return numero_item;
    }

    public void setNumero_item(Integer numero_item) {
        this.numero_item = numero_item;
    }

    /**
     * Unlike the getters above, this and the numeric getters after it return null when unset.
     * Unboxing the result into a double then throws NullPointerException.
     */
    public Double getPreco_unitario() {
        return preco_unitario;
    }

    public void setPreco_unitario(Double preco_unitario) {
        this.preco_unitario = preco_unitario;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValor_desconto() {
        return valor_desconto;
    }

    public void setValor_desconto(Double valor_desconto) {
        this.valor_desconto = valor_desconto;
    }

    public Double getPercentual_desconto() {
        return percentual_desconto;
    }

    public void setPercentual_desconto(Double percentual_desconto) {
        this.percentual_desconto = percentual_desconto;
    }

    public Double getValor_total() {
        return valor_total;
    }

    public void setValor_total(Double valor_total) {
        this.valor_total = valor_total;
    }

    /**
     * An unset flag reads as "N". The stored column stays null until setPromocao assigns a value.
     */
    public String getPromocao() {
        if(promocao==null) {
            return "N";
        }
        return promocao;
    }

    public void setPromocao(String promocao) {
        this.promocao = promocao;
    }

    public String getItem_aux() {
        return item_aux;
    }

    public void setItem_aux(String item_aux) {
        this.item_aux = item_aux;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * No default here: this returns null when unset, unlike getPromocao.
     */
    public String getPermiteDescFechamento() {
        return permiteDescFechamento;
    }

    public void setPermiteDescFechamento(String permiteDescFechamento) {
        this.permiteDescFechamento = permiteDescFechamento;
    }
}
