/*
 * Hosts order lookup with the same header and items fragment pair used for order entry. onCreate
 * links the fragments to each other and sets the header's order number from the CODIGO_PEDIDO
 * extra, or to an empty string. It then adds both fragments and shows the header. The click
 * handlers toggle between the two fragments, and back asks for confirmation before calling both
 * registered back listeners.
 */
package com.norretec;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norretec.util.Util;

public class TelaPrincipalConsultaPedidos extends FragmentActivity{

	/**
	 * The same instances are configured in onCreate and then added, so the links point to the
	 * fragments actually shown.
	 */
	Fragment  activityTelaPedido = new TelaPedido();
	Fragment  activityTelaItens = new TelaItensPedido();	
	
	protected OnBackPressedListenerPedido  onBackPressedListenerPedido;
	protected OnBackPressedListenerItens   onBackPressedListenerItens;	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.xmlpedidoprincipal);
	    
	    TelaPedido         sTelaPedido;
	    TelaItensPedido    sTelaItens;
	 
				
		 // The later call overrides the earlier one, leaving global search as the active key mode.
		 setDefaultKeyMode(TelaPrincipalConsultaPedidos.DEFAULT_KEYS_SEARCH_LOCAL);
		 setDefaultKeyMode(TelaPrincipalConsultaPedidos.DEFAULT_KEYS_SEARCH_GLOBAL);
		
		 String descPedido  = "";		 
		 String sDescPedido = "";	
		 
		 //Pedido
		 sTelaPedido = (TelaPedido) activityTelaPedido;
		 sTelaPedido.setContext(this);
		 // Each fragment gets a reference to the other before either is added to the fragment
		 // manager.
		 TelaPedido.setTelaItensPedido((TelaItensPedido) activityTelaItens);	
		 
	     Bundle bundle = this.getIntent().getExtras();
	      
	      if (bundle!= null){
	    	  sDescPedido    = bundle.getString("CODIGO_PEDIDO");
	      }	      
		
	      // Only a non-null, non-empty code becomes the order number. Unlike the entry screen,
	      // iniciarTela is not called here.
	      if ((sDescPedido != null) && (sDescPedido.toString().length() > 0)){	      
	    	  
			  descPedido = sDescPedido;
	    	  	  
	    	  sTelaPedido.setNumPedido(descPedido);		    	  
	     } else {
	    	 sTelaPedido.setNumPedido("");		    	  
	     } 
	      
		   //Itens
		    sTelaItens  = (TelaItensPedido) activityTelaItens;
		    TelaItensPedido.setTelaPedido(sTelaPedido);
		   
		   activityTelaPedido = sTelaPedido;
		   activityTelaItens  = sTelaItens;
		   
		   // Both fragments are added once and then toggled with hide and show, so each keeps its
		   // state while hidden.
		   Util.addFragment(activityTelaPedido,getFragmentManager(),"Pedido");		   
		   Util.addFragment(activityTelaItens,getFragmentManager(),"Itens");
		   
		   Util.hideFragment(activityTelaItens,getFragmentManager());
		   Util.showFragment(activityTelaPedido,getFragmentManager());		
	}
	
	public void onClickFragmentPedido(View view) {
		Util.hideFragment(activityTelaItens,getFragmentManager());
		Util.showFragment(activityTelaPedido,getFragmentManager());		
	  }

	/**
	 * Switching to items here runs no header validation, unlike the handler on the entry screen.
	 */
	public void onClickFragmentItens(View view) {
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
	 * On "Sim" the header's listener runs and then the items' listener, and both must have been
	 * set through the setters beforehand. "Não" closes only the dialog.
	 */
	@Override
	  public void onBackPressed() {
	    new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle("Fechar")
	        .setMessage("Tem certeza que deseja sair da tela de consulta de pedidos?")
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
	
	@Override
	protected void onDestroy() {
	     super.onDestroy();	 
	}	
	
	@Override
	protected void onStop() {
		super.onStop();		
	}
}
