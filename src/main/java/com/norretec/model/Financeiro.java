/*
 * Maps one financial title row to an ORMLite table: amount, interest, document, order, invoice,
 * client, bank, status, and due, payment and issue dates. The row is keyed by a caller-supplied
 * idFinanceiro and grouped by empresaId. Only those two getters fall back to "0" on null; every
 * other getter returns the field as stored, so callers must handle null. Dates are stored as plain
 * strings, so no format is enforced here.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Financeiro {
    public String getEmpresaId() {
        return (this.empresaId == null) ? "0" : this.empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    @DatabaseField( width = 20)
    private String empresaId;
    /**
     * This is the primary key, chosen by the caller because generatedId is false. The separate
     * Integer id below is an ordinary column, not the key.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idFinanceiro;
    public Financeiro() {

    }

    public String getIdFinanceiro() {
        return (this.idFinanceiro == null) ? "0" : this.idFinanceiro;
    }

    public void setIdFinanceiro(String idFinanceiro) {
        this.idFinanceiro = idFinanceiro;
    }

    /**
     * A plain integer column with no default, so getId can return null even for a saved row.
     */
    @DatabaseField
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Width 1 holds a single-character code, and no default is supplied, so a missing value reads
     * as null.
     */
    @DatabaseField(width = 1)
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @DatabaseField(width = 3)
    private String banco;

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    /**
     * Amounts are Double, so a value such as 0.1 + 0.2 is kept as the binary approximation
     * 0.30000000000000004 rather than exact cents.
     */
    @DatabaseField
    private Double vlr_titulo;

    public Double getVlrTitulo() {
        return vlr_titulo;
    }

    public void setVlrTitulo(Double vlr_titulo) {
        this.vlr_titulo = vlr_titulo;
    }

    @DatabaseField(width = 20)
    private String documento_id;

    public String getDocumentoId() {
        return documento_id;
    }

    public void setDocumentoId(String documento_id) {
        this.documento_id = documento_id;
    }

    @DatabaseField(width = 38)
    private String pedido_id;

    public String getPedidoId() {
        return pedido_id;
    }

    public void setPedidoId(String pedido_id) {
        this.pedido_id = pedido_id;
    }

    @DatabaseField(width = 20)
    private String nota_fiscal;

    public String getNotaFiscal() {
        return nota_fiscal;
    }

    public void setNotaFiscal(String nota_fiscal) {
        this.nota_fiscal = nota_fiscal;
    }


    @DatabaseField(width = 16)
    private String codigocliente;

    public String getCodigocliente() {
        return codigocliente;
    }

    public void setCodigocliente(String codigocliente) {
        this.codigocliente = codigocliente;
    }

    @DatabaseField
    private Double vlr_juros;

    public Double getVlrJuros() {
        return vlr_juros;
    }

    public void setVlrJuros(Double vlr_juros) {
        this.vlr_juros = vlr_juros;
    }

    @DatabaseField(width = 2)
    private String tipo_doc;

    public String getTipoDoc() {
        return tipo_doc;
    }

    public void setTipoDoc(String tipo_doc) {
        this.tipo_doc = tipo_doc;
    }

    /**
     * The due date is free text with no width set, so ORMLite's default string width applies and
     * any format is accepted.
     */
    @DatabaseField
    private String dt_vencto;

    public String getDtVencto() {
        return dt_vencto;
    }

    public void setDtVencto(String dt_vencto) {
        this.dt_vencto = dt_vencto;
    }

    @DatabaseField
    private String dt_baixa;

    public String getDtBaixa() {
        return dt_baixa;
    }

    public void setDtBaixa(String dt_baixa) {
        this.dt_baixa = dt_baixa;
    }

    @DatabaseField
    private String dt_emissao;

    public String getDtEmissao() {
        return dt_emissao;
    }

    public void setDtEmissao(String dt_emissao) {
        this.dt_emissao = dt_emissao;
    }

    @DatabaseField
    private String tipo_conta;

    public String getTipoConta() {
        return tipo_conta;
    }

    public void setTipoConta(String tipo_conta) {
        this.tipo_conta = tipo_conta;
    }


}
