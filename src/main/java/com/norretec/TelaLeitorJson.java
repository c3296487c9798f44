/*
 * Shows text passed in intent extras and offers to email it. onCreate takes the first non-empty
 * extra in the order CLIENTE, JSON, PEDIDOS, PEDIDO, displays it and records a matching mode in
 * ENVIAR_PARA. If every extra is empty, the screen closes. The single menu item calls enviarEmail,
 * which uses that mode to pick a builder. Each builder launches an ACTION_SEND chooser with an
 * HTML body. In the PEDIDOCLI mode, extrairCodigos pulls the order and client codes out of the
 * displayed text. The order is then loaded and a formatted summary with its items and the seller's
 * details goes to the client's address.
 */
package com.norretec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Scroller;

import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControleVendedor;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.Vendedores;
import com.norretec.util.Util;

import java.sql.Date;
import java.text.DecimalFormat;
import java.util.Iterator;

public class TelaLeitorJson extends Activity {
	
	
	private EditText leitorJson;
	/**
	 * The send mode chosen in onCreate. "Ninguem" matches none of the branches in enviarEmail, so
	 * the menu item then does nothing, which is also the case when the intent carries no extras.
	 */
	private String ENVIAR_PARA ="Ninguem";
	/**
	 * Menu.NONE is 0, so the menu item id is 0.
	 */
	private static final int ENVIAR_EMAIL = Menu.NONE + 0;
	/**
	 * These two codes are set only by extrairCodigos and are read only by the order email.
	 */
	private String codPedido;
	private String codcliente;
	/**
	 * Three decimals with grouping in the default locale's symbols. For example, 1234.5 becomes
	 * "1,234.500" where the comma groups digits.
	 */
	private DecimalFormat df;
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlleitorjson);
		
		df			= new DecimalFormat("#,##0.000");
		
		leitorJson = (EditText)findViewById(R.id.edtLeitor);
		// A scroller and movement method let the field scroll through long text of up to 150
		// lines.
		leitorJson.setScroller(new Scroller(this));
		leitorJson.setMaxLines(150);
		leitorJson.setVerticalScrollBarEnabled(true);
		leitorJson.setMovementMethod(new ScrollingMovementMethod());
		
		String [] resultado;

		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras():null;
		
		if (extras != null ){
			// The index order is JSON, PEDIDOS, PEDIDO, CLIENTE. The checks below try index 3
			// first, then 0, 1 and 2.
			resultado = new String[]{extras.getString("JSON"), extras.getString("PEDIDOS"), extras.getString("PEDIDO"),extras.getString("CLIENTE")};
			
			if (resultado[3] != null && !resultado[3].toString().equals("")){
				leitorJson.setText(resultado[3]);
				ENVIAR_PARA = "FATURAMENTO_CLI";
			}else{
				if (resultado[0] != null && !resultado[0].toString().equals("")){
					leitorJson.setText(resultado[0]);
					ENVIAR_PARA = "CIS";
				}else{
					if (resultado[1] != null && !resultado[1].toString().equals("")){
						leitorJson.setText(resultado[1]);
						ENVIAR_PARA = "FATURAMENTO";
					}else{
						if (resultado[2] != null && !resultado[2].toString().equals("")){
							leitorJson.setText(resultado[2]);
							ENVIAR_PARA ="PEDIDOCLI";
						}else{
							// No usable extra was given, so there is nothing to show and the
							// activity closes.
							ENVIAR_PARA = "Ninguem";
							finish();
						}		
					}
				}
			}
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, ENVIAR_EMAIL, 0, "Enviar por email").setIcon(
				R.drawable.outrosenvio);
		return true;
	}

	/**
	 * Returns true for every item, so the selection is always reported as handled.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case ENVIAR_EMAIL:
			enviarEmail();
			break;
		}
		return true;
	}
	
	/**
	 * FATURAMENTO_CLI and FATURAMENTO send to the alert address from the parameters, and only when
	 * it is non-empty. CIS sends to a fixed support address with a fixed greeting. PEDIDOCLI also
	 * requires that alert address to be non-empty, but it sends to the client's own address.
	 */
	private void enviarEmail() {
		Parametros param;
		Vendedores vend;
		
		if (ENVIAR_PARA.toString().equals("FATURAMENTO_CLI")){
			param		= ControleParametros.getParametros();
			if (!param.getEmailalerta().toString().equals("")){
				vend	= ControleVendedor.getVendedor();
				sendEmailCliente(new String[]{param.getEmailalerta().toString(),""}, vend.getNome().toString());
			}
		}else{
			if (ENVIAR_PARA.toString().equals("CIS")){
				String sEmail[] 		= {"suporte@empresa.example",""};
				String sMensagem		= "<p><b> "+leitorJson.getText().toString()+"</b>";
				
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/html");
				sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"assunto");
				sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sEmail);
				sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml("<p><b>Prezado(a) Carlos,</b>"+sMensagem));
				
				startActivity(Intent.createChooser(sendIntent,"Enviar email...."));
				
			}else{
				if (ENVIAR_PARA.toString().equals("FATURAMENTO")){
					param		= ControleParametros.getParametros();
					if (!param.getEmailalerta().toString().equals("")){
						vend	= ControleVendedor.getVendedor();
						sendEmail(new String[]{param.getEmailalerta().toString(),""}, vend.getNome().toString());
					}
				}else{
					if (ENVIAR_PARA.toString().equals("PEDIDOCLI")){
						if (!ControleParametros.getParametros().getEmailalerta().toString().equals(""))
							sendEmailCliente(ControleVendedor.getVendedor());
					}
				}
			}
		}			
    }
	
	/**
	 * The body is a fixed header, then the displayed text in bold, then the seller name after
	 * "att:".
	 */
	private void sendEmail(String [] sEmail, String vendedor) {
		
		
		String sMensagem		= "<p><b> "+leitorJson.getText().toString()+"</b>";
		String sVendendor 		= "<p><b> att: "+vendedor.toString()+"</b>";
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"assunto");
		sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sEmail);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml("<p><b>Prezado(a) Faturista, enviei o(s) seguinte(s) pedido(s):</b>"+sMensagem+sVendendor));
		
		startActivity(Intent.createChooser(sendIntent,"Enviar email...."));
    }
	
	/**
	 * Same layout as sendEmail. Only the header changes, announcing registrations sent for
	 * analysis.
	 */
	private void sendEmailCliente(String [] sEmail, String vendedor) {
		
		String sMensagem		= "<p><b> "+leitorJson.getText().toString()+"</b>";
		String sVendendor 		= "<p><b> att: "+vendedor.toString()+"</b>";
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"assunto");
		sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sEmail);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml("<p><b>Prezado(a) Faturista, enviei o(s) seguinte(s) cadastro(s) para fazer análise:</b>"+sMensagem+sVendendor));
		
		startActivity(Intent.createChooser(sendIntent,"Enviar email...."));
    }
	
	/**
	 * Builds an order summary from stored data, not from the displayed text. Only the two codes
	 * are parsed from that text, and they must both be non-empty before the order is looked up.
	 */
	private void sendEmailCliente(Vendedores vendedor) {
		
		String sMensagem;
		Pedido pedido						= null;
		extrairCodigos(leitorJson.getText().toString());
		
		if (codcliente.toString().length() > 0 && codPedido.toString().length() > 0){
			pedido = ControlePedido.getInstance().getPedidoById(codPedido);
			if (pedido != null){
				if (pedido.getCliente() != null){
					// The client's email is the only recipient, or an empty string when the client
					// has none.
					String [] sEmail					= {pedido.getCliente().getEmail() != null ? pedido.getCliente().getEmail().toString() : ""};
					
					StringBuilder builder		= new StringBuilder();
			    	
			    	builder.append("<p><b>Ao(A) "+pedido.getCliente().getNomefantasia().toString()+"</b>");
			    	// java.sql.Date.valueOf parses the stored date, so it must be in yyyy-mm-dd
			    	// form before Util.formatoDataDMY reformats it.
			    	builder.append("<p><b> Pedido "+codPedido.toString()+"     Data : "+ Util.formatoDataDMY.format(Date.valueOf(pedido.getDataPedido().toString()))+"</b> <br>");
			    	
			    	// The freight line appears only when freight is set and above zero.
			    	if (pedido.getValor_frete() != null && pedido.getValor_frete() > 0d){
			    		builder.append("<b> Frete.......: R$ "+df.format(pedido.getValor_frete().doubleValue())+"</b><br>");
			    	}
			    	
			    	builder.append("<b> SubTotal..: R$ "+df.format(pedido.getSubTotalPedido().doubleValue())+"</b><br>");
			    	// The discount is subtotal minus total. For example, 100 and 90 give "10.000".
			    	builder.append("<b> Desconto.: R$ "+df.format(pedido.getSubTotalPedido().doubleValue()-pedido.getTotalPedido().doubleValue())+"</b><br>");
			    	builder.append("<b> Total........: R$ "+df.format(pedido.getTotalPedido().doubleValue())+"</b><br>");
			    	builder.append("<p><b> Pagamento : "+pedido.getCondicaoPagamento().getDescricao().toString()+"</b></p>");
			    	
			    	builder.append("<p><b>Itens</b></p><hr>");
			    	
					Iterator<Itenspedido> itens =ControleItenspedido.getInstance().getItensById(pedido.getPedido_id());
						
			    	if (itens != null){
						
						Itenspedido item;
			    		String _item;
				    	
			    		while (itens.hasNext()) {
			    			item = itens.next();
							
			    			_item = item.getProduto_id().toString()+ " - ";
			    			
			    			_item += item.getDescricao().toString()+" &nbsp;&nbsp; ";
				    		_item += df.format(item.getQuantidade().doubleValue())+" X ";
				    		_item += " R$ "+df.format(item.getPreco_unitario().doubleValue());
				    		
				    		// If reading the item discount throws, a space is added so the rest of
				    		// the item line is still built.
				    		try {
				    			_item += " - Desconto R$ "+df.format(item.getValor_desconto().doubleValue());
							} catch (Exception e) {
								_item += " ";
							}
				    		
				    		_item += " - Total R$ "+df.format(item.getValor_total().doubleValue())+"<br>";
				    		
			    	      builder.append(_item);
			    		}
					}
					
			    	if (pedido.getObservacao() != null && !pedido.getObservacao().toString().equals("")){
			    		builder.append("<hr><br>");
			    		builder.append("<b>Observação</b><br>");
			    		builder.append("<p>"+pedido.getObservacao().toString()+"</p>");
			    	}
			    	
			    	builder.append("<hr><p> </p>");
			    	builder.append("<b> att: "+vendedor.getNome().toString()+"</b><br>");
			    	
			    	// Seller phone, email, company name and Empresa_ID are each added only when
			    	// present, so the signature can have from zero to four of these lines.
			    	if (vendedor.getTelefone() != null && !vendedor.getTelefone().toString().equals("")){
			    		builder.append(" Fone : "+vendedor.getTelefone().toString()+"<br>");
			    	}

			    	if (vendedor.getEmail() != null)
			    		builder.append(vendedor.getEmail().toString()+"</br>");
			    	
			    	if (vendedor.getRazaoSocial() != null)
			    		builder.append(vendedor.getRazaoSocial().toString()+"<br>");
			    	
			    	if (vendedor.getEmpresa_ID() != null)
			    		builder.append(vendedor.getEmpresa_ID().toString());
			    	
			    	sMensagem = builder.toString();
					
				    Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/html");
					sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Pedido : "+codPedido.toString());
					sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sEmail);
					sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml(sMensagem));
					
					startActivity(Intent.createChooser(sendIntent,"Enviar email...."));
				}
			}
		}
    }
	
	// Extrai os códigos do pedido e do cliente a partir do texto exibido
	void extrairCodigos(String json){
		
		// Positions are fixed. The order code runs from index 8 to one character before the first
		// "/", and the client code runs from 11 characters after that "/" to one character before
		// the first "-". Example: in "Pedido: 123 / Cliente: 45 - X", "/" is at 12, giving "123",
		// and the client code starts at 23 and ends before the "-" at 26, giving "45". The text
		// must contain both characters in that arrangement for substring to succeed.
		int indexCod 	= json.toString().indexOf("/") > 0 ? json.toString().indexOf("-") : 0 ;
		codPedido 		= json.substring(8, json.toString().indexOf("/")-1).toString();
		codcliente		= json.substring((json.toString().indexOf("/")+11), json.toString().indexOf("-")-1).toString();

		
    }

}
