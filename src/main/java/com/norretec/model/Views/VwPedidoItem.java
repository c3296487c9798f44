/*
 * Maps a small order-item view through ORMLite, keyed by a caller-supplied string id, with getters
 * that substitute defaults for null fields without changing the stored value.
 */
package com.norretec.model.Views;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class VwPedidoItem {

	@DatabaseField(id = true, generatedId = false, width = 30)
	private String id;

	@DatabaseField(width = 20)
	private String empresaId;

	@DatabaseField(width = 18)
	private String cliente_cgc;

	@DatabaseField(width = 30)
	private String produto_id;

	public String getCliente_cgc() {
		return cliente_cgc == null ? "" : cliente_cgc;
	}

	public void setCliente_cgc(String cliente_cgc) {
		this.cliente_cgc = cliente_cgc;
	}

	public String getProduto_id() {
		return produto_id == null ? "" : produto_id;
	}

	public void setProduto_id(String produto_id) {
		this.produto_id = produto_id;
	}

	/**
	 * Both the company id and the key read as "0" when null, while cliente_cgc and produto_id read
	 * as an empty string.
	 */
	public String getEmpresaId() {
		return empresaId == null ? "0" : empresaId;
	}

	public void setEmpresaId(String empresaId) {
		this.empresaId = empresaId;
	}

	public String getId() {
		return id == null ? "0" : id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
