/*
 * Vendedores is a persisted seller record mapped by ORMLite: each annotated field becomes a
 * column, and idVendedor is the primary key. Most columns are one-character flag strings, and the
 * rest hold contact data, numeric limits and a last-update date. The getters are where defaults
 * live: many of them replace a null column value with a fixed fallback ("N", "S", "T", "" or 0),
 * while others pass null straight through. Callers must therefore know which getter they use
 * before comparing its result.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Date;

/**
 * With no table name given, ORMLite derives the table from the class. Each field without a
 * columnName maps to a column named after the field itself, so renaming a field also renames its
 * column.
 */
@DatabaseTable
public class Vendedores { 

    /**
     * Primary key with generatedId false, so the caller must set it before creating a row. ORMLite
     * finds the row by this value on update and delete. The width of 30 sizes the string column
     * when ORMLite generates the table.
     */
    @DatabaseField(generatedId = false,width = 30, id = true)
    private String idVendedor;
    /**
     * Stored and returned exactly as given; nothing in this class changes it.
     */
    @DatabaseField(width = 60)
    private String Senha;
    /**
     * Held as java.sql.Date, so it carries only what that type keeps.
     */
    @DatabaseField()
    private Date UltAtualizacao;
    /**
     * The width-1 string columns below hold one-character flags. Whether a null flag reads as "N",
     * "S", "T" or null depends on its getter, not on the column.
     */
    @DatabaseField(width = 1)
    private String PermitirCondicaoFlexivel;
    @DatabaseField(width = 1)
    private String ModificaPreco;
    @DatabaseField(width = 1)
    private String VerificaVencAlvara;
    @DatabaseField(width = 1)
    private String PermiteCriarMotivos;
    @DatabaseField(width = 1)
    private String PermiteReagendamento;
    /**
     * Boxed Double, so a missing value stays null, and getVlrMinimopep returns it unchanged.
     */
    @DatabaseField()
    private Double VlrMinimopep;
    @DatabaseField(width = 1)
    private String PromocaoPorProduto;
    @DatabaseField(width = 1)
    private String TipoVenda;
    @DatabaseField(width = 1)
    private String PermitirParcelamento;
    @DatabaseField(width = 1)
    private String PermitePrecadClientes;
    @DatabaseField(width = 1)
    private String PermiteRecTitulos;
    @DatabaseField(width = 1)
    private String PermiteAlterarPortador;
    @DatabaseField(width = 1)
    private String Utiliza_Pedido_Completo_MOB;
    @DatabaseField(width = 1)
    private String PermiteAlterarCond;
    @DatabaseField(width = 1)
    private String Ativo;
    @DatabaseField(width = 18)
    private String Empresa_ID;
    @DatabaseField()
    private Double DecimaisPedido;
    @DatabaseField(width = 2)
    private String EstadoEmpresa;
    @DatabaseField(width = 80)
    private String Email;
    @DatabaseField(width = 40)
    private String Nome;
    /**
     * A five-character column separate from the idVendedor primary key. Nothing in this class
     * keeps the two in step.
     */
    @DatabaseField(width = 5)
    private String Vendedor_id;
    @DatabaseField(width = 1)
    private String PermiteAgendamento;
    @DatabaseField(width = 1)
    private String HoraLivre;
    @DatabaseField(width = 1)
    private String UtilizaDescontoMaximoVendedor;
    @DatabaseField
    private Double Mob_perc_maximo_desconto;
    @DatabaseField(width = 14)
    private String Celular;
    @DatabaseField(width = 14)
    private String Telefone;
    @DatabaseField(width = 250)
    private String VendAux1;
    @DatabaseField()
    private Integer DiasLimiteConexao;
    @DatabaseField(width = 40)
    private String RazaoSocial;
    @DatabaseField(width = 1)
    private String PedirQtdDigitacaoProm;
    @DatabaseField(width = 1)
    private String AlternarRazaoFantasia;
    @DatabaseField(width = 1)
    private String CalculaStIpi;
    @DatabaseField(width = 1)
    private String Bloquear_acesso_itens;    
    @DatabaseField(width = 1)
    private String Permitir_venda_sem_estoque;      
    @DatabaseField(width = 1)
    private String Trabalhar_online;    
    @DatabaseField(width = 1)
    private String AtualizarFlexivel; 
    /**
     * The column name follows this lowercase field name, unlike most neighbouring fields.
     */
    @DatabaseField()
    private Double saldo_flexivel; 
    /**
     * Kept at zero or below by its setter whenever it is set through that setter.
     */
    @DatabaseField()
    private Double Vlr_max_flexivel_negativo; 
    @DatabaseField(width = 1)
    private String Permitir_cadastrar_cliente; 
    @DatabaseField(width = 1)
    private String Permitir_atualizar_cliente;   
    @DatabaseField(width = 1)
    private String Permitir_baixar_todos_clientes;  
    
    @DatabaseField(width = 1)
    private String Utiliza_desconto_flexivel;  
    
    @DatabaseField(width = 1)
    private String Utiliza_crm;  
    
     @DatabaseField(width = 1)
    private String Desconto_tabela_master;   
    
    @DatabaseField(width = 1)
    private String Desconto_produtos_promocao;   
    
    
    
    /**
     * Changing the key on an object loaded from the database makes a later update or delete target
     * the row with the new key instead.
     */
    public void setIdVendedor(String idVendedor) {
        this.idVendedor = idVendedor;
    }

    /**
     * A null key reads as the empty string, so callers get a non-null String. They cannot tell an
     * unset key from an empty one through this getter.
     */
    public String getIdVendedor() {
        return idVendedor != null ? idVendedor:"";
    }
    
   
    /**
     * Null reads as "N", so a row without this column value behaves as if the flag were off when
     * compared with "S".
     */
    public String getAtualizarFlexivel() {
        return (AtualizarFlexivel != null) ? AtualizarFlexivel : "N";
    }
    
     public void setAtualizarFlexivel(String AtualizarFlexivel) {
        this.AtualizarFlexivel = AtualizarFlexivel;
    }    
 
    public String getUtilizaDescontoMaximoVendedor() {
        return (UtilizaDescontoMaximoVendedor != null) ? UtilizaDescontoMaximoVendedor : "N";
    }
    
    /**
     * A null Ativo column reads as "N". Code that checks for "S" therefore treats a seller with no
     * stored value as not active.
     */
    public String getAtivo() {
        return (Ativo != null) ? Ativo: "N";
    }    
    

   public void setUtilizaDescontoMaximoVendedor(String UtilizaDescontoMaximoVendedor) {
        this.UtilizaDescontoMaximoVendedor = UtilizaDescontoMaximoVendedor;
    }    
   
   public void setAtivo(String Ativo) {
        this.Ativo = Ativo;
    }   
   
   
    public String getAlternarRazaoFantasia() {
        return (AlternarRazaoFantasia != null) ? AlternarRazaoFantasia : "N";
    }

    public void setAlternarRazaoFantasia(String alternarRazaoFantasia) {
        this.AlternarRazaoFantasia = alternarRazaoFantasia;
    }

    public String getCalculaStIpi() {
        return (CalculaStIpi != null) ? CalculaStIpi : "N";
    }

    public void setCalculaStIpi(String calculaStIpi) {
        this.CalculaStIpi = calculaStIpi;
    }    

    public String getBloquear_acesso_itens() {
        return (Bloquear_acesso_itens != null) ? Bloquear_acesso_itens : "N";
    }

    public void setBloquear_acesso_itens(String bloquear_acesso_itens) {
        this.Bloquear_acesso_itens = bloquear_acesso_itens;
    }    
    
    public String getPermitir_venda_sem_estoque() {
        return (Permitir_venda_sem_estoque != null) ? Permitir_venda_sem_estoque : "N";
    }

    public void setPermitir_venda_sem_estoque(String permitir_venda_sem_estoque) {
        this.Permitir_venda_sem_estoque = permitir_venda_sem_estoque;
    }     
    
    public String getTrabalhar_online() {
        return (Trabalhar_online != null) ? Trabalhar_online : "N";
    }

    public void setTrabalhar_online(String trabalhar_online) {
        this.Trabalhar_online = trabalhar_online;
    }     
    
    
      /**
       * A null column reads as 0d rather than null, so arithmetic on the result needs no null
       * check.
       */
      public Double getVlr_max_flexivel_negativo() {
        return (Vlr_max_flexivel_negativo != null) ? Vlr_max_flexivel_negativo : 0d;
    }

    // Stored as a non-positive value; positive input is negated
    public void setVlr_max_flexivel_negativo(Double vlr_max_flexivel_negativo) {
        // Example: -150.0 is kept as -150.0, 0.0 stays 0.0, and 150.0 becomes -150.0. The
        // comparison unboxes the argument before anything is stored.
        this.Vlr_max_flexivel_negativo = (vlr_max_flexivel_negativo <= 0) ? vlr_max_flexivel_negativo:(vlr_max_flexivel_negativo * -1);
    }     
    
    /**
     * Unlike most flags here, a null value reads as "S", so a row with no stored value permits
     * creating clients.
     */
    public String getPermitir_cadastrar_cliente() {
        return (Permitir_cadastrar_cliente != null) ? Permitir_cadastrar_cliente : "S";
    }

    public void setPermitir_cadastrar_cliente(String permitir_cadastrar_cliente) {
        this.Permitir_cadastrar_cliente = permitir_cadastrar_cliente;
    }     

    /**
     * Also defaults to "S" on null, the same as getPermitir_cadastrar_cliente.
     */
    public String getPermitir_atualizar_cliente() {
        return (Permitir_atualizar_cliente != null) ? Permitir_atualizar_cliente : "S";
    }

    public void setPermitir_atualizar_cliente(String permitir_atualizar_cliente) {
        this.Permitir_atualizar_cliente = permitir_atualizar_cliente;
    } 

    /**
     * Has no default, unlike the two client flags above it: a null column is returned as null.
     */
    public String getPermitir_baixar_todos_clientes() {
        return Permitir_baixar_todos_clientes;
    }

    public void setPermitir_baixar_todos_clientes(String permitir_baixar_todos_clientes) {
        this.Permitir_baixar_todos_clientes = permitir_baixar_todos_clientes;
    }        
    
    /**
     * A null balance reads as 0d, the same fallback getVlr_max_flexivel_negativo uses.
     */
    public Double getSaldo_flexivel() {
        return (saldo_flexivel != null) ? saldo_flexivel : 0d;
    }

    public void setSaldo_flexivel(Double saldo_flexivel) {
        this.saldo_flexivel = saldo_flexivel;
    }   
    
        /**
         * Returns null when unset, while the other flexible-discount values in this class fall
         * back to 0d.
         */
        public Double getMob_perc_maximo_desconto() {
        return Mob_perc_maximo_desconto;
    }

    public void setMob_perc_maximo_desconto(Double mob_perc_maximo_desconto) {
        this.Mob_perc_maximo_desconto = mob_perc_maximo_desconto;
    }    

    /**
     * Returns the five-character Vendedor_id column, not the primary key that getIdVendedor
     * returns.
     */
    public String getVendedor_id() {
        return Vendedor_id;
    }

    public void setVendedor_id(String vendedor_id) {
        this.Vendedor_id = vendedor_id;
    }    
    
    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        this.Nome = nome;
    }    

    public String getTelefone() {
        return Telefone;
    }

    public void setTelefone(String telefone) {
        this.Telefone = telefone;
    }    
    
    public String getCelular() {
        return Celular;
    }

    public void setCelular(String celular) {
        this.Celular = celular;
    }    
    
    /**
     * Always returns "S". It never reads Utiliza_Pedido_Completo_MOB, so whatever
     * setUtilizaPedidoCompletoMOB stored is persisted but not visible through this getter.
     */
    public String getUtilizaPedidoCompletoMOB() {
        return "S";
    }

    public String getSenha() {
        return Senha;
    }

    public void setSenha(String senha) {
        this.Senha = senha;
    }

    /**
     * May return null. Callers comparing against an order total must handle the unset case
     * themselves.
     */
    public Double getVlrMinimopep() {
        return VlrMinimopep;
    }

    public void setVlrMinimopep(Double vlrminimo) {
        this.VlrMinimopep = vlrminimo;
    }

    /**
     * Raw boxed value with no fallback; null when the column is empty.
     */
    public Double getDecimaisPedido() {
        return DecimaisPedido;
    }

    public void setDecimaisPedido(Double decimaispedido) {
        this.DecimaisPedido = decimaispedido;
    }

    public String getEstadoEmpresa() {
        return EstadoEmpresa;
    }

    public void setEstadoEmpresa(String estadoEmpresa) {
        this.EstadoEmpresa = estadoEmpresa;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    /**
     * This scheduling flag and the ones after it up to getPermiteAlterarCond have no null
     * fallback, so callers may receive null instead of "N".
     */
    public String getPermiteAgendamento() {
        return PermiteAgendamento;
    }

    public void setPermiteAgendamento(String permiteAgendamento) {
        this.PermiteAgendamento = permiteAgendamento;
    }

    public String getPermiteReagendamento() {
        return PermiteReagendamento;
    }

    public void setPermiteReagendamento(String PermiteReagendamento) {
        this.PermiteReagendamento = PermiteReagendamento;
    }

    public String getPermitePrecadClientes() {
        return PermitePrecadClientes;
    }

    public void setPermitePrecadClientes(String permitePrecadClientes) {
        this.PermitePrecadClientes = permitePrecadClientes;
    }

    public String getPermiteCriarMotivos() {
        return PermiteCriarMotivos;
    }

    public void setPermiteCriarMotivos(String PermiteCriarMotivos) {
        this.PermiteCriarMotivos = PermiteCriarMotivos;
    }
    
    public String getPermiteRecTitulos() {
        return PermiteRecTitulos;
    }

    public void setPermiteRecTitulos(String PermiteRecTitulos) {
        this.PermiteRecTitulos = PermiteRecTitulos;
    }


    public String getModificaPreco() {
        return ModificaPreco;
    }

    public void setModificaPreco(String modificaPreco) {
        this.ModificaPreco = modificaPreco;
    }

    public String getVerificaVencAlvara() {
        return VerificaVencAlvara;
    }
    
    public void setVerificaVencAlvara(String verificavencalvara) {
        this.VerificaVencAlvara = verificavencalvara;
    }


    public String getHoraLivre() {
        return HoraLivre;
    }

    public void setHoraLivre(String horalivre) {
        this.HoraLivre = horalivre;
    }
    
    
    public String getPromocaoPorProduto() {
        return PromocaoPorProduto;
    }

    public void setPromocaoPorProduto(String promocaoporproduto) {
        this.PromocaoPorProduto = promocaoporproduto;
    }

    public String getEmpresa_ID() {
        return Empresa_ID;
    }

    public void setEmpresa_ID(String empresa_id) {
        this.Empresa_ID = empresa_id;
    }

    /**
     * Null when no date was stored.
     */
    public Date getUltAtualizacao() {
        return UltAtualizacao;
    }

    public void setUltAtualizacao(Date ultatualizacao) {
        this.UltAtualizacao = ultatualizacao;
    }
    
        public String getVendAux1() {
        return VendAux1;
    }

    public void setVendAux1(String vendAux1) {
        this.VendAux1 = vendAux1;
    }

    
    /**
     * Null reads as "N", unlike the neighbouring permission getters that return null.
     */
    public String getPermiteAlterarCond() {
        return (PermiteAlterarCond != null) ? PermiteAlterarCond : "N";
    }

    public void setPermiteAlterarCond(String permiteAlterarCond) {
        this.PermiteAlterarCond = permiteAlterarCond;
    }
    
    public String getRazaoSocial() {
        return RazaoSocial;
    }

    public void setRazaoSocial(String razaosocial) {
        this.RazaoSocial = razaosocial;
    }



    /**
     * Boxed Integer with no fallback: unboxing a null result into an int throws
     * NullPointerException.
     */
    public Integer getDiasLimiteConexao() {
        return DiasLimiteConexao;
    }

    public void setDiasLimiteConexao(Integer diasLimiteConexao) {
        this.DiasLimiteConexao = diasLimiteConexao;
    }



    public String getPermiteAlterarPortador() {
        return PermiteAlterarPortador;
    }

    public void setPermiteAlterarPortador(String PermiteAlterarPortador) {
        this.PermiteAlterarPortador = PermiteAlterarPortador;
    }
    

    
    public String getPedirQtdDigitacaoProm() {
        return PedirQtdDigitacaoProm;
    }

   public void setPedirQtdDigitacaoProm(String PedirQtdDigitacaoProm) {
        this.PedirQtdDigitacaoProm = PedirQtdDigitacaoProm;
    }    
   
    public String getPermitirParcelamento() {
        return PermitirParcelamento;
    }

   public void setPermitirParcelamento(String PermitirParcelamento) {
        this.PermitirParcelamento = PermitirParcelamento;
    }    

    /**
     * Null reads as "N", matching getAtualizarFlexivel and getUtilizaDescontoFlexivel.
     */
    public String getPermitirCondicaoFlexivel() {
        return (PermitirCondicaoFlexivel != null) ? PermitirCondicaoFlexivel : "N";
    }

    public void setPermitirCondicaoFlexivel(String PermitirCondicaoFlexivel) {
        this.PermitirCondicaoFlexivel = PermitirCondicaoFlexivel;
    }    


/**
 * Writes the field that is persisted to its column. getUtilizaPedidoCompletoMOB still reports "S"
 * whatever value is set here.
 */
public void setUtilizaPedidoCompletoMOB(String Utiliza_Pedido_Completo_MOB) {
        this.Utiliza_Pedido_Completo_MOB = Utiliza_Pedido_Completo_MOB;
    } 
    
/**
 * The getter name drops the underscores of the field and column, so the property name differs from
 * the column name.
 */
public String getUtilizaDescontoFlexivel() {
        return (Utiliza_desconto_flexivel != null) ? Utiliza_desconto_flexivel : "N";
    }

public void setUtilizaDescontoFlexivel(String Utiliza_desconto_flexivel) {
        this.Utiliza_desconto_flexivel = Utiliza_desconto_flexivel;
    }
/**
 * Null reads as "N".
 */
public String getUtilizaCrm() {
        return (Utiliza_crm != null) ? Utiliza_crm : "N";
    }

public void setUtilizaCrm(String Utiliza_crm) {
        this.Utiliza_crm = Utiliza_crm;
    }    

/**
 * A null sale type reads as "T". It is the only getter here that falls back to that letter.
 */
public String getTipoVenda() {
        return (TipoVenda != null) ? TipoVenda : "T";
    }

public void setTipoVenda(String TipoVenda) {
        this.TipoVenda = TipoVenda;
    }      
    
    
/**
 * Null reads as "N", as it does for getDesconto_produtos_promocao below.
 */
public String getDesconto_tabela_master() {
        return (Desconto_tabela_master != null) ? Desconto_tabela_master : "N";
    }    
       
public void setDesconto_tabela_master(String Desconto_tabela_master) {
        this.Desconto_tabela_master = Desconto_tabela_master;
    }


/**
 * Null reads as "N". With getDesconto_tabela_master, this is the last flag mapped by this class.
 */
public String getDesconto_produtos_promocao() {
        return (Desconto_produtos_promocao != null) ? Desconto_produtos_promocao : "N";
    }    
           
public void setDesconto_produtos_promocao(String Desconto_produtos_promocao) {
        this.Desconto_produtos_promocao = Desconto_produtos_promocao;
    }

}
