/*
 * Downloads the city list from the REST server page by page, saves each city locally and copies
 * each city's state into the clients that reference it. atualizar builds one URL and runs a
 * do-while loop, and each pass fetches and parses with a second CidadesJSON instance. getListaJSON
 * stores the PaginasRestantes count from each page on that second instance, and the loop repeats
 * the same URL while that count is above zero. The update date under the key CIDADE is recorded
 * only when the run ends normally and getAtualProgress reports more than zero.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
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
 * Classe de integracao JSON para Cidades
 */

public class CidadesJSON implements JsonAndroid {

	/**
	 * Read by getContext inside atualizar to fetch string resources, so setContext must be called
	 * on this instance before atualizar runs.
	 */
	private Activity context;
	/**
	 * Passed with the key CIDADE to getDataAtualizacao, and the result becomes the last segment of
	 * the request URL.
	 */
	private String atualizar;
	/**
	 * Taken from ControleParametros once, when the object is built, and used for the URL and for
	 * each city's company id.
	 */
	private Parametros param = ControleParametros.getParametros();
	/**
	 * Written by getListaJSON from each page and read by the loop condition in atualizar.
	 */
	private Integer PaginasRestantes;
	
	private final String URL_ALL_CIDADES = "/datasnap/rest/TServerMethodsCisVenda/getAllCidade/";
	
	
	@Override
	public void enviar() {
	}
	
	@Override
	public ArrayList getPedidos() {
		return null;
	}
	

	@Override
	public Iterator<Cidades> getListaJSON(String jsonContent, Activity context) {
		
		try {
			// Expects result[] holding fields.ListaCidade.fields.FItems[]. Each array entry is
			// read as a string and parsed again, so entries are JSON objects sent as text.
			List<Cidades> lista = new ArrayList<Cidades>();
            
            // Tranformando o conteudo do arquivo em um objeto JSONObject
            JSONObject jsonObject = new JSONObject(jsonContent);
            
            // Obtendo o array de objetos
            JSONArray arrayListaPai = jsonObject.getJSONArray("result");
        
            for (int i = 0; i < arrayListaPai.length(); i++) {            
                JSONObject obj = new JSONObject(arrayListaPai.getString(i));
                JSONObject objTable = obj.getJSONObject("fields");
                JSONObject objListaTable = objTable.getJSONObject("ListaCidade");
                
                // A missing count becomes 0, which ends the download loop. When result holds
                // several entries, the last one's count wins.
                if(objTable.opt("PaginasRestantes") == null){
                	setPaginasRestantes(0);
                } else {
                	setPaginasRestantes(Integer.valueOf(objTable.get("PaginasRestantes").toString()));
                }
                
                JSONArray arrayLista = objListaTable.getJSONObject("fields").getJSONArray("FItems");
                
                //Loop dos itens que serão importados.
                for (int j = 0; j < arrayLista.length(); j++) {
                	
                	// Called once for each parsed item, before that item is read.
                	Util.setAtualProgress(1, "AT");
                	
                	JSONObject objItem = new JSONObject(arrayLista.getString(j));
                	JSONObject obj2 = objItem.getJSONObject("fields");
					
                	Cidades c = new Cidades();
					// A missing CidadeId becomes "0", a missing ValorMinimoPedido becomes 0.0, and
					// missing names or state ids become empty strings.
					c.setCidadeid(Util.jsonGetString(obj2, "CidadeId", "0"));
					c.setNomecidade(Util.jsonGetString(obj2, "NomeCidade", ""));
					c.setValorminimopedido(Util.jsonGetDouble(obj2, "ValorMinimoPedido", Double.parseDouble("0.0")));
					c.setEstadoid(Util.jsonGetString(obj2, "EstadoId", ""));
					// The local key is the city id with the logged company appended, so one city
					// id stays distinct across companies.
					c.setIdCidade(c.getCidadeid()+Util.getEmpresaLogada());
					c.setEmpresaId(param.getEmpresa_id());
					lista.add(c);
                }
                
            }
            return lista.iterator();
        } catch (JSONException e) {
            Log.e("VendaMais", e.getMessage());
            // On a parse failure the error is logged and null is returned. atualizar treats null
            // the same as an empty page.
            return null;
        }
	}


	@Override
	public void gravarJSONArquivoBackup(JSONObject obj, Util.Mensagem msg) throws Exception {
	}


	@Override
	public void atualizar() throws Exception {
		
		// This helper parses the pages and holds the page count. The outer instance supplies the
		// context and the atualizar value.
		JsonAndroid json =  new CidadesJSON();
	
        // Slashes in the company id become '=' so it fits in one path segment: company "01/02" is
        // sent as "01=02", followed by password, device serial and last update date.
        String url = param.getURLServidorRest()+URL_ALL_CIDADES+param.getEmpresa_id().replace("/", "=")+"/"+param.getSenhaServidorRest()+"/"+
	             ControleParametros.getDeviceInformation().SerialDevice()+"/"+ControleAtualizacao.getInstance().getDataAtualizacao(atualizar, "CIDADE", param.getEmpresa_id());
	    	
		// Starting at 0 makes the first pass call qtdeRegistros on the first response.
		json.setPaginasRestantes(0);
		Util.setAtualProgress(0, "");
     
	    do {
	    	 String jSONCidade = new RestClient(url).getRESTFileContent(); // pegar o JSONtring da URL
		     
		     // A null response stops the update without recording the date, after setting the max
		     // progress to the current progress and showing msg_cidade.
		     if(jSONCidade == null){
		    	 Util.setMaxProgress(Util.getAtualProgress(), false);
		    	 Util.setMensProgress(getContext().getString(R.string.msg_cidade));
		    	 return;
		     }
		     
		     if(json.getPaginasRestantes() <= 0){
		    	 Util.qtdeRegistros(jSONCidade.toString(), getContext().getString(R.string.msg_cidade));
		     }
		
		    if(Util.getMaxProgress() > 0){
		    	Util.setMensProgress("Atualizando cidades...");
		    }
		    
		     Iterator<Cidades> listaJSON = json.getListaJSON(jSONCidade, getContext());
		     
		     // A failed parse or an empty page also ends the whole update early, with the same
		     // progress handling and no date recorded.
		     if(listaJSON == null || !listaJSON.hasNext()){
		    	 Util.setMaxProgress(Util.getAtualProgress(), false);
		    	 Util.setMensProgress(getContext().getString(R.string.msg_cidade));
		    	 return;
		     }
		
		     while(listaJSON.hasNext()){
		    	 Cidades cidade = listaJSON.next(); // Colocar a lista JSON no objeto                                  
		
		         ControleCidades.getInstance().inserirOuAtualizar(cidade);
		         
		         // Forçando atualizar a UF da cidade do clientes do cadastro de cliente.
		         Iterator<Clientes> listaClientes = ControleClientes.getInstance().getWhereEquals("cidadeid", cidade.getCidadeid().toString(), Util.getWhereCtrl());
		         
		         // getWhereEquals may return null when no client matches, so this check guards the
		         // loop.
		         if(listaClientes != null){
		        	 while (listaClientes.hasNext()) {
		        		Clientes clientes = listaClientes.next();
		        		// Each matching client's UF is overwritten with this city's EstadoId and
		        		// saved again.
		        		clientes.setUf(cidade.getEstadoid().toString());
		 				ControleClientes.getInstance().inserirOuAtualizar(clientes);
		 			}
		         }
		         
		
		         Util.setAtualProgress(1, "AT");
		     }	     
	    }  while (json.getPaginasRestantes() > 0); 
	    
	    // Reached only after the loop ends because the last page's count was zero or less.
	    if(Util.getAtualProgress() > 0){
	    	ControleAtualizacao.getInstance().gravarDataAtualizacao(param.getEmpresa_id(), "CIDADE");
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
