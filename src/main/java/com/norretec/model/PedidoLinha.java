/*
 * Maps one row of an ORMLite table keyed by idPedidoLinha, with string columns for linhaId,
 * nomeLinha, produto_id, nome_produto, quantidade, cliente_CGC and razaosocial. Every getter
 * returns a default when its field is null, "0" for empresaId and idPedidoLinha and "" for the
 * rest. Setters store their input unchanged, and ORMLite persists the raw fields.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class PedidoLinha
{
	/**
	 * The primary key, which callers must assign before the row is created. A null key reads back
	 * as "0" from getIdPedidoLinha.
	 */
	@DatabaseField(generatedId=false, id=true, width=30)
	private String idPedidoLinha;
	
	@DatabaseField (width = 20)
	private String empresaId;
	
	@DatabaseField (width = 15)
	private String linhaId;
	
	@DatabaseField (width = 40)
	private String nomeLinha;
	
	@DatabaseField (width = 30)
	private String produto_id;
	
	@DatabaseField (width = 40)
	private String nome_produto;
	
	/**
	 * Held as text up to 30 characters, so any arithmetic on it requires the caller to parse it
	 * first. An unset value reads as "".
	 */
	@DatabaseField (width = 30)
	private String quantidade;
	
	@DatabaseField (width = 20)
	private String cliente_CGC;
	
	@DatabaseField (width = 40)
	private String razaosocial;
	
	public String getEmpresaId() {
		if (empresaId == null)
			return "0";
		return empresaId;
	}

	public void setEmpresaId(String empresaId) {
		this.empresaId = empresaId;
	}
	
	public String getIdPedidoLinha()
	{
		if (idPedidoLinha == null)
			return "0";
		return idPedidoLinha;
	}
	
	public void setIdPedidoLinha(String _idPedidoLinha)
	{
		this.idPedidoLinha = _idPedidoLinha;
	}
	
	public String getLinhaId()
	{
		if (linhaId == null)
			return "";
		return linhaId;
	}
	
	public void setLinhaId(String _linhaId)
	{
		this.linhaId = _linhaId;
	}
	
	public String getNomeLinha()
	{
		if (nomeLinha == null)
			return "";
		return nomeLinha;
	}
	
	public void setNomeLinha(String _nomeLinha)
	{
		this.nomeLinha = _nomeLinha;
	}
	
	public String getProdutoId()
	{
		if (produto_id == null)
			return "";
		return produto_id;
	}
	
	public void setProdutoId(String _produtoId)
	{
		this.produto_id = _produtoId;
	}
	
	public String getNomeProduto()
	{
		if (nome_produto == null)
			return "";
		return nome_produto;
	}
	
	public void setNomeProduto(String _nomeProduto)
	{
		this.nome_produto = _nomeProduto;
	}
	
	public String getQuantidade()
	{
		if (quantidade == null)
			return "";
		return quantidade;
	}
	
	public void setQuantidade(String _quantidade)
	{
		this.quantidade = _quantidade;
	}
	
	/**
	 * These accessor names differ from their fields: getCadcgc and setCadcgc read and write
	 * cliente_CGC. Likewise, getProdutoId and getNomeProduto map to produto_id and nome_produto.
	 */
	public String getCadcgc()
	{
		if (cliente_CGC == null)
			return "";
		return cliente_CGC;
	}
	
	public void setCadcgc(String _cliente_CGC)
	{
		this.cliente_CGC = _cliente_CGC;
	}
	
	public String getRazaoSocial()
	{
		if (razaosocial == null)
			return "";
		return razaosocial;
	}
	
	public void setRazaoSocial(String _razaosocial)
	{
		this.razaosocial = _razaosocial;
	}
}
