/*
 * Extends the Produtos mapping with three more columns read through ORMLite; both Double getters
 * write 0.0 back into a null field, so merely reading them changes what a later save would
 * persist.
 */
package com.norretec.model.Views;

import com.norretec.model.Produtos;
import com.j256.ormlite.field.DatabaseField;

public class VwProdPrecoMasterCliente extends Produtos {

	@DatabaseField
	private Integer grupoClienteId;

	@DatabaseField
	private Double precoMaster;

	@DatabaseField
	private Double qtdMinima;

	/**
	 * Returns the stored value, null included; no default is applied.
	 */
	public Integer getGrupoClienteId() {
		return grupoClienteId;
	}

	public void setGrupoClienteId(Integer grupoClienteId) {
		this.grupoClienteId = grupoClienteId;
	}

	public Double getPrecoMaster() {
		if (precoMaster == null)
			precoMaster = 0.0;
		return precoMaster;
	}

	public void setPrecoMaster(Double precoMaster) {
		this.precoMaster = precoMaster;
	}

	public Double getQtdMinima() {
		if (qtdMinima == null)
			qtdMinima = 0.0;
		return qtdMinima;
	}

	public void setQtdMinima(Double qtdMinima) {
		this.qtdMinima = qtdMinima;
	}

}
