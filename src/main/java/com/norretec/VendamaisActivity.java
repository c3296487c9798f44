/*
 * Runs once at start-up. It stores the application context in a static field and passes that same
 * context to the init method of each DAO listed. It then starts TelaEmpresa and finishes itself.
 * Every init call runs before TelaEmpresa is started, so the screen that follows starts only after
 * all of these DAOs have been handed the context. The context comes from getApplicationContext and
 * not from the activity, so the static field does not hold on to this screen after it finishes.
 */
package com.norretec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norretec.dao.AgendaVisitaDao;
import com.norretec.dao.AtualizacaoDao;
import com.norretec.dao.CidadesDao;
import com.norretec.dao.ClientesDao;
import com.norretec.dao.CodigoBarraDao;
import com.norretec.dao.CondicaopagamentoDao;
import com.norretec.dao.ContatosDao;
import com.norretec.dao.EmpresaLinhaDao;
import com.norretec.dao.EstadoDao;
import com.norretec.dao.FinanceiroDao;
import com.norretec.dao.FlexivelDao;
import com.norretec.dao.FotoProdutoDao;
import com.norretec.dao.GrupoClienteDao;
import com.norretec.dao.Historico_flexivelDao;
import com.norretec.dao.ItensPedidoDao;
import com.norretec.dao.ItensPedidoServidorDao;
import com.norretec.dao.JornadaTrabalhoDao;
import com.norretec.dao.LinhaDao;
import com.norretec.dao.MotivoOcorrenciaDao;
import com.norretec.dao.ObservacaoPedidoDao;
import com.norretec.dao.OcorrenciaDao;
import com.norretec.dao.ParadasDao;
import com.norretec.dao.ParametrosDao;
import com.norretec.dao.PedidoDao;
import com.norretec.dao.PedidoLinhaDao;
import com.norretec.dao.PedidoServidorDao;
import com.norretec.dao.PrecoMasterClienteDao;
import com.norretec.dao.ProdutoAutoSaveDao;
import com.norretec.dao.ProdutosDao;
import com.norretec.dao.RegiaoDao;
import com.norretec.dao.RotaDao;
import com.norretec.dao.VendedoresDao;
import com.norretec.dao.Views.VwAgendaDao;
import com.norretec.dao.Views.VwPedidoItemDao;
import com.norretec.dao.Views.VwProdPrecoMasterClienteDao;

/**
 * Launcher: keeps the application context for the classes that have none of their own, opens the
 * database for every DAO and hands over to the company screen.
 */
public class VendamaisActivity extends Activity {

	/**
	 * Static so that other classes can read it through getContext. It is null until onCreate has
	 * run once in this process.
	 */
	private static Context context;

	/**
	 * Returns whatever onCreate stored. A caller that runs before the launcher's onCreate gets
	 * null.
	 */
	public static Context getContext() {
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the init calls, so any code reached from those calls can already read it
		// through getContext.
		context = getApplicationContext();

		AgendaVisitaDao.init(context);
		AtualizacaoDao.init(context);
		CidadesDao.init(context);
		ClientesDao.init(context);
		CodigoBarraDao.init(context);
		CondicaopagamentoDao.init(context);
		ContatosDao.init(context);
		EmpresaLinhaDao.init(context);
		EstadoDao.init(context);
		FinanceiroDao.init(context);
		FlexivelDao.init(context);
		FotoProdutoDao.init(context);
		GrupoClienteDao.init(context);
		Historico_flexivelDao.init(context);
		ItensPedidoDao.init(context);
		ItensPedidoServidorDao.init(context);
		JornadaTrabalhoDao.init(context);
		LinhaDao.init(context);
		MotivoOcorrenciaDao.init(context);
		ObservacaoPedidoDao.init(context);
		OcorrenciaDao.init(context);
		ParadasDao.init(context);
		ParametrosDao.init(context);
		PedidoDao.init(context);
		PedidoLinhaDao.init(context);
		PedidoServidorDao.init(context);
		PrecoMasterClienteDao.init(context);
		ProdutoAutoSaveDao.init(context);
		ProdutosDao.init(context);
		RegiaoDao.init(context);
		RotaDao.init(context);
		VendedoresDao.init(context);
		VwAgendaDao.init(context);
		VwPedidoItemDao.init(context);
		VwProdPrecoMasterClienteDao.init(context);

		// finish takes the launcher off the back stack, so pressing back from TelaEmpresa does not
		// return to this empty screen.
		startActivity(new Intent(this, TelaEmpresa.class));
		finish();
	}
}
