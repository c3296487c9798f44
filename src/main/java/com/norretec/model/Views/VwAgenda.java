/*
 * Maps one visit-agenda row through ORMLite: each annotated field becomes a column, and the
 * getters and setters are the only way to reach them. Setters store whatever they receive,
 * including null. Every getter swaps a null field for a fixed default without writing that default
 * back: most text fields read as an empty string, empresaId, idVisita, codigoVisita and cStatus as
 * "0", status and enviadoServidor as "N", and kmCliente as 0.0. Because the field itself stays
 * null, saving an object after reading it through getters still writes null for unset columns.
 */
package com.norretec.model.Views;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No table name is passed, so ORMLite derives the table name from the class; renaming the class
 * changes the table it reads and writes.
 */
@DatabaseTable
public class VwAgenda {

	/**
	 * The primary key is a string of up to 30 characters, and generatedId is false, so ORMLite
	 * never assigns it and the caller must set it.
	 */
	@DatabaseField(id = true, generatedId = false, width = 30)
	private String idVisita;

	@DatabaseField(width = 40)
	private String razaoSocial;

	@DatabaseField(width = 38)
	private String pedido_id;

	@DatabaseField(width = 18)
	private String pedidoMobile;

	@DatabaseField(width = 20)
	private String empresaId;

	@DatabaseField(width = 15)
	private String codigoVisita;

	/**
	 * Width 1 holds a single-character flag; while it is unset, getStatus reports "N" instead of
	 * an empty string.
	 */
	@DatabaseField(width = 1)
	private String status;

	@DatabaseField(width = 1)
	private String gerarVenda;

	@DatabaseField(width = 18)
	private String cadastro_id;

	@DatabaseField(width = 2)
	private String complCadastro;

	@DatabaseField(width = 2)
	private String statusVisita;

	@DatabaseField(width = 5)
	private String codigoMotivo;

	/**
	 * Dates and times in this class are plain text: date columns allow 10 characters and time
	 * columns 5, and nothing here parses or checks their format.
	 */
	@DatabaseField(width = 10)
	private String dataRealVisita;

	@DatabaseField(width = 5)
	private String horaRealVisita;

	@DatabaseField(width = 10)
	private Double kmCliente;

	@DatabaseField(width = 20)
	private String idEnvio;

	@DatabaseField(width = 6)
	private String codigoJornada;

	@DatabaseField(width = 1)
	private String enviadoServidor;

	@DatabaseField(width = 40)
	private String observacaoMotivo;

	@DatabaseField(width = 10)
	private String dataReagendamento;
	
	@DatabaseField(width = 5)
	private String horaReagendamento;

	@DatabaseField(width = 10)
	private String dataVisita;

	@DatabaseField(width = 5)
	private String horaVisita;

	@DatabaseField(width = 10)
	private String funcionario_id;

	@DatabaseField(width = 9)
	private String cEvento;

	@DatabaseField(width = 1)
	private String existePedido;

	@DatabaseField(width = 9)
	private String cOpcao;

	@DatabaseField(width = 10)
	private String dataFinalVisita;

	/**
	 * This column (500) and descricaoVisita (2000) are the two long free-text columns; every other
	 * text column here allows 40 characters or fewer.
	 */
	@DatabaseField(width = 500)
	private String observacaoVendedor;

	@DatabaseField(width = 9)
	private String cStatus;

	@DatabaseField(width = 1)
	private String periodicidade;

	@DatabaseField(width = 8)
	private String diaSemana;
	
	/**
	 * Coordinates are stored as text of up to 40 characters, not as numbers, and read back as an
	 * empty string when unset, so callers have to parse them and handle the empty case themselves.
	 */
	@DatabaseField(width = 40)
	private String latitude;

	@DatabaseField(width = 40)
	private String longitude;
	
	@DatabaseField(width = 40)
	private String nomefantasia;
	
	@DatabaseField(width = 2000)
	private String descricaoVisita;

	/**
	 * An unset company id reads as "0" rather than empty, unlike most fields here, so a check for
	 * a missing company has to compare against "0".
	 */
	public String getEmpresaId() {
		return empresaId == null ? "0" : empresaId;
	}

	public void setEmpresaId(String empresaId) {
		this.empresaId = empresaId;
	}

	/**
	 * The key also reads as "0" when null, so through this getter a visit whose id was never set
	 * looks the same as one whose id is literally "0".
	 */
	public String getIdVisita() {
		return idVisita == null ? "0" : idVisita;
	}

	/**
	 * Accepts null; the field is then stored as null while getIdVisita goes on reporting "0".
	 */
	public void setIdVisita(String idVisita) {
		this.idVisita = idVisita;
	}

	public String getIdEnvio() {
		return idEnvio == null ? "" : idEnvio;
	}

	public void setIdEnvio(String idEnvio) {
		this.idEnvio = idEnvio;
	}

	public String getPedidoMobile() {
		return pedidoMobile == null ? "" : pedidoMobile;
	}

	public void setPedidoMobile(String pedidoMobile) {
		this.pedidoMobile = pedidoMobile;
	}

	public String getPedido_id() {
		return pedido_id == null ? "" : pedido_id;
	}

	public void setPedido_id(String pedido_id) {
		this.pedido_id = pedido_id;
	}

	public String getGerarVenda() {
		return gerarVenda == null ? "" : gerarVenda;
	}

	public void setGerarVenda(String gerarVenda) {
		this.gerarVenda = gerarVenda;
	}

	/**
	 * kmCliente is the only non-text column in this view; a null value reads as 0.0, so a missing
	 * distance and a real zero cannot be told apart here.
	 */
	public Double getKmCliente() {
		return kmCliente == null ? 0.0 : kmCliente;
	}

	public void setKmCliente(Double kmCliente) {
		this.kmCliente = kmCliente;
	}

	public String getCodigoJornada() {
		return codigoJornada == null ? "" : codigoJornada;
	}

	public void setCodigoJornada(String codigoJornada) {
		this.codigoJornada = codigoJornada;
	}

	/**
	 * Defaults to "N" when unset; the field is left untouched, so persisting this object still
	 * writes null for status.
	 */
	public String getStatus() {
		return status == null ? "N" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Same "N" default as getStatus, applied only on read; the stored field stays null.
	 */
	public String getEnviadoServidor() {
		return enviadoServidor == null ? "N" : enviadoServidor;
	}

	public void setEnviadoServidor(String enviadoServidor) {
		this.enviadoServidor = enviadoServidor;
	}

	public String getRazaoSocial() {
		return razaoSocial == null ? "" : razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	/**
	 * Like the key, codigoVisita reports "0" when unset.
	 */
	public String getCodigoVisita() {
		return codigoVisita == null ? "0" : codigoVisita;
	}

	public void setCodigoVisita(String codigoVisita) {
		this.codigoVisita = codigoVisita;
	}

	public String getCadastro_id() {
		return cadastro_id == null ? "" : cadastro_id;
	}

	public void setCadastro_id(String cadastro_id) {
		this.cadastro_id = cadastro_id;
	}

	public String getComplCadastro() {
		return complCadastro == null ? "" : complCadastro;
	}

	public void setComplCadastro(String complCadastro) {
		this.complCadastro = complCadastro;
	}

	public String getDataReagendamento() {
		return dataReagendamento == null ? "" : dataReagendamento;
	}

	public void setDataReagendamento(String dataReagendamento) {
		this.dataReagendamento = dataReagendamento;
	}

	public String getDataRealVisita() {
		return dataRealVisita == null ? "" : dataRealVisita;
	}

	public void setDataRealVisita(String dataRealVisita) {
		this.dataRealVisita = dataRealVisita;
	}

	public String getDataVisita() {
		return dataVisita == null ? "" : dataVisita;
	}

	public void setDataVisita(String dataVisita) {
		this.dataVisita = dataVisita;
	}

	public String getExistePedido() {
		return existePedido == null ? "" : existePedido;
	}

	public void setExistePedido(String existePedido) {
		this.existePedido = existePedido;
	}

	public String getHoraReagendamento() {
		return horaReagendamento == null ? "" : horaReagendamento;
	}

	public void setHoraReagendamento(String horaReagendamento) {
		this.horaReagendamento = horaReagendamento;
	}

	public String getHoraRealVisita() {
		return horaRealVisita == null ? "" : horaRealVisita;
	}

	public void setHoraRealVisita(String horaRealVisita) {
		this.horaRealVisita = horaRealVisita;
	}

	public String getHoraVisita() {
		return horaVisita == null ? "" : horaVisita;
	}

	public void setHoraVisita(String horaVisita) {
		this.horaVisita = horaVisita;
	}

	public String getCodigoMotivo() {
		return codigoMotivo == null ? "" : codigoMotivo;
	}

	public void setCodigoMotivo(String codigoMotivo) {
		this.codigoMotivo = codigoMotivo;
	}

	public String getObservacaoMotivo() {
		return observacaoMotivo == null ? "" : observacaoMotivo;
	}

	public void setObservacaoMotivo(String observacaoMotivo) {
		this.observacaoMotivo = observacaoMotivo;
	}

	public String getStatusVisita() {
		return statusVisita == null ? "" : statusVisita;
	}

	public void setStatusVisita(String statusVisita) {
		this.statusVisita = statusVisita;
	}

	public String getFuncionario_id() {
		return funcionario_id == null ? "" : funcionario_id;
	}

	public void setFuncionario_id(String funcionario_id) {
		this.funcionario_id = funcionario_id;
	}

	public String getcEvento() {
		return cEvento == null ? "" : cEvento;
	}

	public void setcEvento(String cEvento) {
		this.cEvento = cEvento;
	}

	public String getDataFinalVisita() {
		return dataFinalVisita == null ? "" : dataFinalVisita;
	}

	public void setDataFinalVisita(String dataFinalVisita) {
		this.dataFinalVisita = dataFinalVisita;
	}

	public String getcOpcao() {
		return cOpcao == null ? "" : cOpcao;
	}

	public void setcOpcao(String cOpcao) {
		this.cOpcao = cOpcao;
	}

	/**
	 * cStatus is the only c-prefixed field with a "0" default; cEvento and cOpcao fall back to an
	 * empty string.
	 */
	public String getcStatus() {
		return cStatus == null ? "0" : cStatus;
	}

	public void setcStatus(String cStatus) {
		this.cStatus = cStatus;
	}

	public String getObservacaoVendedor() {
		return observacaoVendedor == null ? "" : observacaoVendedor;
	}

	public void setObservacaoVendedor(String observacaoVendedor) {
		this.observacaoVendedor = observacaoVendedor;
	}

	public String getPeriodicidade() {
		return periodicidade == null ? "" : periodicidade;
	}

	public void setPeriodicidade(String periodicidade) {
		this.periodicidade = periodicidade;
	}

	public String getDiaSemana() {
		return diaSemana == null ? "" : diaSemana;
	}

	public void setDiaSemana(String diaSemana) {
		this.diaSemana = diaSemana;
	}

	public String getLatitude() {
		return latitude == null ? "" : latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude == null ? "" : longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getNomefantasia() {
		return nomefantasia == null ? "" : nomefantasia;
	}

	public void setNomefantasia(String nomefantasia) {
		this.nomefantasia = nomefantasia;
	}

	public String getDescricaoVisita() {
		return descricaoVisita == null ? "" : descricaoVisita;
	}

	public void setDescricaoVisita(String descricaoVisita) {
		this.descricaoVisita = descricaoVisita;
	}
}
