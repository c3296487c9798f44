/*
 * Maps one row of an ORMLite table onto plain fields, read and written through getters and
 * setters, with idParada as the primary key. Every getter returns a fixed default when its field
 * is null: "0" for empresaId, idParada and parada_id, "N" for persisteServidor, 0.0 for kmParada
 * and "" for the rest. Setters store the value unchanged. ORMLite reads and writes the fields
 * directly by default, so these defaults reach only Java callers, and a null stays null in the
 * column. No constructor is declared, which leaves the implicit no-argument one that ORMLite needs
 * to build instances from rows.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Paradas
{

	/**
	 * A plain column despite generatedId=false. Without id=true it is not a key, so the same value
	 * may appear in many rows.
	 */
	@DatabaseField(generatedId=false, width=20)
	private String empresaId;

	@DatabaseField(width=6)
	private String codigoJornada;
	
	/**
	 * The primary key. Nothing generates it, so it must be assigned before the row is created, and
	 * it must be unique in the table.
	 */
	@DatabaseField(width=30, id=true, generatedId=false)
	private String idParada;

	@DatabaseField
	private Double kmParada;

	@DatabaseField(width=1)
	private String persisteServidor;

	/**
	 * This is a primitive int, so an unset value is 0 and getMotivo has no null case to handle.
	 */
	@DatabaseField(width=1)
	private int motivo;

	@DatabaseField(width=1)
	private String status;

	@DatabaseField(width=15)
	private String parada_id;

	@DatabaseField(width=500)
	private String descricaoParada;

	@DatabaseField(width=10)
	private String data_inicio;

	@DatabaseField(width=10)
	private String data_fim;

	@DatabaseField(width=6)
	private String hora_inicio;

	@DatabaseField(width=6)
	private String hora_fim;
	
	
	public String getEmpresaId() {
		if (empresaId == null)
			return "0";
		return empresaId;
	}

	public void setEmpresaId(String empresaId) {
		this.empresaId = empresaId;
	}
	
	/**
	 * A null key reads back as "0", so a returned "0" cannot be told apart from a row whose key
	 * was never assigned.
	 */
	public String getIdParada() {
		if (idParada == null)
			return "0";
		return idParada;
	}

	public void setIdParada(String _idParada) {
		this.idParada = _idParada;
	}

	public Double GetkmParada() 
	{
		if(kmParada == null)
			return 00.00;
		else
			return kmParada;
	}
	
	public void setKmParada(Double _km) 
	{
		kmParada = _km;
	}
	
	public String getPersisteServidor() {
		if (persisteServidor == null)
			return "N";
		else
			return persisteServidor;
	}

	public void setPersisteServidor(String persiste) {
		persisteServidor = persiste;
	}

	public int getMotivo() {
		return motivo;
	}

	public void setMotivo(int motivoServidor) {
		this.motivo = motivoServidor;
	}

	public String getStatus() {
		if (status == null)
			return "";
		return status;
	}

	public void setStatus(String statusItem) {
		this.status = statusItem;
	}

	public String getParada_id() {
		if (parada_id == null)
			return "0";
		return parada_id;
	}

	public void setParada_id(String parada) {
		parada_id = parada;
	}

	public String getDescricaoParada() {
		if (descricaoParada == null)
			return "";
		return descricaoParada;
	}

	public void setDescricaoParada(String descricaoParada) {
		this.descricaoParada = descricaoParada;
	}

	public String getData_inicio() {
		if (data_inicio == null)
			return "";
		return data_inicio;
	}

	public void setData_inicio(String data_inicio) {
		this.data_inicio = data_inicio;
	}

	public String getData_fim() {
		if (data_fim == null)
			return "";
		return data_fim;
	}

	public void setData_fim(String data_fim) {
		this.data_fim = data_fim;
	}

	public String getHora_inicio() {
		if (hora_inicio == null)
			return "";
		return hora_inicio;
	}

	public void setHora_inicio(String hora_inicio) {
		this.hora_inicio = hora_inicio;
	}

	public String getHora_fim() {
		if (hora_fim == null)
			return "";
		return hora_fim;
	}

	public void setHora_fim(String hora_fim) {
		this.hora_fim = hora_fim;
	}

	public String getCodigoJornada() {
		if(codigoJornada == null)
			return "";
		else
			return codigoJornada;
	}

	public void setCodigoJornada(String codigoJornada) {
		this.codigoJornada = codigoJornada;
	}
	
}
