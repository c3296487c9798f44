/*
 * Reads and writes Produtos rows through one shared instance that forwards to the Banco helper's
 * getProdutosDao. Two methods work differently: a raw SQL update copies price columns for one
 * company, and the id lookup filters through ControleProdutos instead of the Dao. init always
 * builds a new instance, and getInstance builds one lazily from the stored context.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.control.ControleProdutos;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Produtos;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProdutosDao extends InterfaceDAO<Produtos> {
    protected static ProdutosDao instance;
    private Banco helper;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        instance = new ProdutosDao(context);
    }

    public static ProdutosDao getInstance() {
        if (instance == null)
            instance = new ProdutosDao(context);
        return instance;
    }

    private ProdutosDao(Context mContext) {
        helper = Banco.getHelper(mContext);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Produtos> getAll() throws SQLException {
        return getHelper().getProdutosDao().queryForAll();

    }

    @Override
    public void add(Produtos item) throws SQLException {
        getHelper().getProdutosDao().create(item);
    }

    @Override
    public void update(Produtos item) throws SQLException {
        getHelper().getProdutosDao().update(item);
    }

    /**
     * For every row with the given empresaId, "A" copies custo_venda_atacado into preco and "V"
     * copies preco into custo_venda_atacado; any other code changes nothing. tipoVenda must not be
     * null, because equals is called on it.
     */
    public void updateTipoVenda(String tipoVenda, String empresaId) throws SQLException {
        if (tipoVenda.equals("A")) {
            String sql = "UPDATE PRODUTOS  SET preco = custo_venda_atacado  WHERE empresaId = ?;";
            getHelper().getProdutosDao().updateRaw(sql, empresaId);
        } else if (tipoVenda.equals("V")) {
            String sql = "UPDATE PRODUTOS  SET custo_venda_atacado = preco  WHERE empresaId = ?;";
            getHelper().getProdutosDao().updateRaw(sql, empresaId);
        }
    }

    @Override
    public void InsertOrUpdate(Produtos item) throws SQLException {
        getHelper().getProdutosDao().createOrUpdate(item);
    }

    @Override
    public void deletar(Produtos item) throws SQLException {
        getHelper().getProdutosDao().delete(item);
    }

    @Override
    public Produtos getByid(String key) throws SQLException {
        // The lookup goes through ControleProdutos.getListarWhere with a single produto_id
        // equality filter, ordered by nome_produto, so its result also depends on what
        // Util.getWhereCtrl supplies.
        ArrayList<AtributosWhere> attrWheres = new ArrayList<>();
        attrWheres.add(new AtributosWhere("produto_id", key, AtributosWhere.Where.IGUAL));

        Iterator<Produtos> itProdutos = ControleProdutos.getInstance().getListarWhere(attrWheres, "nome_produto", true, Util.getWhereCtrl());

        if (itProdutos == null) return null;

        // Only the last element seen is kept. With a null iterator or no matches the result is
        // null, and if two rows matched, the method returns the one that comes last in that order.
        Produtos p = null;
        while (itProdutos.hasNext()) {
            p = itProdutos.next();
        }
        return p;
    }

    @Override
    public Dao<Produtos, String> getDao() {
        return  getHelper().getProdutosDao();
    }
}
