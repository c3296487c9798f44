/*
 * Holds the single JornadaTrabalho data-access object, whose methods hand each call unchanged to
 * the ORMLite Dao obtained from the Banco helper, so errors arrive as ORMLite's SQLException.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.JornadaTrabalho;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class JornadaTrabalhoDao extends InterfaceDAO<JornadaTrabalho> {

	private static Context context;

	protected static JornadaTrabalhoDao instance = null;

	protected Banco getHelper() {
		return helper;
	}

	private Banco helper;


	public static void init(Context appContext) {
		context = appContext;
		// Each call creates a new instance with a new Banco.getHelper lookup and discards any
		// earlier instance.
		instance = new JornadaTrabalhoDao(context);
	}

	public static JornadaTrabalhoDao getInstance() {
		if (instance == null) {
			instance = new JornadaTrabalhoDao(context);
		}
		return instance;
	}

	private JornadaTrabalhoDao(Context context) {
		// The helper is fixed at construction, and every later call goes through getHelper rather
		// than asking Banco again.
		helper = Banco.getHelper(context);
	}

	@Override
	public List<JornadaTrabalho> getAll() throws SQLException {
		return getHelper().getJornadaTrabalhoDao().queryForAll();
	}

	@Override
	public void add(JornadaTrabalho jornadaTrabalho) throws SQLException {
		getHelper().getJornadaTrabalhoDao().create(jornadaTrabalho);
	}

	@Override
	public void update(JornadaTrabalho jornadaTrabalho) throws SQLException {
		getHelper().getJornadaTrabalhoDao().update(jornadaTrabalho);
	}

	@Override
	public void InsertOrUpdate(JornadaTrabalho jornadaTrabalho) throws SQLException {
		getHelper().getJornadaTrabalhoDao().createOrUpdate(jornadaTrabalho);
	}

	@Override
	public void deletar(JornadaTrabalho jornadaTrabalho) throws SQLException {
		// delete matches the row by the object's id. The returned row count is not used, so
		// deleting a row that does not exist raises no error.
		getHelper().getJornadaTrabalhoDao().delete(jornadaTrabalho);
	}

	@Override
	public JornadaTrabalho getByid(String id) throws SQLException {
		return getHelper().getJornadaTrabalhoDao().queryForId(id);
	}
	
	@Override
	public Dao<JornadaTrabalho, String> getDao() {
		return getHelper().getJornadaTrabalhoDao();
	}
}
