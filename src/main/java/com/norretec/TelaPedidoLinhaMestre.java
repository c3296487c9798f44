/*
 * Lists the product lines a customer has ordered and opens the detail screen for the line the user
 * taps. onCreate binds mylist to rows of line id, line name and customer key, reads three customer
 * codes from the intent extras and calls pesquisarPedidoLinha. That method titles the screen with
 * the customer and queries PedidoLinha rows by each code in turn until one returns rows. It keeps
 * one row per line id through existeLinha, and closes the screen with a toast if nothing is found.
 * A row tap hands that row's line id and stored customer key to detalheLinha, which starts
 * TelaPedidoLinhaDetalhe with them.
 */
package com.norretec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControlePedidoLinha;
import com.norretec.model.Clientes;
import com.norretec.model.PedidoLinha;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaPedidoLinhaMestre extends Activity {

	private ListView list; 
	private SimpleAdapter mSchedule;
	/**
	 * Rows behind mSchedule. They are refilled in place because the adapter holds this list.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map = new HashMap<String, String>();
	private TextView  tvCliente;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.xmlpedidolinhamestre);
	    
	    this.tvCliente  = (TextView)  findViewById(R.id.TextViewClientePL);
	    
	    TextView tvColunaLinha = (TextView) findViewById(R.id.colunaLinhaIdPL);
		TextView tvColunaNome = (TextView) findViewById(R.id.colunaNomeLinhaPL); 
		
		tvColunaLinha.setText("Código");
		tvColunaNome.setText("Descrição");		
	    
	    // CadastroIDPL is bound to a view as well, and the click handler later reads it back from
	    // the row map to pass on.
	    this.mSchedule = new SimpleAdapter(this, mylist, R.layout.listviewpedidolinhamestre, 
	    		new String[] {"LinhaIdPL", "NomeLinhaPL", "CadastroIDPL"},  
	    		new int[] {R.id.LinhaIdPL, R.id.NomeLinhaPL,R.id.CadastroIDPL});
	    
	    this.list = (ListView)findViewById(R.id.squedulePedidoLinhaMestre); 
	    
	    this.list.setAdapter(this.mSchedule);
	    
	    
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// trata o clique
				String linhaId="";		    	 
				String cadastroId="";
							
				// captura o item clicado
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) list.getAdapter().getItem(position);					
				// solicita os campos para a variavel
				linhaId    = (String) map.get("LinhaIdPL");
				cadastroId = (String) map.get("CadastroIDPL");						
				// chama o metodo
				detalheLinha(linhaId,cadastroId);
			}
		});  	   
	    
	    tvCliente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TelaPedidoLinhaMestre.this.finish();		
			}		 
		});	    
	    
	      Bundle bundle = this.getIntent().getExtras();
	      String cadastroId; 
	      String codCliente;
	      String codClienteSistem;
	      
	      
	      // Without extras nothing is queried and the screen stays open and empty.
	      if (bundle!= null){
	    	  cadastroId    =  (bundle.getString("CADASTROID")!= null ? bundle.getString("CADASTROID") : "" ); 
	    	  codCliente = (bundle.getString("CODIGO_CLIENTE") !=null ? bundle.getString("CODIGO_CLIENTE"): "" );
	    	  codClienteSistem = (bundle.getString("CODIGO_CLIENTE_SISTEMA") !=null ? bundle.getString("CODIGO_CLIENTE_SISTEMA"): "" );
	    	  pesquisarPedidoLinha(cadastroId, codCliente,codClienteSistem); 
	      }
	     
	}
	
	private void pesquisarPedidoLinha(String cadastroId,String codigoCliente,String codigoClienteSistema){	
		
		// The customer is looked up by codigocliente only. If nothing matches, the title keeps its
		// layout text.
		Clientes cli = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", codigoCliente, Util.getWhereCtrl());
		
		if (cli != null){
		  this.tvCliente.setText(" << "  + cli.getCodigoClienteSistema() + " - " + cli.getRazaosocial() );
		}			
	
		Iterator<PedidoLinha> pedidolinha = null;		
		
		// Up to three keys are tried against cliente_CGC: codigoCliente, then
		// codigoClienteSistema, then cadastroId. The search moves on only when the previous result
		// is null or has no rows. For example, if the first code returns nothing and the system
		// code returns rows, cadastroId is never queried.
		pedidolinha = ControlePedidoLinha.getInstance().getWhereLike("cliente_CGC", 
				codigoCliente, "nomeLinha",true, Util.getWhereCtrl());
		
		if (pedidolinha == null || !pedidolinha.hasNext()){		
			pedidolinha = ControlePedidoLinha.getInstance().getWhereLike("cliente_CGC", 
					codigoClienteSistema, "nomeLinha",true, Util.getWhereCtrl());
		}
		
		if (pedidolinha == null || !pedidolinha.hasNext()){		
			pedidolinha = ControlePedidoLinha.getInstance().getWhereLike("cliente_CGC", 
					cadastroId, "nomeLinha",true, Util.getWhereCtrl());
		}
		
		
		if (pedidolinha != null){			
			
			for (int i = 0; i < mylist.size();i++) mylist.remove(i);
			mylist.clear();	
			mSchedule.notifyDataSetChanged();
			
			while (pedidolinha.hasNext()){				
				
				PedidoLinha linhaPL = pedidolinha.next();				
				map = new HashMap<String, String>();
				
				// Several order rows can share a line, so only the first row seen for each line id
				// is kept. Because results are sorted by nomeLinha, the list ends up with one
				// entry per line in name order.
				if (!existeLinha(mylist,linhaPL.getLinhaId())){
				  map.put("LinhaIdPL", linhaPL.getLinhaId() );
				  map.put("NomeLinhaPL", linhaPL.getNomeLinha()); 
				  // This customer key is what the detail screen later receives as CADASTROID.
				  map.put("CadastroIDPL",linhaPL.getCadcgc()); 
				  mylist.add(map);	
				}
			}			 
			mSchedule.notifyDataSetChanged();
			
		}	else {
			// finish() does not end this method; the check below skips a null result, so the
			// toast shows once.
			Toast.makeText(getApplicationContext(), "Cliente não possui pedidos!", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		// This covers a result that was not null but had no rows.
		if (pedidolinha != null && mylist.isEmpty()){			
			Toast.makeText(getApplicationContext(), "Cliente não possui pedidos!", Toast.LENGTH_SHORT).show();
			finish();			
		}		

	}
	
	/**
	 * Returns true when any row already in the list has the given line id. The scan keeps going
	 * after a match, which leaves the result unchanged.
	 */
	private boolean existeLinha(ArrayList<HashMap<String, String>> mylist,String linhaId){
		
		if (mylist.isEmpty()){
			return false;
		} 
		
		boolean retorno = false;
		
		for(HashMap<String, String> item : mylist){			
			
			if (item.get("LinhaIdPL").equals(linhaId)){
				retorno = true;
			} 
			
		}
		return retorno;
	}
	
	
	/**
	 * Opens the detail screen only when both values are non-empty. Otherwise it falls back to
	 * onBackPressed, which closes this screen.
	 */
	private void detalheLinha (String linhaId, String cadastroId){
		
		if (linhaId.toString().length() > 0 && cadastroId.toString().length() > 0){		
			
			// caso tenha item selecionado abre a tela de detalhe da linha
			Bundle bundle = new Bundle();			
			// cria uma nova intencao			
			Intent intent = new Intent(this,TelaPedidoLinhaDetalhe.class);			
			// adiciona a chave			
			bundle.putString("LINHAID",linhaId);
			bundle.putString("CADASTROID",cadastroId);						
			// passa os valores para a tela de detalhe
			intent.putExtras(bundle);						
			// inicia a outra tela			
			startActivity(intent);
			
		} else {
			onBackPressed();
		}		

	}
	
	@Override
	public void onBackPressed() {
		finish();
	}	

}
