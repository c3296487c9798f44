/*
 * Lets the user open and close a work journey, saving odometer readings, times and GPS coordinates
 * for each one. onCreate looks up the journey whose status is "I". If one exists, the start
 * kilometre field is locked and the end field is enabled; otherwise only the start field is
 * editable. The toggle calls gravar(true), which either builds a new journey with status "I" or
 * closes the open one with status "F". It checks the kilometre values and the location first. When
 * no location fix is available, alertaLocalidade lets the user save anyway through gravar(false)
 * or open the location settings. The record is written with inserirOuAtualizar, and the screen
 * finishes on success.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.norretec.control.ControleAgendaVisita;
import com.norretec.control.ControleJornadaTrabalho;
import com.norretec.control.ControleParadas;
import com.norretec.model.AgendaVisita;
import com.norretec.model.JornadaTrabalho;
import com.norretec.model.Paradas;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class TelaJornadaTrabalho extends Activity implements View.OnClickListener{
	
	
	private EditText edtQuilometroInicial;
	private EditText edtQuilometroFinal;
	private ToggleButton btnJornada;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmljornadatrabalho);
		
		edtQuilometroInicial 	= (EditText)findViewById(R.id.edtQuilometroInicial );
		edtQuilometroFinal		= (EditText)findViewById(R.id.edtQuilometroFinal);
		btnJornada				= (ToggleButton)findViewById(R.id.btnJornada);
		
		// The toggle gets its own anonymous listener, so the activity's own onClick is never
		// reached from it. The listener passes true so that a missing location opens the dialog
		// instead of saving.
		btnJornada.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	gravar(true);
          	}
        });
		
		// The open journey, if there is one, decides the screen's state. When there is an open
		// journey, its start kilometre is shown read-only and only the end reading can be typed.
		JornadaTrabalho jornada = ControleJornadaTrabalho.getInstance().getWhereEqualsUnique("status", "I", Util.getWhereCtrl());
		
		if (jornada != null){
			btnJornada.setChecked(true);
			edtQuilometroInicial.setText(jornada.getKmInicio().toString());
			edtQuilometroInicial.setEnabled(false);
			edtQuilometroFinal.setEnabled(true);
			edtQuilometroFinal.requestFocus();
		}else{
			btnJornada.setChecked(false);
			edtQuilometroInicial.setEnabled(true);
			edtQuilometroFinal.setEnabled(false);
			edtQuilometroInicial.requestFocus();
		}
	}
    
    /**
     * Offers two ways forward when no position was obtained. "Gravar" repeats the save with
     * acaoBotao false, which skips the location checks. "Configurar GPS" opens the system location
     * settings without saving anything.
     */
    public void alertaLocalidade(){
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    	dialog.setTitle("Configurações");
    	dialog.setMessage("Localidade não foi retornada. Como deseja prosseguir?");
    	    	
    	
    	dialog.setPositiveButton("Gravar", new DialogInterface.OnClickListener() {
    		
    		public void onClick(DialogInterface dialogo1, int id) {
    			gravar(false);
    		}
    	});
    	
    	dialog.setNegativeButton("Configurar GPS", new DialogInterface.OnClickListener() {
    		
    		public void onClick(DialogInterface dialogo1, int id) {
    			Intent it = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);                
    			// Nothing was saved, so the toggle again shows whether a journey is open before
    			// leaving for the location settings.
    			btnJornada.setChecked(ControleJornadaTrabalho.getInstance().getWhereEqualsUnique("status", "I", Util.getWhereCtrl()) != null);
    			startActivity(it);
    		}
    	});
    	
    	dialog.show();
    }
    
    /**
     * Returns the highest kilometre known for the journey, or 0.0 if none was found. The last
     * positive kmCliente among the visits, in horaRealVisita order, is raised by any larger stop
     * reading. Example: visits at 120, 0 and 150 with stops at 160 give 160. When the visit query
     * returns null, stops are not read and 0.0 is returned.
     */
    private Double ultimaVisita(String codigoJornada){
    	ArrayList<AtributosWhere> where = new ArrayList<AtributosWhere>();
    	where.add(new AtributosWhere("codigoJornada", codigoJornada, AtributosWhere.Where.IGUAL));
    	
    	Iterator<AgendaVisita> agendas = ControleAgendaVisita.getInstance().getListarWhere(where, "horaRealVisita", true, Util.getWhereCtrl()); 
    	AgendaVisita agenda;
    	Double kmFim = 0.0D;
    	
    	if (agendas != null){
    		while (agendas.hasNext()) {
				agenda 			= agendas.next();
				if (agenda.getKmCliente() > 0){
					kmFim 		= agenda.getKmCliente();
				}
    		}
    		
    		try {
    			// The same codigoJornada filter is reused for the stops. Any exception while
    			// listing them leaves kmFim at the value taken from the visits.
    			Iterator<Paradas> paradas = ControleParadas.getInstance().getListarWhere(where, "parada_id", true, Util.getWhereCtrl());
        		Paradas parada;
        		
        		if (paradas != null){
        			while (paradas.hasNext()) {
        				parada = paradas.next();
        				if (parada.GetkmParada() > kmFim){
        					kmFim = parada.GetkmParada();
        				}
        			}
        		}
			} catch (Exception e) {
			}
    		
		}
    	return kmFim;
    }
    
    /**
     * acaoBotao is true when called from the toggle and false when called from the dialog's
     * "Gravar" button. When it is false, the record is saved with whatever coordinates are
     * available, which may be "0.0" or empty strings.
     */
    private void gravar(boolean acaoBotao){
	    DateFormat formato				= new SimpleDateFormat("yyyy-MM-dd");
	    // "HH" is hour of day 0–23, so midnight is written as 00.
	    DateFormat formatoHora			= new SimpleDateFormat("HH:mm:ss");
	    // Twelve digits, two each for year, month, day, hour, minute and second, used as the new
	    // journey's id.
	    DateFormat formatoCod			= new SimpleDateFormat("yyMMddHHmmss");
	    Calendar calendario				= Calendar.getInstance();
	    JornadaTrabalho oJornada		= new JornadaTrabalho();
	    Double kmFinal					= null;
	    
	    // The open journey is read again here instead of being reused from onCreate, so each call
	    // decides between opening and closing from the stored state.
	    JornadaTrabalho jornada			= ControleJornadaTrabalho.getInstance().getWhereEqualsUnique("status", "I", Util.getWhereCtrl());
	    LocalizarVendedor location 		= new LocalizarVendedor(TelaJornadaTrabalho.this);
	    
    	if (jornada == null){
    		if (edtQuilometroInicial.getText().toString().length() <= 0){
    			Util.showMessageDialog(Util.Avisos.ATENCAO, "A quilometragem inicial deve ser informada!", TelaJornadaTrabalho.this);
    			edtQuilometroInicial.requestFocus();
    			// The toggle has already flipped by the time the listener runs. Unchecking it
    			// keeps it showing that no journey was opened.
    			btnJornada.setChecked(false);
    			return;
    		}
    		double kmInicio;
    		try{
    			// A decimal comma is accepted, so "1234,5" parses as 1234.5.
    			kmInicio = Double.parseDouble(edtQuilometroInicial.getText().toString().replace(',', '.'));
    		}catch(NumberFormatException e){
    			Util.showMessageDialog(Util.Avisos.ATENCAO, "Quilometragem inicial inválida!", TelaJornadaTrabalho.this);
    			edtQuilometroInicial.requestFocus();
    			btnJornada.setChecked(false);
    			return;
    		}
    		    		
    		oJornada.setJornada_id(formatoCod.format(new Date()));
    		oJornada.setData_jornada(formato.format(calendario.getTime()));
			oJornada.setHora_inicio(formatoHora.format(calendario.getTime()));
			oJornada.setKmInicio(kmInicio);
			oJornada.setStatus("I");
			oJornada.setLongitudeFim("");
    		oJornada.setLatitudeFim("");
			oJornada.setPersisteServidor("N");
			
		    if (location.canGetLocation()){
		    	// A latitude or longitude of exactly 0.0 counts as no fix. The dialog appears only
		    	// on the button path; otherwise those zeros are stored.
		    	if ((String.valueOf(location.getLatitude()).equals("0.0") || String.valueOf(location.getLongitude()).equals("0.0")) && acaoBotao){
		    		alertaLocalidade();
		    		return;
		    	}
				    	
		    	oJornada.setLatitudeInicio(String.valueOf(location.getLatitude()));
	            oJornada.setLongitudeInicio(String.valueOf(location.getLongitude()));
		    }else{
		    	oJornada.setLatitudeInicio("");
	            oJornada.setLongitudeInicio("");
	            if (acaoBotao){
	            	alertaLocalidade();
	            	return;
	            }
		    }
	    }else{
	    	if (edtQuilometroFinal.getText().toString().length() <= 0){
	    		Util.showMessageDialog(Util.Avisos.ATENCAO, "A quilometragem final deve ser informada!", TelaJornadaTrabalho.this);
	    		edtQuilometroFinal.requestFocus();
	    		btnJornada.setChecked(true);
	    		return;
	    	}
	    	double kmFim;
	    	try{
	    		kmFim = Double.parseDouble(edtQuilometroFinal.getText().toString().replace(',', '.'));
	    	}catch(NumberFormatException e){
	    		Util.showMessageDialog(Util.Avisos.ATENCAO, "Quilometragem final inválida!", TelaJornadaTrabalho.this);
	    		edtQuilometroFinal.requestFocus();
	    		btnJornada.setChecked(true);
	    		return;
	    	}
	    	
	    	// Closing requires at least one visit linked to this journey's id.
	    	AgendaVisita agendas = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoJornada", jornada.getJornada_id(), Util.getWhereCtrl());
	    	if (agendas == null){
	    		Util.showMessageDialog(Util.Avisos.ATENCAO, "Não poderá finalizar a jornada de trabalho sem finalizar nenhuma visita!", TelaJornadaTrabalho.this);
	    		edtQuilometroFinal.requestFocus();
	    		btnJornada.setChecked(true);
	    		return;
	    	}
	    	
	    	jornada.setKmFim(kmFim);
	    	
	    	// Example: a start of 1000 and visits or stops up to 1080 give a floor of 1080. An end
	    	// of 1080 is rejected and 1081 is accepted. With no readings recorded, the floor falls
	    	// back to the start kilometre.
	    	kmFinal = ultimaVisita(jornada.getJornada_id().toString());
	    	if (kmFinal == 0D){
	    		kmFinal = jornada.getKmInicio();
	    	}
	    	
	    	if (jornada.getKmFim() <= kmFinal){
	    		Util.showMessageDialog(Util.Avisos.ATENCAO, "Quilometragem final não pode ser menor ou igual a última quilometragem informada: " + kmFinal.toString() + "!", TelaJornadaTrabalho.this);
	    		edtQuilometroFinal.requestFocus();
	    		btnJornada.setChecked(true);
	    		return;
	    	}
	    				    	
	    	// The end time and status "F" are set on the loaded object before the location check.
	    	// If the dialog returns early, nothing is saved, and the next call reloads the
	    	// journey.
	    	jornada.setHora_fim(formatoHora.format(calendario.getTime()));
	    	jornada.setStatus("F");
	    	
	    	if (location.canGetLocation()){
	    		if ((String.valueOf(location.getLatitude()).equals("0.0") || String.valueOf(location.getLongitude()).equals("0.0")) && acaoBotao){
		    		alertaLocalidade();
		    		return;
		    	}
	    		
	    		jornada.setLatitudeFim(String.valueOf(location.getLatitude()));
	    		jornada.setLongitudeFim(String.valueOf(location.getLongitude()));
	    	}else{
	    		jornada.setLatitudeFim("");
	    		jornada.setLongitudeFim("");
	    		
	    		if (acaoBotao){
		    		alertaLocalidade();
		    		return;
	    		}
	    	}
	    	
	    	// The closing path saves the loaded record so that the update keeps its existing
	    	// jornada_id.
	    	oJornada		= jornada;
	    }
		
		String empresaId		= Util.getEmpresaLogadaForm();	    
    	oJornada.setEmpresaId(empresaId);
    	// idJornada joins jornada_id with SomenteNumero applied to the logged company id. Both
    	// paths set it, so a closed journey gets the same value again.
    	oJornada.setIdJornada(oJornada.getJornada_id() + Util.SomenteNumero(empresaId));

		if (ControleJornadaTrabalho.getInstance().inserirOuAtualizar(oJornada)){
			finish();
		}else{
			Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível gravar os dados!", TelaJornadaTrabalho.this);
			// On failure only a new journey resets the toggle, since nothing was opened.
			if (oJornada.getStatus().equals("I")){
				btnJornada.setChecked(false);
			}
		}
    }
	
    @Override
    public void onBackPressed() {
    	finish();
    }
	
	/**
	 * Required by the implemented interface but never registered in this class, so it does
	 * nothing.
	 */
	public void onClick(View v) {
		
	}
	
}
