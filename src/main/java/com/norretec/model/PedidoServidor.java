/*
 * Maps an order header to an ORMLite table, one row per order, keyed by a String the caller
 * assigns. Most members are plain accessors over column fields. A few getters return a fixed code
 * or an empty string when their field is null, so callers always get a value even for rows saved
 * without one. Three fields carry no annotation, so they are never mapped and only hold related
 * objects in memory between a setter call and a getter call.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Iterator;

@DatabaseTable
public class PedidoServidor {

    /**
     * Primary key set by the caller, since generatedId is false. It must be assigned before the
     * row is created, and any two objects with equal values address the same row.
     */
    @DatabaseField(generatedId = false, id = true)
    private String pedido_id;

    /**
     * Plain integer column stored next to the key. It is not the ORMLite id, so nothing in this
     * class keeps it unique.
     */
    @DatabaseField
    private Integer id;

    @DatabaseField
    private String dataPedido;

    /**
     * The width values on this and later fields set the column size ORMLite uses when it creates
     * the table. No setter here checks length, so a 101-character note is passed on unchanged.
     */
    @DatabaseField (width = 100)
    private String observacao;

    @DatabaseField(width = 100)
    private String observacao2;

    @DatabaseField(width = 30)
    private String pedidoIDServidor;

    @DatabaseField(width = 5)
    private String vendedor_id;

    @DatabaseField(width = 4)
    private String portador_id;

    @DatabaseField(width = 4)
    private String portador2_id;

    @DatabaseField(width = 18)
    private String cliente_CGC;

    @DatabaseField(width = 18)
    private String empresaId;

    @DatabaseField
    private Double sub_total_pedido;

    @DatabaseField
    private Integer Condicao_id;

    @DatabaseField(width = 1)
    private String previsao;

    @DatabaseField(width = 1)
    private String tipoOrcamento;

    @DatabaseField(width = 1)
    private String origem;

    @DatabaseField
    private Double percentual;

    @DatabaseField(width = 1)
    private String tipo_percentual;

    @DatabaseField
    private Integer decimais;


    @DatabaseField(width = 1)
    private String promocao;

    @DatabaseField(width = 3)
    private String status;

    @DatabaseField(width = 4)
    private String status_loc;

    @DatabaseField
    private Double valor_frete;

    @DatabaseField(width = 3)
    private String tipo_frete;

    /**
     * Stored as given; nothing in the class derives it from the subtotal, freight or other
     * expenses, so each total is set by whoever fills the order.
     */
    @DatabaseField
    private Double total_pedido;

    //Apenas client, nÃ£o existe no banco
    private Iterator<Itenspedido> ListaItens;

    //Apenas client, nÃ£o existe no banco
    private Clientes cliente;

    //Apenas client, nÃ£o existe no banco
    private Condicaopagamento condicaoPagamento;

    @DatabaseField(width = 40)
    private String contato;

    @DatabaseField
    private Double outras_despesas;

    @DatabaseField(width = 50)
    private String razaosocial;

    @DatabaseField(width = 100)
    private String motivo_bloqueio;

    @DatabaseField(width = 250)
    private String capa_aux1;

    @DatabaseField(width = 250)
    private String capa_aux2;

    @DatabaseField(width = 15)
    private String codigoVisita;

    public String getEmpresaId() {
        // Returns "" instead of null. By default ORMLite reads and writes the field directly, not
        // through this getter, so the stored column stays null and only callers of this method see
        // the empty string.
        return empresaId==null?"":empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getCodigoVisita() {
        // A null visit code reads as "0".
        return codigoVisita==null? "0" :codigoVisita;
    }

    public void setCodigoVisita(String codigoVisita) {
        this.codigoVisita = codigoVisita;
    }

    public String getPrevisao() {
        // A null value reads as "N", and getTipoOrcamento does the same. Any other value,
        // including "", passes through as stored.
        return previsao==null?"N":previsao;
    }

    public void setPrevisao(String previsao) {
        this.previsao = previsao;
    }

    public String getTipoOrcamento() {
        return tipoOrcamento==null?"N":tipoOrcamento;
    }

    public void setTipoOrcamento(String tipoOrcamento) {
        this.tipoOrcamento = tipoOrcamento;
    }

    public String getOrigem() {
        // A null origin reads as "L".
        return origem==null?"L":origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public Double getSubTotalPedido() {
        return sub_total_pedido;
    }

    public void setSubTotalPedido(Double sub_total_pedido) {
        this.sub_total_pedido = sub_total_pedido;
    }

    public String getPedidoIDServidor() {
        // Null reads as "", so to callers an unset server id and an empty one look the same.
        return pedidoIDServidor==null ? "" : pedidoIDServidor;
    }

    public void setPedidoIDServidor(String pedidoIDServidor) {
        this.pedidoIDServidor = pedidoIDServidor;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRazaosocial() {
        return razaosocial;
    }

    public void setRazaosocial(String razaosocial) {
        this.razaosocial = razaosocial;
    }

    public String getPortador_id() {
        return portador_id;
    }

    public void setPortador_id(String portador_id) {
        this.portador_id = portador_id;
    }

    public String getPortador2_id() {
        return portador2_id;
    }

    public void setPortador2_id(String portador2_id) {
        this.portador2_id = portador2_id;
    }

    public String getPedido_id() {
        return pedido_id;
    }

    public void setPedido_id(String pedido_id) {
        this.pedido_id = pedido_id;
    }

    public String getVendedor_id() {
        return vendedor_id;
    }

    public void setVendedor_id(String vendedor_id) {
        this.vendedor_id = vendedor_id;
    }

    public String getCliente_CGC() {
        return cliente_CGC;
    }

    public void setCliente_CGC(String cliente_CGC) {
        this.cliente_CGC = cliente_CGC;
    }

    /**
     * Reads and writes the same portador_id field as getPortador_id and setPortador_id, so both
     * accessor pairs share one stored value. getPotador2_id and setPotador2_id do the same for
     * portador2_id.
     */
    public String getPotador_id() {
        return portador_id;
    }

    public void setPotador_id(String portador_id) {
        this.portador_id = portador_id;
    }

    public String getPotador2_id() {
        return portador2_id;
    }

    public void setPotador2_id(String portador2_id) {
        this.portador2_id = portador2_id;
    }

    public Integer getCondicao_id() {
        return Condicao_id;
    }

    public void setCondicao_id(Integer condicao_id) {
        this.Condicao_id = condicao_id;
    }

    public String getDataPedido() {
        return dataPedido;
    }

    public void setDataPedido(String dataPedido) {
        this.dataPedido = dataPedido;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    public String getPromocao() {
        return promocao;
    }

    public void setPromocao(String promocao) {
        this.promocao = promocao;
    }

    public String getStatus() {
        // A null status reads as "P". Unlike getTipoFrete, an empty string is returned as is.
        return status==null?"P":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_loc() {
        return status_loc;
    }

    public void setStatus_loc(String status_loc) {
        this.status_loc = status_loc;
    }

    public String getTipoFrete() {
        // Both null and empty read as "0". For example, null gives "0", "" gives "0", and "1"
        // gives "1".
        return (tipo_frete==null || tipo_frete.equals("")) ? "0" :tipo_frete;
    }

    public void setTipoFrete(String tipo_frete) {
        this.tipo_frete = tipo_frete;
    }

    public Double getValor_frete() {
        return valor_frete;
    }

    public void setValor_frete(Double valor_frete) {
        this.valor_frete = valor_frete;
    }

    public Double getTotalPedido() {
        return total_pedido;
    }

    public void setTotalPedido(Double total_pedido) {
        this.total_pedido = total_pedido;
    }

    public String getObservacao2() {
        return observacao2;
    }

    public void setObservacao2(String observacao2) {
        this.observacao2 = observacao2;
    }

    public String getTipo_percentual() {
        return tipo_percentual;
    }

    public void setTipo_percentual(String tipo_percentual) {
        this.tipo_percentual = tipo_percentual;
    }

    public Integer getDecimais() {
        return decimais;
    }

    public void setDecimais(Integer decimais) {
        this.decimais = decimais;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public Double getOutras_despesas() {
        return outras_despesas;
    }

    public void setOutras_despesas(Double outras_despesas) {
        this.outras_despesas = outras_despesas;
    }

    public String getMotivo_bloqueio() {
        return motivo_bloqueio;
    }

    public void setMotivo_bloqueio(String motivo_bloqueio) {
        this.motivo_bloqueio = motivo_bloqueio;
    }

    public String getCapa_aux1() {
        return capa_aux1;
    }

    public void setCapa_aux1(String capa_aux1) {
        this.capa_aux1 = capa_aux1;
    }

    public String getCapa_aux2() {
        return capa_aux2;
    }

    public void setCapa_aux2(String capa_aux2) {
        this.capa_aux2 = capa_aux2;
    }

    public Iterator<Itenspedido> getListaItens() {
        // Returns the stored Iterator itself, so items one caller consumes are gone for the next
        // caller. The field is not mapped, so it stays null on any object loaded from the table
        // until it is set.
        return ListaItens;
    }

    public void setListaItens(Iterator<Itenspedido> listaItens) {
        ListaItens = listaItens;
    }

    public Clientes getCliente() {
        // The customer object is not filled in when an order is loaded from the table. It holds
        // only what was last passed to setCliente.
        return cliente;
    }

    public void setCliente(Clientes cliente) {
        this.cliente = cliente;
    }

    public Condicaopagamento getCondicaoPagamento() {
        // Like the customer, the payment condition object is not loaded with the row. It is
        // independent of the persisted Condicao_id value, and neither setter updates the other.
        return condicaoPagamento;
    }

    public void setCondicaoPagamento(Condicaopagamento condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }
}
