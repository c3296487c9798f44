package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.PedidoLinha;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for PedidoLinha, forwarding every call to Banco's ORMLite Dao with a String id.
 */
public class PedidoLinhaDao extends InterfaceDAO<PedidoLinha> {
    protected static PedidoLinhaDao instance;
    private Banco helper;
    private static Context context;

    /**
     * Preparar o objeto.
     */
    public static void init(Context ctx) {
        context = ctx;
        instance = new PedidoLinhaDao(context);
    }

    /**
     * Retornando a instancia da classe
     */
    public static PedidoLinhaDao getInstance() {
        // Without init, the context passed here is null.
        if (instance == null)
            instance = new PedidoLinhaDao(context);
        return instance;
    }

    /**
     * Construtor da classe
     */
    private PedidoLinhaDao(Context mContext) {
        helper = Banco.getHelper(mContext);
    }

    /**
     * Retorna a instancia do helper usado pelo banco
     *
     * @return Banco
     */
    protected Banco getHelper() {
        return helper;
    }

    /**
     * Retorna um array com todos os resultados na tabela PedidoLinha
     *
     * @return Array <PedidoLinha>
     * @throws SQLException
     */
    @Override
    public List<PedidoLinha> getAll() throws SQLException {
        return getHelper().getPedidoLinhaDao().queryForAll();

    }

    /**
     * Adiciona um item na tabela PedidoLinha
     *
     * @throws SQLException
     */
    @Override
    public void add(PedidoLinha item) throws SQLException {
        // create always inserts; use InsertOrUpdate when the id may already exist.
        getHelper().getPedidoLinhaDao().create(item);
    }

    /**
     * Atualiza um item da tabela PedidoLinha
     *
     * @throws SQLException
     */
    @Override
    public void update(PedidoLinha item) throws SQLException {
        getHelper().getPedidoLinhaDao().update(item);
    }

    /**
     * Insere ou atualiza um item da tabela PedidoLinha
     *
     * @throws SQLException
     */
    @Override
    public void InsertOrUpdate(PedidoLinha item) throws SQLException {
        // Updates when the id exists, inserts otherwise.
        getHelper().getPedidoLinhaDao().createOrUpdate(item);
    }


    /**
     * Exclui um item da tabela PedidoLinha
     *
     * @throws SQLException
     */
    @Override
    public void deletar(PedidoLinha item) throws SQLException {
        // Deletes by the item's id.
        getHelper().getPedidoLinhaDao().delete(item);
    }

    /**
     * Retorna para um determinado id da tabela PedidoLinha
     *
     * @return PedidoLinha
     * @throws SQLException
     */
    @Override
    public PedidoLinha getByid(String key) throws SQLException {
        // Null when no row has this id.
        return getHelper().getPedidoLinhaDao().queryForId(key);
    }

    @Override
    public Dao<PedidoLinha, String> getDao() {
        return  getHelper().getPedidoLinhaDao();
    }
}
