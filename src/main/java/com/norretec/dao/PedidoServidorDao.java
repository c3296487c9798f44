package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.PedidoServidor;
import com.norretec.util.CustomException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for PedidoServidor; mirrors the next-id and transaction helpers of PedidoDao for
 * this table.
 */
public class PedidoServidorDao extends InterfaceDAO<PedidoServidor> {
    protected static PedidoServidorDao instance;
    private Banco helper;
    private static Context context;

    /**
     * Preparar o objeto.
     */
    public static void init(Context ctx) {
        // Unlike most DAOs here, a repeated init only updates the context; an existing instance
        // and its helper are kept.
        context = ctx;
        if (instance == null)
            instance = new PedidoServidorDao(context);
    }

    /**
     * Retornando a instancia da classe
     */
    public static PedidoServidorDao getInstance() {
        // Uses the context from init, which is null if init never ran.
        if (instance == null)
            instance = new PedidoServidorDao(context);
        return instance;
    }

    /**
     * Construtor da classe
     */
    private PedidoServidorDao(Context mContext) {
        helper = Banco.getHelper(mContext);
    }

    /**
     * Retorna a instancia do helper usado pelo banco
     */
    protected Banco getHelper() {
        return helper;
    }

    /**
     * Retorna um array com todos os resultados na tabela PedidoServidor
     *
     * @throws SQLException
     */
    @Override
    public List<PedidoServidor> getAll() throws SQLException {
        return getHelper().getPedidoServidorDao().queryForAll();

    }

    /**
     * Adiciona um item na tabela PedidoServidor
     *
     * @throws SQLException
     */
    @Override
    public void add(PedidoServidor item) throws SQLException {
        getHelper().getPedidoServidorDao().create(item);
    }

    /**
     * Atualiza um item da tabela PedidoServidor
     *
     * @throws SQLException
     */
    @Override
    public void update(PedidoServidor item) throws SQLException {
        getHelper().getPedidoServidorDao().update(item);
    }

    /**
     * Insere ou atualiza um item da tabela PedidoServidor
     *
     * @throws SQLException
     */
    @Override
    public void InsertOrUpdate(PedidoServidor item) throws SQLException {
        // Updates when the id exists, otherwise inserts.
        getHelper().getPedidoServidorDao().createOrUpdate(item);
    }

    /**
     * Exclui um item da tabela PedidoServidor
     *
     * @throws SQLException
     */
    @Override
    public void deletar(PedidoServidor item) throws SQLException {
        getHelper().getPedidoServidorDao().delete(item);
    }

    /**
     * Retorna para um determinado id da tabela PedidoServidor
     *
     * @throws SQLException
     */
    @Override
    public PedidoServidor getByid(String key) throws SQLException {
        // Returns null when no row has this id.
        return getHelper().getPedidoServidorDao().queryForId(key);
    }

    /**
     * Retorna o proximo ID de Pedido
     */
    public Integer getProximoPedidoId() {
        Integer aux;
        try {
            QueryBuilder<PedidoServidor, String> db = getHelper().getPedidoServidorDao().queryBuilder();
            // The next id is MAX(id)+1, so 41 becomes 42. An empty table yields NULL, parseInt
            // throws, and the catch returns 1; any database error does the same.
            db.selectRaw("MAX(id)");
            GenericRawResults<String[]> rawResults = getHelper().getPedidoServidorDao().queryRaw(db.prepareStatementString());
            List<String[]> results = rawResults.getResults();
            String val = results.get(0)[0];
            aux = Integer.parseInt(val) + 1;

        } catch (Exception e) {
            aux = 1;
        }
        return aux;
    }

    /**
     * Passes func to the helper's callInTransaction; nothing is caught here.
     */
    public void callInTransaction(Callable<Void> func) throws Exception, CustomException {
        helper.callInTransaction(func);
    }

    @Override
    public Dao<PedidoServidor, String> getDao() {
        return  getHelper().getPedidoServidorDao();
    }
}
