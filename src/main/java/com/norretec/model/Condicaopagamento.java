/*
 * Maps one payment-condition row with a caller-assigned string key, a company id, a description,
 * numeric index and minimum-sale values, and several one-character flags. Only some getters supply
 * a fallback: the ids read null as "0", the atacado and promotion flags as "N", and ativo as "S".
 * The remaining getters, including both Double values, return null as stored.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Condicaopagamento {
    
    //<editor-fold defaultstate="collapsed" desc="Atributos">
    @DatabaseField(generatedId = false, id = true, width=30)
    private String idCondicao;
    
    @DatabaseField(width=20)
    private String empresaId;
    
    @DatabaseField(width=20)
    private String condicaoid;
    
    @DatabaseField(width=40)
    private String descricao;
    
    @DatabaseField
    private Double indice;
    
    @DatabaseField
    private Double minimovenda;
    
    @DatabaseField(width=2)
    private String tipopagamento;
    
    @DatabaseField(width=1)
    private String atacado;
    
    @DatabaseField(width=1)
    private String ativo;
    
    @DatabaseField(width=1)
    private String concedePromocao;
        
    @DatabaseField(width=1)
    private String contraApresentacao;
    //</editor-fold>

    public String getConcedePromocao() {
        // Null reads as "N".
        if(concedePromocao == null) return "N";
        return concedePromocao;
    }

    public void setConcedePromocao(String concedePromocao) {
        this.concedePromocao = concedePromocao;
    }

    public String getEmpresaId() {
        if(empresaId == null) return "0";
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }
    
    public void setIdCondicao(String idCondicao) {
        this.idCondicao = idCondicao;
    }

    public String getIdCondicao() {
        if(idCondicao == null) return "0";
        return idCondicao;
    }
    

    public String getCondicaoid() {
        // Returns null when unset; no fallback is applied, unlike the key and company getters.
        return condicaoid;
    }

    public void setCondicaoid(String condicaoid) {
        this.condicaoid = condicaoid;
    }


    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Double getIndice() {
        // Returns the boxed Double, which may be null; unboxing it straight into a double would
        // throw NullPointerException.
        return indice;
    }

    public void setIndice(Double indice) {
        this.indice = indice;
    }

    public Double getMinimovenda() {
        // May return null, so callers comparing a sale total against this must check for it first.
        return minimovenda;
    }

    public void setMinimovenda(Double minimovenda) {
        this.minimovenda = minimovenda;
    }

    public String getTipopagamento() {
        return tipopagamento;
    }

    public void setTipopagamento(String tipopagamento) {
        this.tipopagamento = tipopagamento;
    }
    
    public String getAtacado() {
        if(atacado == null) return "N";
        return atacado;
    }

    public void setAtacado(String atacado) {
        this.atacado = atacado;
    }

    public String getAtivo() {
        // Falls back to "S", so a condition whose flag was never set counts as active, the
        // opposite of getAtivo in Clientes, which falls back to "N".
        if(ativo == null) return "S";
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getContraApresentacao() {
        // Returns null when unset, with no "N" fallback, unlike the other flags here.
        return contraApresentacao;
    }

    public void setContraApresentacao(String contraApresentacao) {
        this.contraApresentacao = contraApresentacao;
    }
}
