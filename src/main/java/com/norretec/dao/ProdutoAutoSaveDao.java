/*
 * Keeps ProdutoAutoSave rows behind one shared instance that forwards to the Banco helper's
 * getProdutoAutoSaveDao, and adds a targeted update of the quantity column. init here creates the
 * instance only when none exists, so a later init changes the stored context but keeps the object
 * and helper built earlier. getInstance also creates the instance lazily from the stored context.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.ProdutoAutoSave;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class ProdutoAutoSaveDao extends InterfaceDAO<ProdutoAutoSave> {
    protected static ProdutoAutoSaveDao instance;
    private Banco helper;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        if (instance == null)
            instance = new ProdutoAutoSaveDao(context);
    }

    public static ProdutoAutoSaveDao getInstance() {
        if (instance == null)
            instance = new ProdutoAutoSaveDao(context);
        return instance;
    }

    private ProdutoAutoSaveDao(Context mContext) {
        helper = Banco.getHelper(mContext);
    }

    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<ProdutoAutoSave> getAll() throws SQLException {
        return getHelper().getProdutoAutoSaveDao().queryForAll();

    }

    @Override
    public void add(ProdutoAutoSave item) throws SQLException {
        getHelper().getProdutoAutoSaveDao().create(item);
    }

    @Override
    public void update(ProdutoAutoSave item) throws SQLException {
        getHelper().getProdutoAutoSaveDao().update(item);
    }

    @Override
    public void InsertOrUpdate(ProdutoAutoSave item) throws SQLException {
        getHelper().getProdutoAutoSaveDao().createOrUpdate(item);
    }

    /**
     * Makes the same create call as add, so a row whose id already exists makes it fail.
     */
    public void Insert(ProdutoAutoSave item) throws SQLException {
        getHelper().getProdutoAutoSaveDao().create(item);
    }

    @Override
    public void deletar(ProdutoAutoSave item) throws SQLException {
        getHelper().getProdutoAutoSaveDao().delete(item);
    }

    @Override
    public ProdutoAutoSave getByid(String key) throws SQLException {
        return null;
    }

    @Override
    public Dao<ProdutoAutoSave, String> getDao() {
        return getHelper().getProdutoAutoSaveDao();
    }

    /**
     * Sets quantidade to the item's value on every row whose empresaId, cliente_cgc and produto_id
     * all equal the item's. No other column changes, and the item's own id is not used. If no row
     * matches, nothing changes. A SQLException is printed and not rethrown, so the caller cannot
     * tell whether the update ran.
     */
    public void updateQuantidade(ProdutoAutoSave item) {
        try {
            UpdateBuilder<ProdutoAutoSave, String> db = getHelper().getProdutoAutoSaveDao().updateBuilder();
            db.updateColumnValue("quantidade", item.getQuantidade());
            // os tres filtros precisam valer juntos
            db.where().eq("empresaId", item.getEmpresaId())
                    .and().eq("cliente_cgc", item.getCliente_cgc())
                    .and().eq("produto_id", item.getProduto_id());
            db.update();
        } catch (SQLException e) {
            e.getMessage();
            e.printStackTrace();
        }

    }
}
