/*
 * Holds one note row stored through ORMLite and tied to an order by pedido_id. It carries text of
 * up to 2000 characters, an author id and name, creation and edit dates and times, a code linking
 * it to another note, and several one-character flags. Every getter replaces null with a fixed
 * default, so callers never see null. The field ORMLite writes keeps null until a setter assigns
 * it. The key idObservacao is assigned by the caller, not generated.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ObservacaoPedido {

    /**
     * Primary key of up to 50 characters, not generated. getIdObservacao reports "0" when unset,
     * the same as a key literally set to "0".
     */
    @DatabaseField(generatedId = false,id = true,width = 50)
    private String idObservacao;

    @DatabaseField(width = 20)
    private String empresaId;

    /**
     * A boxed Integer: an unset value reads as 1 through getSequencialObs but is stored as null.
     */
    @DatabaseField
    private Integer sequencialObs;

    @DatabaseField(width = 38)
    private String codigoObservacao;

    @DatabaseField(width = 38)
    private String pedido_id;

    @DatabaseField(width = 18)
    private String funcionario_id;

    /**
     * Dates and times are plain strings of width 18 and 8, and nothing here parses or checks them.
     */
    @DatabaseField(width = 18)
    private String dataCadastro;

    /**
     * This is the widest column, at width 2000. getObsPedido turns null into "", so callers can
     * call length() without a null check.
     */
    @DatabaseField(width = 2000)
    private String obsPedido;

    @DatabaseField(width = 1)
    private String faturado;

    @DatabaseField(width = 1)
    private String ativo;

    @DatabaseField(width = 40)
    private String nomeFuncionario;

    @DatabaseField(width = 8)
    private String horaCadastro;

    @DatabaseField(width = 8)
    private String horaEdicao;

    @DatabaseField(width = 18)
    private String dataEdicao;

    /**
     * Holds another note's code as plain text, with the same width 38 as codigoObservacao. This
     * class does not enforce any relation between them.
     */
    @DatabaseField(width = 38)
    private String codigoObsVinculado;

    @DatabaseField(width = 1)
    private String tarefaExecutada;

    @DatabaseField(width = 1)
    private String tipoObservacao;

    @DatabaseField(width = 1)
    private String origem;

    @DatabaseField(width = 1)
    private String visualizado;

    public String getEmpresaId() {
        if(empresaId == null) {
            return "0";
        }
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getIdObservacao() {
        if(idObservacao==null) {
            return "0";
        }
        return idObservacao;
    }

    public void setIdObservacao(String idObservacao) {
        this.idObservacao = idObservacao;
    }

    /**
     * Defaults on read differ per flag: visualizado and faturado give "N", ativo gives "S", origem
     * gives "M", tipoObservacao gives "1" and tarefaExecutada gives "". Changing a default changes
     * how every unset row is read, without touching the stored data.
     */
    public String getVisualizado() {
        if(visualizado == null) {
            return "N";
        }
        return visualizado;
    }

    public void setVisualizado(String visualizado) {
        this.visualizado = visualizado;
    }

    public String getCodigoObsVinculado() {
        if(codigoObsVinculado == null) {
            return "";
        }
        return codigoObsVinculado;
    }

    public void setCodigoObsVinculado(String codigoObsVinculado) {
        this.codigoObsVinculado = codigoObsVinculado;
    }

    public String getTarefaExecutada() {
        if(tarefaExecutada == null) {
            return "";
        }
        return tarefaExecutada;
    }

    public void setTarefaExecutada(String tarefaExecutada) {
        this.tarefaExecutada = tarefaExecutada;
    }

    public String getTipoObservacao() {
        if(tipoObservacao==null) {
            return "1";
        }
        return tipoObservacao;
    }

    public void setTipoObservacao(String tipoObservacao) {
        this.tipoObservacao = tipoObservacao;
    }

    public String getOrigem() {
        if(origem==null) {
            return "M";
        }
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public String getHoraCadastro() {
        if(horaCadastro==null) {
            return "";
        }
        return horaCadastro;
    }

    public void setHoraCadastro(String horaCadastro) {
        this.horaCadastro = horaCadastro;
    }

    public String getHoraEdicao() {
        if(horaEdicao==null) {
            return "";
        }
        return horaEdicao;
    }

    public void setHoraEdicao(String horaEdicao) {
        this.horaEdicao = horaEdicao;
    }

    public String getDataEdicao() {
        if(dataEdicao==null) {
            return "";
        }
        return dataEdicao;
    }

    public void setDataEdicao(String dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    public String getNomeFuncionario() {
        if(nomeFuncionario == null) {
            return "";
        }
        return nomeFuncionario;
    }

    public void setNomeFuncionario(String nomeFuncionario) {
        this.nomeFuncionario = nomeFuncionario;
    }

    /**
     * Example: a new object with no setSequencialObs call returns 1, and after setSequencialObs(3)
     * it returns 3.
     */
    public Integer getSequencialObs() {
        if(sequencialObs==null) {
            return 1;
        }
        return sequencialObs;
    }

    public void setSequencialObs(Integer sequencialObs) {
        this.sequencialObs = sequencialObs;
    }

    public String getCodigoObservacao() {
        if(codigoObservacao==null) {
            return "";
        }
        return codigoObservacao;
    }

    public void setCodigoObservacao(String codigoObservacao) {
        this.codigoObservacao = codigoObservacao;
    }

    public String getPedido_id() {
        if(pedido_id==null) {
            return "";
        }
        return pedido_id;
    }

    public void setPedido_id(String pedido_id) {
        this.pedido_id = pedido_id;
    }

    public String getFuncionario_id() {
        if(funcionario_id==null) {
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

    public String getObsPedido() {
        if(obsPedido==null) {
            return "";
        }
        return obsPedido;
    }

    public void setObsPedido(String obsPedido) {
        this.obsPedido = obsPedido;
    }

    public String getFaturado() {
        if(faturado==null) {
            return "N";
        }
        return faturado;
    }

    public void setFaturado(String faturado) {
        this.faturado = faturado;
    }

    /**
     * A freshly built note reads as "S" before any setAtivo call.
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
}
