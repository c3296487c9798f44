/*
 * Lets the user start or end a stop within an open work shift and saves it through
 * ControleParadas. onCreate looks for a stop with status "I"; if there is one, it shows that
 * stop's reason and km, locks the reason controls and checks the toggle, and otherwise leaves the
 * reason choice open. Pressing the toggle runs gravar. gravar checks the input and needs an open
 * JornadaTrabalho. It then creates a stop with status "I" or closes the open one with "F", and
 * rejects a km not above the value from ultimaVisita. The activity ends once the save succeeds,
 * and validation failures uncheck the toggle.
 */
package com.norretec;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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

public class TelaParadas extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private RadioButton rbAbastecimento, rbAlmoco, rbResidencia, rbOutro;
	private RadioGroup rgMotivo;
	/**
	 * edtDescricaoParada is only shown for the "other" reason; edtQuilometAtualParada holds the
	 * typed km, which gravar parses with a comma accepted as the decimal mark.
	 */
	private EditText edtDescricaoParada,edtQuilometAtualParada;
	private ToggleButton btnParada;
	private TextView txtOutro;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.xmlparadas);
        rbAlmoco = (RadioButton) findViewById(R.id.rbAlmoco);
        rbResidencia = (RadioButton) findViewById(R.id.rbResidencia);
        rbAbastecimento = (RadioButton) findViewById(R.id.rbAbastecimento);
        rbOutro = (RadioButton) findViewById(R.id.rbOutro);
        rgMotivo = (RadioGroup) findViewById(R.id.rgMotivo);
        edtDescricaoParada = (EditText) findViewById(R.id.edtDescricaoParada);
        txtOutro = (TextView) findViewById(R.id.txtOutro);
        btnParada = (ToggleButton) findViewById(R.id.btnParada);
        edtQuilometAtualParada = (EditText) findViewById(R.id.edtQuilometAtualParada);
        
        // The radio-group listener is attached only further down, so this check does not fire it;
        // that is why the visibility of the description views is also set by hand below.
        rbAlmoco.setChecked(true);
        btnParada.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gravar();
			}
		});
        rgMotivo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		       
			       // Only the "other" option shows and enables the free-text description, while
			       // the other three hide it; each isChecked guard confirms that the id passed in
			       // is the button just selected.
			       switch (checkedId) {
			            case R.id.rbAlmoco: 
			            	if (rbAlmoco.isChecked()){
			            		txtOutro.setVisibility(View.GONE);
			            		edtDescricaoParada.setVisibility(View.GONE);	            		
			            	}
			            	break;
			            case R.id.rbResidencia:
			               if (rbResidencia.isChecked()){			            	   
			            	txtOutro.setVisibility(View.GONE);
		            		edtDescricaoParada.setVisibility(View.GONE);
			               }
			               break;
			            case R.id.rbAbastecimento:
			               if (rbAbastecimento.isChecked()){			            	   
				            	txtOutro.setVisibility(View.GONE);
			            		edtDescricaoParada.setVisibility(View.GONE);
				            }
			               break;
			            case R.id.rbOutro:
			               if (rbOutro.isChecked()){			            	   
				            	txtOutro.setVisibility(View.VISIBLE);
			            		edtDescricaoParada.setVisibility(View.VISIBLE);
			            		edtDescricaoParada.setEnabled(true);
				            }
			               
			               break;
			            
			      }
		    }  
        });
        
        // A stop with status "I" is the one still open; null means no stop is in progress.
        Paradas paradaAtual = ControleParadas.getInstance().getWhereEqualsUnique("status", "I",Util.getWhereCtrl());
        
        if (paradaAtual != null){
        	// Reason codes 0, 1 and 2 map to the fixed options, and any other value falls to
        	// "other" and shows the stored description.
        	if (paradaAtual.getMotivo() == 0){
        		rbAlmoco.setChecked(true);
        		txtOutro.setVisibility(View.GONE);
        		edtDescricaoParada.setVisibility(View.GONE);
        	}else if (paradaAtual.getMotivo() == 1){
        		rbResidencia.setChecked(true);
        		txtOutro.setVisibility(View.GONE);
        		edtDescricaoParada.setVisibility(View.GONE);
        	}else if (paradaAtual.getMotivo() == 2){
        		rbAbastecimento.setChecked(true);
        		txtOutro.setVisibility(View.GONE);
        		edtDescricaoParada.setVisibility(View.GONE);
        	}else{
        		rbOutro.setChecked(true);
        		txtOutro.setVisibility(View.VISIBLE);
        		edtDescricaoParada.setVisibility(View.VISIBLE);
        		edtDescricaoParada.setText(paradaAtual.getDescricaoParada().toString());
        	}
        	// The field starts with the km saved when the stop began, and the user replaces it
        	// with the km at the end.
        	edtQuilometAtualParada.setText(paradaAtual.GetkmParada().toString());
        	// While a stop is open its reason cannot change; closing it only updates km, end date
        	// and time, and status.
        	rbAlmoco.setEnabled(false);
			rbResidencia.setEnabled(false);
			rbAbastecimento.setEnabled(false);
			rbOutro.setEnabled(false);
	 		edtDescricaoParada.setEnabled(false);
        	btnParada.setChecked(true);
        }else{
        	rbAlmoco.setChecked(true);
        	rbAlmoco.setEnabled(true);
			rbResidencia.setEnabled(true);
			rbAbastecimento.setEnabled(true);
			rbOutro.setEnabled(true);
        	txtOutro.setVisibility(View.GONE);
    		edtDescricaoParada.setVisibility(View.GONE);
	 		btnParada.setChecked(false);
        }
        // setFilters replaces the field's whole filter list with upper-casing; Util.setMaxLength
        // is then called with a limit of 500 characters.
        edtDescricaoParada.setFilters(new InputFilter []{new InputFilter.AllCaps()});
    	Util.setMaxLength(edtDescricaoParada, 500);
    }
    
    // Maior quilometragem registrada na jornada (visitas e demais paradas)
    private Double ultimaVisita(String codigoJornada,String paradaId) {
        Iterator<AgendaVisita> listaVisitas;
        Iterator<Paradas> listaParadas;
        ArrayList<AtributosWhere> lstWhere = new ArrayList<AtributosWhere>();
        AgendaVisita visita;
        Paradas paradas;
        Double kmUltimaVisita =0.0;

        // The same filter on the shift code is reused for both the visit query and the stop query.
        lstWhere.add(new AtributosWhere("codigoJornada", codigoJornada, AtributosWhere.Where.IGUAL));
        
        listaVisitas = ControleAgendaVisita.getInstance()
        					.getListarWhere(lstWhere,
        									"horaRealVisita", 
        									true,
        									Util.getWhereCtrl());
        // When the visit list is null, stops are not consulted and 0.0 is returned.
        if (listaVisitas != null){
        	
	        // The loop keeps the last visit with a positive km in horaRealVisita order, not the
	        // largest; visits at 120, 0, 150 give 150, while 150 then 120 gives 120.
	        while (listaVisitas.hasNext() == true) {
	        	visita = listaVisitas.next();
	    	    if (visita.getKmCliente() > 0){
	    	    	kmUltimaVisita = visita.getKmCliente();
	    	    }
	        }
 	        
 	        try{
 		        listaParadas = ControleParadas.getInstance().getListarWhere(lstWhere,"parada_id", true,Util.getWhereCtrl());
 		        if (listaParadas!= null){
 		        	while (listaParadas.hasNext()==true){
 		        		paradas = listaParadas.next();
 		        		// The stop being saved is skipped, so its own stored km is left out; any
 		        		// other stop raises the result only if its km is higher.
 		        		if (!paradas.getParada_id().equals(paradaId)){
 		        			if (paradas.GetkmParada() > kmUltimaVisita){
 		        				kmUltimaVisita = paradas.GetkmParada();
 		        			}
 		        		}
 		        	}
 		        }
 	        }catch(Exception e){}
 	        
        }
        return kmUltimaVisita;
    }

	
	private void gravar() {
		
		// A reason of "other" needs a non-empty description before anything else is checked.
		if (rbOutro.isChecked() == true && edtDescricaoParada.getText().length() <= 0){
			Util.showMessageDialog(Util.Avisos.ATENCAO, "O motivo da parada deve ser informado!", this);
			btnParada.setChecked(false);
			return;
		}		
		
		if (edtQuilometAtualParada.getText().toString().length() <= 0){
			Util.showMessageDialog(Util.Avisos.ATENCAO, "A quilometragem atual deve ser informada!", this);
			if (btnParada.isChecked()){
				btnParada.setChecked(false);
			}
			edtQuilometAtualParada.requestFocus();
			return;
		}
		
		double kmInformado;
		try{
			// Replacing the comma lets "1234,5" parse as 1234.5; text that still cannot be parsed
			// is reported and the save stops.
			kmInformado = Double.parseDouble(edtQuilometAtualParada.getText().toString().replace(',', '.'));
		}catch(NumberFormatException e){
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Quilometragem atual inv\u00e1lida!", this);
			btnParada.setChecked(false);
			edtQuilometAtualParada.requestFocus();
			return;
		}
		
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// HH is the 0–23 hour field, so a time just after midnight is written as 00:mm:ss.
		DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
		// The stop id is the current time down to the second as 12 digits, so two stops created
		// within the same second would get the same id.
		DateFormat idFormat = new SimpleDateFormat("yyMMddHHmmss");
        
		Calendar cal = Calendar.getInstance();
		
		
		// A stop can only be saved while a work shift with status "I" exists.
		JornadaTrabalho jornada = ControleJornadaTrabalho.getInstance().getWhereEqualsUnique("status", "I",Util.getWhereCtrl());
		if (jornada == null){
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Dever\u00e1 possuir uma jornada de trabalho aberta!", this);
			
			if (btnParada.isChecked()){
				btnParada.setChecked(false);
			}
			return;
		}
		
		
		// The open stop is read again here instead of reusing what onCreate found.
		Paradas paradaAtual = ControleParadas.getInstance().getWhereEqualsUnique("status", "I",Util.getWhereCtrl());
		Paradas paradas = new Paradas();
		
		// No open stop: a new one is built with start date and time, status "I", the server-sync
		// flag "N" and the reason taken from the radio buttons.
		if (paradaAtual == null){
			paradas.setParada_id(idFormat.format(new Date()));
			paradas.setCodigoJornada(jornada.getJornada_id().toString());
			paradas.setData_inicio(dateFormat.format(cal.getTime()));
			paradas.setHora_inicio(hourFormat.format(cal.getTime()));
			paradas.setStatus("I");
			paradas.setPersisteServidor("N");
			paradas.setKmParada(kmInformado);
			
			if (rbAlmoco.isChecked() == true){
				paradas.setDescricaoParada("Almo\u00e7o");
				paradas.setMotivo(0);
			}else if (rbResidencia.isChecked() == true){
				paradas.setDescricaoParada("Resid\u00eancia");
				paradas.setMotivo(1);
			}else if (rbAbastecimento.isChecked() == true){
				paradas.setDescricaoParada("Abastecimento");
				paradas.setMotivo(2);
			}else{
				paradas.setDescricaoParada(edtDescricaoParada.getText().toString());
				paradas.setMotivo(3);
			}
		}else{
			// An open stop is closed by updating the loaded object itself; its reason and start
			// fields stay as stored.
			paradas = paradaAtual;
			paradas.setKmParada(kmInformado);
			paradas.setCodigoJornada(jornada.getJornada_id().toString());
			paradas.setData_fim(dateFormat.format(cal.getTime()));
			paradas.setHora_fim(hourFormat.format(cal.getTime()));
			paradas.setStatus("F");
		}
		//Verifica se a quilometragem atual informada é menor ou igual à da última visita/parada ou ao início da jornada
		if (paradas.GetkmParada() >0){
			// Worked case: the highest recorded km is 150 and the shift started at 100, so 150 is
			// rejected and 151 is accepted; with no positive km recorded, the comparison is
			// against 100. A km of 0 or below skips this check.
			Double kmUltimaVisita = ultimaVisita(jornada.getJornada_id().toString(),paradas.getParada_id().toString());
			
			//Se não tiver visita seta com o km inicial
			if (kmUltimaVisita.doubleValue() == 0.0){
				kmUltimaVisita = jornada.getKmInicio();
			}

			if (paradas.GetkmParada() <= kmUltimaVisita) {
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Quilometragem atual n\u00e3o pode ser menor ou igual a \u00faltima quilometragem informada: "+kmUltimaVisita.toString()+"!", this);
				if (btnParada.isChecked()){
					btnParada.setChecked(false);
				}
				edtQuilometAtualParada.requestFocus();
				return;

			}
		}
		
		String empresaLogada = Util.getEmpresaLogadaForm();
		paradas.setEmpresaId(empresaLogada);
		// The stored id is the time-based stop id followed by the digits of the logged-in company
		// id.
		paradas.setIdParada(paradas.getParada_id()+Util.SomenteNumero(empresaLogada));
		
		// On success the activity closes; on failure the toggle is unchecked only for a stop that
		// was just being started.
		if (ControleParadas.getInstance().inserirOuAtualizar(paradas) == true){
			finish();
		}else{
			Util.showMessageDialog(Util.Avisos.ERRO, "N\u00e3o foi poss\u00edvel gravar os dados!", this);
			if (paradas.getStatus().equals("I")){
				btnParada.setChecked(false);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	
	/**
	 * Required by CompoundButton.OnCheckedChangeListener; the listeners actually used are the
	 * anonymous ones set in onCreate.
	 */
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		
	}

	
	/**
	 * Required by View.OnClickListener; the toggle's click goes to the anonymous listener that
	 * calls gravar.
	 */
	public void onClick(View v) {
		
	}
	
	
	
}
