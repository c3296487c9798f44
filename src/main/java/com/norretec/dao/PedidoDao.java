package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Pedido;
import com.norretec.util.CustomException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for Pedido, adding id helpers and transactions on top of the plain ORMLite calls.
 */
public class PedidoDao extends InterfaceDAO<Pedido> {
    protected static PedidoDao instance;
    private Banco helper;
    private static Context context;

    /**
     * Preparar o objeto.
     */
    public static void init(Context ctx) {
        context = ctx;
        instance = new PedidoDao(context);
    }

    /**
     * Retornando a instancia da classe
     */
    public static PedidoDao getInstance() {
        // Falls back to the context saved by init, which is null if init never ran.
        if (instance == null)
            instance = new PedidoDao(context);
        return instance;
    }

    /**
     * Construtor da classe
     */
    private PedidoDao(Context mContext) {
        helper = Banco.getHelper(mContext);
    }

    /**
     * Retorna a instancia do helper usado pelo banco
     */
    protected Banco getHelper() {
        return helper;
    }

    /**
     * Retorna um array com todos os resultados na tabela Pedido
     *
     * @throws SQLException
     */
    @Override
    public List<Pedido> getAll() throws SQLException {
        return getHelper().getPedidoDao().queryForAll();

    }

    /**
     * Adiciona um item na tabela Pedido
     *
     * @throws SQLException
     */
    @Override
    public void add(Pedido item) throws SQLException {
        getHelper().getPedidoDao().create(item);
    }

    /**
     * Atualiza um item da tabela Pedido
     *
     * @throws SQLException
     */
    @Override
    public void update(Pedido item) throws SQLException {
        getHelper().getPedidoDao().update(item);
    }

    /**
     * Insere ou atualiza um item da tabela Pedido
     *
     * @throws SQLException
     */
    @Override
    public void InsertOrUpdate(Pedido item) throws SQLException {
        getHelper().getPedidoDao().createOrUpdate(item);
    }

    /**
     * Exclui um item da tabela Pedido
     *
     * @throws SQLException
     */
    @Override
    public void deletar(Pedido item) throws SQLException {
        getHelper().getPedidoDao().delete(item);
    }

    /**
     * Retorna para um determinado id da tabela Pedido
     *
     * @throws SQLException
     */
    @Override
    public Pedido getByid(String key) throws SQLException {
        return getHelper().getPedidoDao().queryForId(key);
    }

    /**
     * Retorna o proximo ID de Pedido
     */
    public Integer getProximoPedidoId() {
        Integer aux;
        try {
            QueryBuilder<Pedido, String> db = getHelper().getPedidoDao().queryBuilder();
            // MAX over an empty table gives NULL; parseInt then throws and the catch yields 1.
            // Example: highest id 41 gives 42.
            db.selectRaw("MAX(id)");
            GenericRawResults<String[]> rawResults = getHelper().getPedidoDao().queryRaw(db.prepareStatementString());
            List<String[]> results = rawResults.getResults();
            String val = results.get(0)[0];
            aux = Integer.parseInt(val) + 1;

        } catch (Exception e) {
            aux = 1;
        }
        return aux;
    }


    /**
     * Retorna o ultimo ID de Pedido do cliente, empresa e produto informados
     */
    public Integer getUltPedido(String cnpj, String EmpresaId, String produtoid) {

        try {
            // Values are bound through the placeholders in the order cnpj, EmpresaId, produtoid.
            String query = " SELECT MAX(ID) " +
                    " FROM VWPEDIDOITEM " +
                    " WHERE CLIENTE_CGC = ?" +
                    "   AND EMPRESAID = ?" +
                    "   AND PRODUTO_ID = ?";
            GenericRawResults<String[]> rawResults = getHelper().getVwPedidoItemDao().queryRaw(query, cnpj, EmpresaId, produtoid);
            List<String[]> results = rawResults.getResults();
            String val = results.get(0)[0];
            return Integer.parseInt(val);

        } catch (Exception e) {
            return 0;
        }

    }


    /**
     * Retorna o ID do Pedido salvo automaticamente e ainda pendente, ou 0
     */
    public Integer getAutoSavePedidoId() {
        Integer aux;
        try {
            QueryBuilder<Pedido, String> db = getHelper().getPedidoDao().queryBuilder();
            // Only rows with auto_save 'S' and status_loc 'P' count.
            db.selectRaw("MAX(id)").where().eq("auto_save", "S").and().eq("status_loc", "P");
            GenericRawResults<String[]> rawResults = getHelper().getPedidoDao().queryRaw(db.prepareStatementString());
            List<String[]> results = rawResults.getResults();
            String val = results.get(0)[0];
            // A NULL maximum leaves val null, so isEmpty throws and the catch returns 0; an empty
            // or "0" value also gives 0.
            if (!val.isEmpty() && !val.equals("0")) aux = Integer.parseInt(val);
            else aux = 0;

        } catch (Exception e) {
            aux = 0;
        }
        return aux;
    }

    /**
     * Hands func to the helper's callInTransaction; failures are not caught here.
     */
    public void callInTransaction(Callable<Void> func) throws Exception, CustomException {
        helper.callInTransaction(func);
    }

    @Override
    public Dao<Pedido, String> getDao() {
        return  getHelper().getPedidoDao();
    }
}
