/*
 * Builds a two-group expandable menu of order and visit actions and, on creation, posts a
 * status-bar notification when the current seller's company has unviewed follow-up observations.
 * onCreate turns the static title arrays into the list-of-maps shape SimpleExpandableListAdapter
 * expects, then counts matching observations through ControleObservacaopedido and passes the count
 * to Notificar. onChildClick maps each group and child pair to a screen, gating every entry on
 * ControleVendedor.getVendedor() returning a seller and some entries on seller flags. The child
 * constants are indexes into the arrChildelements rows, so reordering a row changes which screen a
 * title opens.
 */
package com.norretec;

import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.norretec.control.ControleJornadaTrabalho;
import com.norretec.control.ControleObservacaopedido;
import com.norretec.control.ControleVendedor;
import com.norretec.json.FlexivelJSON;
import com.norretec.json.PedidosJSON;
import com.norretec.model.JornadaTrabalho;
import com.norretec.model.ObservacaoPedido;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MenuNegocios extends ExpandableListActivity implements android.content.DialogInterface.OnClickListener {

	/**
	 * Map key under which every group and child title is stored; the adapter reads it into
	 * android.R.id.text1.
	 */
	private static final String NAME = "NAME";
	/**
	 * Second adapter key, bound to android.R.id.text2; no map built in onCreate puts a value under
	 * it.
	 */
	private static final String IS_EVEN = "IS_EVEN";

	// Strings que compõem os títulos dos grupos
	static final String[] arrGroupelements = new String[] {"Pedidos", "Visitas"};
	// Strings que compõem os itens de cada grupo
	static final String[][] arrChildelements = new String[][] {
		{"Pedido", "Consulta de pedido", "Acompanhamento de pedido", "Cadastro de observações(Follow up)", "Consulta de observações(Follow up)", "Verificar pedidos pendentes"}, {"Gerar visitas", "Jornada de trabalho", "Acompanhamento de agenda", "Registrar paradas"}};

	/**
	 * Built once in onCreate from groupData and childData and installed with setListAdapter.
	 */
	private ExpandableListAdapter mAdapter;

	/**
	 * Text view of the most recently shown showMensagemPedidos dialog; reassigned each time that
	 * method runs.
	 */
	private TextView  myImageViewText;

	// contantes...
	private final int TELA_PEDIDO_PRINCIPAL=0;
	/**
	 * Child indexes for group 0 (Pedidos); each must equal the position of its title in
	 * arrChildelements[0], e.g. 1 is "Consulta de pedido".
	 */
	private final int TELA_PRINCIPAL_CONSULTAPEDIDOS = 1;//TelaPrincipalConsultaPedidos
	private final int TELA_ACOMPANHAMENTO_PEDIDO = 2;//TelaAcompanhamentoPedido
	private final int TELA_CADASTRO_OBS_PEDIDO = 3;
	private final int TELA_CONSULTA_OBS_PEDIDO = 4;
	/**
	 * Index 5 is "Verificar pedidos pendentes", which shows a dialog instead of opening a screen.
	 */
	private final int MSG_PEDIDOS = 5;

	/**
	 * Child indexes for group 1 (Visitas), matching positions in arrChildelements[1]; they reuse
	 * the values 0 to 3 because onChildClick checks groupPosition first.
	 */
	private final int TELA_GERA_VISITA = 0;
	private final int TELA_JORNADA_TRABALHO = 1;
	private final int TELA_CONSULTA_VISITA = 2;
	private final int TELA_PARADAS = 3;

	/**
	 * Builds the menu data, sets the background by orientation, then runs the unread-observation
	 * check, which ends early when there is no seller or no result iterator.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Cria uma lista para conter o(s) grupos.
		List groupData = new ArrayList();
		//Cria uma lista para conter os itens de cada gupo.
		List childData = new ArrayList();
		// Este for vai criar os grupos
		for (int i = 0; i < arrChildelements.length; i++) {
			// HashMap que conterá o título
			Map groupMap = new HashMap();
			// groupData holds one map per group and childData one list per group at the same
			// index, which is how the adapter pairs a title with its items.
			groupData.add(groupMap);
			// Colocamos o título
			groupMap.put(NAME, arrGroupelements[i]);
			// Vamos criar a parte que vai conter os itens...
			// Primeiro uma lista deles
			List childDataItem = new ArrayList();
			// Agora vamos criar os itens...
			for (int j = 0, n=arrChildelements[i].length; j < n; j++) {
				// One map per child title; with 6 and 4 titles this loop yields child lists of
				// sizes 6 and 4.
				Map childItemMap = new HashMap();
				// Adicionamos o item à lista de itens
				childDataItem.add(childItemMap);
					// Colocamos o nome...
				childItemMap.put(NAME, arrChildelements[i][j]);
			}
			// Agora temos a lista de itens pronta, temos de a colocar na lista de grupos
			childData.add(childDataItem);
            //************************************
            ExpandableListView o = this.getExpandableListView();
            // A cache color hint of 0 is transparent, letting the drawable background show through
            // while the list scrolls.
            o.setCacheColorHint(0);
            Configuration config = getResources().getConfiguration();
            //pego se o celular esta em pé
			if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
				// Portrait uses fundocisparatelas; any other orientation uses fundocisparatelas2.
				// The choice is made at creation, so it follows the orientation this activity
				// instance was created in.
				o.setBackgroundResource(R.drawable.fundocisparatelas);
			}else{
				o.setBackgroundResource(R.drawable.fundocisparatelas2);
			}
            o.setTextFilterEnabled(false);

            //************************************
		}

		// Para finalizar, montamos o adaptador de listas... Usamos um genérico (SimpleExpandableListAdapter).
		mAdapter = new SimpleExpandableListAdapter(
				this,
				groupData,
				android.R.layout.simple_expandable_list_item_1,
				new String[] { NAME, IS_EVEN },
				new int[] { android.R.id.text1, android.R.id.text2 },
				childData,
				android.R.layout.simple_expandable_list_item_2,
				new String[] { NAME, IS_EVEN },
				new int[] { android.R.id.text1, android.R.id.text2 }
		);
		//Define o adaptador da lista.
		setListAdapter(mAdapter);
		
		//Notificar novas mensagens de observação.
		Vendedores vend = ControleVendedor.getVendedor();
		// Without a seller there is no company id to filter by, so no notification is checked.
		if(vend==null)
			return;
		//where da observação.
		ArrayList<AtributosWhere> atrWhereObservacao = new ArrayList<AtributosWhere>();
		// Filter: visualizado different from "S", ativo equal to "S", origem equal to "S", and
		// empresaId equal to the seller's company.
		atrWhereObservacao.add(new AtributosWhere("visualizado", "S", AtributosWhere.Where.DIFERENTE));
		atrWhereObservacao.add(new AtributosWhere("ativo", "S", AtributosWhere.Where.IGUAL));
		atrWhereObservacao.add(new AtributosWhere("origem", "S", AtributosWhere.Where.IGUAL));
		atrWhereObservacao.add(new AtributosWhere("empresaId", vend.getEmpresa_ID(), AtributosWhere.Where.IGUAL));
		//List de obsevação pedidos.
		Iterator<ObservacaoPedido> listObservacao = ControleObservacaopedido.getInstance().getListarWhere(atrWhereObservacao, "dataCadastro", true,Util.getWhereCtrl());
		// A null iterator means no query result, so nothing is notified.
		if(listObservacao==null)
			return;
		// Only the count is needed, so the iterator is drained without reading the items; e.g.
		// three matches give totalObsevacoes = 3.
		int totalObsevacoes = 0;
		while (listObservacao.hasNext()) {
			listObservacao.next();
			totalObsevacoes++;
		}
		if(totalObsevacoes>0){
			String mensagem = "";
			// Picks the plural or singular wording: 1 gives "Existe 1 observação sem visualizar."
			// and 3 gives "Existem 3 observações sem visualizar.".
			if(totalObsevacoes>1){
				mensagem = "Existem "+String.valueOf(totalObsevacoes)+" observações sem visualizar.";
			}else{
				mensagem = "Existe "+String.valueOf(totalObsevacoes)+" observação sem visualizar.";
			} 
			// Tapping the notification opens TelaConsultaObservacaoPedido.
			Notificar(MenuNegocios.this,"Você recebeu uma nova mensagem.","Venda+",mensagem,TelaConsultaObservacaoPedido.class);
		}
	}
	/**
	 * Função Notificar: exibe uma notificação na barra de status.
	 */
	public void Notificar(Context contexto, CharSequence aviso, CharSequence titulo, CharSequence mensagem, Class<?> classe) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotifyManager = (NotificationManager)getSystemService(ns);
		// Created with the app icon, aviso as ticker text and the current time; title and body are
		// added through the extras below.
		Notification notify = new Notification(R.drawable.icone_android, aviso, System.currentTimeMillis());
		Intent notificacao = new Intent(MenuNegocios.this, classe);
		notify.contentIntent = PendingIntent.getActivity(MenuNegocios.this, 0, notificacao, 0);
		notify.extras.putCharSequence(Notification.EXTRA_TITLE, titulo);
		notify.extras.putCharSequence(Notification.EXTRA_TEXT, mensagem);
		// Auto-cancel removes the notification once the user taps it.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		// Vibration pattern: wait 100 ms, then vibrate 250 ms.
		long[] vibrate = new long[]{100, 250};
        notify.vibrate = vibrate;
		// The app_name string resource id serves as the notification id, so each new call replaces
		// the previous notification instead of adding another.
		mNotifyManager.notify(R.string.app_name, notify);
	}	
	/**
	 * Função GetDipsFromPixel: converte um valor conforme a densidade da tela.
	 */
	public int GetDipsFromPixel(float pixels){
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}	
	
	/**
	 * Shows msg in a title-less dialog with a transparent background; tapping the coach-mark view
	 * or outside it closes the dialog.
	 */
	public void showMensagemPedidos(String msg)
	{
		final Dialog dialog = new Dialog(MenuNegocios.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// ColorDrawable(0) is fully transparent, so only the layout's own content is visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.xmlmsgtransparente);
		    dialog.setCanceledOnTouchOutside(true);
		    
		    View cMView = dialog.findViewById(R.id.coach_mark_master_view);
	       
			  myImageViewText = (TextView) cMView.findViewById(R.id.myImageViewText);
			  // The single-argument setTextSize uses scaled pixels, so the message is 30sp.
			  myImageViewText.setTextSize(30);
			  myImageViewText.setText(msg);
		    
		    cMView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						//Close dialog
						dialog.dismiss();
					}
			});
		    //Showtime
		    dialog.show();
	}

	/*
	 * Método responsável em pegar um item expandivel como no caso o filho de um grupo conforme é clicado
	 */
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		//Verifica se existe vendedor.

		try{
			// Every child requires a seller; a null result or any exception from the lookup shows
			// the same warning and stops.
			if(ControleVendedor.getVendedor()==null){
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor não localizado! Favor atualize o vendedor.", MenuNegocios.this);
				return false;
			}
		}catch (Exception e) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor não localizado! Favor atualize o vendedor.", MenuNegocios.this);
			return false;
		}

		// Group 0: order and follow-up entries, matched by the child-index constants.
		if(groupPosition==0){
			if(childPosition == TELA_PEDIDO_PRINCIPAL){
				//*********Pegar condição flexivel caso exista.***************
				Vendedores vendedor = ControleVendedor.getVendedor();
				if(vendedor!=null){
					// When the seller allows flexible conditions, flexible data is refreshed with
					// atualizar set to "N" before the order screen opens; any failure there is
					// ignored and the screen still opens.
					if(vendedor.getPermitirCondicaoFlexivel().equals("S")){
						try{
							FlexivelJSON flexivelJSON = new FlexivelJSON();
							flexivelJSON.setAtualizar("N");
							flexivelJSON.setContext(MenuNegocios.this);
							flexivelJSON.atualizar();
						}catch(Exception e){}
					}
					startActivity(new Intent(MenuNegocios.this, TelaPedidoPrincipal.class));
				}
				//************************************
			}else if(childPosition == TELA_PRINCIPAL_CONSULTAPEDIDOS){
				Vendedores vendedor = ControleVendedor.getVendedor();
				if(vendedor!=null){
					// Same flexible-condition refresh as for a new order, done before the order
					// query screen opens.
					if(vendedor.getPermitirCondicaoFlexivel().equals("S")){
						try{
							FlexivelJSON flexivelJSON = new FlexivelJSON();
							flexivelJSON.setAtualizar("N");
							flexivelJSON.setContext(MenuNegocios.this);
							flexivelJSON.atualizar();
						}catch(Exception e){}
					}
					startActivity(new Intent(MenuNegocios.this, TelaPrincipalConsultaPedidos.class));
				}
			}else if(childPosition == TELA_ACOMPANHAMENTO_PEDIDO){
				Vendedores vendedor = ControleVendedor.getVendedor();
				if(vendedor!=null){
					startActivity(new Intent(MenuNegocios.this, TelaAcompanhamentoPedido.class));
				}
			}else if(childPosition == TELA_CADASTRO_OBS_PEDIDO){
				Vendedores vendedor = ControleVendedor.getVendedor();
				if(vendedor!=null){
					// Follow-up screens open only when the seller's CRM flag is "S"; otherwise the
					// click does nothing.
					if(vendedor.getUtilizaCrm().toString().equals("S"))
						startActivity(new Intent(MenuNegocios.this, TelaObservacaoPedido.class));
				}
			}else if(childPosition == TELA_CONSULTA_OBS_PEDIDO){
				Vendedores vendedor = ControleVendedor.getVendedor();
				if(vendedor!=null){
					if(vendedor.getUtilizaCrm().toString().equals("S"))
						startActivity(new Intent(MenuNegocios.this, TelaConsultaObservacaoPedido.class));
				}
			}else if(childPosition == MSG_PEDIDOS){
					/*
					 * Verifica os pedidos pendentes.
					 */
					PedidosJSON pedidosJSON = new PedidosJSON();
					// verificarPedidosPendentes writes its result into retMsg; a blank message
					// shows the no-data dialog, a message containing "Existe" is shown as is, and
					// any other non-blank message shows nothing.
					pedidosJSON.setContext(MenuNegocios.this);
					try{
						//Mensagem de retorno.
						Util.Mensagem retMsg = new Util().getNewMsg();
						pedidosJSON.verificarPedidosPendentes(retMsg);
						if(!retMsg.getMsg().trim().equals("")){
							if(retMsg.getMsg().contains("Existe")){
								showMensagemPedidos(retMsg.getMsg());
							}
						}else
							showMensagemPedidos("Não existem dados para atualização!");	
					}catch(Exception e){
						// Any exception also shows the no-data dialog and logs the error under the
						// Venda+ tag.
						showMensagemPedidos("Não existem dados para atualização!");
						Log.e("Venda+", String.valueOf(e.getMessage()), e);
					}
			}
		}else if(groupPosition==1){
			// Each visit entry looks the seller up again and opens its screen only when one is
			// returned.
			if(childPosition == TELA_GERA_VISITA){
				Vendedores vendedor = ControleVendedor.getVendedor();
				if(vendedor!=null)
					startActivity(new Intent(MenuNegocios.this, TelaGeraAgendaVisita.class));
			}else if(childPosition == TELA_JORNADA_TRABALHO){
				Vendedores vendedor = ControleVendedor.getVendedor();
				if(vendedor!=null)
					startActivity(new Intent(MenuNegocios.this, TelaJornadaTrabalho.class));
			}else if(childPosition == TELA_CONSULTA_VISITA){
				Vendedores vendedor = ControleVendedor.getVendedor();
				if(vendedor!=null)
					startActivity(new Intent(MenuNegocios.this, TelaConsultaAgendaVisita.class));
			}else if(childPosition == TELA_PARADAS){
			
				Vendedores vendedor = ControleVendedor.getVendedor();
				
				ArrayList<AtributosWhere> atrWherecAnalitico = new ArrayList<AtributosWhere>();
				// Looks for a work journey with status "I" in the seller's company; the stops
				// screen opens only when such a record is found.
				atrWherecAnalitico.add(new AtributosWhere("status", "I", AtributosWhere.Where.IGUAL));
				atrWherecAnalitico.add(new AtributosWhere("empresaId", vendedor.getEmpresa_ID(), AtributosWhere.Where.IGUAL));
				
				JornadaTrabalho jornadaAberta = ControleJornadaTrabalho.getInstance().getListarWhereFirst(atrWherecAnalitico);
				
				if(jornadaAberta==null){
					// Without that record the user is told a journey must be open and nothing is
					// launched.
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Deverá possuir uma jornada de trabalho aberta!", this);
					return false;
				} else {
					if(vendedor!=null)
						startActivity(new Intent(MenuNegocios.this, TelaParadas.class));
				}
			}
		}
		// Returns false in every branch, including after a screen is started.
		return false;
	}
	/**
	 * Callback required by the implemented DialogInterface.OnClickListener; it takes no action.
	 */
	public void onClick(DialogInterface dialog, int which) {

	}
}
