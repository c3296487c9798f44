/*
 * Holds one row of an ORMLite table keyed by the Integer Codigo_id, with string and integer
 * columns read and written through getters and setters. Only some getters apply a default on null:
 * timeoutImportacao becomes 1, condicaopagamento becomes "0", emailalerta becomes "", and
 * ordenarItemPedido, infoQuantPesq and reenviarTodosFlexiveis become "N". The rest, including
 * exibirMarcaPesqProd, configPadrao and utilizarAutoSave, pass null straight back, so callers
 * comparing those values must handle null themselves. ORMLite accesses the fields directly, so
 * these defaults never reach the stored row.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Parametros 
{
	/**
	 * The primary key, supplied by the caller. ORMLite does not generate it, so creating a second
	 * row with the same value conflicts with the key already stored.
	 */
	@DatabaseField(generatedId=false, id = true)
	private Integer Codigo_id;
	
	/**
	 * Column names default to field names, so renaming capitalised fields such as RazaoSocial or
	 * URLServidorRest also renames the columns that an existing table is expected to have.
	 */
	@DatabaseField(width = 40)
	private String RazaoSocial;
	
	@DatabaseField(width = 30)
	private String nomeConfiguracao;
	
	@DatabaseField(width = 1)
	private String configPadrao;
	
	@DatabaseField(width = 255)
	private String URLServidorRest;

	@DatabaseField(width = 5)
	private String Vendedor_id;

	@DatabaseField(width = 5)
	private String SenhaVendedor;

	@DatabaseField(width = 18)
	private String Empresa_id;
	
	@DatabaseField(width = 10)
	private String SenhaServidorRest;
	
	@DatabaseField(width = 1)
	private String utilizarAutoSave;

	@DatabaseField(width = 255)
	private String emailalerta;
	
	@DatabaseField(width = 1)
	private String reenviarTodosFlexiveis;
	
	@DatabaseField(width = 1)
	private Integer timeoutImportacao;
	
	@DatabaseField(width = 1)
	private String ordenarItemPedido;
	
	@DatabaseField(width = 1)
	private String infoQuantPesq;
	
	@DatabaseField(width = 15)
	private String condicaopagamento;
	
	@DatabaseField(width = 1)
	private String exibirMarcaPesqProd;

	public String getExibirMarcaPesqProd() {
		return exibirMarcaPesqProd;
	}
	public void setExibirMarcaPesqProd(String exibirMarcaPesqProd) {
		this.exibirMarcaPesqProd = exibirMarcaPesqProd;
	}
	/**
	 * Returns a boxed Integer that is never null, so callers may unbox it safely. A null field
	 * reads as 1, for example when the column was empty.
	 */
	public Integer getTimeoutImportacao() {
		if(timeoutImportacao == null)
			return 1;
		return timeoutImportacao;
	}
	public void setTimeoutImportacao(Integer timeoutImportacao) {
		this.timeoutImportacao = timeoutImportacao;
	}
	public String getOrdenarItemPedido() {
		if(ordenarItemPedido == null)
			return "N";
		return ordenarItemPedido;
	}	
	public void setOrdenarItemPedido(String ordenarItemPedido) {
		this.ordenarItemPedido = ordenarItemPedido;
	}	
	public String getInfoQuantPesq() {
		if(infoQuantPesq == null)
			return "N";
		return infoQuantPesq;
	}
	public void setInfoQuantPesq(String _infoQuantPesq) {
		this.infoQuantPesq = _infoQuantPesq;
	}
	
	public void setCondicaopagamento(String _condicaopagamento)
	{
		condicaopagamento = _condicaopagamento;
	}
	
	/**
	 * Returns the string "0" rather than null when unset, so callers detect an absent value by
	 * testing for "0", not for null.
	 */
	public String getCondicaopagamento()
	{
		if(condicaopagamento == null)
		{
			return "0";
		}
		return condicaopagamento;
	}
	
	public String getEmailalerta() {
		if(emailalerta == null)
			return "";
		return emailalerta;
	}
	public void setEmailalerta(String emailalerta) {
		this.emailalerta = emailalerta;
	}
	public String getReenviarTodosFlexiveis() {
		if(reenviarTodosFlexiveis == null)
			return "N";
		
		return reenviarTodosFlexiveis;
	}
	public void setReenviarTodosFlexiveis(String reenviarTodosFlexiveis) {
		this.reenviarTodosFlexiveis = reenviarTodosFlexiveis;
	}
	/**
	 * There is no default here, so an unset flag comes back null. Compare it by calling equals on
	 * a literal rather than on the returned value.
	 */
	public String getConfigPadrao() {
		return configPadrao;
	}
	public void setConfigPadrao(String configPadrao) {
		this.configPadrao = configPadrao;
	}
	public String getNomeConfiguracao() {
		return nomeConfiguracao;
	}
	public void setNomeConfiguracao(String nomeConfiguracao) {
		this.nomeConfiguracao = nomeConfiguracao;
	}
	public String getRazaoSocial() {
		return RazaoSocial;
	}
	public void setRazaoSocial(String razaoSocial) {
		RazaoSocial = razaoSocial;
	}
	public Integer getCodigo_id() {
		return Codigo_id;
	}
	public void setCodigo_id(Integer codigo_id) {
		Codigo_id = codigo_id;
	}
	public String getSenhaVendedor() {
		return SenhaVendedor;
	}
	public void setSenhaVendedor(String senhaVendedor) {
		SenhaVendedor = senhaVendedor;
	}
	public String getEmpresa_id() {
		return Empresa_id;
	}
	public void setEmpresa_id(String empresa_id) {
		Empresa_id = empresa_id;
	}
	public String getVendedor_id() {
		return Vendedor_id;
	}
	public void setVendedor_id(String vendedor_id) {
		Vendedor_id = vendedor_id;
	}
	public String getURLServidorRest() {
		return URLServidorRest;
	}
	public void setURLServidorRest(String uRLServidorRest) {
		URLServidorRest = uRLServidorRest;
	}
	public String getSenhaServidorRest() {
		return SenhaServidorRest;
	}
	public void setSenhaServidorRest(String senhaServidorRest) {
		SenhaServidorRest = senhaServidorRest;
	}
	public String getUtilizarAutoSave() {
		return utilizarAutoSave;
	}
	public void setUtilizarAutoSave(String utilizarAutoSave) {
		this.utilizarAutoSave = utilizarAutoSave;
	}
}
