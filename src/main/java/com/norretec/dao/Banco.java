/*
 * Creates, upgrades and hands out access to one SQLite database through ORMLite. onCreate builds
 * the current tables, three unique indexes and four views. onUpgrade runs a fixed series of
 * per-table uc steps whenever the version constant rises. Each uc step probes the schema with
 * tabelaExiste and either creates a missing table through TableUtils or replays its column
 * additions through ExecutaSql, which logs and skips any statement that fails, so the series can
 * run again over a database that already has some of the changes. Many steps then call updateId,
 * which adds a text key made of the old id and the company id from parametros, rebuilds the table
 * from its entity class and copies the rows back. Callers reach the single helper through
 * getHelper and read lazily cached DAOs from the get...Dao methods; nullable clears that cache
 * while updateId rebuilds tables.
 */
package com.norretec.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norretec.model.AgendaVisita;
import com.norretec.model.Atualizacao;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.CodigoBarra;
import com.norretec.model.Condicaopagamento;
import com.norretec.model.Contatos;
import com.norretec.model.EmpresaLinha;
import com.norretec.model.Estado;
import com.norretec.model.Financeiro;
import com.norretec.model.Flexivel;
import com.norretec.model.FotoProduto;
import com.norretec.model.GrupoCliente;
import com.norretec.model.Historico_flexivel;
import com.norretec.model.ItensPedidoServidor;
import com.norretec.model.Itenspedido;
import com.norretec.model.JornadaTrabalho;
import com.norretec.model.Linha;
import com.norretec.model.MotivoOcorrencia;
import com.norretec.model.ObservacaoPedido;
import com.norretec.model.Ocorrencia;
import com.norretec.model.Paradas;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.PedidoLinha;
import com.norretec.model.PedidoServidor;
import com.norretec.model.PrecoMasterCliente;
import com.norretec.model.ProdutoAutoSave;
import com.norretec.model.Produtos;
import com.norretec.model.Regiao;
import com.norretec.model.Rota;
import com.norretec.model.Vendedores;
import com.norretec.model.Views.VwAgenda;
import com.norretec.model.Views.VwPedidoItem;
import com.norretec.model.Views.VwProdPrecoMasterCliente;
import com.norretec.util.CustomException;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * As an OrmLiteSqliteOpenHelper, Android calls onCreate when the database file doesn't exist and
 * onUpgrade when DATABASE_VERSION is higher than the version stored in the file. Both receive the
 * same SQLiteDatabase and an ORMLite ConnectionSource over it, and the private helpers below take
 * both so they can mix raw SQL with ORMLite table creation.
 */
public class Banco extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases at their
     * next open. onUpgrade does not read the old or new number, so every uc step runs, whichever
     * version the device had before.
     */
    private static final int DATABASE_VERSION = 118;

    /**
     * Name of the database file the helper opens; a different name would open a separate, empty
     * database and go through onCreate instead of onUpgrade.
     */
    private static final String DATABASE_NAME = "VENDAMAIS";
    /**
     * Shared helper, set on the first getHelper call and then held in this static field.
     */
    private static Banco instance;
    /**
     * DAO cache, one field per entity or view: each starts null, is filled by its getter on first
     * use, and is set back to null by nullable so the next getter call fetches it again.
     */
    private Dao<Vendedores, String> vendedoresDao = null;
    private Dao<Pedido, String> pedidoDao = null;
    private Dao<Itenspedido, String> itenspedidoDao = null;
    private Dao<Parametros, String> parametroDao = null;
    private Dao<Produtos, String> produtosDao = null;
    private Dao<Clientes, String> clientesDao = null;
    private Dao<Cidades, String> cidadesDao = null;
    private Dao<Condicaopagamento, String> condicaoPagamentoDao = null;
    private Dao<Contatos, String> contatosDao = null;
    private Dao<Historico_flexivel, String> historicoFlexivelDao = null;
    private Dao<Flexivel, String> flexivelDao = null;
    private Dao<Financeiro, String> financeiroDao = null;
    private Dao<ObservacaoPedido, String> observacaoPedidoDao = null;
    private Dao<Ocorrencia, String> ocorrenciaDao = null;
    private Dao<MotivoOcorrencia, String> motivoOcorrenciaDao = null;
    private Dao<AgendaVisita, String> agendaVisitaDao = null;
    private Dao<JornadaTrabalho, String> jornadaTrabalhoDao = null;
    private Dao<Paradas, String> paradasDao = null;
    private Dao<Estado, String> estadoDao = null;
    private Dao<Rota, String> rotaDao = null;
    private Dao<Regiao, String> regiaoDao = null;
    private Dao<GrupoCliente, String> grupoClienteDao = null;
    private Dao<Linha, String> linhaDao = null;
    private Dao<PedidoLinha, String> pedidoLinhaDao = null;
    private Dao<EmpresaLinha, String> empresaLinhaDao = null;
    private Dao<PedidoServidor, String> pedidoServidorDao = null;
    private Dao<ItensPedidoServidor, String> itensPedidoServidorDao = null;
    private Dao<Atualizacao, String> atualizacaoDao = null;
    private Dao<CodigoBarra, String> codigoBarraDao = null;
    private Dao<VwAgenda, String> vwAgendaDao = null;
    private Dao<FotoProduto, String> fotoProdutoDao = null;
    private Dao<ProdutoAutoSave, String> produtoAutoSaveDao = null;
    private Dao<VwPedidoItem, String> vwPedidoItemDao = null;
    private Dao<PrecoMasterCliente, String> precoMasterClienteDao = null;
    private Dao<VwProdPrecoMasterCliente, String> vwProdPrecoMasterClienteDao = null;

    /**
     * Private so instances are made only through getHelper; passes the fixed file name and version
     * to the base helper with no cursor factory.
     */
    private Banco(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads can't both see a null instance and build two helpers. The
     * Context from the first call is the one the helper keeps; contexts passed on later calls are
     * ignored.
     */
    public static synchronized Banco getHelper(Context context) {
        if (instance == null)
            instance = new Banco(context);

        return instance;
    }

    /**
     * Runs call inside an ORMLite transaction on this helper's connectionSource, which commits
     * when call returns and rolls back when it throws. The exception then propagates to the
     * caller, so true comes back only after a committed transaction.
     */
    public boolean callInTransaction(Callable<Void> call) throws Exception, CustomException {
        TransactionManager.callInTransaction(connectionSource, call);
        return true;
    }


    /**
     * Builds the schema of the current version directly on a new database, without the uc steps;
     * the uc steps exist to bring older files to the same shape.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Each table comes from its entity class's ORMLite annotations. A failure thrown as
            // java.sql.SQLException jumps to the second catch, which only logs it, so the tables,
            // indexes and views after the failing one are not created.
            TableUtils.createTable(connectionSource, Vendedores.class);
            TableUtils.createTable(connectionSource, Parametros.class);
            TableUtils.createTable(connectionSource, Produtos.class);
            TableUtils.createTable(connectionSource, Clientes.class);
            TableUtils.createTable(connectionSource, Cidades.class);
            TableUtils.createTable(connectionSource, Condicaopagamento.class);
            TableUtils.createTable(connectionSource, Contatos.class);
            TableUtils.createTable(connectionSource, Pedido.class);
            TableUtils.createTable(connectionSource, Itenspedido.class);
            TableUtils.createTable(connectionSource, Historico_flexivel.class);
            TableUtils.createTable(connectionSource, Flexivel.class);
            TableUtils.createTable(connectionSource, Financeiro.class);
            TableUtils.createTable(connectionSource, ObservacaoPedido.class);
            TableUtils.createTable(connectionSource, Ocorrencia.class);
            TableUtils.createTable(connectionSource, MotivoOcorrencia.class);
            TableUtils.createTable(connectionSource, AgendaVisita.class);
            TableUtils.createTable(connectionSource, JornadaTrabalho.class);
            TableUtils.createTable(connectionSource, Paradas.class);
            TableUtils.createTable(connectionSource, Estado.class);
            TableUtils.createTable(connectionSource, Rota.class);
            TableUtils.createTable(connectionSource, Regiao.class);
            TableUtils.createTable(connectionSource, GrupoCliente.class);
            TableUtils.createTable(connectionSource, Linha.class);
            TableUtils.createTable(connectionSource, EmpresaLinha.class);
            TableUtils.createTable(connectionSource, PedidoServidor.class);
            TableUtils.createTable(connectionSource, ItensPedidoServidor.class);
            TableUtils.createTable(connectionSource, Atualizacao.class);
            TableUtils.createTable(connectionSource, CodigoBarra.class);
            TableUtils.createTable(connectionSource, FotoProduto.class);
            TableUtils.createTable(connectionSource, ProdutoAutoSave.class);
            TableUtils.createTable(connectionSource, PrecoMasterCliente.class);

            // Indexes go through ExecutaSql, so a failing statement is logged rather than ending
            // onCreate. ucFinanceiro, ucItenspedido and ucProdutoAutoSave issue the same three
            // statements during upgrades.
            List<String> indexes = new ArrayList<String>();
            indexes.add("CREATE UNIQUE INDEX idx_financeiro ON financeiro (codigocliente, documento_id, pedido_id)");
            ExecutaSql(sqLiteDatabase, indexes);

            // The list is cleared before reuse, so each ExecutaSql call runs only the statement
            // just added.
            indexes.clear();
            indexes.add("CREATE UNIQUE INDEX idx_itenspedido ON itenspedido (pedido_id, produto_id)");
            ExecutaSql(sqLiteDatabase, indexes);

            indexes.clear();
            indexes.add("CREATE UNIQUE INDEX idx_produtosAutoSave ON produtosAutoSave (empresaId, cliente_cgc, produto_id)");
            ExecutaSql(sqLiteDatabase, indexes);

            //Criar as views
            ucPedidoLinha(sqLiteDatabase, connectionSource);
            // Each view helper first drops its view. On a new database that drop fails and
            // ExecutaSql only logs it. The helper then creates the view, and onUpgrade calls the
            // same helpers to refresh the definitions.
            ucVwAgenda(sqLiteDatabase, connectionSource);
            ucPedidoItens(sqLiteDatabase, connectionSource);
            ucVwProdPrecoMasterCliente(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            // Android's SQLException is unchecked; it is logged and rethrown as RuntimeException,
            // so opening the database fails instead of returning with part of the schema.
            Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
            throw new RuntimeException(e);
        }
        catch (java.sql.SQLException e) {
            // ORMLite's checked java.sql.SQLException is only logged, and onCreate returns
            // normally.
            Log.e("VendaMais",  e.getMessage());
        }
    }

    //verifica a existência da tabela/coluna executando um select com a condição informada
    private Boolean tabelaExiste(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, String tabela, String Campoid) {
        // Builds 'SELECT * FROM <tabela> WHERE <condition>' by concatenation, so both arguments
        // must be fixed names and conditions written in this class. execSQL throws
        // android.database.SQLException (SQLiteException extends it) when the table or a column
        // named in the condition doesn't exist; that gives false, and any statement that runs
        // gives true whether or not a row matches. For example, with table Cidades and condition
        // idCidade = '0' the result stays false until updateId has added idCidade.
        // connectionSource isn't read.
        String sql = "SELECT * FROM "+tabela.toString()+" WHERE "+Campoid.toString();
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (SQLException e) {
            return false;
        }
        return true;
    }


    /**
     * Runs the statements one at a time in list order. A statement that throws
     * android.database.SQLException is logged and skipped, and the ones after it still run.
     * Re-adding an existing column or re-creating an existing index therefore just logs an error,
     * which lets the uc steps replay their full lists on every upgrade. An empty list runs
     * nothing.
     */
    private void ExecutaSql(SQLiteDatabase sqLiteDatabase, List<String> sql) {
        for (String str : sql) {
            try {
                sqLiteDatabase.execSQL(str);
            } catch (SQLException e) {
                Log.e("Venda+",  e.getMessage());
            }
        }
    }

    //atualizar vendedores
    private void ucVendedores(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Probes the vendedor_id column. When it exists, every column this table has gained is
        // queued; those already present fail in ExecutaSql and are logged, and the missing ones
        // are added.
        List<String> sql = new ArrayList<String>();
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Vendedores", "vendedor_id = '0'").equals(true)) {
            sql.add("alter table Vendedores add column `saldo_flexivel` NUMERIC( 16, 2 )");
            sql.add("alter table Vendedores add column `PermitirCondicaoFlexivel` VARCHAR");
            sql.add("alter table Vendedores add column `Permitir_cadastrar_cliente` VARCHAR");
            sql.add("alter table Vendedores add column `Permitir_atualizar_cliente` VARCHAR");
            sql.add("alter table Vendedores add column `Permitir_baixar_todos_clientes` VARCHAR");
            sql.add("alter table Vendedores add column `Utiliza_Pedido_Completo_MOB` VARCHAR");
            sql.add("alter table Vendedores add column `Vlr_max_flexivel_negativo`  NUMERIC( 16, 2 )");
            sql.add("alter table Vendedores add column `Permitir_venda_sem_estoque` VARCHAR ");
            sql.add("alter table Vendedores add column `Trabalhar_online`  VARCHAR");
            sql.add("alter table Vendedores add column `Bloquear_acesso_itens`  VARCHAR");
            sql.add("alter table Vendedores add column `Utiliza_desconto_flexivel` VARCHAR");
            // Has no WHERE clause, so each time this step runs it sets Utiliza_Pedido_Completo_MOB
            // to 'N' on every row, including values written since the previous upgrade.
            sql.add("update vendedores set Utiliza_Pedido_Completo_MOB = 'N'");
            sql.add("alter table Vendedores add column `Utiliza_desconto_flexivel` CHAR(1)");
            // Fills only rows still null, so values written after the column first appeared
            // survive later upgrades; the other updates with 'is null' in this class work the same
            // way.
            sql.add("update Vendedores set Utiliza_desconto_flexivel = 'N' where Utiliza_desconto_flexivel is null");
            sql.add("alter table Vendedores add column `Utiliza_crm` CHAR(1)");
            sql.add("update Vendedores set Utiliza_crm = 'N' where Utiliza_crm is null");
            sql.add("alter table Vendedores add column `TipoVenda` CHAR(1)");
            sql.add("alter table Vendedores add column `CalculaStIpi` CHAR(1)");
            sql.add("update Vendedores set CalculaStIpi = 'N' where CalculaStIpi is null");
            sql.add("alter table Vendedores add column `AlternarRazaoFantasia` CHAR(1)");
            sql.add("alter table Vendedores add column `UtilizaDescontoMaximoVendedor` CHAR(1)");
            sql.add("alter table Vendedores add column `Ativo` CHAR(1)");
            sql.add("alter table Vendedores add column `AtualizarFlexivel` CHAR(1)");
            sql.add("alter table Vendedores add column `Desconto_tabela_master` CHAR(1) default `N`");
            sql.add("alter table Vendedores add column `Desconto_produtos_promocao` CHAR(1) default `S`");

            ExecutaSql(sqLiteDatabase, sql);
            // Called without first probing idVendedor; updateId makes that probe itself and
            // returns without changes once the column exists, so repeated upgrades don't rebuild
            // the table again.
            updateId(sqLiteDatabase, connectionSource, Vendedores.class, "Vendedores", "idVendedor", "vendedor_id");
        } else {
            try {
                // Reached when the probe query fails, meaning the table or its vendedor_id column
                // is missing; ORMLite then creates the table with the class's current columns, so
                // nothing needs to be added.
                TableUtils.createTable(connectionSource, Vendedores.class);
            } catch (SQLException e) {
                // Same split as onCreate: an Android SQLException ends the upgrade through
                // RuntimeException, which the other uc steps repeat in their create branches.
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                // A java.sql.SQLException from ORMLite is only logged, and onUpgrade goes on to
                // the next step.
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //Atualização para nova versão do historico_flexivel
    private void uchistorico_flexivel(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes historico_flexivel_id to tell an existing table from a missing one.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "historico_flexivel", "historico_flexivel_id = '0'").equals(true)) {

            sql.add("alter table historico_flexivel add column `flexivel_id` VARCHAR");
            sql.add("alter table historico_flexivel add column `empresaId` VARCHAR");
            sql.add("alter table historico_flexivel add column `historico_flexivel_mob_id` VARCHAR");
            sql.add("alter table historico_flexivel add column `bonificacao` CHAR(1) default `V` ");
            sql.add("alter table historico_flexivel add column `dataCadastro` VARCHAR");
            // The empresaId backfill is queued only while idHistoricoFlexivel is absent, i.e.
            // before this table's key has been migrated. It copies the first parametros row's
            // Empresa_id, or '' when that value is null, into rows whose empresaId is null.
            // Queuing it after the ALTERs puts it after the statement that adds empresaId.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "historico_flexivel", "idHistoricoFlexivel = '0'"))
                sql.add("update historico_flexivel set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);

            // Probed again after ExecutaSql. None of the queued statements adds
            // idHistoricoFlexivel, so the answer matches the first probe, and updateId then builds
            // the combined key from historico_flexivel_id.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "historico_flexivel", "idHistoricoFlexivel = '0'"))
                updateId(sqLiteDatabase, connectionSource, Historico_flexivel.class, "historico_flexivel", "idHistoricoFlexivel", "historico_flexivel_id");
        } else {
            try {
                TableUtils.createTable(connectionSource, Historico_flexivel.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //Atualização para nova versão do flexivel
    private void ucflexivel(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Same pattern as uchistorico_flexivel: add columns, backfill empresaId while idFlexivel
        // is missing, then migrate the key from flexivel_id.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "flexivel", "flexivel_id = '0'").equals(true)) {
            sql.add("alter table flexivel add column `backup` CHAR( 1 )   DEFAULT ( `N` )");
            sql.add("alter table flexivel add column `empresaId` VARCHAR");
            // The backfill runs in the same batch as the ALTER that adds empresaId, and before
            // updateId copies the rows into the rebuilt table.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "flexivel", "idFlexivel = '0'"))
                sql.add("update flexivel set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);

            if (!tabelaExiste(sqLiteDatabase, connectionSource, "flexivel", "idFlexivel = '0'"))
                updateId(sqLiteDatabase, connectionSource, Flexivel.class, "flexivel", "idFlexivel", "flexivel_id");
        } else {
            try {
                TableUtils.createTable(connectionSource, Flexivel.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar parametros
    private void ucParametros(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes with the numeric condition Codigo_id = 0. This step only adds columns: parametros
        // gets no empresaId backfill and no updateId, and the other steps read Empresa_id from its
        // first row.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "parametros", "Codigo_id = 0").equals(true)) {
            sql.add("alter table parametros add column `reenviarTodosFlexiveis` VARCHAR");
            sql.add("alter table parametros add column `emailalerta` VARCHAR");
            sql.add("alter table parametros add column `condicaopagamento` VARCHAR");
            sql.add("alter table parametros add column `infoQuantPesq`  VARCHAR");
            sql.add("alter table parametros add column `configPadrao`  VARCHAR");
            sql.add("alter table parametros add column `nomeConfiguracao`  VARCHAR");
            // Once idx_parametros is gone this drop fails and is logged, so later upgrades pass
            // over it.
            sql.add("drop index idx_parametros");
            sql.add("alter table parametros add column `utilizarAutoSave` CHAR(1) default `N`");
            sql.add("alter table parametros add column `ordenarItemPedido` CHAR(1) default `N`");
            // Existing rows get timeoutImportacao 1 through the column default.
            sql.add("alter table parametros add column `timeoutImportacao` INTEGER default 1");
            sql.add("alter table parametros add column `exibirMarcaPesqProd` CHAR(1) default `N`");
            ExecutaSql(sqLiteDatabase, sql);
        } else {
            try {
                TableUtils.createTable(connectionSource, Parametros.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar pedido
    private void ucpedido(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Unlike most steps, the list runs after the if/else; in the create branch it stays empty,
        // so the final ExecutaSql runs nothing. pedido gets no empresaId backfill or key migration
        // here.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "pedido", "pedido_id = '0'").equals(true)) {
            sql.add("alter table pedido add column `Condicao_id` VARCHAR");
            sql.add("alter table pedido add column `sub_total_pedido` NUMERIC( 16, 2 ) ");
            sql.add("alter table pedido add column `origem` CHAR(1)");
            sql.add("alter table pedido add column `tipoOrcamento` CHAR(1) ");
            sql.add("alter table pedido add column `previsao` CHAR(1) ");
            sql.add("alter table pedido add column `codigoVisita` VARCHAR ");
            sql.add("alter table pedido add column `empresaId` VARCHAR ");
            sql.add("alter table pedido add column `dtEntrega` VARCHAR ");
            // Rewrites dates stored as DD/MM/YYYY into YYYY-MM-DD: substr(dataPedido, 7, 4) takes
            // the year, (4, 2) the month and (1, 2) the day, joined with '-'. Only values
            // containing '/' match, so rows already converted are untouched on later upgrades.
            sql.add("update Pedido set dataPedido = substr(dataPedido, 7, 4)||'-'||substr(dataPedido, 4,2)||'-'||substr(dataPedido, 1,2) where dataPedido like '%/%' ");
            sql.add("alter table pedido add column `auto_save` CHAR( 1 ) default `N` ");
            sql.add("alter table pedido add column `bonificacao` CHAR(1) default `V` ");
        } else {
            try {
                TableUtils.createTable(connectionSource, Pedido.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        ExecutaSql(sqLiteDatabase, sql);
    }

    //atualizar PRODUTOS
    private void ucprodutos(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Same pattern as uchistorico_flexivel for produtos: add columns, backfill empresaId while
        // idProduto is absent, then build idProduto from produto_id and the company id.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "produtos", "produto_id = '0'").equals(true)) {
            sql.add("alter table produtos add column `quantidade_estoque` NUMERIC( 16, 2 )");
            sql.add("alter table produtos add column `custo_venda_atacado` NUMERIC( 16, 2 )");
            sql.add("alter table produtos add column `ativo`  CHAR(1)");
            sql.add("alter table produtos add column `iniciopromocao` VARCHAR");
            sql.add("alter table produtos add column `fimpromocao` VARCHAR");
            sql.add("alter table produtos add column `vlrpromocaoatacado` NUMERIC( 16, 2 )");
            sql.add("alter table produtos add column `vlrpromocaovarejo` NUMERIC( 16, 2 )");
            sql.add("alter table produtos add column `permitirvendafracionada` CHAR(1)");
            sql.add("alter table produtos add column `overpriceInfluencia` CHAR(1)");
            // Runs right after the column is added, so products that existed before the column get
            // 'N' and later values are kept.
            sql.add("update produtos set permitirvendafracionada = 'N' where permitirvendafracionada is null");
            sql.add("alter table produtos add column `codigoMS` VARCHAR");
            sql.add("alter table produtos add column `iniciopromocaoatacado` VARCHAR");
            sql.add("alter table produtos add column `fimpromocaoatacado` VARCHAR");
            sql.add("alter table produtos add column `qtdeminatacado` NUMERIC( 16, 2 )");
            sql.add("alter table produtos add column `qtdeminvarejo` NUMERIC( 16, 2 )");
            sql.add("alter table produtos add column `qtdeminprecoatacado` NUMERIC( 16, 2 )");
            sql.add("alter table produtos add column `empresaId` VARCHAR");
            sql.add("alter table produtos add column `bloquearDesconto` CHAR(1)");

            // Decided before ExecutaSql runs, but only the ALTER in the same batch creates
            // empresaId; the UPDATE is placed after it in the list.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "produtos", "idProduto = '0'"))
                sql.add("update produtos set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");

            ExecutaSql(sqLiteDatabase, sql);

            // The table is rebuilt by updateId only on the first upgrade after idProduto appeared
            // in the Produtos class; later probes find the column and skip it.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "produtos", "idProduto = '0'"))
                updateId(sqLiteDatabase, connectionSource, Produtos.class, "produtos", "idProduto", "produto_id");
        } else {
            try {
                TableUtils.createTable(connectionSource, Produtos.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }

    }

    //atualizar CLIENTES
    private void ucclientes(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes codigocliente; the key migration later builds idCliente from that column plus the
        // company id.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "clientes", "codigocliente = '0'").equals(true)) {
            sql.add("alter table clientes add column `codigoClienteSistema` VARCHAR");
            sql.add("alter table clientes add column `overPrice` NUMERIC( 16, 2 )");
            sql.add("alter table clientes add column `origemProspeccao` CHAR(1)");
            // Each default fill below targets only null rows, so clients added after the column
            // existed keep their values: origemProspeccao 'N', tipoPessoa 'O', enviadoServidor
            // 'N'.
            sql.add("update clientes set origemProspeccao = 'N' where origemProspeccao is null");
            sql.add("alter table clientes add column `tipoPessoa` CHAR(1)");
            sql.add("alter table clientes add column `dataCadastro` VARCHAR");
            sql.add("alter table clientes add column `situacao` VARCHAR");
            sql.add("update clientes set tipoPessoa = 'O' where tipoPessoa is null");
            sql.add("alter table clientes add column `enviadoServidor` CHAR(1)");
            sql.add("update clientes set enviadoServidor = 'N' where enviadoServidor is null");
            sql.add("alter table clientes add column `vendedorExterno` VARCHAR");
            sql.add("alter table clientes add column `rotaId` VARCHAR");
            sql.add("alter table clientes add column `regiaoId` VARCHAR");
            sql.add("alter table clientes add column `tipoVenda` CHAR(1)");
            sql.add("alter table clientes add column `empresaId` VARCHAR");
            sql.add("alter table clientes add column `codigoClienteGestor` VARCHAR");
            sql.add("alter table clientes add column `ativo` VARCHAR default `S`");
            sql.add("alter table clientes add column `possuiDebito` VARCHAR default `N`");

            // Backfilled with the first parametros row's Empresa_id while idCliente is missing, so
            // every client carries the company id before the table is rebuilt.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "clientes", "idCliente = '0'"))
                sql.add("update clientes set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");

            ExecutaSql(sqLiteDatabase, sql);

            // updateId copies each client into a new clientes table keyed by idCliente.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "clientes", "idCliente = '0'"))
                updateId(sqLiteDatabase, connectionSource, Clientes.class, "clientes", "idCliente", "codigocliente");
        } else {
            try {
                TableUtils.createTable(connectionSource, Clientes.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }

    }

    //atualizar CIDADES
    private void ucCidades(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Only empresaId is added to Cidades; the rest of the step is the shared backfill and key
        // migration from cidadeid to idCidade.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Cidades", "cidadeid = '0'").equals(true)) {
            sql.add("alter table Cidades add column `empresaId` VARCHAR");

            // Both probes for idCidade give the same answer, because nothing queued in between
            // adds that column.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Cidades", "idCidade = '0'"))
                sql.add("update Cidades set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");

            ExecutaSql(sqLiteDatabase, sql);

            // updateId keys the rebuilt table by cidadeid followed by the company id.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Cidades", "idCidade = '0'"))
                updateId(sqLiteDatabase, connectionSource, Cidades.class, "Cidades", "idCidade", "cidadeid");
        } else {
            try {
                TableUtils.createTable(connectionSource, Cidades.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar Condicaopagamento
    private void ucCondicaopagamento(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes condicaoid. SQLite matches table names regardless of case, so condicaopagamento
        // and Condicaopagamento name the same table here.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Condicaopagamento", "condicaoid = '0'").equals(true)) {
            // ativo is added and then set to 'S' on rows where it is null, so payment terms that
            // existed before the column count as active.
            sql.add("alter table condicaopagamento add column `ativo`  CHAR(1)");
            sql.add("update condicaopagamento set ativo = 'S' where ativo is null");
            sql.add("alter table Condicaopagamento add column `empresaId` VARCHAR");
            sql.add("alter table Condicaopagamento add column `contraApresentacao` CHAR(1)");
            sql.add("alter table condicaopagamento add column `concedePromocao`  CHAR(1) default `S`");
            // Backfill and key migration from condicaoid to idCondicao, following the pattern in
            // uchistorico_flexivel.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Condicaopagamento", "idCondicao = '0'"))
                sql.add("update Condicaopagamento set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);

            // Done after ExecutaSql so the rows updateId copies already hold empresaId and the new
            // columns.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Condicaopagamento", "idCondicao = '0'"))
                updateId(sqLiteDatabase, connectionSource, Condicaopagamento.class, "Condicaopagamento", "idCondicao", "condicaoid");
        } else {
            try {
                TableUtils.createTable(connectionSource, Condicaopagamento.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar Contatos
    private void ucContatos(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Handles three cases: no table, a table with an id column, and a table without one.
        List<String> sql = new ArrayList<String>();
        // cadastroid tells whether a contatos table exists at all; id tells whether it has the
        // column that updateId turns into idContato.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Contatos", "cadastroid = '0'").equals(true)) {
            // With an id column the table keeps its rows: empresaId is added and backfilled, then
            // the key moves to idContato.
            if (tabelaExiste(sqLiteDatabase, connectionSource, "contatos", "id = '0'").equals(true)) {
                sql.add("alter table contatos add column `empresaId` VARCHAR");
                if (!tabelaExiste(sqLiteDatabase, connectionSource, "contatos", "idContato = '0'"))
                    sql.add("update contatos set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
                ExecutaSql(sqLiteDatabase, sql);
                if (!tabelaExiste(sqLiteDatabase, connectionSource, "contatos", "idContato = '0'"))
                    updateId(sqLiteDatabase, connectionSource, Contatos.class, "contatos", "idContato", "id");
            }
            else {
                // A contatos table without an id column is dropped and recreated empty from the
                // Contatos class, so its existing rows are not carried over.
                sql.add("DROP TABLE contatos");
                ExecutaSql(sqLiteDatabase, sql);
                try {
                    // Only java.sql.SQLException is caught here; an Android SQLException from
                    // createTable leaves onUpgrade as is.
                    TableUtils.createTable(connectionSource, Contatos.class);
                } catch (java.sql.SQLException e) {
                    Log.e("VendaMais",  e.getMessage());
                }
            }

        } else {
            try {
                TableUtils.createTable(connectionSource, Contatos.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar ITENSPEDIDO
    private void ucItenspedido(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // itenspedido gets no empresaId backfill or key migration. As in ucpedido, the list runs
        // after the if/else and is empty in the create branch.
        List<String> sql = new ArrayList<String>();
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Itenspedido", "pedido_id = '0'").equals(true)) {
            // The unique index fails and is logged when it already exists or when existing rows
            // repeat a (pedido_id, produto_id) pair; the column additions after it still run.
            sql.add("CREATE UNIQUE INDEX idx_itenspedido ON itenspedido (pedido_id, produto_id) ");
            sql.add("alter table itenspedido add column `empresaId` VARCHAR ");
            sql.add("alter table itenspedido add column `valorSt` NUMERIC( 16, 2 ) ");
            sql.add("alter table itenspedido add column `valorIpi` NUMERIC( 16, 2 ) ");
            sql.add("alter table itenspedido add column `valorUnitarioBruto` NUMERIC( 16, 2 ) ");
            sql.add("alter table itenspedido add column `permiteDescFechamento` CHAR(1)");

        } else {
            try {
                TableUtils.createTable(connectionSource, Itenspedido.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        ExecutaSql(sqLiteDatabase, sql);
    }

    //atualizar Financeiro
    private void ucFinanceiro(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Probes the id column, which updateId later turns into idFinanceiro.
        List<String> sql = new ArrayList<String>();
        if (tabelaExiste(sqLiteDatabase, connectionSource, "financeiro", "id = '0'").equals(true)) {
            // Same index as onCreate; it fails and is logged when already present or when rows
            // repeat a (codigocliente, documento_id, pedido_id) triple.
            sql.add("CREATE UNIQUE INDEX idx_financeiro ON financeiro (codigocliente, documento_id, pedido_id)");
            sql.add("alter table financeiro add column `empresaId` VARCHAR");
            // Added between the two ALTERs, after empresaId exists in the batch; tipo_conta is
            // added after it, and the order between them doesn't matter.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "financeiro", "idFinanceiro = '0'"))
                sql.add("update financeiro set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            sql.add("alter table financeiro add column `tipo_conta` VARCHAR");

            ExecutaSql(sqLiteDatabase, sql);
            // The rebuild copies the rows through the Financeiro class, with empresaId already
            // filled by the batch above.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "financeiro", "idFinanceiro = '0'"))
                updateId(sqLiteDatabase, connectionSource, Financeiro.class, "financeiro", "idFinanceiro", "id");
        } else {
            try {
                TableUtils.createTable(connectionSource, Financeiro.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar ObservacaoPedido
    private void ucObservacaoPedido(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes codigoObservacao; every column added below stays null for existing rows, since no
        // default is given.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "observacaopedido", "codigoObservacao = '0'").equals(true)) {
            sql.add("alter table observacaopedido add column `sequencialObs` INTEGER");
            sql.add("alter table observacaopedido add column `nomeFuncionario` VARCHAR");
            sql.add("alter table observacaopedido add column `dataEdicao` VARCHAR");
            sql.add("alter table observacaopedido add column `horaEdicao` VARCHAR");
            sql.add("alter table observacaopedido add column `horaCadastro` VARCHAR");
            sql.add("alter table observacaopedido add column `origem` CHAR(1)");
            sql.add("alter table observacaopedido add column `tipoObservacao` CHAR(1)");
            sql.add("alter table observacaopedido add column `tarefaExecutada` CHAR(1)");
            sql.add("alter table observacaopedido add column `codigoObsVinculado` VARCHAR");
            sql.add("alter table observacaopedido add column `visualizado` CHAR(1)");
            sql.add("alter table observacaopedido add column `empresaId` VARCHAR");

            // Backfill and key migration from codigoObservacao to idObservacao, as in
            // uchistorico_flexivel.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "observacaopedido", "idObservacao = '0'"))
                sql.add("update observacaopedido set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");

            ExecutaSql(sqLiteDatabase, sql);

            // The probe repeats the one above, with the same answer, since ExecutaSql doesn't add
            // idObservacao.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "observacaopedido", "idObservacao = '0'"))
                updateId(sqLiteDatabase, connectionSource, ObservacaoPedido.class, "observacaopedido", "idObservacao", "codigoObservacao");
        } else {
            try {
                TableUtils.createTable(connectionSource, ObservacaoPedido.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar Ocorrencia
    private void ucOcorrencia(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes codigoOcorrencia; horaCadastro is CHAR(5), wide enough for an HH:MM time.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "ocorrencia", "codigoOcorrencia = '0'").equals(true)) {
            sql.add("alter table ocorrencia add column `horaCadastro`  CHAR(5)");
            sql.add("alter table ocorrencia add column `codigoVisita` VARCHAR");
            sql.add("alter table ocorrencia add column `empresaId` VARCHAR");
            // Backfill queued only while idOcorrencia is missing, so it runs once, before the key
            // migration.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "ocorrencia", "idOcorrencia = '0'"))
                sql.add("update ocorrencia set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);
            // updateId builds idOcorrencia from codigoOcorrencia and the company id.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "ocorrencia", "idOcorrencia = '0'"))
                updateId(sqLiteDatabase, connectionSource, Ocorrencia.class, "ocorrencia", "idOcorrencia", "codigoOcorrencia");
        } else {
            try {
                TableUtils.createTable(connectionSource, Ocorrencia.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar MotivoOcorrencia
    private void ucMotivoOcorrencia(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Only empresaId is added; the rest follows the shared pattern, moving motivo_id to
        // idMotivo.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "motivoOcorrencia", "motivo_id = '0'").equals(true)) {
            sql.add("alter table motivoOcorrencia add column `empresaId` VARCHAR");
            // Fills null empresaId values from the first parametros row before updateId copies the
            // rows.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "motivoOcorrencia", "idMotivo = '0'"))
                sql.add("update motivoOcorrencia set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "motivoOcorrencia", "idMotivo = '0'"))
                updateId(sqLiteDatabase, connectionSource, MotivoOcorrencia.class, "motivoOcorrencia", "idMotivo", "motivo_id");
        } else {
            try {
                TableUtils.createTable(connectionSource, MotivoOcorrencia.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar AgendaVisita
    private void ucAgendaVisita(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes codigoVisita; the vwagenda view reads several of the columns added here (status,
        // gerarVenda, pedido_id, pedidoMobile, idEnvio).
        if (tabelaExiste(sqLiteDatabase, connectionSource, "agendaVisita", "codigoVisita = '0'").equals(true)) {
            sql.add("alter table agendaVisita add column `status` CHAR(1)");
            // Visits that existed before status was added get 'N'.
            sql.add("update agendaVisita set status = 'N' where status is null");
            sql.add("alter table agendaVisita add column `gerarVenda` CHAR(1)");
            sql.add("alter table agendaVisita add column `pedido_id` VARCHAR");
            sql.add("alter table agendaVisita add column `pedidoMobile` VARCHAR");
            sql.add("alter table agendaVisita add column `idEnvio` VARCHAR");
            sql.add("alter table agendaVisita add column `empresaId` VARCHAR");

            // Backfill queued only before the key moves to idVisita; vwagenda also joins
            // agendaVisita to clientes on empresaId.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "agendaVisita", "idVisita = '0'"))
                sql.add("update agendaVisita set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");

            ExecutaSql(sqLiteDatabase, sql);

            // updateId rebuilds agendaVisita keyed by codigoVisita plus the company id.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "agendaVisita", "idVisita = '0'"))
                updateId(sqLiteDatabase, connectionSource, AgendaVisita.class, "agendaVisita", "idVisita", "codigoVisita");

        } else {
            try {
                TableUtils.createTable(connectionSource, AgendaVisita.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar JornadaTrabalho
    private void ucJornadaTrabalho(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Only empresaId is added; the key moves from jornada_id to idJornada.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "jornadaTrabalho", "jornada_id = '0'").equals(true)) {
            sql.add("alter table jornadaTrabalho add column `empresaId` VARCHAR");

            // Same once-only backfill guard as the other steps, probing idJornada.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "jornadaTrabalho", "idJornada = '0'"))
                sql.add("update jornadaTrabalho set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");

            ExecutaSql(sqLiteDatabase, sql);

            // The second probe matches the first, since nothing queued adds idJornada.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "jornadaTrabalho", "idJornada = '0'"))
                updateId(sqLiteDatabase, connectionSource, JornadaTrabalho.class, "jornadaTrabalho", "idJornada", "jornada_id");
        } else {
            try {
                TableUtils.createTable(connectionSource, JornadaTrabalho.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }

    }

    //atualizar Paradas
    private void ucParadas(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Adds kmParada with one decimal place, plus empresaId.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "paradas", "parada_id = '0'").equals(true)) {
            // NUMERIC(10, 1) is the declared type; SQLite stores the value by type affinity, and
            // the width isn't enforced.
            sql.add("alter table paradas add column `kmParada` NUMERIC( 10, 1 )");
            sql.add("alter table paradas add column `empresaId` VARCHAR");

            if (!tabelaExiste(sqLiteDatabase, connectionSource, "paradas", "idParada = '0'"))
                sql.add("update paradas set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");

            ExecutaSql(sqLiteDatabase, sql);

            // updateId builds idParada from parada_id and the company id.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "paradas", "idParada = '0'"))
                updateId(sqLiteDatabase, connectionSource, Paradas.class, "paradas", "idParada", "parada_id");
        } else {
            try {
                TableUtils.createTable(connectionSource, Paradas.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar Estado
    private void ucEstado(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Only empresaId is added; the key moves from estadoId to idEstado through the shared
        // backfill and updateId pattern.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Estado", "estadoId = '0'").equals(true)) {
            sql.add("alter table Estado add column `empresaId` VARCHAR");
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Estado", "idEstado = '0'"))
                sql.add("update Estado set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);
            // Runs after ExecutaSql so the copied rows already carry empresaId.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Estado", "idEstado = '0'"))
                updateId(sqLiteDatabase, connectionSource, Estado.class, "Estado", "idEstado", "estadoId");
        } else {
            try {
                TableUtils.createTable(connectionSource, Estado.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar Rota
    private void ucRota(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Only empresaId is added; the key moves from rotaId to idRota.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Rota", "rotaId = '0'").equals(true)) {
            sql.add("alter table Rota add column `empresaId` VARCHAR");

            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Rota", "idRota = '0'"))
                sql.add("update Rota set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);
            // The second probe has the same answer as the first, because ExecutaSql adds no idRota
            // column.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Rota", "idRota = '0'"))
                updateId(sqLiteDatabase, connectionSource, Rota.class, "Rota", "idRota", "rotaId");
        } else {
            try {
                TableUtils.createTable(connectionSource, Rota.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar Regiao
    private void ucRegiao(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Only empresaId is added; the key moves from regiaoId to idRegiao.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Regiao", "regiaoId = '0'").equals(true)) {
            sql.add("alter table Regiao add column `empresaId` VARCHAR");

            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Regiao", "idRegiao = '0'"))
                sql.add("update Regiao set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);
            // updateId rebuilds Regiao from its entity class and copies the rows with their
            // combined key.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Regiao", "idRegiao = '0'"))
                updateId(sqLiteDatabase, connectionSource, Regiao.class, "Regiao", "idRegiao", "regiaoId");
        } else {
            try {
                TableUtils.createTable(connectionSource, Regiao.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar GrupoCliente
    private void ucGrupoCliente(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Only empresaId is added; the key moves from grupoId to idGrupo.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "GrupoCliente", "grupoId = '0'").equals(true)) {
            sql.add("alter table GrupoCliente add column `empresaId` VARCHAR");
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "GrupoCliente", "idGrupo = '0'"))
                sql.add("update GrupoCliente set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);
            // updateId probes idGrupo again itself before rebuilding the table.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "GrupoCliente", "idGrupo = '0'"))
                updateId(sqLiteDatabase, connectionSource, GrupoCliente.class, "GrupoCliente", "idGrupo", "grupoId");
        } else {
            try {
                TableUtils.createTable(connectionSource, GrupoCliente.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar FotoProduto
    private void ucFotoProduto(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Only empresaId is added; the key moves from fotoId to idFoto.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "FotoProduto", "fotoId = '0'").equals(true)) {
            sql.add("alter table FotoProduto add column `empresaId` VARCHAR");
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "FotoProduto", "idFoto = '0'"))
                sql.add("update FotoProduto set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);
            // updateId copies the photo rows into the rebuilt FotoProduto table.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "FotoProduto", "idFoto = '0'"))
                updateId(sqLiteDatabase, connectionSource, FotoProduto.class, "FotoProduto", "idFoto", "fotoId");
        } else {
            try {
                TableUtils.createTable(connectionSource, FotoProduto.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar ProdutosAutoSave
    private void ucProdutoAutoSave(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Create-only: when the probe of ProdutoAutoSave's empresaId fails, the table is created
        // and the unique index on produtosAutoSave (empresaId, cliente_cgc, produto_id) is added.
        // An existing table gets no column changes.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "ProdutoAutoSave", "empresaId = '0'").equals(false)) {
            try {
                TableUtils.createTable(connectionSource, ProdutoAutoSave.class);
                sql.clear();
                // Uses the same statement as onCreate; if the index already exists it fails and is
                // logged.
                sql.add("CREATE UNIQUE INDEX idx_produtosAutoSave ON produtosAutoSave (empresaId, cliente_cgc, produto_id)");
                ExecutaSql(sqLiteDatabase, sql);

            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar a tabela ProdutosAutoSave", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar Linha
    private void ucLinha(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes linhaId. Besides empresaId, concedeDesconto is added and left null on existing
        // rows.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Linha", "linhaId = '0'").equals(true)) {
            sql.add("alter table Linha add column `empresaId` VARCHAR");
            // No default or fill is queued for concedeDesconto.
            sql.add("alter table Linha add column `concedeDesconto` CHAR(1)");

            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Linha", "idLinha = '0'"))
                sql.add("update Linha set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");
            ExecutaSql(sqLiteDatabase, sql);
            // updateId builds idLinha from linhaId and the company id; pedidolinha joins on
            // linhaId and empresaId, not on the new key.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "Linha", "idLinha = '0'"))
                updateId(sqLiteDatabase, connectionSource, Linha.class, "Linha", "idLinha", "linhaId");
        } else {
            try {
                TableUtils.createTable(connectionSource, Linha.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar PedidoServidor
    private void ucPedidoServidor(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Create-only: the table is built from PedidoServidor when probing pedido_id fails.
        // Nothing is queued, so the trailing ExecutaSql runs an empty list.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "PedidoServidor", "pedido_id = '0'").equals(false)) {

            try {
                TableUtils.createTable(connectionSource, PedidoServidor.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        ExecutaSql(sqLiteDatabase, sql);
    }

    //atualizar ItensPedidoServidor
    private void ucItensPedidoServidor(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Create-only, like ucPedidoServidor: an existing table is left as it is, and the empty
        // list makes the final ExecutaSql a no-op.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "ItensPedidoServidor", "pedido_id = '0'").equals(false)) {
            try {
                TableUtils.createTable(connectionSource, ItensPedidoServidor.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }

        ExecutaSql(sqLiteDatabase, sql);
    }

    //atualizar VwPedidoItem
    private void ucPedidoItens(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Rebuilds the vwpedidoItem view by dropping and re-creating it, so a changed definition
        // takes effect on the next upgrade.
        try {
            List<String> sql = new ArrayList<String>();
            // Fails and is logged when the view doesn't exist yet, then creation goes on.
            sql.add("drop view vwpedidoItem");
            ExecutaSql(sqLiteDatabase, sql);

            sql.clear();
            // Inner join of pedido and itenspedido on both pedido_id and empresaId, giving one row
            // per item with the order's ID, CLIENTE_CGC and EMPRESAID and the item's PRODUTO_ID.
            // An order with three items gives three rows; an order without items gives none.
            sql.add("create view vwpedidoItem as    " +
                    "SELECT P.ID,                   " +
                    "P.CLIENTE_CGC, \t\t  " +
                    "P.EMPRESAID,   \t\t  " +
                    "I.PRODUTO_ID   \t " +
                    "FROM PEDIDO P,               " +
                    "ITENSPEDIDO I     " +
                    "WHERE P.PEDIDO_ID = I.PEDIDO_ID      " +
                    "AND P.EMPRESAID = I.EMPRESAID ");

            ExecutaSql(sqLiteDatabase, sql);
        } catch (SQLException e) {
            Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
              throw new RuntimeException(e);
        }
    }

    //atualizar Pedido Linha
    private void ucPedidoLinha(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // No table is created for PedidoLinha; the name pedidolinha belongs to this view, which
        // reads pedido, itenspedido, produtos, linha, clientes, PedidoServidor and
        // ItensPedidoServidor.
        try {
            List<String> sql = new ArrayList<String>();
            // Dropped first so CREATE VIEW meets no existing view; on a new database the drop
            // fails and is only logged.
            sql.add("drop view pedidolinha");
            ExecutaSql(sqLiteDatabase, sql);

            sql.clear();
            // The inner query unions local orders (pedido, itenspedido, produtos, linha, clientes)
            // with server orders (PedidoServidor, ItensPedidoServidor, Linha). Each side sums
            // quantity per line, product, client and company. UNION ALL keeps rows that repeat
            // across the two sides, and the outer GROUP BY adds them when line, product, name,
            // client and razaosocial all match. For example, 3 units in local orders and 5 in
            // server orders give one row with 8. idPedidoLinha concatenates line and company ids:
            // linhaId '10' with empresaId '7' gives '107'. The local side reports the client's
            // codigocliente, which the order stores as cliente_CGC. The server side uses the
            // order's stored cliente_CGC. Every join also matches empresaId, so equal ids from
            // different companies never mix. Rows come out ordered by razaosocial.
            sql.add("create view pedidolinha as    " +
                    "select a.idPedidoLinha,            " +
                    "a.linhaId,                  " +
                    "a.nomeLinha,                " +
                    "a.produto_id,               " +
                    "a.nome_produto,             " +
                    "sum(a.quantidade) as quantidade,           " +
                    "a.cliente_CGC,             " +
                    "a.razaosocial,         " +
                    "a.empresaId         " +
                    "from (select (li.linhaId || pe.empresaId) as idPedidoLinha,                  " +
                    "li.linhaId,                         " +
                    "li.nomeLinha,                       " +
                    "pr.produto_id,                      " +
                    "pr.nome_produto,                    " +
                    "sum(it.quantidade) as quantidade,                  " +
                    "cl.codigocliente as cliente_CGC,                   " +
                    "pe.razaosocial,                    " +
                    "pe.empresaId                  " +
                    "from pedido      pe,                    " +
                    "itenspedido it,                    " +
                    "produtos    pr,                    " +
                    "linha       li,                    " +
                    "clientes    cl               " +
                    "where pe.pedido_id  = it.pedido_id               " +
                    "and pe.empresaId  = it.empresaId               " +
                    "and it.produto_id = pr.produto_id              " +
                    "and it.empresaId  = pr.empresaId               " +
                    "and pr.linha_id   = li.linhaId                 " +
                    "and pr.empresaId  = li.empresaId               " +
                    "and pe.cliente_CGC = cl.codigocliente          " +
                    "and pe.empresaId   = cl.empresaId            " +
                    "group by li.linhaId,                           " +
                    "li.nomeLinha,                         " +
                    "pr.produto_id,                        " +
                    "pr.nome_produto,                      " +
                    "cl.codigocliente,                                           " +
                    "pe.razaosocial,                                           " +
                    "pe.empresaId               " +
                    "union all                                     " +
                    "select (li.linhaId || pe.empresaId) as idPedidoLinha,                                                                    " +
                    "li.linhaId,                                " +
                    "li.nomeLinha,                             " +
                    "it.produto_id,                            " +
                    "it.descricao,                             " +
                    "sum(it.quantidade) as quantidade,                       " +
                    "pe.cliente_CGC,                                         " +
                    "pe.razaosocial,                                         " +
                    "pe.empresaId                                       " +
                    "from PedidoServidor      pe,                                 " +
                    "ItensPedidoServidor it,                                 " +
                    "Linha               li                            " +
                    "where pe.pedido_id  = it.pedido_id                    " +
                    "and pe.empresaId  = it.empresaId                    " +
                    "and it.linhaId    = li.linhaId                      " +
                    "and it.empresaId  = li.empresaId                  " +
                    "group by li.linhaId,                                 " +
                    "li.nomeLinha,                               " +
                    "it.produto_id,                              " +
                    "it.descricao,                               " +
                    "pe.cliente_CGC,                             " +
                    "pe.razaosocial,                             " +
                    "pe.empresaId) a      " +
                    "group by a.linhaId,                 " +
                    "a.nomeLinha,               " +
                    "a.produto_id,              " +
                    "a.nome_produto,            " +
                    "a.cliente_CGC,             " +
                    "a.razaosocial,             " +
                    "a.idPedidoLinha            " +
                    "order by a.razaosocial   ");

            // A failing CREATE VIEW is logged by ExecutaSql, and the step returns without a
            // pedidolinha view.
            ExecutaSql(sqLiteDatabase, sql);
        } catch (SQLException e) {
            Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
              throw new RuntimeException(e);
        }
    }

    //atualizar VwAgenda
    private void ucVwAgenda(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Rebuilds vwagenda from agendavisita and clientes each time it runs, in the same
        // drop-then-create way as the other view steps.
        try {
            List<String> sql = new ArrayList<String>();
            // Fails and is logged when the view is missing, e.g. on a new database.
            sql.add("drop view vwagenda");
            ExecutaSql(sqLiteDatabase, sql);

            sql.clear();
            // idVisita concatenates codigoVisita and the client's empresaId: '45' and '9' give
            // '459'. A visit joins a client when cadastro_id followed by complCadastro equals
            // either codigoCliente or codigoClienteSistema within the same empresaId; cadastro_id
            // '123' with complCadastro '01' matches a client coded '12301'. Visits with no such
            // client are left out, and a visit matching two client rows appears twice.
            sql.add("create view vwagenda as       " +
                    "select (a.codigoVisita || c.empresaId) as idVisita,         " +
                    "a.codigoVisita,      " +
                    "\t\ta.cadastro_id,       " +
                    "\t\ta.razaoSocial,       " +
                    "\t\tc.nomefantasia,      " +
                    "\t\ta.complCadastro,     " +
                    "\t\ta.dataReagendamento, " +
                    "\t\ta.dataRealVisita,    " +
                    "\t\ta.dataVisita,        " +
                    "\t\ta.existePedido,      " +
                    "\t\ta.horaReagendamento, " +
                    "\t\ta.horaRealVisita,    " +
                    "\t\ta.horaVisita,        " +
                    "\t\ta.codigoMotivo,      " +
                    "\t\ta.observacaoMotivo,  " +
                    "\t\ta.statusVisita,      " +
                    "\t\ta.funcionario_id,    " +
                    "\t\ta.cEvento,           " +
                    "\t\ta.dataFinalVisita,   " +
                    "\t\ta.cOpcao,            " +
                    "\t\ta.cStatus,           " +
                    "\t\ta.observacaoVendedor," +
                    "\t\ta.periodicidade,     " +
                    "\t\ta.diaSemana,         " +
                    "\t\ta.latitude,          " +
                    "\t\ta.longitude,                 " +
                    "a.descricaoVisita,   " +
                    "\t\ta.enviadoServidor,   " +
                    "\t\ta.status,            " +
                    "\t\ta.kmCliente,         " +
                    "\t\ta.codigoJornada,     " +
                    "\t\ta.pedido_id,         " +
                    "\t\ta.gerarVenda,        " +
                    "\t\ta.pedidoMobile,      " +
                    "\t\ta.idEnvio,                   " +
                    "c.empresaId             " +
                    "from agendavisita a,              " +
                    "clientes     c         " +
                    "where (((a.cadastro_id || a.complCadastro) = c.codigoCliente) or               " +
                    "((a.cadastro_id || a.complCadastro) = c.codigoClienteSistema))     " +
                    "and a.empresaId = c.empresaId");

            ExecutaSql(sqLiteDatabase, sql);
        } catch (SQLException e) {
            Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
            throw new RuntimeException(e);
        }
    }

    //atualizar EmpresaLinha
    private void ucEmpresaLinha(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // No columns are added to EmpresaLinha; only the key migration or the table creation
        // happens.
        List<String> sql = new ArrayList<String>();
        // Probes the id column; when it exists, updateId turns it into idEmpresaLinha (id plus
        // company id) after checking for idEmpresaLinha itself. No empresaId backfill is queued
        // here.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "EmpresaLinha", "id = '0'").equals(true)) {
            updateId(sqLiteDatabase, connectionSource, EmpresaLinha.class, "EmpresaLinha", "idEmpresaLinha", "id");
        } else {
            try {
                TableUtils.createTable(connectionSource, EmpresaLinha.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar Atualizacao
    private void ucAtualizacao(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes processo; when it exists, updateId adds idProcesso as processo followed by the
        // company id and rebuilds the table.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "Atualizacao", "processo = '0'").equals(true)) {
            // updateId's own probe for idProcesso keeps this from rebuilding the table more than
            // once.
            updateId(sqLiteDatabase, connectionSource, Atualizacao.class, "Atualizacao", "idProcesso", "processo");
        } else {
            try {
                TableUtils.createTable(connectionSource, Atualizacao.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //atualizar CodigoBarra
    private void ucCodigoBarra(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Probes codigoBarra; only empresaId is added, then the shared backfill and key migration
        // to idCodigoBarra follow.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "CodigoBarra", "codigoBarra = '0'").equals(true)) {
            sql.add("alter table CodigoBarra add column `empresaId` VARCHAR");

            // Backfill queued only while idCodigoBarra is missing, so it runs before the first
            // rebuild and not after it.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "CodigoBarra", "idCodigoBarra = '0'"))
                sql.add("update CodigoBarra set empresaId = (select ifnull(p.Empresa_id,'') from parametros p limit 1)  where empresaId is null");

            ExecutaSql(sqLiteDatabase, sql);

            // updateId builds idCodigoBarra from codigoBarra and the company id.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, "CodigoBarra", "idCodigoBarra = '0'"))
                updateId(sqLiteDatabase, connectionSource, CodigoBarra.class, "CodigoBarra", "idCodigoBarra", "codigoBarra");
        } else {
            try {
                TableUtils.createTable(connectionSource, CodigoBarra.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
    }

    //Atualizar PrecoMasterCliente
    private void ucPrecoMasterCliente(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        List<String> sql = new ArrayList<String>();
        // Create-only: the table is built from PrecoMasterCliente when the probe of
        // idPrecoMasterCliente fails, and the empty list makes the final ExecutaSql a no-op.
        if (tabelaExiste(sqLiteDatabase, connectionSource, "PrecoMasterCliente", "idPrecoMasterCliente = '0'").equals(false)) {
            try {
                TableUtils.createTable(connectionSource, PrecoMasterCliente.class);
            } catch (SQLException e) {
                Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                throw new RuntimeException(e);
            }
            catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        ExecutaSql(sqLiteDatabase, sql);
    }

    //atualizar VwProdPrecoMasterCliente
    private void ucVwProdPrecoMasterCliente(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Rebuilds vwprodprecomastercliente from produtos and precomastercliente by dropping and
        // re-creating it.
        try {
            List<String> sql = new ArrayList<String>();
            // Fails and is logged when the view doesn't exist yet.
            sql.add("drop view vwprodprecomastercliente");
            ExecutaSql(sqLiteDatabase, sql);

            sql.clear();
            // Returns every produtos column plus grupoClienteId, precoMaster and qtdMinima. The
            // LEFT JOIN keeps products with no price row, leaving nulls in those three columns,
            // and repeats a product once per matching price row. It matches on product id only,
            // not on empresaId.
            sql.add("CREATE VIEW vwprodprecomastercliente AS    " +
                    "SELECT po.*,           " +
                    "pm.grupoClienteId,           " +
                    "pm.precoMaster,           " +
                    "pm.qtdMinima      " +
                    "FROM produtos po           " +
                    "LEFT JOIN           " +
                    "precomastercliente pm ON pm.produtoId = po.produto_id");

            ExecutaSql(sqLiteDatabase, sql);
        } catch (SQLException e) {
            Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Runs every uc step in a fixed order each time the stored version is lower than
     * DATABASE_VERSION; i and i2 aren't read, and each step decides what to do by probing the
     * current schema. A RuntimeException from any step leaves onUpgrade; SQLiteOpenHelper runs
     * upgrades inside a transaction, so the upgrade is rolled back and the stored version isn't
     * raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        // parametros comes first; the empresaId backfills and updateId in later steps read
        // Empresa_id from its first row.
        ucParametros(sqLiteDatabase, connectionSource);
        ucVendedores(sqLiteDatabase, connectionSource);
        uchistorico_flexivel(sqLiteDatabase, connectionSource);
        ucflexivel(sqLiteDatabase, connectionSource);
        // pedido's date rewrite and new columns come before ucItenspedido, ucPedidoLinha and
        // ucPedidoItens, which read this table.
        ucpedido(sqLiteDatabase, connectionSource);
        ucprodutos(sqLiteDatabase, connectionSource);
        // clientes is upgraded before vwagenda and pedidolinha, which join it on empresaId.
        ucclientes(sqLiteDatabase, connectionSource);

        ucCidades(sqLiteDatabase, connectionSource);
        ucCondicaopagamento(sqLiteDatabase, connectionSource);
        ucContatos(sqLiteDatabase, connectionSource);
        // Runs after ucpedido and ucprodutos, both of which the views below join with itenspedido.
        ucItenspedido(sqLiteDatabase, connectionSource);
        ucFinanceiro(sqLiteDatabase, connectionSource);
        ucObservacaoPedido(sqLiteDatabase, connectionSource);
        ucOcorrencia(sqLiteDatabase, connectionSource);
        ucMotivoOcorrencia(sqLiteDatabase, connectionSource);
        // agendaVisita gets status and the other vwagenda columns here, well before ucVwAgenda
        // rebuilds that view.
        ucAgendaVisita(sqLiteDatabase, connectionSource);
        ucJornadaTrabalho(sqLiteDatabase, connectionSource);
        ucParadas(sqLiteDatabase, connectionSource);
        ucEstado(sqLiteDatabase, connectionSource);
        ucRota(sqLiteDatabase, connectionSource);
        ucRegiao(sqLiteDatabase, connectionSource);
        ucGrupoCliente(sqLiteDatabase, connectionSource);
        // Linha is upgraded before EmpresaLinha and the server-order tables, and all of these
        // before ucPedidoLinha, which reads them.
        ucLinha(sqLiteDatabase, connectionSource);
        ucEmpresaLinha(sqLiteDatabase, connectionSource);
        ucPedidoServidor(sqLiteDatabase, connectionSource);
        ucItensPedidoServidor(sqLiteDatabase, connectionSource);
        // pedidolinha is rebuilt only after every table it reads has been created or upgraded
        // above.
        ucPedidoLinha(sqLiteDatabase, connectionSource);
        ucAtualizacao(sqLiteDatabase, connectionSource);
        ucCodigoBarra(sqLiteDatabase, connectionSource);
        // vwagenda is rebuilt after agendaVisita and clientes have their final columns.
        ucVwAgenda(sqLiteDatabase, connectionSource);
        ucFotoProduto(sqLiteDatabase, connectionSource);
        // Placed before ucPedidoItens; it only creates the auto-save table and index when missing.
        ucProdutoAutoSave(sqLiteDatabase, connectionSource);
        // vwpedidoItem is rebuilt after pedido and itenspedido are in their final shape.
        ucPedidoItens(sqLiteDatabase, connectionSource);
        ucPrecoMasterCliente(sqLiteDatabase, connectionSource);
        // Last, so the view is created after the PrecoMasterCliente table has been created above.
        ucVwProdPrecoMasterCliente(sqLiteDatabase, connectionSource);

    }

    public Dao<Condicaopagamento, String> getCondicaopagamentoDao() {
        // Fetches the DAO through ORMLite's getDao on first use and keeps it in the field. If
        // getDao throws, the error is logged, the field stays null and null is returned, so
        // callers must check; the next call tries again. The cast is unchecked, and the other
        // getters below follow the same pattern.
        if (null == condicaoPagamentoDao) {
            try {
                condicaoPagamentoDao = (Dao<Condicaopagamento, String>) getDao(Condicaopagamento.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return condicaoPagamentoDao;
    }

    public Dao<Contatos, String> getContatosDao() {
        // Same lazy pattern; after updateId rebuilds contatos and nullable clears the field, this
        // fetches the DAO again.
        if (null == contatosDao) {
            try {
                contatosDao = (Dao<Contatos, String>) getDao(Contatos.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return contatosDao;
    }

    public Dao<Clientes, String> getClientesDao() {
        // Returns null when getDao fails, in which case the error is only logged.
        if (null == clientesDao) {
            try {
                clientesDao = (Dao<Clientes, String>) getDao(Clientes.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return clientesDao;
    }

    public Dao<Cidades, String> getCidadesDao() {
        if (null == cidadesDao) {
            try {
                cidadesDao = (Dao<Cidades, String>) getDao(Cidades.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return cidadesDao;
    }

    public Dao<Vendedores, String> getVendedoresDao() {
        // Used by getVendedor; a null result there leads to a NullPointerException, which isn't
        // caught.
        if (null == vendedoresDao) {
            try {
                vendedoresDao = (Dao<Vendedores, String>) getDao(Vendedores.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return vendedoresDao;
    }

    public Dao<Pedido, String> getPedidoDao() {
        // Cached in pedidoDao until nullable clears it.
        if (null == pedidoDao) {
            try {
                pedidoDao = (Dao<Pedido, String>) getDao(Pedido.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return pedidoDao;
    }

    public Dao<Itenspedido, String> getItenspedidoDao() {
        if (null == itenspedidoDao) {
            try {
                itenspedidoDao = (Dao<Itenspedido, String>) getDao(Itenspedido.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return itenspedidoDao;
    }

    public Dao<Parametros, String> getParametrosDao() {
        // Fills parametroDao, a field name that differs from the getter's.
        if (null == parametroDao) {
            try {
                parametroDao = (Dao<Parametros, String>) getDao(Parametros.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return parametroDao;
    }

    public Dao<Produtos, String> getProdutosDao() {
        // Cached in produtosDao; updateId clears the field while it rebuilds produtos.
        if (null == produtosDao) {
            try {
                produtosDao = (Dao<Produtos, String>) getDao(Produtos.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return produtosDao;
    }

    public Dao<Historico_flexivel, String> gethistoricoFlexivelDao() {
        // Getter name starts with a lower-case h, unlike the other getters.
        if (null == historicoFlexivelDao) {
            try {
                historicoFlexivelDao = (Dao<Historico_flexivel, String>) getDao(Historico_flexivel.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return historicoFlexivelDao;
    }

    public Dao<Flexivel, String> getFlexivelDao() {
        if (null == flexivelDao) {
            try {
                flexivelDao = (Dao<Flexivel, String>) getDao(Flexivel.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return flexivelDao;
    }

    public Dao<Financeiro, String> getFinanceiroDao() {
        if (null == financeiroDao) {
            try {
                financeiroDao = (Dao<Financeiro, String>) getDao(Financeiro.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return financeiroDao;
    }

    public Dao<ObservacaoPedido, String> getObservacaoPedidoDao() {
        if (null == observacaoPedidoDao) {
            try {
                observacaoPedidoDao = (Dao<ObservacaoPedido, String>) getDao(ObservacaoPedido.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return observacaoPedidoDao;
    }

    public Dao<Ocorrencia, String> getOcorrenciaDao() {
        if (null == ocorrenciaDao) {
            try {
                ocorrenciaDao = (Dao<Ocorrencia, String>) getDao(Ocorrencia.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return ocorrenciaDao;
    }

    public Dao<MotivoOcorrencia, String> getMotivoOcorrenciaDao() {
        // Same lazy pattern, caching the DAO in motivoOcorrenciaDao.
        if (null == motivoOcorrenciaDao) {
            try {
                motivoOcorrenciaDao = (Dao<MotivoOcorrencia, String>) getDao(MotivoOcorrencia.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return motivoOcorrenciaDao;
    }

    public Dao<AgendaVisita, String> getAgendaVisitaDao() {
        // Same lazy pattern; vwagenda reads the same agendavisita rows through a join.
        if (null == agendaVisitaDao) {
            try {
                agendaVisitaDao = (Dao<AgendaVisita, String>) getDao(AgendaVisita.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return agendaVisitaDao;
    }

    public Dao<JornadaTrabalho, String> getJornadaTrabalhoDao() {
        if (null == jornadaTrabalhoDao) {
            try {
                jornadaTrabalhoDao = (Dao<JornadaTrabalho, String>) getDao(JornadaTrabalho.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return jornadaTrabalhoDao;
    }

    public Dao<Paradas, String> getParadasDao() {
        if (null == paradasDao) {
            try {
                paradasDao = (Dao<Paradas, String>) getDao(Paradas.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return paradasDao;
    }

    public Dao<Estado, String> getEstadoDao() {
        if (null == estadoDao) {
            try {
                estadoDao = (Dao<Estado, String>) getDao(Estado.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return estadoDao;
    }

    public Dao<Rota, String> getRotaDao() {
        if (null == rotaDao) {
            try {
                rotaDao = (Dao<Rota, String>) getDao(Rota.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return rotaDao;
    }

    public Dao<Regiao, String> getRegiaoDao() {
        if (null == regiaoDao) {
            try {
                regiaoDao = (Dao<Regiao, String>) getDao(Regiao.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return regiaoDao;
    }

    public Dao<GrupoCliente, String> getGrupoClienteDao() {
        if (null == grupoClienteDao) {
            try {
                grupoClienteDao = (Dao<GrupoCliente, String>) getDao(GrupoCliente.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return grupoClienteDao;
    }

    public Dao<Linha, String> getLinhaDao() {
        if (null == linhaDao) {
            try {
                linhaDao = (Dao<Linha, String>) getDao(Linha.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return linhaDao;
    }

    public Dao<ProdutoAutoSave, String> getProdutoAutoSaveDao() {
        // Reads the table that ucProdutoAutoSave creates with its unique index.
        if (null == produtoAutoSaveDao) {
            try {
                produtoAutoSaveDao = (Dao<ProdutoAutoSave, String>) getDao(ProdutoAutoSave.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return produtoAutoSaveDao;
    }

    public Dao<PedidoLinha, String> getPedidoLinhaDao() {
        // PedidoLinha has no table of its own in onCreate; ucPedidoLinha builds the pedidolinha
        // view instead.
        if (null == pedidoLinhaDao) {
            try {
                pedidoLinhaDao = (Dao<PedidoLinha, String>) getDao(PedidoLinha.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return pedidoLinhaDao;
    }

    public Dao<EmpresaLinha, String> getEmpresaLinhaDao() {
        if (null == empresaLinhaDao) {
            try {
                empresaLinhaDao = (Dao<EmpresaLinha, String>) getDao(EmpresaLinha.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return empresaLinhaDao;
    }

    public Dao<PedidoServidor, String> getPedidoServidorDao() {
        // Reads the table ucPedidoServidor creates; pedidolinha also reads its rows.
        if (null == pedidoServidorDao) {
            try {
                pedidoServidorDao = (Dao<PedidoServidor, String>) getDao(PedidoServidor.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return pedidoServidorDao;
    }

    public Dao<ItensPedidoServidor, String> getItensPedidoServidorDao() {
        // Reads the table ucItensPedidoServidor creates; pedidolinha joins it to Linha on linhaId
        // and empresaId.
        if (null == itensPedidoServidorDao) {
            try {
                itensPedidoServidorDao = (Dao<ItensPedidoServidor, String>) getDao(ItensPedidoServidor.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return itensPedidoServidorDao;
    }


    public Dao<Atualizacao, String> getAtualizacaoDao() {
        // Cached in atualizacaoDao; the table's key is moved to idProcesso by ucAtualizacao.
        if (null == atualizacaoDao) {
            try {
                atualizacaoDao = (Dao<Atualizacao, String>) getDao(Atualizacao.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return atualizacaoDao;
    }


    public Dao<CodigoBarra, String> getCodigoBarraDao() {
        // Cached in codigoBarraDao until nullable clears it.
        if (null == codigoBarraDao) {
            try {
                codigoBarraDao = (Dao<CodigoBarra, String>) getDao(CodigoBarra.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return codigoBarraDao;
    }

    public Dao<VwAgenda, String> getVwAgendaDao() {
        // Serves the vwagenda view built by ucVwAgenda rather than a table created by TableUtils.
        if (null == vwAgendaDao) {
            try {
                vwAgendaDao = (Dao<VwAgenda, String>) getDao(VwAgenda.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return vwAgendaDao;
    }

    public Dao<VwPedidoItem, String> getVwPedidoItemDao() {
        // Serves the vwpedidoItem view built by ucPedidoItens; nullable does not reset this field.
        if (null == vwPedidoItemDao) {
            try {
                vwPedidoItemDao = (Dao<VwPedidoItem, String>) getDao(VwPedidoItem.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return vwPedidoItemDao;
    }

    public Dao<FotoProduto, String> getFotoProdutoDao() {
        // Cached in fotoProdutoDao until nullable clears it.
        if (null == fotoProdutoDao) {
            try {
                fotoProdutoDao = (Dao<FotoProduto, String>) getDao(FotoProduto.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return fotoProdutoDao;
    }

    public Dao<PrecoMasterCliente, String> getPrecoMasterClienteDao() {
        // Reads the table ucPrecoMasterCliente creates; vwprodprecomastercliente joins it to
        // produtos.
        if (null == precoMasterClienteDao) {
            try {
                precoMasterClienteDao = (Dao<PrecoMasterCliente, String>) getDao(PrecoMasterCliente.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return precoMasterClienteDao;
    }

    public Dao<VwProdPrecoMasterCliente, String> getVwProdPrecoMasterClienteDao() {
        // Serves the vwprodprecomastercliente view, which carries each product once per matching
        // master price row.
        if (null == vwProdPrecoMasterClienteDao) {
            try {
                vwProdPrecoMasterClienteDao = (Dao<VwProdPrecoMasterCliente, String>) getDao(VwProdPrecoMasterCliente.class);
            } catch (java.sql.SQLException e) {
                Log.e("VendaMais",  e.getMessage());
            }
        }
        return vwProdPrecoMasterClienteDao;
    }

    /**
     * Moves a table to a combined text key: adds column nomeCampo holding the value of column
     * idTabelaOld followed by the company id, rebuilds the table from entity class t and copies
     * the rows back. Does the work only while nomeCampo is missing, so a second call for the same
     * table changes nothing. The generic return value is null on every path that returns.
     */
    public <E> E updateId(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, Class<E> t, String nomeTabela, String nomeCampo, String idTabelaOld){

        List<String> sql = new ArrayList<String>();
        try {

            // This probe is the once-only guard; ucVendedores, ucEmpresaLinha and ucAtualizacao
            // call updateId without probing first and rely on it.
            if (!tabelaExiste(sqLiteDatabase, connectionSource, nomeTabela, nomeCampo+" = '0'")) {
                //criar a coluna do novo id (id antigo + empresa)
                sql.add("alter table "+nomeTabela+" add column `"+nomeCampo+"` VARCHAR");
                // The company id is the first parametros row's Empresa_id with '.', '/' and '-'
                // removed ('' when null), appended to the old id: old id '55' and Empresa_id
                // '1.2/3-4' give '551234'. Only rows whose new column is null are filled. With no
                // parametros row the subquery yields NULL, the concatenation gives NULL and the
                // column stays null.
                sql.add("update "+nomeTabela+" set "+nomeCampo+" = (" + idTabelaOld +
                        " || (select (replace(replace(replace(ifnull(p.Empresa_id,''),'.',''),'/',''),'-','') ) from parametros p limit 1) )  where " +
                        nomeCampo + " is null");
                // Runs the ALTER and the UPDATE in that order, so the UPDATE finds the new column.
                ExecutaSql(sqLiteDatabase, sql);


                List<E> t1;
                try {
                    // Reads every row through the entity class while the table still has its old
                    // shape plus the filled key column.
                    t1 = getDao(t).queryForAll();
                    sql.clear();
                    // Renaming keeps the original rows under old_<nomeTabela> until the copy has
                    // been checked, and frees the name for createTable.
                    sql.add("alter table "+nomeTabela+" rename to old_"+nomeTabela+ "");
                    ExecutaSql(sqLiteDatabase, sql);

                    // Clears this class's cached DAO fields before the table is rebuilt, so later
                    // getter calls fetch DAOs again.
                    nullable();
                    //recria a tabela com a nova estrutura e copia os registros
                    TableUtils.createTable(connectionSource, t);
                    // Writes each row read before the rename into the new table with
                    // createOrUpdate, which updates rather than inserts when the entity's id
                    // already exists there, so rows sharing an id end up as one row.
                    if (t1 != null && t1.size() > 0) {
                        for (E tn : t1){
                            getDao(t).createOrUpdate(tn);
                        }
                    }

                    // Cleared again after the copy, so no getter keeps a DAO fetched while the
                    // table was being rebuilt.
                    nullable();

                    List<E> t2;
                    // Counts the rows the new table holds after the copy.
                    t2 = getDao(t).queryForAll();

                    // The old table is dropped only when the new one holds as many rows as were
                    // read; otherwise old_<nomeTabela> stays with the original rows. For example,
                    // 10 read and 10 found drops it; 10 read and 9 found keeps it.
                    if ((t1 != null && t2 != null) && (t1.size() == t2.size()) ){
                        sql.clear();
                        sql.add("drop table old_"+nomeTabela);
                        ExecutaSql(sqLiteDatabase, sql);
                    }

                } catch (SQLException e) {
                    // An Android SQLException here ends the upgrade through RuntimeException.
                    Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
                    throw new RuntimeException(e);
                } catch (java.sql.SQLException e2) {
                    // A java.sql.SQLException from the DAO calls or createTable is logged, and the
                    // method returns with the steps already done left in place, such as the
                    // rename.
                    Log.e("VendaMais", e2.getMessage());
                }

            }
        } catch (SQLException e) {
            Log.e(Banco.class.getName(), "Não foi possível criar o banco de dados", e);
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * Sets the cached DAO fields back to null so each getter calls getDao again on next use;
     * vwPedidoItemDao is not among the fields reset here.
     */
    private void nullable(){
        pedidoDao = null;
        vendedoresDao = null;
        itenspedidoDao = null;
        parametroDao = null;
        produtosDao = null;
        clientesDao = null;
        cidadesDao = null;
        condicaoPagamentoDao = null;
        contatosDao = null;
        historicoFlexivelDao = null;
        flexivelDao = null;
        financeiroDao = null;
        observacaoPedidoDao = null;
        ocorrenciaDao = null;
        motivoOcorrenciaDao = null;
        agendaVisitaDao = null;
        jornadaTrabalhoDao = null;
        paradasDao = null;
        estadoDao = null;
        rotaDao = null;
        regiaoDao = null;
        grupoClienteDao = null;
        linhaDao = null;
        pedidoLinhaDao = null;
        empresaLinhaDao = null;
        pedidoServidorDao = null;
        itensPedidoServidorDao = null;
        atualizacaoDao = null;
        codigoBarraDao = null;
        vwAgendaDao = null;
        fotoProdutoDao = null;
        produtoAutoSaveDao = null;
        precoMasterClienteDao = null;
        vwProdPrecoMasterClienteDao = null;
    }

    /**
     * Returns the first row queryForAll gives for the vendedores table, or null when the query
     * throws java.sql.SQLException.
     */
    private Vendedores getVendedor(){
        Vendedores vend;
        List<Vendedores> vd;
        try {
            vd = getVendedoresDao().queryForAll();
            // An empty table makes get(0) throw IndexOutOfBoundsException, which isn't caught, so
            // at least one row must exist.
            vend = vd.get(0);
            return vend;
        } catch (java.sql.SQLException e2) {
            return null;
        }
    }
}
