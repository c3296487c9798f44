/*
 * Downloads route records from a REST server and stores them locally. atualizar builds a request
 * URL from the saved parameters and the last update date, fetches the response through RestClient,
 * and hands the text to getListaJSON, which turns each item into a Rota. Each Rota is then passed
 * to ControleRota to insert or update it. The loop repeats while the last parsed page reports
 * remaining pages above zero. The ROTA update date is recorded afterwards only if progress was
 * made.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControleRota;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Parametros;
import com.norretec.model.Rota;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotaJSON implements JsonAndroid {

	private final String URL_ALL_ROTA = "/datasnap/rest/TServerMethodsCisVenda/getAllRota/" ;
	private String atualizar ;
	private Activity context ;
	private Parametros parametros ;
	/**
	 * Set by getListaJSON from each result element, so with several elements the last one wins; a
	 * missing value counts as zero.
	 */
	private Integer PaginasRestantes ;
	
	
	public RotaJSON() {
		// The parameters are read once, at construction, and both the request URL and each route's
		// company id come from this snapshot.
		parametros = ControleParametros.getParametros();
	}
	
	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context ;
	}

	@Override
	public Iterator<Rota> getListaJSON(String fileJSON, Activity context) {
		int i,j ;
		JSONArray result, itens = null ;
		JSONObject content, lista ;
		List<Rota> listaRota = null ;
		Rota rota = null ;
		
		try {

			listaRota = new ArrayList<Rota>();
			
			content = new JSONObject(fileJSON);
			result = content.getJSONArray("result");

			for (i=0; i<result.length(); i++) {
				content = new JSONObject(result.getString(i));
				content = content.getJSONObject("fields");
				lista = content.getJSONObject("ListaRota") ;
				// A missing PaginasRestantes gives 0. A present one is read through its text, so 3
				// or "3" both give 3, while text that is not an integer throws
				// NumberFormatException, which the JSONException handler below does not catch.
				setPaginasRestantes((content.opt("PaginasRestantes") == null ? 0 : Integer.valueOf(content.get("PaginasRestantes").toString())));
				content = lista.getJSONObject("fields");
				itens = content.getJSONArray("FItems");
				for (j=0; j<itens.length(); j++) {
					Util.setAtualProgress(1, "AT") ;
					content = new JSONObject(itens.getString(j));
					content = content.getJSONObject("fields");
					rota = new Rota();
					// Dots are removed from the id, so "1.234" becomes "1234"; a missing id
					// becomes "0".
					rota.setRotaId(Util.jsonGetString(content, "RotaID", "0").replace(".", ""));
					rota.setNomeRota(Util.jsonGetString(content, "Descricao",""));
					// The local key joins the route id with the logged-in company, so the same
					// route id under two companies gives two different keys.
					rota.setIdRota(rota.getRotaId() + Util.getEmpresaLogada()) ;
					rota.setEmpresaId(parametros.getEmpresa_id()) ;
					listaRota.add(rota);
				}
				
			}
			
		} catch (JSONException e) {
			Log.e("VendaMais", e.getMessage()) ;
			// A malformed response or a missing key yields null rather than a partial list, and
			// atualizar turns that null into an exception.
			return null ;
		} 

		return listaRota.iterator() ;
		
	}
	
	@Override
	public void atualizar() throws Exception {
		String REST  = "", noRestFileContent  = "" ;
		String request = "" ;

		// A separate instance carries the page count across loop passes; it is set to zero before
		// the first request.
		RotaJSON rotaJSON = new RotaJSON() ;
		
		request = parametros.getURLServidorRest() + URL_ALL_ROTA ;
		// Slashes in the company id are replaced with "=" so the id stays one path segment.
		request += parametros.getEmpresa_id().replace("/", "=") + "/" ;
		request += parametros.getSenhaServidorRest() + "/" ;
		request += ControleParametros.getDeviceInformation().SerialDevice() + "/" ;
		// The last segment is the date of the previous ROTA update, looked up with the flag passed
		// to setAtualizar.
		request += ControleAtualizacao.getInstance().getDataAtualizacao(atualizar, "ROTA", parametros.getEmpresa_id()) ;

		rotaJSON.setPaginasRestantes(0) ;
		Util.setAtualProgress(0, "");
		do {
		    REST = request  ;
		    noRestFileContent = new RestClient(REST).getRESTFileContent();
		    // The page count is zero or less only before the first page is parsed, because the
		    // loop goes on only while it is above zero, so the record count is reported once per
		    // update.
		    if (rotaJSON.getPaginasRestantes() <= 0) Util.qtdeRegistros(noRestFileContent.toString(), getContext().getString(R.string.msg_rota)) ;

		    if (Util.getMaxProgress() > 0 ) {
					Util.setMensProgress("Atualizando rotas...") ;
			 } 
		    Iterator<Rota> lista = rotaJSON.getListaJSON(noRestFileContent, this.getContext()) ;
		    if (lista == null) throw new Exception("Resposta invalida do servidor ao atualizar rotas") ;

		    while (lista.hasNext()) {
		    	Rota rota = lista.next();
		    	ControleRota.getInstance().inserirOuAtualizar(rota) ;
				Util.setAtualProgress(1, "AT") ;
		    }
		} while (rotaJSON.getPaginasRestantes() > 0) ;
		// Reached only when every page was parsed and stored without an exception.
		if (Util.getAtualProgress() > 0 ) {
			ControleAtualizacao.getInstance().gravarDataAtualizacao(parametros.getEmpresa_id(), "ROTA");
		}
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
	public void setAtualizar(String atualizar) {
		this.atualizar = atualizar ;
	}
	
	@Override
	public void gravarJSONServidorBackup(JSONObject jsonObj, Util.Mensagem mensagem) throws Exception {
		
	}

	@Override
	public void gravarJSONArquivoBackup(JSONObject jsonObj, Util.Mensagem mensagem) throws Exception {
		
	}

	@Override
	public void enviar() {
		
	}

	@Override
	public ArrayList getPedidos() {
		return null;
	}
	
}
