/*
 * Shows the ordered products of one product line for one customer. onCreate builds a three-column
 * list whose rows come from mylist through mSchedule. It then reads LINHAID and CADASTROID from
 * the intent extras and passes them to pesquisarPedidoLinha. That method titles the screen from
 * the Linha lookup, queries the PedidoLinha rows that match both ids sorted by product name, and
 * refills mylist so the adapter redraws. Tapping the title or pressing back closes the screen.
 */
package com.norretec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norretec.control.ControleLinha;
import com.norretec.control.ControlePedidoLinha;
import com.norretec.model.Linha;
import com.norretec.model.PedidoLinha;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaPedidoLinhaDetalhe extends Activity {

	private ListView list; 
	private SimpleAdapter mSchedule;
	/**
	 * Rows behind mSchedule. The adapter keeps this same list object, so it is emptied and
	 * refilled in place and never replaced.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map = new HashMap<String, String>();
	private TextView  tvLinha;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.xmlpedidolinhadetalhe);
	    
	    this.tvLinha  = (TextView)  findViewById(R.id.TextViewLinhaPL);
	    TextView tvColunaProduto = (TextView) findViewById(R.id.colunaProdutoIdPL);
		TextView tvColunaNome = (TextView) findViewById(R.id.colunaNomeProdutoPL); 
		TextView tvColunaQuantidade= (TextView) findViewById(R.id.colunaQuantidadePL); 
		
		tvColunaProduto.setText("Código");
		tvColunaNome.setText("Descrição");
		tvColunaQuantidade.setText("Quantidade");
		
	    // Each row map's keys ProdutoIdPL, NomeProdutoPL and QuantidadePL fill the view at the
	    // same index in the id array, so both arrays must keep the same length and order.
	    mSchedule = new SimpleAdapter(this, mylist, R.layout.listviewpedidolinhadetalhe, 
	    		new String[] {"ProdutoIdPL", "NomeProdutoPL","QuantidadePL"},  
	    		new int[] {R.id.ProdutoIdPL, R.id.NomeProdutoPL, R.id.QuantidadePL});
	    
	    this.list = (ListView)findViewById(R.id.squedulePedidoLinhaDetalhe); 
	    
	    this.list.setAdapter(this.mSchedule);
	    
	    tvLinha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TelaPedidoLinhaDetalhe.this.finish();		
			}		 
		});	    
	    
	      Bundle bundle = this.getIntent().getExtras();
	      
	      String linhaId; 
	      String cadastroId;
		      
	      // Without extras no query runs and the list stays empty. A missing key becomes an empty
	      // string rather than null.
	      if (bundle!= null){
	    	  linhaId    =  (bundle.getString("LINHAID")!= null ? bundle.getString("LINHAID") : "" ); 
	    	  cadastroId = (bundle.getString("CADASTROID") !=null ? bundle.getString("CADASTROID"): "" );
	    	  
	    	  pesquisarPedidoLinha(cadastroId,linhaId);
	      }
	     
	}
	
	private void pesquisarPedidoLinha(String cadastroId, String linhaId){	
		
		Linha linha = ControleLinha.getInstance().getWhereEqualsUnique("linhaId", linhaId, Util.getWhereCtrl());
		
		// If no line matches the id, the title keeps the text it has in the layout.
		if (linha != null){
		  this.tvLinha.setText(" << "   + linha.getLinhaId() + " - " + linha.getNomeLinha() );
		}			
	
		Iterator<PedidoLinha> pedidolinha = null;
		
		ArrayList<AtributosWhere> listaWhere = new ArrayList<AtributosWhere>();
		// Both conditions go to one query, so a row must match the customer key and the line id.
		AtributosWhere atributowhere = new AtributosWhere("cliente_CGC",cadastroId, AtributosWhere.Where.IGUAL);
		AtributosWhere atributowhere2 = new AtributosWhere("linhaId",linhaId, AtributosWhere.Where.IGUAL);
		
		listaWhere.add(atributowhere);
		listaWhere.add(atributowhere2);
		
		pedidolinha = ControlePedidoLinha.getInstance().getListarWhere(listaWhere,"nome_produto",true, Util.getWhereCtrl());	
		
		if (pedidolinha != null){
			
			for (int i = 0; i < mylist.size();i++) mylist.remove(i);
			// The list is emptied and the adapter told before the refill, so old rows never mix
			// with new ones.
			mylist.clear();	
			mSchedule.notifyDataSetChanged();
			
			while (pedidolinha.hasNext()){
				
				PedidoLinha linhaPL = pedidolinha.next();				
				// A fresh map is needed for each row because the list holds references. Reusing
				// one map would make every row show the last product.
				map = new HashMap<String, String>();				
				map.put("ProdutoIdPL", linhaPL.getProdutoId() );
				map.put("NomeProdutoPL", linhaPL.getNomeProduto()); 
				map.put("QuantidadePL",linhaPL.getQuantidade()); 
											
				mylist.add(map);	
			} 
			
			// A single notify after the loop redraws the list once for all added rows.
			mSchedule.notifyDataSetChanged();			
		}	
		

	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

}
