/*
 * Replaces the local company-and-line table with the server's list, fetched page by page. The
 * request URL has no update date, so each run asks for the full list. The local table is cleared
 * once, after the first page parses. getListaJSON builds the EmpresaLinha objects and the
 * remaining page count on a second instance. atualizar then assigns each row a new local id and
 * the current company id before saving it. No update date is recorded.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleEmpresaLinha;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.EmpresaLinha;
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
 * Classe para integracao JSON para empresas e linhas
 */

public class EmpresaLinhaJSON implements JsonAndroid{
	private String atualizar;
	private Activity context;
	/**
	 * Read once at construction, and used for the URL and for the company id stamped on each saved
	 * row.
	 */
	private Parametros parametros = ControleParametros.getParametros();
	/**
	 * Written by getListaJSON from each page and read by the do-while condition in atualizar.
	 */
	private Integer PaginasRestantes;
	private final String URL_ALL_LINHA = "/datasnap/rest/TServerMethodsCisVenda/getAllEmpresaLinha/";
	
	public void gravarJSONArquivoBackup(JSONObject obj, Util.Mensagem msg) throws Exception{}
	
	public void gravarJSONServidorBackup(JSONObject obj, Util.Mensagem msg)throws Exception{}
	
	public void enviar(){}

	@Override
	public ArrayList getPedidos() {
		return null;
	}
	
	@Override
	public Activity getContext() {
		return context;
	}

	@Override
	public void setContext(Activity context) {
		this.context = context;
	}
	
	@Override
	public Iterator<EmpresaLinha> getListaJSON(String jsonContent, Activity context) {
		try {
			// Expects result[] holding fields.ListaEmpresaLinha.fields.FItems[], each entry given
			// as JSON text.
			List<EmpresaLinha> l = new ArrayList<EmpresaLinha>();
			
            // Tranformando o conteudo do arquivo em um objeto JSONObject
            JSONObject jsonObject = new JSONObject(jsonContent);
            
            // Obtendo o array de objetos
            JSONArray arrayListaPai = jsonObject.getJSONArray("result");
                        
            for (int i = 0; i < arrayListaPai.length(); i++) {            
                JSONObject obj = new JSONObject(arrayListaPai.getString(i));
                JSONObject objTable = obj.getJSONObject("fields");
                JSONObject objListaTable = objTable.getJSONObject("ListaEmpresaLinha");
                
                // Only a missing key yields 0 and stops paging. Otherwise the value is parsed as
                // an integer.
                if(objTable.opt("PaginasRestantes") == null){
                	setPaginasRestantes(0);
                } else {
                	setPaginasRestantes(Integer.valueOf(objTable.get("PaginasRestantes").toString()));
                }
                
                JSONArray arrayLista = objListaTable.getJSONObject("fields").getJSONArray("FItems");
                
                //Loop dos itens que serão importados.
                for (int j = 0; j < arrayLista.length(); j++) {
                	
                	// Called once for each item parsed.
                	Util.setAtualProgress(1, "AT");
                	
                	JSONObject objItem = new JSONObject(arrayLista.getString(j));
                	JSONObject objFields = objItem.getJSONObject("fields");
                	
                	EmpresaLinha linha = new EmpresaLinha();
                	// This reverses the URL encoding, so "01=02" becomes "01/02". atualizar later
                	// replaces this value with the configured company id.
                	linha.setEmpresaId(Util.jsonGetString(objFields, "EmpresaID", "").replace("=", "/"));
                	linha.setLinhaId(Util.jsonGetString(objFields, "LinhaID", ""));                	
                	// The server's Descricao field fills the line name.
                	linha.setNomeLinha(Util.jsonGetString(objFields, "Descricao", ""));
                	
                	l.add(linha);
                }
                
            }
            
            return l.iterator();
            
        } catch (JSONException e) {
            Log.e("VendaMais", e.getMessage());
            // Parse errors are logged and returned as null, and atualizar then throws.
            return null;
        }
	}
	
	@Override
	public void atualizar() throws Exception {
		
		JsonAndroid json =  new EmpresaLinhaJSON();
		
		// Unlike the other tables, the URL ends at the device serial and carries no update date
		// segment.
		String url = parametros.getURLServidorRest()+URL_ALL_LINHA+parametros.getEmpresa_id().replace("/", "=")+"/"+parametros.getSenhaServidorRest()+"/"+ControleParametros.getDeviceInformation().SerialDevice();

		json.setPaginasRestantes(0);
		// Ensures deleteAll runs only on the first successfully parsed page, so later pages add to
		// the refilled table.
		boolean limparTabela = true;
		Util.setAtualProgress(0, "");
		        
        do{       	
	    	 // Buscar o JSON pela URL
	    	 String jSONTxt = new RestClient(url).getRESTFileContent();
                      
	        if(json.getPaginasRestantes() <= 0){
	        	Util.qtdeRegistros(jSONTxt.toString(), getContext().getString(R.string.msg_rel_empresalinha));
	        }
	         	 
	        if(Util.getMaxProgress() > 0){
	        	Util.setMensProgress("Atualizando rel. empresas e linhas...");
	        }
	
	        // Ler o JSON e inserir EmpresaLinha
	        Iterator<EmpresaLinha> lista = json.getListaJSON(jSONTxt, getContext());        
	        if (lista == null)
	        	throw new Exception("Erro no parsing do JSON");
	        
	        // If the first page fails to parse, the exception comes before this delete and old
	        // rows remain. A failure on a later page leaves the table only partly refilled.
	        if(limparTabela){
	        	ControleEmpresaLinha.getInstance().deleteAll(Util.getWhereCtrl());
	        	limparTabela = false;
	        }
	        
	        while (lista.hasNext()) {
	             
	             EmpresaLinha linha = lista.next();
	             // A new id comes from getProximoId("id") for every row, and the logged company is
	             // appended to it to form the row key.
	             linha.setId(ControleEmpresaLinha.getInstance().getProximoId("id").toString());
	             linha.setIdEmpresaLinha(linha.getId()+Util.getEmpresaLogada());
	             // Overwrites the company id decoded during parsing with the configured company
	             // id.
	             linha.setEmpresaId(parametros.getEmpresa_id());
		         ControleEmpresaLinha.getInstance().inserirOuAtualizar(linha);
		         
		         // Called once for each saved row, alongside the call made during parsing.
		         Util.setAtualProgress(1, "AT");
	        }
            
         } while(json.getPaginasRestantes() > 0);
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
