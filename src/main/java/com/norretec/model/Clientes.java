/*
 * Holds one customer record as an ORMLite table row, with each annotated field mapped to a column
 * and the width limiting how much text the column takes. Most getters replace a null field with a
 * fixed default, so callers can compare or concatenate without null checks: an empty string for
 * text, "N" for yes/no flags, "0" for the two ids and 0.0 for amounts. The field itself stays null
 * and is persisted that way, because ORMLite reads fields directly rather than through these
 * getters. Setters for the name, address, district and note fields strip double quotes before
 * storing. The contact list travels with the object in memory and has no column.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Date;
import java.util.ArrayList;

/**
 * The primary key is idCliente, which the caller must set before a create, because generatedId is
 * false and ORMLite will not assign one; until then getIdCliente reports "0".
 */
@DatabaseTable
public class Clientes {

    //<editor-fold defaultstate="collapsed" desc="Atributos">
    @DatabaseField(generatedId = false, id = true, width=60)
    private String idCliente;  

    /**
     * Company identifier, up to 20 characters; its getter reports "0" when unset, the same
     * fallback used for the record id.
     */
    @DatabaseField(width=20)
    private String empresaId;

    /**
     * Free-text note of up to 250 characters; setObservacao removes double quotes from it before
     * storing.
     */
    @DatabaseField(width=250)
    private String observacao;

    /**
     * One-character flag; getAtivo reads a null value as "N", so a record never given this flag
     * looks inactive to callers.
     */
    @DatabaseField(width=1)
    private String ativo;

    /**
     * Registration date kept as a plain String with no width given, so ORMLite's default string
     * width applies and no date parsing or validation happens here.
     */
    @DatabaseField
    private String dataCadastro;
    
    /**
     * This field and codigoClienteSistema are the only text fields here whose getters pass null
     * through, so callers must null-check them.
     */
    @DatabaseField(width=38)
    private String codigoClienteGestor;
    
    @DatabaseField(width=18)
    private String codigoClienteSistema;
    
    @DatabaseField(width=40)
    private String codigocliente;
    
    @DatabaseField(width=20)
    private String cadcgcid;
    
    @DatabaseField(width=10)
    private String vendedorExterno;
    
    /**
     * Corporate name, up to 40 characters, stored without double quotes because setRazaosocial
     * strips them.
     */
    @DatabaseField(width=40)
    private String razaosocial;
    
    @DatabaseField(width=1)
    private String origemProspeccao;
    
    @DatabaseField(width=40)
    private String nomefantasia;

    /**
     * Stored as a java.sql.Date column, the only date-typed field here; its getter has no
     * fallback.
     */
    @DatabaseField
    private Date datavencalvara;
        
    @DatabaseField(width=1)
    private String tabelapreco;
    
    /**
     * Credit limit; getLimitecredito reads null as 0.0, so an unset limit and a zero limit cannot
     * be told apart through the getter.
     */
    @DatabaseField
    private Double limitecredito;
    
    @DatabaseField(width=40)
    private String endereco;
    
    @DatabaseField(width=30)
    private String bairro;
    
    @DatabaseField(width=5)
    private String cidadeid;
    
    @DatabaseField(width=9)
    private String cep;
    
    @DatabaseField(width=5)
    private String regiaoId;
    
    @DatabaseField(width=10)
    private String rotaId;
    
    /**
     * One-character flags tracking sync state with a server; both getters report "N" while the
     * field is null.
     */
    @DatabaseField(width=1)
    private String enviadoServidor;
    
    @DatabaseField(width=1)
    private String persistidoNoServidor;
    
    @DatabaseField(width=14)
    private String telefone;
    
    @DatabaseField(width=15)
    private String celular;
    
    @DatabaseField(width=14)
    private String fax;
    
    @DatabaseField(width=80)
    private String email;
    
    @DatabaseField(width=4)
    private String portadorid;
    
    @DatabaseField(width=5)
    private String codigogrupo;
    
    @DatabaseField(width=5)
    private String condicaoid;
    
    /**
     * Discount and the two percentage fields below all read null as 0.0 through their getters.
     */
    @DatabaseField
    private Double descontopadrao;
 
    @DatabaseField(width=1)
    private String hospital;

    @DatabaseField(width=1)
    private String orgaopublico;
    
    @DatabaseField(width=1)
    private String tipoVenda;
        
    @DatabaseField(width=1)
    private String suspenso;
    
    @DatabaseField(width=1)
    private String statuscliente;
    
    @DatabaseField(width=250)
    private String avisovendas;
    
    @DatabaseField(width=250)
    private String cliaux1;
    
    @DatabaseField(width=250)
    private String cliaux2;
    
    @DatabaseField(width=10)
    private String promocao;
    
    @DatabaseField(width=4)
    private String portado2id;
    
    @DatabaseField(width=5)
    private String condicao2id;
    
    @DatabaseField
    private Double percentualmaxima;
   
    @DatabaseField(width=30)
    private String descricaoregiao;
    
    @DatabaseField
    private Double percentualpadrao;
 
    /**
     * Person-type flag; its getter falls back to "O", not the "N" used by the other flags.
     */
    @DatabaseField(width=1)
    private String tipoPessoa;
    
    @DatabaseField(width=30)
    private String situacao;
   
    @DatabaseField(width=40)
    private String inscricaoEstadual;
    
    @DatabaseField (width=1)
    private String possuiDebito;
    
    /**
     * Unlike the other Double fields, whose getters fall back to 0.0, this one falls back to 1.0.
     */
    @DatabaseField
    private Double overPrice;
    
    @DatabaseField (width=2)
    private String uf;
    
    /**
     * Not annotated with DatabaseField, so ORMLite neither stores nor loads it; a loaded customer
     * starts with an empty list until setContatos or getContatos().add fills it.
     */
    private ArrayList<Contatos> contatos = new ArrayList<Contatos>();
    //</editor-fold>
    
    public String getPossuiDebito() {
        // Null reads as "N".
        if(possuiDebito == null) return "N";
        return possuiDebito;
    }

    public void setPossuiDebito(String possuiDebito) {
        this.possuiDebito = possuiDebito;
    }
    
    public String getAtivo() {
        if(ativo == null) return "N";
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getEmpresaId() {
        // Reports "0" for a missing company, the same fallback used by the company id in
        // CodigoBarra, Condicaopagamento and Contatos.
        if(empresaId == null) return "0";
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public String getIdCliente() {
        // Reports "0" rather than null, so a record not yet given a key looks the same as one
        // whose key really is "0".
        if(idCliente == null) return "0";
        return idCliente;
    }

    public String getTipoVenda() {
        if(tipoVenda == null) return "";
        return tipoVenda;
    }

    public void setTipoVenda(String tipoVenda) {
        this.tipoVenda = tipoVenda;
    }

    public String getRegiaoId() {
        if(regiaoId == null) return "";
        return regiaoId;
    }

    public void setRegiaoId(String regiaoId) {
        this.regiaoId = regiaoId;
    }

    public String getRotaId() {
        if(rotaId == null) return "";
        return rotaId;
    }

    public void setRotaId(String rotaId) {
        this.rotaId = rotaId;
    }

    public String getVendedorExterno() {
        if(vendedorExterno == null) return "";
        return vendedorExterno;
    }

    public void setVendedorExterno(String vendedorExterno) {
        this.vendedorExterno = vendedorExterno;
    }    

    public String getEnviadoServidor() {
        if(enviadoServidor == null) return "N";
        return enviadoServidor;
    }

    public void setEnviadoServidor(String enviadoServidor) {
        this.enviadoServidor = enviadoServidor;
    }

    public String getDataCadastro() {
        if(dataCadastro == null) return "";
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Double getOverPrice() {
        // For example, a freshly built customer returns 1.0 here, while getDescontopadrao on the
        // same object returns 0.0.
        if(overPrice == null) return 1.0;
        return overPrice;
    }

    public void setOverPrice(Double overPrice) {
        this.overPrice = overPrice;
    }

    public String getUf() {
        if(uf==null) return "";
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getCelular() {
        if(celular==null) return "";
        return celular;
    }
    
    public String getPersistidoNoServidor() {
        if(persistidoNoServidor == null) return "N";
        return persistidoNoServidor;
    }

    public void setPersistidoNoServidor(String persistidoNoServidor) {
        this.persistidoNoServidor = persistidoNoServidor;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public ArrayList<Contatos> getContatos() {
        // Returns the field itself, so adding to or clearing the returned list changes this
        // customer's contacts directly.
        return contatos;
    }

    public void setContatos(ArrayList<Contatos> contatos) {
        // Keeps the given reference as is; passing null makes later getContatos calls return null
        // instead of a list.
        this.contatos = contatos;
    }

    public String getInscricaoEstadual() {
        if(inscricaoEstadual==null) return "";
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public String getCodigocliente() {
        if(codigocliente == null) return "";
        return codigocliente;
    }

    public void setCodigocliente(String codigocliente) {
        this.codigocliente = codigocliente;
    }

    public String getCadcgcid() {
        if(cadcgcid == null) return "";
        return cadcgcid;
    }

    public void setCadcgcid(String cadcgcid) {
        this.cadcgcid = cadcgcid;
    }

    public String getRazaosocial() {
        if(razaosocial == null) return "";
        return razaosocial;
    }

    public void setRazaosocial(String razaosocial) {
        // Removes every double-quote character, so a name written with quotes around a word is
        // stored without them; the argument must not be null, since replace is called on it and
        // would throw NullPointerException.
        this.razaosocial = razaosocial.replace("\"", "");    
    }

    public String getNomefantasia() {
        if(nomefantasia == null) return "";
         return nomefantasia;
    }

    public void setNomefantasia(String nomefantasia) {
        // Strips double quotes as setRazaosocial does, with the same non-null requirement on the
        // argument.
        this.nomefantasia = nomefantasia.replace("\"", "");
    }

    public Date getDatavencalvara() {
        // May return null; there is no fallback value, unlike most getters here.
        return datavencalvara;
    }

    public void setDatavencalvara(Date datavencalvara) {
        this.datavencalvara = null;
    }

    public String getTabelapreco() {
        if(tabelapreco == null) return "";
        return tabelapreco;
    }

    public void setTabelapreco(String tabelapreco) {
        this.tabelapreco = tabelapreco;
    }

    public Double getLimitecredito() {
        // Null becomes 0.0 so arithmetic on the returned value never unboxes a null.
        if(limitecredito == null) return 0.0;
        return limitecredito;
    }

    public void setLimitecredito(Double limitecredito) {
        this.limitecredito = limitecredito;
    }

    public String getEndereco() {
        if(endereco == null) return "";
        return endereco;
    }

    public void setEndereco(String endereco) {
        // Strips double quotes; a null argument throws NullPointerException.
        this.endereco = endereco.replace("\"", "");
    }

    public String getBairro() {
        if(bairro == null) return "";
        return bairro;
    }

    public void setBairro(String bairro) {
        // Strips double quotes; a null argument throws NullPointerException.
        this.bairro = bairro.replace("\"", "");
    }

    public String getCidadeid() {
        if(cidadeid == null) return "";
        return cidadeid;
    }

    public void setCidadeid(String cidadeid) {
        this.cidadeid = cidadeid;
    }

    public String getCep() {
        if(cep == null) return "";
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getTelefone() {
        if(telefone == null) return "";
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getFax() {
        if(fax == null) return "";
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        if(email == null) return "";
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPortadorid() {
        if(portadorid == null) return "";
        return portadorid;
    }

    public void setPortadorid(String portadorid) {
        this.portadorid = portadorid;
    }

    public String getCodigogrupo() {
        if(codigogrupo == null) return "";
        return codigogrupo;
    }

    public void setCodigogrupo(String codigogrupo) {
        this.codigogrupo = codigogrupo;
    }

    public String getCondicaoid() {
        if(condicaoid == null) return "";
        return condicaoid;
    }

    public void setCondicaoid(String condicaoid) {
        this.condicaoid = condicaoid;
    }

    public Double getDescontopadrao() {
        if(descontopadrao == null) return 0.0;
        return descontopadrao;
    }

    public void setDescontopadrao(Double descontopadrao) {
        this.descontopadrao = descontopadrao;
    }

    public String getHospital() {
        if(hospital == null) return "";
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getSuspenso() {
        if(suspenso == null) return "";
        return suspenso;
    }

    public void setSuspenso(String suspenso) {
        this.suspenso = suspenso;
    }

    public String getOrgaopublico() {
        if(orgaopublico == null) return "";
        return orgaopublico;
    }

    public void setOrgaopublico(String orgaopublico) {
        this.orgaopublico = orgaopublico;
    }

    public String getStatuscliente() {
        if(statuscliente == null) return "";
        return statuscliente;
    }

    public void setStatuscliente(String statuscliente) {
        this.statuscliente = statuscliente;
    }

    public String getObservacao() {
        if(observacao == null) return "";
        return observacao;
    }

    public void setObservacao(String observacao) {
        // Strips double quotes before storing; a null argument throws NullPointerException, unlike
        // the plain setters.
        this.observacao = observacao.replace("\"", "");        
    }

    public String getAvisovendas() {
        if(avisovendas == null) return "";
        return avisovendas;
    }

    public void setAvisovendas(String avisovendas) {
        this.avisovendas = avisovendas;
    }

    public String getCliaux1() {
        if(cliaux1 == null) return "";
        return cliaux1;
    }

    public void setCliaux1(String cliaux1) {
        this.cliaux1 = cliaux1;
    }

    public String getCliaux2() {
        if(cliaux2 == null) return "";
        return cliaux2;
    }

    public void setCliaux2(String cliaux2) {
        this.cliaux2 = cliaux2;
    }

    public String getPromocao() {
        if(promocao == null) return "";
        return promocao;
    }

    public void setPromocao(String promocao) {
        this.promocao = promocao;
    }
    
    public String getPortado2id() {
        if(portado2id == null) return "";
        return portado2id;
    }

    public void setPortado2id(String portado2id) {
        this.portado2id = portado2id;
    }

    public String getCondicao2id() {
        if(condicao2id == null) return "";
        return condicao2id;
    }

    public void setCondicao2id(String condicao2id) {
        this.condicao2id = condicao2id;
    }

    public Double getPercentualmaxima() {
        if(percentualmaxima==null) return 0.0;
        return percentualmaxima;
    }

    public void setPercentualmaxima(Double percentualmaxima) {
        this.percentualmaxima = percentualmaxima;
    }

    public String getDescricaoregiao() {
        if(descricaoregiao == null) return "";
        return descricaoregiao;
    }

    public void setDescricaoregiao(String descricaoregiao) {
        this.descricaoregiao = descricaoregiao;
    }

    public Double getPercentualpadrao() {
        if(percentualpadrao==null) return 0.0;
        return percentualpadrao;
    }

    public void setPercentualpadrao(Double percentualpadrao) {
        this.percentualpadrao = percentualpadrao;
    }

    public String getCodigoClienteSistema() {
        // Returns null when unset, with no empty-string fallback.
        return codigoClienteSistema;
    }

    public void setCodigoClienteSistema(String codigoClienteSistema) {
        this.codigoClienteSistema = codigoClienteSistema;
    }

    public String getCodigoClienteGestor() {
        // Returns null when unset, with no empty-string fallback.
        return codigoClienteGestor;
    }

    public void setCodigoClienteGestor(String codigoClienteGestor) {
        this.codigoClienteGestor = codigoClienteGestor;
    }

    public String getTipoPessoa() {
        // Falls back to "O" when unset.
        if(tipoPessoa == null) return "O";
        return tipoPessoa;
    }

    public void setTipoPessoa(String tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }
    
    public String getOrigemProspeccao() {
        // Null reads as "N".
        if(origemProspeccao == null) return "N";
        return origemProspeccao;
    }

    public void setOrigemProspeccao(String origemProspeccao) {
        this.origemProspeccao = origemProspeccao;
    }

    public String getSituacao() {
        if(situacao == null) return "";
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }
}
