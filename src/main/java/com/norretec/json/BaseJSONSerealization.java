/*
 * Holds the vendor, company, server password and device identifiers that REST payloads extending
 * this class carry. enviaAgendaVisitaJSON puts the vendor id into Device_id and leaves Vendedor_id
 * unset.
 */
package com.norretec.json;

public class BaseJSONSerealization {

    // Acesso ao servidor REST...
    protected String Vendedor_id;
    public String getVendedor_id() {
        return Vendedor_id;
    }

    public void setVendedor_id(String vendedor_id) {
        Vendedor_id = vendedor_id;
    }

    protected String Empresa_id;
    public String getEmpresa_id() {
        return Empresa_id;
    }

    public void setEmpresa_id(String empresa_id) {
        Empresa_id = empresa_id;
    }

    protected String Senha_servidor;
    public String getSenha_servidor() {
        return Senha_servidor;
    }

    public void setSenha_servidor(String senha_servidor) {
        Senha_servidor = senha_servidor;
    }

    protected String Device_id;
    public String getDevice_id() {
        return Device_id;
    }

    public void setDevice_id(String device_id) {
        Device_id = device_id;
    }
}
