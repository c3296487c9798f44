/*
 * Downloads barcodes from the REST server page by page and saves each one locally under an id
 * built from the barcode text. atualizar fetches pages with a second CodigoBarraJSON instance, and
 * that instance holds the remaining page count that getListaJSON parses. An unreadable page
 * throws. An empty page does not stop the loop, which ends only when the parsed count is zero or
 * less. The CODIGO_BARRA update date is recorded only when getAtualProgress reports more than zero
 * at the end.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleCodigoBarra;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.CodigoBarra;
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
 * Classe da integracao JSON para Codigo de Barras
 */

public class CodigoBarraJSON implements JsonAndroid{
	private Activity context;
	private String atualizar;
	/**
	 * Read once when the object is built, for the URL and for each barcode's company id.
	 */
	private Parametros param = ControleParametros.getParametros();
	/**
	 * Set by getListaJSON and read by the loop in atualizar.
	 */
	private Integer PaginasRestantes;
	private final String URL_ALL_CODIGO_BARRA = "/datasnap/rest/TServerMethodsCisVenda/getAllCodigoBarra/";
	

	@Override
	public void enviar() {
	}

	@Override
	public ArrayList getPedidos() {
		return null;
	}

	@Override
	public Iterator<CodigoBarra> getListaJSON(String jsonContent, Activity context) {
		
		// The layout is result[] holding fields.ListaCodigoBarra.fields.FItems[], with each entry
		// given as JSON text.
		try {
			List<CodigoBarra> lista = new ArrayList<CodigoBarra>();
            
            // Tranformando o conteudo do arquivo em um objeto JSONObject
            JSONObject jsonObject = new JSONObject(jsonContent);
            
            // Obtendo o array de objetos
            JSONArray arrayListaPai = jsonObject.getJSONArray("result");
        
            for (int i = 0; i < arrayListaPai.length(); i++) {            
                JSONObject obj = new JSONObject(arrayListaPai.getString(i));
                JSONObject objTable = obj.getJSONObject("fields");
                JSONObject objListaTable = objTable.getJSONObject("ListaCodigoBarra");
                
                // isNull covers both a missing key and a JSON null, and either one gives 0, which
                // ends the page loop.
                if(objTable.isNull("PaginasRestantes")){
                	setPaginasRestantes(0);
                } else {
                	setPaginasRestantes(Integer.valueOf(objTable.get("PaginasRestantes").toString()));
                }
                
                JSONArray arrayLista = objListaTable.getJSONObject("fields").getJSONArray("FItems");
                
                //Loop dos itens que serão importados.
                for (int j = 0; j < arrayLista.length(); j++) {
                	
                	Util.setAtualProgress(1, "AT");
                	
                	JSONObject objItem = new JSONObject(arrayLista.getString(j));
                	JSONObject obj2 = objItem.getJSONObject("fields");
                	
                	CodigoBarra c = new CodigoBarra();
					// A missing ProdutoId defaults to "0" and a missing CodigoBarra to an empty
					// string.
					c.setProdutoId(Util.jsonGetString(obj2, "ProdutoId", "0"));
					c.setCodigoBarra(Util.jsonGetString(obj2, "CodigoBarra", ""));
					// The id uses the barcode text plus the logged company, so the same barcode
					// under two products yields the same id.
					c.setIdCodigoBarra(c.getCodigoBarra()+ Util.getEmpresaLogada());
					c.setEmpresaId(param.getEmpresa_id());
					lista.add(c);
                }
                
            }
            return lista.iterator();
        } catch (JSONException e) {
            Log.e("VendaMais", e.getMessage());
            // Parse errors are logged and turned into null, and atualizar then raises them as an
            // exception.
            return null;
        }
	}

	@Override
	public void gravarJSONArquivoBackup(JSONObject obj, Util.Mensagem msg) throws Exception {
	}

	@Override
	public void atualizar() throws Exception {
		
		// The helper instance parses pages and tracks the page count. The outer instance provides
		// the context and the atualizar value.
		JsonAndroid json =  new CodigoBarraJSON();
		
        // Built once before the loop, so every pass requests the same URL, ending with the date
        // for the key CODIGO_BARRA.
        String url = param.getURLServidorRest()+URL_ALL_CODIGO_BARRA+param.getEmpresa_id().replace("/", "=")+"/"+param.getSenhaServidorRest()+"/"+
        		ControleParametros.getDeviceInformation().SerialDevice()+"/"+ControleAtualizacao.getInstance().getDataAtualizacao(atualizar, "CODIGO_BARRA", param.getEmpresa_id());
       
        // Resetting to 0 makes the first pass report the record count through qtdeRegistros.
        json.setPaginasRestantes(0);
		Util.setAtualProgress(0, "");
	       
		do{   
	    	String jSonCondicao = new RestClient(url).getRESTFileContent(); // pegar o JSONtring da URL
		     
		    if(json.getPaginasRestantes() <= 0){
		    	Util.qtdeRegistros(jSonCondicao.toString(),getContext().getString(R.string.msg_codigo_barra));
		    }
		     
		    if(Util.getMaxProgress() > 0){
		    	Util.setMensProgress("Atualizando código de barras...");
		    }
		     
		    Iterator<CodigoBarra> listaJSON = json.getListaJSON(jSonCondicao, getContext());
		    
		    // Unlike empty pages, which just skip the inner loop, a parse failure aborts the
		    // update before the date is recorded.
		    if(listaJSON == null){
		    	throw new Exception("Falha ao ler os códigos de barras recebidos do servidor.");
		    }
		    
		     while(listaJSON.hasNext()){
		    	CodigoBarra codigoBarra = listaJSON.next(); // Colocar a lista JSON no objeto                                  
		        
		    	ControleCodigoBarra.getInstance().inserirOuAtualizar(codigoBarra);
		        
		        // Called once per saved barcode, in addition to the call made for each item during
		        // parsing.
		        Util.setAtualProgress(1, "AT");
		    }	     
		     
        } while(json.getPaginasRestantes() > 0); 
		
		// Runs only when no exception escaped the loop.
		if(Util.getAtualProgress() > 0){
	    	ControleAtualizacao.getInstance().gravarDataAtualizacao(param.getEmpresa_id(), "CODIGO_BARRA");
        }
    }

	@Override
	public void gravarJSONServidorBackup(JSONObject obj, Util.Mensagem msg) throws Exception {
	}

	public Activity getContext() {
		return context;
	}


	public void setContext(Activity context) {
		this.context = context;
	}


	public Integer getPaginasRestantes() {
		return PaginasRestantes;
	}


	public void setPaginasRestantes(Integer paginasRestantes) {
		this.PaginasRestantes = paginasRestantes;
	}

	@Override
	public void setAtualizar(String atualizar) {
		this.atualizar = atualizar;
	}
}
