/*
 * Wraps the ORMLite Dao for MotivoOcorrencia in a static singleton, so callers read and write
 * these rows without touching the Banco helper directly.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.MotivoOcorrencia;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class MotivoOcorrenciaDao extends InterfaceDAO<MotivoOcorrencia> {

	private static Context context;

	protected static MotivoOcorrenciaDao instance = null;

	protected Banco getHelper() {
		return helper;
	}

	private Banco helper;


	public static void init(Context appContext) {
		context = appContext;
		// Always rebuilds the instance, so references taken from getInstance before this call stay
		// on the older object.
		instance = new MotivoOcorrenciaDao(context);
	}

	public static MotivoOcorrenciaDao getInstance() {
		if (instance == null) {
			instance = new MotivoOcorrenciaDao(context);
		}
		return instance;
	}

	private MotivoOcorrenciaDao(Context context) {
		helper = Banco.getHelper(context);
	}

	@Override
	public List<MotivoOcorrencia> getAll() throws SQLException {
		// queryForAll loads every row into memory at once, and on an empty table the list is
		// empty.
		return getHelper().getMotivoOcorrenciaDao().queryForAll();
	}

	@Override
	public void add(MotivoOcorrencia motivoOcorrencia) throws SQLException {
		getHelper().getMotivoOcorrenciaDao().create(motivoOcorrencia);
	}

	@Override
	public void update(MotivoOcorrencia motivoOcorrencia) throws SQLException {
		getHelper().getMotivoOcorrenciaDao().update(motivoOcorrencia);
	}

	@Override
	public void InsertOrUpdate(MotivoOcorrencia motivoOcorrencia) throws SQLException {
		// Chooses between insert and update by whether a row with the object's id already exists.
		getHelper().getMotivoOcorrenciaDao().createOrUpdate(motivoOcorrencia);
	}

	@Override
	public void deletar(MotivoOcorrencia motivoOcorrencia) throws SQLException {
		getHelper().getMotivoOcorrenciaDao().delete(motivoOcorrencia);
	}

	@Override
	public MotivoOcorrencia getByid(String id) throws SQLException {
		return getHelper().getMotivoOcorrenciaDao().queryForId(id);
	}
	
	@Override
	public Dao<MotivoOcorrencia, String> getDao() {
		return getHelper().getMotivoOcorrenciaDao();
	}
	
}
