/*
 * Holds one product row stored by ORMLite: identifiers, codes, S/N flags, promotion windows,
 * wholesale thresholds, stock, and group and line names. Most getters replace null with a default:
 * "0" for keys, "" for text, 0 for numbers, and "S" or "N" for flags. Callers can therefore read
 * partly filled rows without null checks. getPreco combines the price fields, choosing the list
 * price or the wholesale value from the sale quantity, the promotion flag and the wholesale
 * minimum. A few fields have no @DatabaseField and live only on the object, not in the table.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite names the table after the class, and each width below sets the size of that string
 * column.
 */
@DatabaseTable
public class Produtos {

    /**
     * Primary key supplied by the caller, because generatedId is false, so it must be set before
     * the row is created. Its getter reports "0" while it is null.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idProduto;
    @DatabaseField(width = 15)
    private String produto_id;
    @DatabaseField(width = 40)
    private String nome_produto;
    @DatabaseField(width = 40)
    private String marca;
    @DatabaseField(width = 14)
    private String codigo_industria;
    @DatabaseField(width = 20)
    private String codigo_barras;
    @DatabaseField(width = 20)
    private String codigo_auxiliar;
    @DatabaseField(width = 4)
    private String codigo_prazo;
    @DatabaseField(width = 20)
    private String codigoMS;
    @DatabaseField(width = 3)
    private String unidade;
    @DatabaseField(width = 1)
    private String psicotropico;
    @DatabaseField(width = 1)
    private String suspenco;
    @DatabaseField(width = 1)
    private String tributavel;
    @DatabaseField(width = 1)
    private String aceitar_desconto_venda;
    @DatabaseField
    private Double perc_max_desc;
    @DatabaseField
    private Double perc_max_desc_atacado;
    /**
     * List price. getPreco returns 0 when this is null, before any other rule is checked.
     */
    @DatabaseField
    private Double preco;
    /**
     * Promotion window bounds are kept as text, not date columns. The retail pair is returned raw,
     * null included, while the wholesale pair falls back to an empty string.
     */
    @DatabaseField(width = 18)
    private String iniciopromocao;
    @DatabaseField(width = 18)
    private String fimpromocao;
    @DatabaseField(width = 18)
    private String iniciopromocaoatacado;
    @DatabaseField(width = 18)
    private String fimpromocaoatacado;
    @DatabaseField
    private Double qtdeminvarejo;
    /**
     * Sale quantity from which getPreco switches to custo_venda_atacado. A value of 0 or null
     * turns that switch off.
     */
    @DatabaseField
    private Double qtdeminprecoatacado;
    @DatabaseField
    private Double qtdeminatacado;
    @DatabaseField
    private Double vlrpromocaoatacado;
    @DatabaseField
    private Double vlrpromocaovarejo;
    private String promocao;//S,N
    /**
     * Width 1 leaves room for a single character, so only one-letter flags such as S or N fit.
     */
    @DatabaseField(width = 1)
    private String permitirvendafracionada;//S,N
    @DatabaseField(width = 1)
    private String overpriceInfluencia;//S,N
    @DatabaseField(width = 1)
    private String ativo;//S,N
    @DatabaseField
    private Double quantidade_estoque;
    @DatabaseField(width = 8)
    private String grupo_id;
    @DatabaseField(width = 30)
    private String nome_grupo;
    @DatabaseField(width = 3)
    private String linha_id;
    @DatabaseField(width = 30)
    private String nome_linha;
    /**
     * Kept only on the object. The table stores linha_id and nome_linha instead.
     */
    private Linha linha;
    /**
     * Company key. Its getter reports "0" when null, as Regiao and Rota do.
     */
    @DatabaseField(width = 20)
    private String empresaId;
    /**
     * Value that getPreco returns once the wholesale minimum is reached. Unlike most fields, its
     * getter passes null through.
     */
    @DatabaseField
    private Double custo_venda_atacado;
    /**
     * Not persisted, like promocao and linha, so it reads as "N" after every load from the table.
     */
    private String usaPrecoTabelaMaster;
    /**
     * Annotated without a width, so ORMLite uses its default string column size.
     */
    @DatabaseField
    private String bloquearDesconto;

    public String getEmpresaId() {
        return empresaId == null ? "0" : empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }


    public String getIdProduto() {
        return idProduto == null ? "0" : idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    /**
     * The getter name differs from the field qtdeminprecoatacado. Null reads as 0, which getPreco
     * treats as having no wholesale threshold.
     */
    public Double getQtdeMinPrecoAtacado() {
        return qtdeminprecoatacado == null ? 0d : qtdeminprecoatacado;
    }

    public void setQtdeMinPrecoAtacado(Double qtdeMinPAtacado) {
        this.qtdeminprecoatacado = qtdeMinPAtacado;
    }

    public Double getQtdeminatacado() {
        return qtdeminatacado == null ? 0d : qtdeminatacado;
    }

    public void setQtdeminatacado(Double qtdeminatacado) {
        this.qtdeminatacado = qtdeminatacado;
    }

    public Double getQtdeminvarejo() {
        return qtdeminvarejo == null ? 0d : qtdeminvarejo;
    }

    public void setQtdeminvarejo(Double qtdevarejo) {
        this.qtdeminvarejo = qtdevarejo;
    }

    public String getInicioPromocaoAtacado() {
        return iniciopromocaoatacado == null ? "" : iniciopromocaoatacado;
    }

    public void setInicioPromocaoAtacado(String iniciaPromocaoAtacado) {
        this.iniciopromocaoatacado = iniciaPromocaoAtacado;
    }

    public String getFimPromocaoAtacado() {
        return fimpromocaoatacado == null ? "" : fimpromocaoatacado;
    }

    public void setFimPromocaoAtacado(String fimPromocaoAtacado) {
        this.fimpromocaoatacado = fimPromocaoAtacado;
    }


    /**
     * Unset overpriceInfluencia and permitirvendafracionada read as "S", while promocao, ativo,
     * usaPrecoTabelaMaster and bloquearDesconto read as "N".
     */
    public String getOverpriceInfluencia() {
        return overpriceInfluencia == null ? "S" : overpriceInfluencia;
    }

    public void setOverpriceInfluencia(String overpriceInfluencia) {
        this.overpriceInfluencia = overpriceInfluencia;
    }

    public String getPermitirVendaFracionada() {
        return permitirvendafracionada == null ? "S" : permitirvendafracionada;
    }

    public void setPermitirVendaFracionada(String vendaFracionada) {
        this.permitirvendafracionada = vendaFracionada;
    }

    public String getPromocao() {
        return promocao == null ? "N" : promocao;
    }

    public void setPromocao(String promocao) {
        this.promocao = promocao;
    }

    public Double getVlrPromocaoAtacado() {
        return vlrpromocaoatacado == null ? 0d : vlrpromocaoatacado;
    }

    public void setVlrPromocaoAtacado(Double vlrPromocaoAtacado) {
        this.vlrpromocaoatacado = vlrPromocaoAtacado;
    }

    public Double getVlrPromocaoVarejo() {
        return vlrpromocaovarejo == null ? 0d : vlrpromocaovarejo;
    }

    public void setVlrPromocaoVarejo(Double vlrPromocaoVarejo) {
        this.vlrpromocaovarejo = vlrPromocaoVarejo;
    }

    /**
     * Returns the stored value as is, so callers may get null, unlike getInicioPromocaoAtacado.
     */
    public String getInicioPromocao() {
        return iniciopromocao;
    }

    public void setInicioPromocao(String inicioPromocao) {
        this.iniciopromocao = inicioPromocao;
    }

    public String getFimPromocao() {
        return fimpromocao;
    }

    public void setFimPromocao(String fimPromocao) {
        this.fimpromocao = fimPromocao;
    }

    public String getAtivo() {
        return ativo == null ? "N" : ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public Double getQuantidade_estoque() {
        return quantidade_estoque == null ? 0d : quantidade_estoque;
    }

    public void setQuantidade_estoque(Double quantidade_estoque) {
        this.quantidade_estoque = quantidade_estoque;
    }

    /**
     * Returns null when unset, unlike the other codes, which fall back to an empty string.
     */
    public String getProduto_id() {
        return produto_id;
    }

    public void setProduto_id(String produto_id) {
        this.produto_id = produto_id;
    }

    public String getNome_produto() {
        return nome_produto == null ? "" : nome_produto;
    }

    public void setNome_produto(String nome_produto) {
        // Removes every double quote before storing, so 12"TV becomes 12TV. A null argument throws
        // NullPointerException here, because replace is called on it.
        nome_produto = nome_produto.replace("\"", "");
        this.nome_produto = nome_produto;
    }

    public String getMarca() {
        return this.marca == null ? "" : this.marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getCodigo_industria() {
        return codigo_industria == null ? "" : codigo_industria;
    }

    public void setCodigo_industria(String codigo_industria) {
        this.codigo_industria = codigo_industria;
    }

    public String getCodigo_barras() {
        return codigo_barras == null ? "" : codigo_barras;
    }

    public void setCodigo_barras(String codigo_barras) {
        this.codigo_barras = codigo_barras;
    }

    public String getCodigo_auxiliar() {
        return codigo_auxiliar == null ? "" : codigo_auxiliar;
    }

    public void setCodigo_auxiliar(String codigo_auxiliar) {
        this.codigo_auxiliar = codigo_auxiliar;
    }

    public String getCodigo_prazo() {
        return codigo_prazo == null ? "" : codigo_prazo;
    }

    public void setCodigo_prazo(String codigo_prazo) {
        this.codigo_prazo = codigo_prazo;
    }

    public String getUnidade() {
        return unidade == null ? "" : unidade;
    }

    public String getCodigoMS() {
        return codigoMS == null ? "" : codigoMS;
    }

    public void setCodigoMS(String codigoMS) {
        this.codigoMS = codigoMS;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    /**
     * Flags with no chosen default read as an empty string, which is neither "S" nor "N".
     */
    public String getPsicotropico() {
        return psicotropico == null ? "" : psicotropico;
    }

    public void setPsicotropico(String psicotropico) {
        this.psicotropico = psicotropico;
    }

    public String getSuspenco() {
        return suspenco == null ? "" : suspenco;
    }

    public void setSuspenco(String suspenco) {
        this.suspenco = suspenco;
    }

    public String getAceitar_desconto_venda() {
        return aceitar_desconto_venda == null ? "" : aceitar_desconto_venda;
    }


    public void setAceitar_desconto_venda(String aceitar_desconto_venda) {
        this.aceitar_desconto_venda = aceitar_desconto_venda;
    }


    public Double getPerc_max_desc() {
        return perc_max_desc == null ? 0d : perc_max_desc;
    }

    public void setPerc_max_desc(Double perc_max_desc) {
        this.perc_max_desc = perc_max_desc;
    }

    public Double getPerc_max_desc_atacado() {
        return perc_max_desc_atacado == null ? 0d : perc_max_desc_atacado;
    }

    public void setPerc_max_desc_atacado(Double perc_max_desc_atacado) {
        this.perc_max_desc_atacado = perc_max_desc_atacado;
    }

    /**
     * Picks the unit price for a sale of qtdeVenda units by checking the rules in order. With
     * preco 10.0, a wholesale minimum of 12 and custo_venda_atacado 8.5, a quantity of 12 gives
     * 8.5 and 11 gives 10.0. With promocao "S", 12 gives 10.0.
     */
    public Double getPreco(Double qtdeVenda) {
        if (preco == null)
            return 0d;
        // A product on promotion keeps the list price even above the wholesale minimum. The
        // promotion values vlrpromocaovarejo and vlrpromocaoatacado are not read here.
        if (getPromocao().equals("S"))
            return preco;
        // quantidades especiais -1 e 9999999 sempre usam o preco normal
        if (qtdeVenda == -1 || qtdeVenda == 9999999)
            return preco;
        // All three tests must pass: the quantity is positive, a minimum is configured, and the
        // quantity is at or above it. The result may be null when custo_venda_atacado was never
        // set.
        if ((qtdeVenda > 0) && (getQtdeMinPrecoAtacado() > 0) && (qtdeVenda >= getQtdeMinPrecoAtacado()))
            return getCusto_venda_atacado();
        return preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    public String getTributavel() {
        return tributavel == null ? "" : tributavel;
    }

    public void setTributavel(String tributavel) {
        this.tributavel = tributavel;
    }

    public String getLinha_id() {
        return linha_id == null ? "" : linha_id;
    }

    public void setLinha_id(String linha_id) {
        this.linha_id = linha_id;
    }

    public String getNome_linha() {
        return nome_linha == null ? "" : nome_linha;
    }

    public void setNome_linha(String nome_linha) {
        this.nome_linha = nome_linha;
    }

    public String getGrupo_id() {
        return grupo_id == null ? "" : grupo_id;
    }

    public void setGrupo_id(String grupo_id) {
        this.grupo_id = grupo_id;
    }

    public String getNome_grupo() {
        return nome_grupo == null ? "" : nome_grupo;
    }

    public void setNome_grupo(String nome_grupo) {
        this.nome_grupo = nome_grupo;
    }

    public Double getCusto_venda_atacado() {
        return custo_venda_atacado;
    }

    public void setCusto_venda_atacado(Double custo_venda_atacado) {
        this.custo_venda_atacado = custo_venda_atacado;
    }

    public String getUsaPrecoTabelaMaster() {
        return usaPrecoTabelaMaster == null ? "N" : usaPrecoTabelaMaster;
    }

    public void setUsaPrecoTabelaMaster(String usaPrecoTabelaMaster) {
        this.usaPrecoTabelaMaster = usaPrecoTabelaMaster;
    }

    public String getBloquearDesconto() {
        return bloquearDesconto == null ? "N" : bloquearDesconto;
    }

    public void setBloquearDesconto(String bloquearDesconto) {
        this.bloquearDesconto = bloquearDesconto;
    }

    /**
     * When no Linha was set, each call returns a new empty Linha without storing it, so changes
     * made to that object are not kept.
     */
    public Linha getLinha() {
        return linha == null ? new Linha() : linha;
    }

    public void setLinha(Linha linha) {
        this.linha = linha;
    }
}
