/*
 * Sends pending data to the server on a background thread. onClick builds the item list with
 * PROSPECCAO first, then the ticked boxes in a fixed order. It registers that list with Util and
 * shows DialogUtil for the progress. The thread runs each item in list order and appends its
 * result to one message, which is shown on the UI thread at the end. Progress goes through Util's
 * static setters.
 */
package com.norretec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.gallaria.components.visuais.DialogUtil;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleParametros;
import com.norretec.json.AgendaVisitaJSON;
import com.norretec.json.ClientesJSON;
import com.norretec.json.JornadaTrabalhoJSON;
import com.norretec.json.ObservacaoPedidoJSON;
import com.norretec.json.OcorrenciaJSON;
import com.norretec.json.ParadasJSON;
import com.norretec.model.Clientes;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sends to the server the prospect clients not yet sent, one by one through
 * ClientesJSON.enviarCliente, and then what each ticked box names: visits, occurrences, follow up,
 * work days and stops. The result of each send is shown at the end.
 */
public class TelaEnviarClienteProspeccao extends Activity implements View.OnClickListener {

	/**
	 * The order of sends comes from onClick, not from the order in which the boxes were ticked.
	 */
	private CheckBox chkEnviarVisita, chkEnviarOcorrencia, chkEnviarObservacao, chkEnviarJornadaTrabalho, chkEnviarParadas;
	private Button btnAtualizar;

	// Itens acompanhados pelo DialogUtil
	private final int PROSPECCAO = 0, VISITA = 1, OCORRENCIA = 2, OBSERVACAO = 3, JORNADA = 4, PARADAS = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlenviarclienteprospeccao);
		ControleParametros.setContext(this);

		chkEnviarVisita = (CheckBox) findViewById(R.id.chkEnviarVisita);
		chkEnviarOcorrencia = (CheckBox) findViewById(R.id.chkEnviarOcorrencia);
		chkEnviarObservacao = (CheckBox) findViewById(R.id.chkEnviarObservacao);
		chkEnviarJornadaTrabalho = (CheckBox) findViewById(R.id.chkEnviarJornadaTrabalho);
		chkEnviarParadas = (CheckBox) findViewById(R.id.chkEnviarParadas);
		btnAtualizar = (Button) findViewById(R.id.btnAtualizar);
		btnAtualizar.setOnClickListener(this);
	}

	/**
	 * The clients that came from prospecting and have not been sent yet, in the logged company.
	 */
	private ArrayList<Clientes> buscarProspeccao() {
		ArrayList<Clientes> lista = new ArrayList<Clientes>();
		ArrayList<AtributosWhere> where = new ArrayList<AtributosWhere>();
		where.add(new AtributosWhere("origemProspeccao", "S", AtributosWhere.Where.IGUAL));
		where.add(new AtributosWhere("enviadoServidor", "N", AtributosWhere.Where.IGUAL));
		Iterator<Clientes> clientes = ControleClientes.getInstance().getListarWhere(where, "razaosocial", true, Util.getWhereCtrl());
		// A null iterator is treated as no clients, so the result is an empty list and never null.
		if (clientes != null) {
			while (clientes.hasNext()) {
				lista.add(clientes.next());
			}
		}
		return lista;
	}

	@Override
	public void onClick(View v) {
		final ArrayList<Integer> itens = new ArrayList<Integer>();
		// Prospect clients are always sent, and always before the ticked items.
		itens.add(PROSPECCAO);
		if (chkEnviarVisita.isChecked()) itens.add(VISITA);
		if (chkEnviarOcorrencia.isChecked()) itens.add(OCORRENCIA);
		if (chkEnviarObservacao.isChecked()) itens.add(OBSERVACAO);
		if (chkEnviarJornadaTrabalho.isChecked()) itens.add(JORNADA);
		if (chkEnviarParadas.isChecked()) itens.add(PARADAS);
		// A separate copy is handed to Util, so Util and the thread's loop do not share one list
		// object.
		Util.setSelectedUpdateAll(new ArrayList<Integer>(itens));

		final DialogUtil dialogUtil = new DialogUtil(this);
		// The progress dialog is started before the thread, which then feeds it through Util's
		// progress setters.
		dialogUtil.execute();

		Thread t = new Thread() {
			public void run() {
				String mensagem = "";
				for (Integer item : itens) {
					// The try sits inside the loop, so a failing item is reported and the later
					// items still run.
					try {
						switch (item) {
							case PROSPECCAO:
								mensagem += enviarProspeccao();
								break;
							case VISITA:
								AgendaVisitaJSON visita = new AgendaVisitaJSON();
								visita.setContext(TelaEnviarClienteProspeccao.this);
								mensagem += "\nVisitas: " + resultado(visita.enviarAgendaVisita(""));
								break;
							case OCORRENCIA:
								OcorrenciaJSON ocorrencia = new OcorrenciaJSON();
								ocorrencia.setContext(TelaEnviarClienteProspeccao.this);
								mensagem += "\nOcorrências: " + resultado(ocorrencia.enviarOcorrencia(""));
								break;
							case OBSERVACAO:
								ObservacaoPedidoJSON observacao = new ObservacaoPedidoJSON();
								observacao.setContext(TelaEnviarClienteProspeccao.this);
								mensagem += "\nFollow up: " + resultado(observacao.enviarObservacaoPedido(""));
								break;
							case JORNADA:
								JornadaTrabalhoJSON jornada = new JornadaTrabalhoJSON();
								jornada.setContext(TelaEnviarClienteProspeccao.this);
								mensagem += "\nJornadas de trabalho: " + resultado(jornada.enviaJornadaTrabalho());
								break;
							case PARADAS:
								ParadasJSON paradas = new ParadasJSON();
								paradas.setContext(TelaEnviarClienteProspeccao.this);
								mensagem += "\nParadas: " + resultado(paradas.enviaParadas());
								break;
						}
					} catch (Exception e) {
						mensagem += "\nNão foi possível enviar: " + e.getMessage();
						// After a failure the shared progress counters go back to zero before the
						// next item starts.
						Util.setAtualProgress(0, "");
						Util.setMaxProgress(0, false);
					}
				}

				// The thread's message is copied into a final local so the UI-thread Runnable can
				// read it.
				final String resumo = mensagem;
				runOnUiThread(new Runnable() {
					public void run() {
						Util.showmessage(resumo, TelaEnviarClienteProspeccao.this);
					}
				});
			}
		};
		t.start();
	}

	/**
	 * The sends return "" when everything went, or the server's reply that stopped them.
	 */
	private String resultado(String retorno) {
		// Example: "" becomes "Visitas: enviado", while any other reply is shown as it came.
		return retorno.equals("") ? "enviado" : retorno;
	}

	/**
	 * Sends each pending prospect client; a reply other than "OK Cod: 200" is listed with the
	 * client's name.
	 */
	private String enviarProspeccao() {
		ArrayList<Clientes> clientes = buscarProspeccao();
		String erros = "";
		int enviados = 0;
		ClientesJSON json = new ClientesJSON();

		Util.setMensProgress("Enviando clientes de prospecção...");
		Util.setAtualProgress(0, "");
		// The maximum is the number of pending clients; only successful sends advance the
		// progress, by 1 each.
		Util.setMaxProgress(clientes.size(), false);
		for (Clientes cliente : clientes) {
			String retorno = json.enviarCliente(cliente);
			// Success requires this exact reply; any other text counts as a failure for that
			// client.
			if (retorno.equals("OK Cod: 200")) {
				enviados++;
				Util.setAtualProgress(1, "EV");
			} else {
				erros += "\n" + cliente.getRazaosocial() + ": " + retorno;
			}
		}
		// The maximum is lowered to the progress reached, which is below clients.size() when some
		// sends failed.
		Util.setMaxProgress(Util.getAtualProgress(), false);
		// Example: 5 pending and 3 accepted gives "Clientes de prospecção enviados: 3 de 5"
		// followed by two lines, each with a client's name and reply.
		return "Clientes de prospecção enviados: " + enviados + " de " + clientes.size() + erros;
	}
}
