/*
 * Maps one row of an ORMLite table keyed by the string pedido_id, with identifier, text, numeric
 * and status columns. It also has three unannotated fields that hold related objects in memory
 * only. Some string getters substitute a default on null: "P" for status, "V" for bonificacao, "L"
 * for origem, "N" for previsao and tipoOrcamento, "0" for codigoVisita, and "" for dtEntrega,
 * dataPedido and pedidoIDServidor. The Double and Integer getters return whatever is stored, null
 * included. The Clientes, Condicaopagamento and item iterator fields are filled by callers on a
 * particular instance; they are not saved and they start out null on every loaded row.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Iterator;

@DatabaseTable
public class Pedido {

	/**
	 * This column is persisted but is not the key, so it may be null or repeat across rows.
	 * ORMLite's id-based calls use pedido_id instead.
	 */
	@DatabaseField
	private Integer id;

	@DatabaseField(width = 1)
	private String auto_save;

	/**
	 * The primary key, with no generation. The caller must assign a unique value before the row is
	 * created. getPedido_id applies no default, so a row whose key was never assigned returns
	 * null.
	 */
	@DatabaseField(id = true, generatedId = false)
	private String pedido_id;

	@DatabaseField(width = 4)
	private String status_loc;

	@DatabaseField(width = 30)
	private String pedidoIDServidor;

	@DatabaseField(width = 18)
	private String cliente_CGC;

	@DatabaseField(width = 50)
	private String razaosocial;

	@DatabaseField
	private Integer decimais;

	@DatabaseField(width = 250)
	private String capa_aux1;

	@DatabaseField(width = 250)
	private String capa_aux2;

	@DatabaseField
	private String dataPedido;

	@DatabaseField(width = 5)
	private String vendedor_id;

	@DatabaseField(width = 4)
	private String portador_id;

	@DatabaseField(width = 4)
	private String portador2_id;

	/**
	 * Stored as a number. The unannotated condicaoPagamento object is a separate field, and this
	 * class does not keep the two in step.
	 */
	@DatabaseField
	private Integer Condicao_id;

	@DatabaseField(width = 100)
	private String observacao;

	@DatabaseField
	private Double percentual;

	@DatabaseField(width = 1)
	private String tipo_percentual;

	@DatabaseField(width = 1)
	private String promocao;

	@DatabaseField(width = 3)
	private String status;

	@DatabaseField(width = 3)
	private String tipo_frete;

	/**
	 * valor_frete, the totals, percentual and outras_despesas are boxed Doubles that may be null.
	 * Their getters apply no default, so unboxing an unset value to double, or doing arithmetic on
	 * it, throws NullPointerException.
	 */
	@DatabaseField
	private Double valor_frete;
	
	@DatabaseField
	private Double sub_total_pedido;

	@DatabaseField
	private Double total_pedido;

	@DatabaseField(width = 100)
	private String observacao2;

	@DatabaseField(width = 10)
	private String dtEntrega;

	@DatabaseField
	private Double outras_despesas;

	@DatabaseField(width = 1)
	private String bonificacao;

	@DatabaseField(width = 15)
	private String codigoVisita;

	@DatabaseField(width = 40)
	private String contato;

	@DatabaseField(width = 18)
	private String empresaId;

	@DatabaseField(width = 100)
	private String motivo_bloqueio;
	
	@DatabaseField(width = 1)
	private String previsao;
	
	@DatabaseField(width = 1)
	private String tipoOrcamento;
	
	@DatabaseField(width = 1)
	private String origem;

	public String getBonificacao() {
		if (bonificacao == null)
			return "V";
		return bonificacao;
	}

	public void setBonificacao(String _bonificacao) {
		this.bonificacao = _bonificacao;
	}

	public String getAuto_save() {
		return auto_save;
	}

	public void setAuto_save(String _auto_save) {
		this.auto_save = _auto_save;
	}

	public String getDtEntrega() {
		if (dtEntrega == null)
			return "";
		return dtEntrega;
	}

	public void setDtEntrega(String _dtEntrega) {
		this.dtEntrega = _dtEntrega;
	}

	/**
	 * Returns "" for a null value, unlike the getEmpresaId of Paradas and PedidoLinha, which
	 * return "0".
	 */
	public String GetEmpresaId() {
		if (empresaId == null)
			return "";
		return empresaId;
	}

	public void setEmpresaId(String empresaId) {
		this.empresaId = empresaId;
	}

	public String getCodigoVisita() {
		if (codigoVisita == null)
			return "0";
		return codigoVisita;
	}

	public void setCodigoVisita(String _CodigoVisita) {
		this.codigoVisita = _CodigoVisita;
	}

	public String getPrevisao() {
		if (previsao == null)
			return "N";
		return previsao;
	}
	public void setPrevisao(String _previsao) {
		this.previsao = _previsao;
	}
	public String getTipoOrcamento() {
		if (tipoOrcamento == null)
			return "N";
		return tipoOrcamento;
	}
	public void setTipoOrcamento(String _tipoOrcamento) {
		this.tipoOrcamento = _tipoOrcamento;
	}	
	public String getOrigem() {
		if (origem == null)
			return "L";
		return origem;
	}
	public void setOrigem(String _origem) {
		this.origem = _origem;
	}
	public Double getSubTotalPedido() {
		return sub_total_pedido;
	}
	
	public void setSubTotalPedido(Double _sub_total_pedido) {
		this.sub_total_pedido = _sub_total_pedido;
	}
	public String getPedidoIDServidor() {
		if (pedidoIDServidor == null)
			return "";
		return pedidoIDServidor;
	}
	
	public void setPedidoIDServidor(String _pedidoIDServidor) {
		this.pedidoIDServidor = _pedidoIDServidor;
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
	 * A second accessor pair on portador_id, the same field used by getPortador_id and
	 * setPortador_id. A write through either pair is seen by both.
	 */
	public String getPotador_id() {
		return portador_id;
	}

	public void setPotador_id(String potador_id) {
		this.portador_id = potador_id;
	}

	/**
	 * Like getPotador_id, this pair reads and writes portador2_id, the same field as
	 * getPortador2_id.
	 */
	public String getPotador2_id() {
		return portador2_id;
	}

	public void setPotador2_id(String potador2_id) {
		this.portador2_id = potador2_id;
	}

	public Integer getCondicao_id() {
		return Condicao_id;
	}

	public void setCondicao_id(Integer condicao_id) {
		this.Condicao_id = condicao_id;
	}

	public String getDataPedido() {
		if (dataPedido == null)
			return "";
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

	/**
	 * The "P" default exists only in this getter. The stored column stays null until setStatus is
	 * called and the row is saved.
	 */
	public String getStatus() {
		if (status == null)
			return "P";
		return status;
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

	/**
	 * The only getter in these tables that treats an empty string as unset. Both null and "" map
	 * to "0", so tipo_frete = "" returns "0", while tipo_frete = "1" returns "1".
	 */
	public String getTipoFrete() {
		if (tipo_frete == null || tipo_frete.equals(""))
			return "0";
		else
			return tipo_frete;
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

	// ITENSPEDIDO

	private Iterator<Itenspedido> ListaItens;

	/**
	 * This field has no annotation, so ORMLite neither stores nor loads it. It starts null on
	 * every loaded row and must be set by the caller.
	 */
	private Clientes cliente;
	
	/**
	 * Also unannotated. getCondicaoPagamento returns null unless setCondicaoPagamento was called
	 * on this same instance, whatever the Condicao_id column holds.
	 */
	private Condicaopagamento condicaoPagamento;
	

	/**
	 * The returned Iterator can be walked only once. Whoever iterates it consumes the items for
	 * every later caller, which then sees an exhausted iterator.
	 */
	public Iterator<Itenspedido> getListaItens() {
		return ListaItens;
	}

	public void setListaItens(Iterator<Itenspedido> mListaItens) {
		this.ListaItens = mListaItens;
	}

	public Clientes getCliente() {
		return cliente;
	}

	public void setCliente(Clientes cliente) {
		this.cliente = cliente;
	}

	public Condicaopagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(Condicaopagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}
	
}
