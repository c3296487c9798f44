/*
 * Lists the stored company configurations (Parametros) in a grid and decides which one becomes the
 * default before opening Menuprincipal. onCreate loads them through ControleParametros: with none,
 * the user is sent to TelaParametros to create one; with exactly one, it is made default and the
 * menu opens at once; several are sorted and shown for a tap. Choosing an entry resets every
 * configPadrao 'S' flag and then sets it on that entry's Codigo_id. Adding, editing and deleting
 * go through TelaParametros, and onActivityResult reloads the list and applies the same count
 * rules, while a long press stores the position the context menu actions read.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TableRow;

import com.norretec.control.ControleParametros;
import com.norretec.model.Parametros;
import com.norretec.util.AdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TelaEmpresa extends Activity {

	private GridView gridview;
	/**
	 * Loaded Parametros in display order; the grid adapter is built over this list and set anew
	 * after each reload.
	 */
	private List< Object > empresas = new ArrayList<Object>();
	/**
	 * Grid row recorded by the long-click listener; onContextItemSelected reads it instead of the
	 * menu info, so it must be set before the context menu opens.
	 */
	private int position;
	private TableRow  tbNovaConfiguracao;
    private ImageButton btnNovaConfiguracao;

	
	private void setPosition( int position ){
		this.position = position;
	}

	/**
	 * Sort key: the razão social, or the configuration name when the razão social is null.
	 */
	private static String chaveOrdenacao( Parametros p ){
		return p.getRazaoSocial() != null ? p.getRazaoSocial() : p.getNomeConfiguracao();
	}

	
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmlempresa);

        gridview = (GridView) findViewById(R.id.gridEmpresas);
        registerForContextMenu(gridview);

        tbNovaConfiguracao = (TableRow)findViewById(R.id.tbNovaConfiguracao);
        btnNovaConfiguracao = (ImageButton)findViewById(R.id.btnNovaConfiguracao);
        
 
        Parametros p = null;
        // Cleared first so a reload never duplicates entries.
        empresas.clear();
        // A null iterator is treated like an empty list.
        Iterator c =ControleParametros.getInstance().listar(null);
        
        if( c != null )
        	while( c.hasNext() )
        		empresas.add(c.next());
        
        if( empresas.size() > 0 ){
        
	        //Ordena empresas pela razão social ou pelo nome da configuração
	        if( empresas.size() > 1 ){
		        // Each entry is ordered by its razão social, or by its configuration name when it
		        // has none. E.g. "B" with a razão social against an entry without one is compared
		        // with that entry's configuration name.
		        Collections.sort(this.empresas, new Comparator<Object>() {
					@Override
					public int compare(Object object1, Object object2) {
						
						Parametros empr1 = (Parametros)object1;
						Parametros empr2 = (Parametros)object2;
						if( empr1.getRazaoSocial() != null || empr2.getRazaoSocial() != null )
							return chaveOrdenacao(empr1).compareToIgnoreCase(chaveOrdenacao(empr2));
							
						return ( (Parametros)object1 ).getNomeConfiguracao().compareToIgnoreCase(((Parametros)object2).getNomeConfiguracao());
					}
		        });
			
		        gridview.setAdapter(new com.norretec.util.AdapterView(this, (List<Object>)this.empresas, "EMPRESA")); 
	        }else{ //Se há apenas uma empresa, não exibe a tela de seleção de empresas.
	        	
	                p = (Parametros)empresas.get(0);
	                
		        	if( p != null ){
		        		// The default flag is exclusive: the first update resets every row marked
		        		// S to N, the second marks this entry, and the menu opens only if the
		        		// second update succeeds.
		        		ControleParametros.getInstance().updateWhere("configPadrao", "N", "configPadrao", "S", null);
		        		if( ControleParametros.getInstance().updateWhere("configPadrao", "S", "Codigo_id", p.getCodigo_id().toString(), null ) ){
		  		        	Intent i = new Intent(this, Menuprincipal.class);
		  		    		// setFlags replaces the whole flag set, so after the second call only
		  		    		// FLAG_ACTIVITY_CLEAR_TOP is in effect.
		  		    		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  		        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  		        	startActivityForResult(i, 1 );
		  		        	finish();
		        		}
		        	}
	        }
        }
        else{//Se não existe configuração, emite uma tela para cadastrar uma nova configuração
        	// With no configuration the user is sent to create one; request code 0 makes
        	// onActivityResult reload the list when that screen returns.
        	Intent i = new Intent(this, TelaParametros.class);
   	    	i.putExtra("OPERACAO", "NOVO");
   	    	i.putExtra("TELA", "EMPRESA");
   	    	startActivityForResult(i, 0);
        }

       //Botão para nova configuração
        tbNovaConfiguracao.setOnClickListener(new View.OnClickListener() {
        	public void onClick( View v ) {

        		    Intent i = new Intent(TelaEmpresa.this, TelaParametros.class);
        	    	i.putExtra("OPERACAO", "NOVO");
        	    	i.putExtra("TELA", "EMPRESA");
        	    	startActivityForResult(i, 0);

        	}
        });
        
        //Botão para nova configuração
        btnNovaConfiguracao.setOnClickListener(new View.OnClickListener() {
        	public void onClick( View v ) {

	        		Intent i = new Intent(TelaEmpresa.this, TelaParametros.class);
		        	i.putExtra("OPERACAO", "NOVO");
		        	i.putExtra("TELA", "EMPRESA");
		        	startActivityForResult(i, 0);

        	}
        });
        
        
        gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick( android.widget.AdapterView<?> parent, View v, int position, long id ) {
            	
                // Tapping an entry repeats the default switch of the single-entry case, then opens
                // Menuprincipal and closes this screen; if the marking update fails, nothing else
                // happens.
                Parametros p = (Parametros)parent.getAdapter().getItem(position);
                if( p != null ){
                	
                	ControleParametros.getInstance().updateWhere("configPadrao", "N", "configPadrao", "S", null);
                	
                	if( ControleParametros.getInstance().updateWhere("configPadrao", "S", "Codigo_id", p.getCodigo_id().toString(), null ) ){

                		Intent i = new Intent(TelaEmpresa.this, Menuprincipal.class);
            	    		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	    		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	    		startActivity(i);
            	    	finish();            	    
            	    }
                }
            }
        });

        gridview.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick( android.widget.AdapterView<?> parent, View v, int position, long id ) {
            	
            	Parametros p = (Parametros)parent.getAdapter().getItem(position);
            	if( p != null )
            		setPosition(position);
            	
        		// Returning false lets the long press go on to the context menu registered on the
        		// grid above.
        		return false;
            }
        });
        
        // The background image is chosen from the orientation at creation time.
        if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
    		getWindow().setBackgroundDrawableResource(R.drawable.fundocisparatelas);
    	}else{
    		getWindow().setBackgroundDrawableResource(R.drawable.fundocisparatelas2); 
    	}

    }
    
    /**
     * Context Menu to edit or delete the selected item. 
     */
    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
    	android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo)menuInfo;
    	menu.setHeaderTitle("Selecione uma opção");
    	// Item ids 0 and 1 are set, but onContextItemSelected tells the items apart by title, so
    	// the titles here and there must match exactly.
    	menu.add(0,0,0,"Editar");
    	menu.add(0,1,1,"Excluir");
    }
    
    @Override
    public boolean onContextItemSelected( MenuItem item ) {

    	android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    	// Uses the position saved by the long click.
    	Parametros empresa = (Parametros)gridview.getAdapter().getItem(position);
    	
    	Bundle bundle = new Bundle();
    	// TelaParametros receives CODIGO_ID, OPERACAO (EDITAR or EXCLUIR) and TELA; both start
    	// with request code 0, so the list is reloaded on return.
    	bundle.putString("CODIGO_ID", empresa.getCodigo_id().toString());
        
    	if( item.getTitle().equals("Editar") ){
    		bundle.putString("OPERACAO", "EDITAR");
    		bundle.putString("TELA", "EMPRESA");
            Intent intent = new Intent(this, TelaParametros.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);           
        }else if( item.getTitle().equals("Excluir") ){
    		bundle.putString("OPERACAO", "EXCLUIR");
    		bundle.putString("TELA", "EMPRESA");
            Intent intent = new Intent(this, TelaParametros.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);            
        }
        
        return true;
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Runs for any result code: after an edit, insert or delete the list is reloaded from
    	// storage.
    	if( requestCode == 0 || requestCode == 1 ){ //Edição, Inclusão e Exclusão

	        Parametros p = null;
	        empresas.clear();
	        Iterator c =ControleParametros.getInstance().listar(null);
	        if( c != null )
	        	while( c.hasNext() )
	        		empresas.add(c.next());

	        
	        // With zero or one configuration the grid is skipped and Menuprincipal opens; a single
	        // entry is made default first, and here the update results are not checked. Deleting
	        // down to one entry, for example, jumps straight to the menu.
	        if( empresas.size() <= 1 ){ 
	        	if( empresas.size() == 1 ){
	                p = (Parametros)empresas.get(0);

	        		if( p != null ){
	        			ControleParametros.getInstance().updateWhere("configPadrao", "N", "configPadrao", "S", null);
	        			ControleParametros.getInstance().updateWhere("configPadrao", "S", "Codigo_id", p.getCodigo_id().toString(), null );
	        		}
	        	}
	        	
	        	Intent i = new Intent(this, Menuprincipal.class);

    		    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    	        startActivity(i);
    	        finish();

	        }else{ //Ordenar lista de volta
	
			    //Ordena empresas
			    if( empresas.size() > 1 ){
			        // Two or more entries: resorted with the same rule as onCreate, and a new
			        // adapter is set so the grid shows the reloaded list.
			        Collections.sort(this.empresas, new Comparator<Object>() {
						@Override
						public int compare(Object object1, Object object2) {
							
							Parametros empr1 = (Parametros)object1;
							Parametros empr2 = (Parametros)object2;
							if( empr1.getRazaoSocial() != null || empr2.getRazaoSocial() != null )
								return chaveOrdenacao(empr1).compareToIgnoreCase(chaveOrdenacao(empr2));
								
							return ( (Parametros)object1 ).getNomeConfiguracao().compareToIgnoreCase(((Parametros)object2).getNomeConfiguracao());
						}
			        });
				
			        gridview.setAdapter(new com.norretec.util.AdapterView(this, (List<Object>)this.empresas, "EMPRESA"));
			    }
	
			    
	        }
    	}
    }
    
	@Override
	public void onBackPressed() {	

		AlertDialog alertDialog = new AlertDialog.Builder(TelaEmpresa.this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Fechar")
		.setMessage("Tem certeza que deseja sair da aplicação?")
		.setPositiveButton("Sim",new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which) {
						
						// Requests a garbage collection before closing; Não only dismisses the
						// dialog.
						System.gc();
	        	        finish();
	        	        
					}
				})
		.setNegativeButton("Não",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) { 
						
					}
				})
		.show();
	}
    
    @Override
    public void onStop() {
        super.onStop();
        
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
}
