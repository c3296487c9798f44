/*
 * Maps one record to an ORMLite table under a caller-assigned key. It holds reference codes
 * codigoVisita, cadastro_id and motivo_id, description and corrective-action text of up to 2000
 * characters each, an author id, a date and time, a name, and two one-character flags. All getters
 * turn null into a default without changing the stored field: "0" for the key and empresaId, "S"
 * for ativo, "N" for origemMobile and "" otherwise.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Ocorrencia {

    /**
     * Primary key of up to 50 characters, not generated, so it must be set before create. An unset
     * key reads as "0".
     */
    @DatabaseField(generatedId = false,id = true, width = 50)
    private String idOcorrencia;

    @DatabaseField(width = 20)
    private String empresaId;

    /**
     * codigoOcorrencia is a separate width-38 code, not the key, and nothing here requires it to
     * be unique.
     */
    @DatabaseField(width = 38)
    private String codigoOcorrencia;

    @DatabaseField(width = 18)
    private String cadastro_id;

    @DatabaseField(width = 10)
    private String ocorrencia_id;

    @DatabaseField(width = 38)
    private String codigoVisita;

    @DatabaseField(width = 2000)
    private String acaoCorretiva;

    /**
     * Same width 6 as MotivoOcorrencia.motivo_id, so any value stored there fits here. No foreign
     * key is declared, so the value is not checked against that table.
     */
    @DatabaseField(width = 6)
    private String motivo_id;

    @DatabaseField(width = 2000)
    private String descricao;

    /**
     * funcionario_id has width 10 here but 18 in ObservacaoPedido. An id longer than 10 characters
     * exceeds this column's declared width.
     */
    @DatabaseField(width = 10)
    private String funcionario_id;

    @DatabaseField(width = 18)
    private String dataCadastro;

    /**
     * horaCadastro has width 5 here versus 8 in ObservacaoPedido, so a longer time string exceeds
     * this declared width.
     */
    @DatabaseField(width = 5)
    private String horaCadastro;

    @DatabaseField(width = 1)
    private String ativo;

    @DatabaseField(width = 1)
    private String origemMobile;

    @DatabaseField(width = 40)
    private String razao_social;

    public String getEmpresaId() {
        if(empresaId == null) {
            return "0";
        }
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getIdOcorrencia() {
        if(idOcorrencia == null) {
            return "0";
        }
        return idOcorrencia;
    }

    public void setIdOcorrencia(String idOcorrencia) {
        this.idOcorrencia = idOcorrencia;
    }

    public String getCodigoVisita() {
        if(codigoVisita == null) {
            return "";
        }
        return codigoVisita;
    }

    public void setCodigoVisita(String codigoVisita) {
        this.codigoVisita = codigoVisita;
    }

    public String getHoraCadastro() {
        if(horaCadastro == null) {
            return "";
        }
        return horaCadastro;
    }

    public void setHoraCadastro(String horaCadastro) {
        this.horaCadastro = horaCadastro;
    }

    public String getCodigoOcorrencia() {
        if(codigoOcorrencia==null) {
            return "";
        }
        return codigoOcorrencia;
    }

    public void setCodigoOcorrencia(String codigoOcorrencia) {
        this.codigoOcorrencia = codigoOcorrencia;
    }

    public String getOcorrencia_id() {
        if(ocorrencia_id==null) {
            return "";
        }
        return ocorrencia_id;
    }

    public void setOcorrencia_id(String ocorrencia_id) {
        this.ocorrencia_id = ocorrencia_id;
    }

    public String getAcaoCorretiva() {
        if(acaoCorretiva == null) {
            return "";
        }
        return acaoCorretiva;
    }

    public void setAcaoCorretiva(String acaoCorretiva) {
        this.acaoCorretiva = acaoCorretiva;
    }

    public String getCadastro_id() {
        if(cadastro_id == null) {
            return "";
        }
        return cadastro_id;
    }

    public void setCadastro_id(String cadastro_id) {
        this.cadastro_id = cadastro_id;
    }

    public String getDescricao() {
        if(descricao == null) {
            return "";
        }
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getFuncionario_id() {
        if(funcionario_id == null) {
            return "";
        }
        return funcionario_id;
    }

    public void setFuncionario_id(String funcionario_id) {
        this.funcionario_id = funcionario_id;
    }

    public String getDataCadastro() {
        if(dataCadastro==null) {
            return "";
        }
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getMotivo_id() {
        if(motivo_id==null) {
            return "";
        }
        return motivo_id;
    }

    public void setMotivo_id(String motivo_id) {
        this.motivo_id = motivo_id;
    }

    /**
     * Unset reads as "S", while origemMobile reads as "N". Both defaults apply only on read.
     */
    public String getAtivo() {
        if(ativo==null) {
            return "S";
        }
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getOrigemMobile() {
        if(origemMobile==null) {
            return "N";
        }
        return origemMobile;
    }

    public void setOrigemMobile(String origemMobile) {
        this.origemMobile = origemMobile;
    }

    /**
     * Returns "" when unset; the field itself is limited to width 40.
     */
    public String getRazao_social() {
        if(razao_social==null) {
            return "";
        }
        return razao_social;
    }

    public void setRazao_social(String razao_social) {
        this.razao_social = razao_social;
    }
}
