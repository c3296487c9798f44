/*
 * Downloads payment conditions page by page over a GET request and saves each one through the
 * controller from ControleFormapagamento. atualizar sends the request with RestClient.Execute and
 * passes getResponse text to a second CondicaopagamentoJSON instance, whose getListaJSON builds
 * the objects and stores the remaining page count. A request error is rethrown, a parse failure
 * throws, and an empty page ends the update without recording the date. After the last page, the
 * CONDICAO update date is recorded if getAtualProgress is above zero.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleFormapagamento;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Condicaopagamento;
import com.norretec.model.Parametros;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe da integracao JSON para Condicao de Pagamento
 */

public class CondicaopagamentoJSON implements JsonAndroid{
	private Activity context;
	private String atualizar;
	/**
	 * Read once when the object is built, for the URL and for each condition's company id.
	 */
	private Parametros parametros = ControleParametros.getParametros();
	/**
	 * Set from each parsed page and read by the do-while condition in atualizar.
	 */
	private Integer PaginasRestantes;
	
	private final String URL_GETALLCONDICAOPAGAMENTO = "/datasnap/rest/TServerMethodsCisVenda/getAllCondicaoPagamento/";
	
	
	@Override
	public void enviar() {}
	
	@Override
	public ArrayList getPedidos() {
		return null;
	}

	@Override
	public void gravarJSONArquivoBackup(JSONObject obj, Util.Mensagem msg) throws Exception {}		

	@Override
	public Activity getContext() {
		return context;
	}
	
	@Override
	public void setContext(Activity context) {
		this.context = context;
	}
	
	@Override
	public Integer getPaginasRestantes() {
		return PaginasRestantes;
	}

	@Override
	public void setPaginasRestantes(Integer paginasRestantes) {
		PaginasRestantes = paginasRestantes;
	}
	
	@Override
	public Iterator getListaJSON(String jsonContent, Activity context) {
		try {

			// Reads result[] holding fields.ListaCondicaoPagamento.fields.FItems[], each entry
			// given as JSON text.
			List<Condicaopagamento> l = new ArrayList<Condicaopagamento>();

			JSONObject obj1 = new JSONObject(jsonContent);
			JSONArray arry1 = obj1.getJSONArray("result");

			for (int m = 0; m < arry1.length(); m++) {

				JSONObject obj = new JSONObject(arry1.getString(m));
				JSONObject obj2 = obj.getJSONObject("fields");
				JSONObject obj3 = obj2.getJSONObject("ListaCondicaoPagamento");
							
				// Both a missing key and a JSON null give 0 and stop the page loop. When result
				// holds several entries, the last entry's value is kept.
				if(obj2.isNull("PaginasRestantes")){
                	setPaginasRestantes(0);
                } else {
                	setPaginasRestantes(Integer.valueOf(obj2.get("PaginasRestantes").toString()));
                }

				JSONArray arry2 = obj3.getJSONObject("fields").getJSONArray("FItems");

				for (int i = 0; i < arry2.length(); i++) {
					
					// Called once for each item, before its fields are read.
					Util.setAtualProgress(1, "AT");

					JSONObject objItem = new JSONObject(arry2.getString(i));
					JSONObject obj4 = objItem.getJSONObject("fields");

					Condicaopagamento cond = new Condicaopagamento();
					// Text fields default to empty strings and numbers to 0.0. The flags default
					// to "N", except Ativo, which defaults to "S".
					cond.setCondicaoid(Util.jsonGetString(obj4, "CondicaoId", ""));
					cond.setDescricao(Util.jsonGetString(obj4, "Descricao", ""));
					cond.setIndice(Util.jsonGetDouble(obj4, "Indice", 0.0));
					cond.setMinimovenda(Util.jsonGetDouble(obj4, "MinimoVenda", 0.0));
					cond.setTipopagamento(Util.jsonGetString(obj4, "TipoPagamento", ""));
					cond.setAtacado(Util.jsonGetString(obj4, "Atacado", "N"));
					cond.setAtivo(Util.jsonGetString(obj4, "Ativo", "S"));
					// The condition id with the logged company appended forms the local key.
					cond.setIdCondicao(cond.getCondicaoid()+Util.getEmpresaLogada());
					cond.setEmpresaId(parametros.getEmpresa_id());
					cond.setContraApresentacao(Util.jsonGetString(obj4, "ContraApresentacao", "N"));
					cond.setConcedePromocao(Util.jsonGetString(obj4, "ConcedePromocao", "N"));

					l.add(cond);
				}

			}

			return l.iterator();

		} catch (JSONException e) {
			// The exception is logged with its stack trace, and null tells atualizar to throw.
			Log.e("NGVL", "Erro no parsing do JSON", e);
			return null;
		}
	}

	@Override
	public void atualizar() throws Exception {
		
		// The separate instance carries the page count between getListaJSON and the loop
		// condition.
		JsonAndroid json =  new CondicaopagamentoJSON();
		
		// The company id's slashes become '=', and the final segment is the last update date for
		// the key CONDICAO.
		String url = parametros.getURLServidorRest() + URL_GETALLCONDICAOPAGAMENTO
		            +parametros.getEmpresa_id().replace("/", "=") + "/" + parametros.getSenhaServidorRest() + "/" + ControleParametros.getDeviceInformation().SerialDevice()
		            +"/"+ControleAtualizacao.getInstance().getDataAtualizacao(atualizar, "CONDICAO", parametros.getEmpresa_id()); 

		// Starting at 0 makes the first response go through qtdeRegistros.
		json.setPaginasRestantes(0);
		Util.setAtualProgress(0, "");
		
		do {

			RestClient conn = new RestClient(url);

			// A failed request is printed and passed on to the caller.
			try {
				conn.Execute(RestClient.RequestMethod.GET);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

			// StringBuilder.append writes a null response as the text "null". That text fails to
			// parse as an object and leads to the exception below.
			StringBuilder br = new StringBuilder();
			br.append(conn.getResponse());
			
	
			if(json.getPaginasRestantes() <= 0){
				Util.qtdeRegistros(br.toString(), getContext().getString(R.string.msg_condicao));
			}
			
			if(Util.getMaxProgress() > 0){
		    	Util.setMensProgress("Atualizando condições de pagamento...");
		    }
		
			Iterator<Condicaopagamento> list = json.getListaJSON(br.toString(), getContext());
			if(list == null){
				throw new Exception("Erro no parsing do JSON");
			}
		
			InterfaceControle control = ControleFormapagamento.getInstance();
			
			// An empty page stops the update and skips recording the date, after setting max
			// progress to current progress and showing msg_condicao.
			if(!list.hasNext()){
		    	 Util.setMaxProgress(Util.getAtualProgress(), false);
		    	 Util.setMensProgress(getContext().getString(R.string.msg_condicao));
		    	 return;
		     }
			
			while(list.hasNext()) {
				control.inserirOuAtualizar(list.next());
				
				Util.setAtualProgress(1, "AT");
			}
			
		} while(json.getPaginasRestantes() > 0); 
		
		// Reached only after the last page reports zero or fewer remaining pages.
		if(Util.getAtualProgress() > 0){
        	ControleAtualizacao.getInstance().gravarDataAtualizacao(parametros.getEmpresa_id(), "CONDICAO");
        }

	}

	@Override
	public void gravarJSONServidorBackup(JSONObject obj, Util.Mensagem msg) throws Exception {
	}

	@Override
	public void setAtualizar(String atualizar) {
		this.atualizar = atualizar;
	}
}
