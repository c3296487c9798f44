/*
 * Holds one product's pricing figures with no ORMLite mapping: original and unit price, quantity,
 * discount percent and value, freight, ST and IPI taxes, total and net value. It only stores what
 * callers set. No method derives any value, so each getter returns null until its setter has run.
 */
package com.norretec.model;

public class ItensRetornoCalculo {
    /**
     * Boxed types let each figure stay null, so unboxing an unassigned getter result into a
     * primitive double throws NullPointerException.
     */
    private Integer ProdutoId;
    private Double PrecoUnitario;

    private Double ValorSt;
    private Double ValorIpi;

    public Double getPrecoOriginal() {
        return PrecoOriginal;
    }

    public void setPrecoOriginal(Double precoOriginal) {
        PrecoOriginal = precoOriginal;
    }

    /**
     * The original price is kept beside PrecoUnitario, so both values survive side by side and
     * neither is overwritten by the other.
     */
    private Double PrecoOriginal;

    public Double getValorSt() {
        return ValorSt;
    }

    public void setValorSt(Double valorSt) {
        ValorSt = valorSt;
    }

    public Double getValorIpi() {
        return ValorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        ValorIpi = valorIpi;
    }

    private Double VlrFrete;

    public Integer getProdutoId() {
        return ProdutoId;
    }

    public void setProdutoId(Integer produtoId) {
        ProdutoId = produtoId;
    }

    public Double getQuantidade() {
        return Quantidade;
    }

    public void setQuantidade(Double quantidade) {
        Quantidade = quantidade;
    }

    private Double Quantidade;

    public Double getPctDesconto() {
        return PctDesconto;
    }

    public void setPctDesconto(Double pctDesconto) {
        PctDesconto = pctDesconto;
    }

    public Double getPrecoUnitario() {
        return PrecoUnitario;
    }

    public void setPrecoUnitario(Double precoUnitario) {
        PrecoUnitario = precoUnitario;
    }

    public Double getTotalItem() {
        return TotalItem;
    }

    public void setTotalItem(Double totalItem) {
        TotalItem = totalItem;
    }

    public Double getVlrDesconto() {
        return VlrDesconto;
    }

    public void setVlrDesconto(Double vlrDesconto) {
        VlrDesconto = vlrDesconto;
    }

    public Double getVlrFrete() {
        return VlrFrete;
    }

    public void setVlrFrete(Double vlrFrete) {
        VlrFrete = vlrFrete;
    }

    public Double getVlrLiquido() {
        return VlrLiquido;
    }

    public void setVlrLiquido(Double vlrLiquido) {
        VlrLiquido = vlrLiquido;
    }

    /**
     * These four fields are declared after the accessors that use them, which Java allows, and
     * they start as null like the rest.
     */
    private Double PctDesconto;
    private Double TotalItem;
    private Double VlrDesconto;
    private Double VlrLiquido;

    /**
     * The empty constructor leaves every field null, the numeric ones included, because they are
     * boxed Double and Integer.
     */
    public ItensRetornoCalculo() {
    }

}
