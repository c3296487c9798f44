/*
 * Hosts order entry as two fragments, the order header (TelaPedido) and its items
 * (TelaItensPedido), with only one visible at a time. onCreate reads CADASTRO_ID and VISITA_ID
 * from the intent and links the two fragments to each other. It then starts the header with a
 * blank order number and the two ids, adds both fragments and shows the header. The two click
 * handlers swap which fragment is visible, and header validation can block the switch to items.
 * Back asks for confirmation and then hands control to both registered back listeners.
 */
package com.norretec;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norretec.control.ControleParametros;
import com.norretec.util.Util;

public class TelaPedidoPrincipal extends FragmentActivity {	

	/**
	 * These instances are created with the activity and configured in onCreate before being added,
	 * so the links set there refer to the fragments actually shown.
	 */
	Fragment activityTelaPedido = new TelaPedido();
	Fragment activityTelaItens  = new TelaItensPedido();
	
	protected OnBackPressedListenerPedido onBackPressedListenerPedido;
	protected OnBackPressedListenerItens  onBackPressedListenerItens;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.xmlpedidoprincipal);
	    TelaPedido sTelaPedido;
		TelaItensPedido sTelaItens;

		 // The second call replaces the mode set by the first, so global search is the mode in
		 // effect.
		 setDefaultKeyMode(TelaPedidoPrincipal.DEFAULT_KEYS_SEARCH_LOCAL);
		 setDefaultKeyMode(TelaPedidoPrincipal.DEFAULT_KEYS_SEARCH_GLOBAL);		
		
		 
		 String cadastroID  = "";		 
		 String visitaID = "";		 
		 
		 String sCadastroID  = "";		 
		 String sVisitaID = "";
				 		
		 Bundle bundle = this.getIntent().getExtras();	      
	
		      if (bundle!= null){
		    	  sCadastroID  = bundle.getString("CADASTRO_ID");
		    	  sVisitaID    = bundle.getString("VISITA_ID");
		      }	
		      
		      // A null value and an empty value both become "", so iniciarTela never receives null
		      // for either id.
		      if (sCadastroID == null || sCadastroID.toString().length() <= 0){
		    	  cadastroID = "";
		      } else {
		    	  cadastroID = sCadastroID;
		      }
		      
		      if (sVisitaID == null || sVisitaID.toString().length() <= 0){
		    	  visitaID = "";
		      } else {
		    	  visitaID = sVisitaID;
		      }
		
		     
		     //Pedido
			     sTelaPedido = (TelaPedido) activityTelaPedido;			     
			     sTelaPedido.setContext(this);
			     			     
			     // The item fragment is handed to TelaPedido before iniciarTela runs, and the
			     // header is handed back to TelaItensPedido just after.
			     TelaPedido.setTelaItensPedido((TelaItensPedido) activityTelaItens);			     
			     // The order number is set before iniciarTela, which then receives the customer
			     // and visit ids.
			     sTelaPedido.setNumPedido("");			
				 sTelaPedido.iniciarTela(cadastroID,visitaID);
				 
			   //Itens
			     sTelaItens  = (TelaItensPedido) activityTelaItens;
			     TelaItensPedido.setTelaPedido(sTelaPedido);		   		   
		
		   activityTelaPedido = sTelaPedido;
		   activityTelaItens  = sTelaItens;
		   
		   // Both fragments are added once and then toggled with hide and show rather than
		   // replaced. Each keeps its views and state while hidden.
		   Util.addFragment(activityTelaPedido, getFragmentManager(), "Pedido");		   
		   Util.addFragment(activityTelaItens, getFragmentManager(), "Itens");		      
		   
		   Util.hideFragment(activityTelaItens,getFragmentManager());
		   Util.showFragment(activityTelaPedido,getFragmentManager());
			
	}
	
	@Override
	protected void onRestart() {		
		 super.onRestart();		 		
	}

	@Override
	public void onStart() {
		super.onStart();		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);		
	}

	@Override
	public void onResume() {
		super.onResume();	
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		
	}

	@Override
	public void onPause() {
		super.onPause();	
	}

	@Override
	public void onStop() {
		super.onStop();	
	}	

	@Override
	public void onDestroy() {
	     super.onDestroy();  	      
	}
	
	public void onClickFragmentPedido(View view) {
		Util.hideFragment(activityTelaItens,getFragmentManager());
		Util.showFragment(activityTelaPedido,getFragmentManager());
	  }

	public void onClickFragmentItens(View view) {
   	
		// When the auto-save parameter equals "S", the header must pass validarCapaPedido before
		// the items can be shown. A false result returns early and leaves the header on screen.
		if (ControleParametros.getParametros().getUtilizarAutoSave().equals("S")){
			TelaPedido frgPedido = (TelaPedido) activityTelaPedido;
			if (!frgPedido.validarCapaPedido(null)){
					return;
			} 
		}
		Util.hideFragment(activityTelaPedido,getFragmentManager());
		Util.showFragment(activityTelaItens,getFragmentManager());		
	}
	
	public interface OnBackPressedListenerPedido {
	    public void doBack();
	}
	
	public void setOnBackPressedListenerPedido(OnBackPressedListenerPedido onBackPressedListener) {
	    this.onBackPressedListenerPedido = onBackPressedListener;
	}
	
	public interface OnBackPressedListenerItens {
	    public void doBack();
	}	
	
	public void setOnBackPressedListenerItens(OnBackPressedListenerItens onBackPressedListener) {
	    this.onBackPressedListenerItens = onBackPressedListener;
	}	
	
	/**
	 * On "Sim" both doBack listeners are called, header first and then items, so both must have
	 * been registered through the setters by then. "Não" only dismisses the dialog.
	 */
	@Override
	  public void onBackPressed() {
	    new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle("Fechar")
	        .setMessage("Tem certeza que deseja sair da tela de pedidos?")
	        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface arg0, int arg1) {
	            	onBackPressedListenerPedido.doBack();
	            	onBackPressedListenerItens.doBack();
	            }		           
	        })
	        .setNegativeButton("Não", null)
	        .show();
	  }	
	
	
	
}
