/*
 * Maps one contact-person row with a caller-assigned string key, a company id and text fields for
 * name, role, phones, email and similar details. Only the company and key getters substitute "0"
 * for null; every other getter returns the stored value, null included. Clientes keeps instances
 * of this class in an in-memory list that is not itself a column.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The primary key is idContato, not the Integer id field, because only idContato is marked
 * id=true; it must be set before the row is created.
 */
@DatabaseTable
public class Contatos {
    
    //<editor-fold defaultstate="collapsed" desc="Atributos">
    @DatabaseField(generatedId = false, id = true, width=30)
    private String idContato;
    
    @DatabaseField(width=20)
    private String empresaId;
    
    /**
     * A separate Integer column, independent of the string key; it is boxed, so it can stay null
     * when never set.
     */
    @DatabaseField
    private Integer id;
    
    @DatabaseField(width=40)
    private String cadastroid;
    
    @DatabaseField(width=40)
    private String departamento;
    
    @DatabaseField(width=40)
    private String cargo;
    
    @DatabaseField(width=14)
    private String telefonecomercial;
    
    @DatabaseField(width=14)
    private String telefoneresidencial;
    
    @DatabaseField(width=1)
    private String status;
    
    @DatabaseField(width=40)
    private String nome;
    
    @DatabaseField(width=80)
    private String emailcontato;
    
    @DatabaseField(width=20)
    private String hobby;
    
    @DatabaseField(width=25)
    private String time;
    
    @DatabaseField(width=5)
    private String ramal;
    
    @DatabaseField(width=14)
    private String telefonecelular;
    
    /**
     * Only five characters wide, so the stored text holds at most five characters.
     */
    @DatabaseField(width=5)
    private String dataaniversario;
    
    @DatabaseField(width=2)
    private String complementoid;
    //</editor-fold>

    public String getEmpresaId() {
        if(empresaId == null) return "0";
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public void setIdContato(String idContato) {
        this.idContato = idContato;
    }

    public String getIdContato() {
        // Reports "0" until setIdContato is called.
        if(idContato == null) return "0";
        return idContato;
    }

    public Integer getId() {
        // May return null; unboxing it into an int would throw NullPointerException.
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCadastroid() {
        // Returns null when unset; like every getter below it, no empty-string fallback is
        // applied.
        return cadastroid;
    }

    public void setCadastroid(String cadastroid) {
        this.cadastroid = cadastroid;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getTelefonecomercial() {
        return telefonecomercial;
    }

    public void setTelefonecomercial(String telefonecomercial) {
        this.telefonecomercial = telefonecomercial;
    }

    public String getTelefoneresidencial() {
        return telefoneresidencial;
    }

    public void setTelefoneresidencial(String telefoneresidencial) {
        this.telefoneresidencial = telefoneresidencial;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmailcontato() {
        return emailcontato;
    }

    public void setEmailcontato(String emailcontato) {
        this.emailcontato = emailcontato;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRamal() {
        return ramal;
    }

    public void setRamal(String ramal) {
        this.ramal = ramal;
    }

    public String getDataaniversario() {
        return dataaniversario;
    }

    public void setDataaniversario(String dataaniversario) {
        this.dataaniversario = dataaniversario;
    }

    public String getComplementoid() {
        return complementoid;
    }

    public void setComplementoid(String complementoid) {
        this.complementoid = complementoid;
    }


    public String getNome() {
        // Returns null when unset, so callers building display text must handle a missing name.
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelefonecelular() {
        return telefonecelular;
    }

    public void setTelefonecelular(String telefonecelular) {
        this.telefonecelular = telefonecelular;
    }

}
