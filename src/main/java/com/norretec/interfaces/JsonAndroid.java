/*
 * Declares what a JSON exchange handler for entities of type T must provide: sending, updating,
 * writing JSON backups to a file or a server, parsing a JSON string into an iterator of T, and
 * holding an Activity context, an integer list and a counter. It contains no code, so all
 * behaviour is left to implementers.
 */
package com.norretec.interfaces;

import android.app.Activity;

import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public interface JsonAndroid<T> {
	
	public void enviar()  throws Exception;
	
	public void atualizar() throws Exception;
	
	public void gravarJSONArquivoBackup(JSONObject json, Util.Mensagem m) throws Exception;
	
	public void gravarJSONServidorBackup(JSONObject json, Util.Mensagem m) throws Exception;

	public Iterator<T> getListaJSON(String json, Activity activity) throws Exception;
	
	public void setAtualizar(String json);
	
	public Activity getContext();

	public void setContext(Activity context);

	public ArrayList<Integer> getPedidos();
	
	public Integer getPaginasRestantes();
	
	public void setPaginasRestantes(Integer paginasRestantes);

}
