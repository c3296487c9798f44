/*
 * Android screen where a salesperson records the outcome of one scheduled visit, and can
 * optionally create an order and an occurrence for it. onCreate reads the CODIGO_VISITA extra, and
 * pesquisaVisita loads that visit, fills the form and enables controls and menu items by its
 * status and send state. The Gravar menu runs gravar, which checks the mileage against
 * neighbouring visits and stops of the open workday (ultimaVisita, proximaVisita), stamps the
 * visit, creates or re-saves orders through gravarPedido, stores any pending occurrence and then
 * offers enviar to push occurrence, visit and orders to the server. The order and occurrence
 * screens both return to onActivityResult, which holds a new occurrence or the visit's existing
 * orders in fields until gravar writes them. Most methods re-read the visit through the
 * codigoVisita field, so pesquisaVisita must have set it first.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleAgendaVisita;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleItenspedido;
import com.norretec.control.ControleJornadaTrabalho;
import com.norretec.control.ControleOcorrencia;
import com.norretec.control.ControleParadas;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControlePedido;
import com.norretec.control.ControleVendedor;
import com.norretec.json.AgendaVisitaJSON;
import com.norretec.json.OcorrenciaJSON;
import com.norretec.json.PedidosJSON;
import com.norretec.model.AgendaVisita;
import com.norretec.model.Clientes;
import com.norretec.model.Itenspedido;
import com.norretec.model.JornadaTrabalho;
import com.norretec.model.Ocorrencia;
import com.norretec.model.Paradas;
import com.norretec.model.Pedido;
import com.norretec.model.Vendedores;
import com.norretec.parcelable.ParcelableCapaPedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;
import com.norretec.util.Util.Avisos;
import com.norretec.util.Util.Mensagem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TelaDadosVisita extends Activity implements android.view.View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener{
	private EditText edtObsVendedor, edtDescricaoVisita, edtQuilometroAtual;
	private CheckBox chkGerarVenda;
	private TextView txtCadastraOcorrencia, txtLabelPedido;
	private Spinner spinnerDadosVisita;
	private Button btnLancarItens;
	/**
	 * Code of the visit on screen, set by pesquisaVisita and read by every method that re-fetches
	 * the visit. limpar empties it, which is why gravar calls pesquisaVisita right after limpar.
	 */
	private String codigoVisita;
	/**
	 * Spinner labels. In gravar, index 0 maps to status VS and index 1 to RG, and pesquisaVisita
	 * selects entries by these strings. onItemSelected compares against the same texts written as
	 * literals, so a change here must be repeated there.
	 */
	private static final String[] FILTROS = { "Visitado", "Necessita reagendar" };
	/**
	 * Occurrence returned by the occurrence screen and not yet stored. gravar saves it before the
	 * visit and resets it to null on success; while it is set, onActivityResult ignores further
	 * occurrence results.
	 */
	private Ocorrencia ocorrencia = null;
	/**
	 * Orders of this visit loaded by onActivityResult after the order screen is cancelled, with
	 * their items in listaItensPedido. Both are assigned together in onActivityResult and in
	 * cadastraPedido, and gravarPedido and the launch button test both.
	 */
	private List<Pedido> pedido = null;
	private List<Itenspedido> listaItensPedido = null;
	/**
	 * Menu entries, null until onCreateOptionsMenu runs; pesquisaVisita checks them before
	 * touching them.
	 */
	private MenuItem itemEnviar, itemSalvar;
	/**
	 * Menu item ids, used when the menu is built and matched in onMenuItemSelected.
	 */
	public static final int GRAVAR = 0;
	public static final int ENVIAR = 1;
	public static final int VISITADO = 0;
	public static final int REAGENDADO = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xmldadosvisita);
		
		edtObsVendedor = (EditText) findViewById(R.id.edtObsVendedor);
		edtDescricaoVisita = (EditText) findViewById(R.id.edtDescricaoVisita);
		edtQuilometroAtual = (EditText) findViewById(R.id.edtQuilometroAtual);
		chkGerarVenda = (CheckBox) findViewById(R.id.chkGerarVenda);
		txtLabelPedido = (TextView) findViewById(R.id.txtLabelPedido);
		txtCadastraOcorrencia = (TextView) findViewById(R.id.txtCadastraOcorrencia);
		// Underlined so the text reads as a link; tapping it opens the occurrence screen.
		txtCadastraOcorrencia.setPaintFlags( txtCadastraOcorrencia.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		spinnerDadosVisita =  (Spinner) findViewById(R.id.spinnerDadosVisita);
		// The adapter holds the FILTROS array itself, so the selected items are those same String
		// objects.
		ArrayAdapter<String> s = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TelaDadosVisita.FILTROS);
		s.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDadosVisita.setAdapter(s);
		spinnerDadosVisita.setOnItemSelectedListener(this);
		btnLancarItens = (Button) findViewById(R.id.btnLancarItensPedVisita);
		
		// The description is turned to upper case as typed, and Util.setMaxLength is given 1900 as
		// its limit.
		edtDescricaoVisita.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		Util.setMaxLength(edtDescricaoVisita, 1900);
		
		btnLancarItens.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lists set means orders are already held in memory. Confirming deletes them
				// from storage and goes to cadastraPedido, which drops them. After that, only what
				// the order screen stores again is reloaded.
				if (pedido!=null && listaItensPedido!=null) {
					AlertDialog.Builder bld = new AlertDialog.Builder(TelaDadosVisita.this);
					bld.setTitle("Atenção");
					bld.setMessage("Já existe um pedido vinculado. Deseja lançar novamente?");
					bld.setPositiveButton("Sim", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Items are deleted before their orders.
							for (Itenspedido iten : listaItensPedido) ControleItenspedido.getInstance().deletar(iten);
							for (Pedido pedidoVisita : pedido) ControlePedido.getInstance().deletar(pedidoVisita);
							cadastraPedido();
						}
					});
					
					bld.setNegativeButton("Não", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						
						}
					});
					
					bld.show();
				} else {
					cadastraPedido();
				}
			}
		});
		
		txtCadastraOcorrencia.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cadastraOcorrencia();
			}
		});
		
		// The launch button follows the checkbox: ticking enables it and clearing disables it.
		// Code that ticks the box but wants the button off must disable the button afterwards, as
		// pesquisaVisita and onItemSelected do.
		chkGerarVenda.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				btnLancarItens.setEnabled(isChecked);
			}
		});
		
		// This local codigoVisita hides the field of the same name; pesquisaVisita copies the
		// value into the field.
		Bundle bundle = this.getIntent().getExtras();
		String codigoVisita = "";
		if (bundle != null) 
			codigoVisita = bundle.getString("CODIGO_VISITA");
				
		// Without a visit code there is nothing to show, so the screen closes.
		if (codigoVisita.toString()!=null && codigoVisita.toString().length() >0) {
			pesquisaVisita(codigoVisita.toString());
			edtDescricaoVisita.requestFocus();
		} else 
			onBackPressed();
	}
	
	/**
	 * Opens the order screen for the visit's client. CADASTRO_ID joins the client id with a
	 * two-digit complement: a complement of "5" becomes "05", so id 123 gives "12305". The padding
	 * changes only the fetched copy, not the stored visit. If the visit is not found, CADASTRO_ID
	 * is empty and VISITA_ID falls back to the field.
	 */
	private void cadastraPedido () {
		Bundle bundle = new Bundle();
		AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());
		// Clearing the held lists lets onActivityResult reload orders from storage when the order
		// screen is cancelled, so it picks up whatever that screen saved.
		pedido = null;
		listaItensPedido = null;
		
		if (agendaVisita!=null) {
			if (agendaVisita.getComplCadastro().trim().length()==1)
				agendaVisita.setComplCadastro("0"+agendaVisita.getComplCadastro());
			
			bundle.putString("CADASTRO_ID", agendaVisita.getCadastro_id()+agendaVisita.getComplCadastro());
		} else
			bundle.putString("CADASTRO_ID", "");

		bundle.putString("VISITA_ID", agendaVisita != null ? agendaVisita.getCodigoVisita() : codigoVisita);
		
		Intent intent = new Intent(this, TelaPedidoPrincipal.class);
		intent.putExtras(bundle);
		// Request code 0 is also used for the occurrence screen. onActivityResult tells the two
		// results apart only by result code.
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Opens the occurrence screen in registration mode, with OCORRENCIA_ID "1" and the client id
	 * built and padded as in cadastraPedido.
	 */
	private void cadastraOcorrencia () {
		Util.setOperacao("cadastro");
		Bundle bundle = new Bundle();
		bundle.putString("OCORRENCIA_ID", "1");
		AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());
	
		if (agendaVisita!=null) {
			if (agendaVisita.getComplCadastro().trim().length()==1)
				agendaVisita.setComplCadastro("0"+agendaVisita.getComplCadastro());
			
			bundle.putString("CADASTRO_ID", agendaVisita.getCadastro_id()+agendaVisita.getComplCadastro());
		} else
			bundle.putString("CADASTRO_ID", "");

		Intent intent = new Intent(this, TelaOcorrencia.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Sends the visit's data in a fixed order: first the occurrence stored for this visit if there
	 * is one, then the visit, then its orders. isAviso selects the feedback. When true (menu
	 * Enviar), a plain message is shown and the screen stays open. When false (the prompt after
	 * gravar), the dialogs close the screen on OK.
	 */
	public void enviar (boolean isAviso) {
		try {
			AgendaVisitaJSON jsonEnviar = new AgendaVisitaJSON();
			jsonEnviar.setContext(this);
			
			AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());
			
			if (agendaVisita != null) {
				OcorrenciaJSON jsonOcorrencia = new OcorrenciaJSON();
				jsonOcorrencia.setContext(this);
				Ocorrencia ocorrencia = ControleOcorrencia.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());
				
				// The result of the occurrence send is not checked; the visit is sent either way.
				if (ocorrencia != null)
					jsonOcorrencia.enviarOcorrencia(ocorrencia.getOcorrencia_id());
				
				String mensagem = jsonEnviar.enviarAgendaVisita(agendaVisita.getCodigoVisita());
				// A non-empty message from the visit send counts as failure and ends the method,
				// so no orders are sent.
				if (mensagem.toString().trim().length() > 0) {
					if (isAviso)
						Util.showMessageDialog(Avisos.ATENCAO, "Não foi possível atualizar as visitas!" + mensagem, TelaDadosVisita.this);
					else {
						AlertDialog.Builder bld = new AlertDialog.Builder(TelaDadosVisita.this);
	    				bld.setTitle("Atenção");
	    				bld.setMessage("Não foi possível atualizar as visitas!" + mensagem);
	    				bld.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								onBackPressed();
							}
	    				});
	    				
	    				bld.show();
					}
				} else {
					Iterator<Pedido> listPedido = ControlePedido.getInstance().getWhereEquals("codigoVisita", agendaVisita.getCodigoVisita(), Util.getWhereCtrl());
					
					if (listPedido != null) {
						while (listPedido.hasNext()) {
							Pedido pedido = listPedido.next();
							// only orders that have items are sent
							Itenspedido itenspedido = ControleItenspedido.getInstance().getWhereEqualsUnique("pedido_id", pedido.getPedido_id(), Util.getWhereCtrl());
							if (itenspedido != null) {
								PedidosJSON jsonPedido = new PedidosJSON();
								jsonPedido.setContext(this);
								// Orders are sent by their numeric id, not by pedido_id.
								jsonPedido.enviar(pedido.getId().toString());
							}
						}
					}
					
					// The success dialog follows the order loop and does not depend on the result
					// of each order send.
					AlertDialog.Builder bld = new AlertDialog.Builder(TelaDadosVisita.this);
		    		bld.setTitle("Informação");
		    		bld.setMessage("Itens atualizados com sucesso!");
		    		bld.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							onBackPressed();
						}
		    		});
		    		
		    		bld.show();
				}
			} else {
				// No stored visit matches codigoVisita, so nothing is sent.
				if (isAviso)
					Util.showMessageDialog(Avisos.ATENCAO, "Não existe dado a ser enviado!", TelaDadosVisita.this);
				else {
					AlertDialog.Builder bld = new AlertDialog.Builder(TelaDadosVisita.this);
    				bld.setTitle("Atenção");
    				bld.setMessage("Não existe dado a ser enviado!");
    				bld.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							onBackPressed();
						}
    				});
    				
    				bld.show();
				}
			}
		} catch (Exception ex) {
			// Any exception thrown during the sends is reported with its message, using the same
			// isAviso split.
			if (isAviso)
				Util.showMessageDialog(Avisos.ATENCAO, "Não foi possível atualizar as visitas! " + ex.getMessage(), TelaDadosVisita.this);
			else {
				AlertDialog.Builder bld = new AlertDialog.Builder(TelaDadosVisita.this);
				bld.setTitle("Atenção");
				bld.setMessage("Não foi possível atualizar as visitas! " + ex.getMessage());
				bld.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						onBackPressed();
					}
				});
				
				bld.show();
			}
		}
	}
	
	/**
	 * Loads the visit into the form and decides which controls and menu items are usable. The code
	 * is stored first, so the field is set even when the visit is not found; in that case only the
	 * focus changes.
	 */
	public void pesquisaVisita (String codigoVisita) {
		AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());
		this.codigoVisita = codigoVisita;
		
		if (agendaVisita != null) {
			edtObsVendedor.setText(agendaVisita.getObservacaoVendedor());
			
			// Zero mileage shows an empty field, and gravar turns an empty field back into 0.0.
			if (agendaVisita.getKmCliente() > 0)
				edtQuilometroAtual.setText(agendaVisita.getKmCliente().toString());
			else
				edtQuilometroAtual.setText("");
			
			Iterator<Pedido> listPedido = ControlePedido.getInstance().getWhereEquals("codigoVisita", agendaVisita.getCodigoVisita(), Util.getWhereCtrl());
			if (listPedido != null && listPedido.hasNext()) {
				// Builds a comma list of order ids: orders 12 and 15 give "12, 15". A comma in the
				// result selects the plural label.
				String pedidoIds = "";
				
				while (listPedido.hasNext()) {
					if (pedidoIds.equals("")) {
						Pedido pedido = listPedido.next();
						pedidoIds = pedido.getId().toString();
					}	
					else {
						Pedido pedido = listPedido.next();
						pedidoIds = pedidoIds + ", " + pedido.getId().toString();
					}
				}
				
				txtLabelPedido.setVisibility(View.VISIBLE);
				if (pedidoIds.indexOf(",") != -1)
					txtLabelPedido.setText("Visita está vinculada aos pedidos: " + pedidoIds);
				else
					txtLabelPedido.setText("Visita está vinculada ao pedido: " + pedidoIds);	
				
				// Existing orders lock the checkbox and launch button, but the status block below
				// enables the checkbox again for NV or NVB.
				chkGerarVenda.setEnabled(false);
				btnLancarItens.setEnabled(false);
			} else {
				txtLabelPedido.setVisibility(View.GONE);
			}
			
    		// With send state E or P the fields become read-only, unless the status is NVB. Any
    		// other send state leaves them editable.
    		if (agendaVisita.getEnviadoServidor().equals("E") || agendaVisita.getEnviadoServidor().equals("P")) {
    			if (!agendaVisita.getStatusVisita().equals("NVB")) {
    				edtDescricaoVisita.setEnabled(false);
    				edtQuilometroAtual.setEnabled(false);
    				chkGerarVenda.setEnabled(false);
    				btnLancarItens.setEnabled(false);
    				txtCadastraOcorrencia.setEnabled(false);
    			} else {
    				edtDescricaoVisita.setEnabled(true);
    				edtQuilometroAtual.setEnabled(true);
    				txtCadastraOcorrencia.setEnabled(true);
    			}
    		} else {
    			edtDescricaoVisita.setEnabled(true);
				edtQuilometroAtual.setEnabled(true);
				txtCadastraOcorrencia.setEnabled(true);
    		}
			
    		// NV and NVB start on Visitado with the checkbox clear and editable. Clearing it turns
    		// the button off through the listener, and the next line keeps it off.
    		if (agendaVisita.getStatusVisita().equals("NV") || agendaVisita.getStatusVisita().equals("NVB")) {
    			spinnerDadosVisita.setEnabled(true);
    			chkGerarVenda.setChecked(false);
    			chkGerarVenda.setEnabled(true);
    			btnLancarItens.setEnabled(chkGerarVenda.isChecked());
    			
    			Util.setIndexSpinner(spinnerDadosVisita, FILTROS[0]);
    		} else if (agendaVisita.getStatusVisita().equals("VS")) {
    			spinnerDadosVisita.setEnabled(false);
    			Util.setIndexSpinner(spinnerDadosVisita, FILTROS[0]);
    			// A visit stored with gerarVenda S shows the checkbox ticked and locked. Ticking
    			// fires the listener, which enables the launch button, so the disable below must
    			// stay after it.
    			if (agendaVisita.getGerarVenda().toString().equals("S")) {
    				chkGerarVenda.setEnabled(false);
    				chkGerarVenda.setChecked(true);
    			} else {
    				chkGerarVenda.setEnabled(true);
    				chkGerarVenda.setChecked(false);
    			}
    			btnLancarItens.setEnabled(false);
    			edtDescricaoVisita.setText(agendaVisita.getDescricaoVisita());

    		} else if (agendaVisita.getStatusVisita().equals("RG")) {
    			// The reschedule status shows the second label and locks the sale controls.
    			spinnerDadosVisita.setEnabled(false);
    			chkGerarVenda.setChecked(false);
    			chkGerarVenda.setEnabled(false);
    			Util.setIndexSpinner(spinnerDadosVisita, FILTROS[1]);
    			edtDescricaoVisita.setText(agendaVisita.getDescricaoVisita());
    			btnLancarItens.setEnabled(false);
    		}
    		
    		// Same menu rule as in onCreateOptionsMenu. NV or NVB allow only Gravar. Send state P
    		// allows neither item, E allows only Enviar, and any other state allows both.
    		if (itemEnviar != null && itemSalvar != null) {
				if (agendaVisita.getStatusVisita().equals("NV") || agendaVisita.getStatusVisita().equals("NVB")) {
					itemEnviar.setEnabled(false);
					itemSalvar.setEnabled(true);
				} else {
					if (agendaVisita.getEnviadoServidor().equals("E") || agendaVisita.getEnviadoServidor().equals("P")) {
						if (agendaVisita.getEnviadoServidor().equals("P"))
				    		itemEnviar.setEnabled(false);
						else
							itemEnviar.setEnabled(true);
						itemSalvar.setEnabled(false);
					} else {
						itemEnviar.setEnabled(true);
						itemSalvar.setEnabled(true);
					}
				}
			}
		}
		
		edtDescricaoVisita.requestFocus();
	}
	
	/**
	 * Only the description is required here; mileage is checked inside gravar.
	 */
	public boolean validarDados() {
		if (edtDescricaoVisita.getText().length() <= 0) {
			Util.showMessageDialog(Avisos.ATENCAO, "Informe a descrição da visita!", TelaDadosVisita.this);
			edtDescricaoVisita.requestFocus();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Clears the form and the visit code. Methods that re-read the visit by codigoVisita find
	 * nothing until pesquisaVisita sets the code again.
	 */
	public void limpar() {
		edtObsVendedor.setText("");
		edtDescricaoVisita.setText("");
		edtQuilometroAtual.setText("");
		codigoVisita = "";
	}
	
	/**
	 * Lower mileage bound for a visit within a workday. It walks the workday's visits as listed on
	 * codigoVisita and keeps the positive mileage of the last visit before the target: visits at
	 * 100 and 0, then the target, give 100. If the target never appears, the last positive mileage
	 * of the whole list is kept. Returns 0 when nothing qualifies.
	 */
	private Double ultimaVisita (String jornada, String visita) {
		ArrayList<AtributosWhere> ids = new ArrayList<AtributosWhere>();
	    ids.add(new AtributosWhere("codigoJornada", jornada, AtributosWhere.Where.IGUAL));
	    Iterator<AgendaVisita> agenda = ControleAgendaVisita.getInstance().getListarWhere(ids, "codigoVisita", true, Util.getWhereCtrl());
	    
	    Double qtVisitaKm = 0d;
	    if (agenda != null) {
	    	while (agenda.hasNext()) {
	    		AgendaVisita agendaVisita = agenda.next();
	    		
	    		if (!agendaVisita.getCodigoVisita().equals(visita)) {
		    		if (agendaVisita.getKmCliente() > 0) {
		    			qtVisitaKm = agendaVisita.getKmCliente();
		    		}	
	    		}
	    		
	    		if (agendaVisita.getCodigoVisita().equals(visita))
	    			break;
	    	}
	    	
	    	// Any failure while reading stops or parsing times is swallowed, and the value taken
	    	// from the visits is returned.
	    	try {
	    		// The same filter list is reused, so the stops are also limited to this workday.
	    		Iterator<Paradas> paradas = ControleParadas.getInstance().getListarWhere(ids, "parada_id", true, Util.getWhereCtrl());
		    	AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", visita, Util.getWhereCtrl());
		    	SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
		    	Date dtHoraVisita = null;
		    	
		    	// A recorded visit time is parsed as HH:mm:ss; without one, the current moment is
		    	// used.
		    	if (!agendaVisita.getHoraRealVisita().toString().equals("")) 
		    		dtHoraVisita = formatoHora.parse(agendaVisita.getHoraRealVisita());
		    	else {
			    	Calendar calendario = Calendar.getInstance();
					dtHoraVisita = calendario.getTime();
				    formatoHora.format(dtHoraVisita);
		    	}
		    	
		    	if (paradas != null) {
					while(paradas.hasNext()) {
						Paradas parada = paradas.next();
						
						Date dtHoraFim = formatoHora.parse(parada.getHora_fim());
						// A stop raises the bound only if it shows more mileage and ended before
						// the visit time: a stop at 120 ending at 10:00, for a visit at 11:00 with
						// 100 so far, gives 120.
						if (parada.GetkmParada() > qtVisitaKm && dtHoraFim.getTime() < dtHoraVisita.getTime())
							qtVisitaKm = parada.GetkmParada();
			    	}
		    	}
	    	} catch (Exception ex) { }
	    }
	    
	    return qtVisitaKm;
	}
	
	/**
	 * Upper mileage bound: the positive mileage of the first listed visit whose code is
	 * numerically greater than the target. After target ...02, visits ...03 (km 0) and ...04 (km
	 * 200) give 200. Stops that ended after the visit time then lower it, or set it while it is
	 * still 0; a stop at 180 gives 180. Returns 0 when no later mileage exists, which gravar
	 * treats as no upper bound.
	 */
	private Double proximaVisita (String jornada, String visita) {
		ArrayList<AtributosWhere> ids = new ArrayList<AtributosWhere>();
	    ids.add(new AtributosWhere("codigoJornada", jornada, AtributosWhere.Where.IGUAL));
	    Iterator<AgendaVisita> agenda = ControleAgendaVisita.getInstance().getListarWhere(ids, "codigoVisita", true, Util.getWhereCtrl());
	    
	    Double qtVisitaKm = 0d;
	    if (agenda != null) {
	    	while (agenda.hasNext()) {
	    		AgendaVisita agendaVisita = agenda.next();
	    		
	    		// Visit codes are compared as longs, since they have 13 or more digits.
	    		if (Long.parseLong(agendaVisita.getCodigoVisita()) > Long.parseLong(visita) && agendaVisita.getKmCliente() > 0) {
	    			qtVisitaKm = agendaVisita.getKmCliente();
	    			break;
	    		}
	    	}
	    	
	    	// As in ultimaVisita, failures in the stop pass are swallowed and the value from the
	    	// visits is kept.
	    	try {
		    	Iterator<Paradas> paradas = ControleParadas.getInstance().getListarWhere(ids, "parada_id", true, Util.getWhereCtrl());
		    	AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", visita, Util.getWhereCtrl());
		    	SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
		    	Date dtHoraVisita = null;
		    	
		    	if (!agendaVisita.getHoraRealVisita().toString().equals("")) 
		    		dtHoraVisita = formatoHora.parse(agendaVisita.getHoraRealVisita());
		    	else {
			    	Calendar calendario = Calendar.getInstance();
					dtHoraVisita = calendario.getTime();
				    formatoHora.format(dtHoraVisita);
		    	}
		    	
		    	if (paradas != null) {
					while(paradas.hasNext()) {
						Paradas parada = paradas.next();
						
						// the lowest stop mileage that ended after the visit time
						Date dtHoraFim = formatoHora.parse(parada.getHora_fim());
						if ((parada.GetkmParada() < qtVisitaKm || qtVisitaKm == 0) && dtHoraFim.getTime() > dtHoraVisita.getTime())
							qtVisitaKm = parada.GetkmParada();
			    	}
		    	}
	    	} catch (Exception ex) { }
	    }
	    
	    return qtVisitaKm;
	}
	
	/**
	 * Saves the visit. Checks run in order: description, open workday (status I), mileage, then
	 * location. Any failing check returns before anything is stored. verificarLocalidade false
	 * skips the zero-coordinate check; alertaLocalidade uses it when the user chooses to save
	 * anyway.
	 */
	private void gravar (boolean verificarLocalidade) throws InterruptedException {
		if (!validarDados()) 
			return;
		boolean isGravou = false;
		// The visit is used without a null check, so codigoVisita must name a stored visit.
		AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());
		SimpleDateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd");
		// The HH pattern writes the midnight hour as 00.
		SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
		Calendar calendario = Calendar.getInstance();
		JornadaTrabalho jornadaTrabalho = ControleJornadaTrabalho.getInstance().getWhereEqualsUnique("status", "I", Util.getWhereCtrl());
		
		if (jornadaTrabalho == null) {
			Util.showMessageDialog(Avisos.ATENCAO, "Deverá possuir uma jornada de trabalho aberta!", TelaDadosVisita.this);
			return;
		}
		
		// The visit is tied to the currently open workday on every save.
		agendaVisita.setCodigoJornada(jornadaTrabalho.getJornada_id());

		// The mileage field accepts a comma decimal: "12,5" is read as 12.5. The value is set on
		// the fetched object before validation, but nothing is written if a check then fails.
		if (edtQuilometroAtual.getText().toString().length() > 0) {
			try {
				agendaVisita.setKmCliente(Double.parseDouble(edtQuilometroAtual.getText().toString().replace(',', '.')));
			} catch (NumberFormatException e) {
				Util.showMessageDialog(Avisos.ATENCAO, "Quilometragem atual inválida!", TelaDadosVisita.this);
				return;
			}
			Double qtVisitaKm = ultimaVisita(jornadaTrabalho.getJornada_id().toString(), agendaVisita.getCodigoVisita());
			
			// With no earlier mileage in the workday, the workday's starting mileage is the lower
			// bound.
			if (qtVisitaKm == 0)
				qtVisitaKm = jornadaTrabalho.getKmInicio();
			
			// A visit with status VS or RG must lie strictly between its neighbours: with 100
			// before and 150 after, 100 and 150 are refused and 120 is accepted. With no later
			// mileage, only the lower bound applies, as for a visit still at NV or NVB.
			if (agendaVisita.getStatusVisita().equals("VS") || agendaVisita.getStatusVisita().equals("RG")) {
				Double qtProximaVisitaKm = proximaVisita(jornadaTrabalho.getJornada_id().toString(), agendaVisita.getCodigoVisita());
				
				if (qtProximaVisitaKm == 0) {
					if (agendaVisita.getKmCliente() <= qtVisitaKm && jornadaTrabalho.getStatus().equals("I")) {
						Util.showMessageDialog(Avisos.ATENCAO, "Quilometragem atual não pode ser menor ou igual a última quilometragem informada: " + qtVisitaKm.toString() +"!", TelaDadosVisita.this);
						edtQuilometroAtual.requestFocus();
						return;
					}
				} else {
					if ((agendaVisita.getKmCliente() <= qtVisitaKm || agendaVisita.getKmCliente() >= qtProximaVisitaKm) && jornadaTrabalho.getStatus().equals("I")) {
						Util.showMessageDialog(Avisos.ATENCAO, "Quilometragem atual deverá estar no seguinte intervalo: " + qtVisitaKm.toString() + " a " + qtProximaVisitaKm.toString() + " !", TelaDadosVisita.this);
						edtQuilometroAtual.requestFocus();
						return;
					}
				}
			} else {
				if (agendaVisita.getKmCliente() <= qtVisitaKm && jornadaTrabalho.getStatus().equals("I")) {
					Util.showMessageDialog(Avisos.ATENCAO, "Quilometragem atual não pode ser menor ou igual a última quilometragem informada: " + qtVisitaKm.toString() +"!", TelaDadosVisita.this);
					edtQuilometroAtual.requestFocus();
					return;
				}				
			}
		} else 
			agendaVisita.setKmCliente(0.0);
		
		// Only a visit at NV or NVB gets a real date and time, a status from the spinner, location
		// and order handling. A visit already at VS or RG keeps these, so later saves change only
		// the mileage, description and occurrence.
		if (agendaVisita.getStatusVisita().equals("NV") || agendaVisita.getStatusVisita().equals("NVB")) {
			agendaVisita.setDataRealVisita(formatoData.format(calendario.getTime()));
			agendaVisita.setHoraRealVisita(formatoHora.format(calendario.getTime()));
			
			// The selected item is the FILTROS string itself (see the adapter in onCreate), so the
			// identity comparison matches: index 1 gives RG, index 0 gives VS.
			if (spinnerDadosVisita.getSelectedItem().toString() == FILTROS[1]) {
				agendaVisita.setStatusVisita("RG");
			} else if (spinnerDadosVisita.getSelectedItem().toString() == FILTROS[0])
				agendaVisita.setStatusVisita("VS");
			else
				agendaVisita.setStatusVisita("NV");
			
			// If no location can be obtained, the coordinates are left as they were. A latitude or
			// longitude of exactly 0.0 counts as no fix. With the check on, the save stops and
			// alertaLocalidade asks the user; choosing to save runs gravar(false), which repeats
			// the whole save and stores the zeros.
			LocalizarVendedor gps = new LocalizarVendedor(this);
			if(gps.canGetLocation()) {
				if ((String.valueOf(gps.getLatitude()).equals("0.0") || String.valueOf(gps.getLongitude()).equals("0.0")) && verificarLocalidade) {
					alertaLocalidade();
					return;
				} else {
					agendaVisita.setLatitude(String.valueOf(gps.getLatitude()));
					agendaVisita.setLongitude(String.valueOf(gps.getLongitude()));
				}
			}
			
			// A disabled checkbox never creates an order, even if ticked. gravarPedido returns a
			// pedido_id or "0", and only a value above 0 sets gerarVenda S. pedidoMobile gets the
			// order's numeric id when the order can be read back.
			if (chkGerarVenda.isChecked() && chkGerarVenda.isEnabled()) {
				agendaVisita.setPedido_id(gravarPedido());
				Pedido pedido = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", agendaVisita.getPedido_id(), Util.getWhereCtrl());
				if (pedido != null)
					agendaVisita.setPedidoMobile(pedido.getId().toString());
				
				if (Double.valueOf(agendaVisita.getPedido_id().toString()) > 0)
					agendaVisita.setGerarVenda("S");
				else
					agendaVisita.setGerarVenda("N");
			} else  {
				agendaVisita.setGerarVenda("N");
				agendaVisita.setPedido_id("0");
			}
		}
		
		agendaVisita.setDescricaoVisita(edtDescricaoVisita.getText().toString());
		// Every save sets the send state to N, which enables both menu items under the rule in
		// pesquisaVisita, unless the status is NV or NVB.
		agendaVisita.setEnviadoServidor("N");
		
		// The pending occurrence is stored first. If that fails, the visit is not saved and the
		// occurrence stays pending for the next attempt.
		if (this.ocorrencia != null) {
			this.ocorrencia.setCodigoVisita(agendaVisita.getCodigoVisita());
			String empresaLogada = Util.getEmpresaLogadaForm();
			this.ocorrencia.setEmpresaId(empresaLogada);
			this.ocorrencia.setIdOcorrencia(this.ocorrencia.getCodigoOcorrencia() + Util.SomenteNumero(empresaLogada));
			
			if (!ControleOcorrencia.getInstance().inserirOuAtualizar(this.ocorrencia))
				Util.showMessageDialog(Avisos.ERRO, "Não foi possível gravar os dados!", TelaDadosVisita.this);
			else {
				this.ocorrencia = null;
				isGravou = true;
			}
		} else
			isGravou = true;
		
		if (isGravou) {
			String empresaLogada = Util.getEmpresaLogadaForm();
			agendaVisita.setEmpresaId(empresaLogada);
			agendaVisita.setIdVisita(agendaVisita.getCodigoVisita() + Util.SomenteNumero(empresaLogada));
			
			// After a successful save the form is cleared and reloaded from storage, which
			// restores codigoVisita and refreshes controls and menu. The user then chooses to send
			// now or close the screen.
			if (ControleAgendaVisita.getInstance().inserirOuAtualizar(agendaVisita)) {
				limpar();
				pesquisaVisita(agendaVisita.getCodigoVisita());
				AlertDialog.Builder bld = new AlertDialog.Builder(TelaDadosVisita.this);
    			bld.setTitle("Atenção");
    			bld.setMessage("Deseja enviar a visita?");
    			bld.setPositiveButton("Sim", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						enviar(false);
					}
    			});
    			
    			bld.setNegativeButton("Não", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						onBackPressed();
					}
    			});
    			
    			bld.show();
			} else 
				Util.showMessageDialog(Avisos.ERRO, "Não foi possível gravar os dados!", TelaDadosVisita.this);
		}
	}
	
	/**
	 * Stores the visit's order and returns its pedido_id, or "0" when nothing was stored. If
	 * orders are held (see onActivityResult), it writes back each order and all their items and
	 * returns the pedido_id of the last order; items are written only when that id is non-empty.
	 * Otherwise it creates a new, empty order header from the visit.
	 */
	public String gravarPedido () throws InterruptedException {
		if (pedido != null && listaItensPedido != null) {
			String pedidoIds = "";
			
			for (Pedido pedidoVisita : pedido) {
				ControlePedido.getInstance().inserirOuAtualizar(pedidoVisita);
				pedidoIds = pedidoVisita.getPedido_id().toString();
			}
			
			if (pedidoIds.length() > 0) {
				for (Itenspedido itensPedido : listaItensPedido) { ControleItenspedido.getInstance().inserirOuAtualizar(itensPedido); }
			} else
				pedidoIds = "0";
			
			return pedidoIds;
		} else {
			AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());
			ParcelableCapaPedido pedido = new ParcelableCapaPedido();
			Mensagem mensagem = new Util().getNewMsg();
			
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
	
			// pedido_id is a yyMMddHHmmss stamp followed by the next order id; with next id 15 it
			// is the 12-digit stamp plus "15". The numeric id alone goes to setId.
			String dataPedido = sdf.format(dt);
			String pedidoJSON = ControlePedido.getInstance().getProximoPedidoId();
			
			pedido.setId(Integer.valueOf(pedidoJSON));
			pedido.setPedido_id(dataPedido + pedidoJSON);
			pedido.setCliente_cgc(agendaVisita.getCadastro_id().toString() + agendaVisita.getComplCadastro());
			Clientes clientes = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", agendaVisita.getCadastro_id().toString(), Util.getWhereCtrl());
			// The client's payment condition is copied only when it is not blank.
			if (clientes != null && !clientes.getCondicaoid().trim().equals(""))
				pedido.setCondicao_id(Integer.valueOf(clientes.getCondicaoid()));
			
			pedido.setVendedor_id(ControleParametros.getParametros().getVendedor_id());
			// Totals start at zero because the new order has no items yet.
			pedido.setTotalPedido(0d);
			pedido.setSubTotalPedido(0d);
	
			SimpleDateFormat formatDía = new SimpleDateFormat("dd/MM/yyyy");
			Date dataAtual = new Date();

			pedido.setDatapedido(formatDía.format(dataAtual));

			pedido.setTipoFrete("0");
			pedido.setPrevisao("N");
			pedido.setStatus_loc("P");
			pedido.setRazaoSocial(agendaVisita.getRazaoSocial().toString());
			pedido.setPercentual(0d);
			pedido.setObservacao("");
			pedido.setCodigoVisita(agendaVisita.getCodigoVisita());
	
			// On failure the message includes mensagem.getMsg() and "0" is returned, which makes
			// gravar store gerarVenda N.
			if (ControlePedido.getInstance().gravarPedido(pedido, null, mensagem)) {
				Util.showMessageDialog(Avisos.INFORMACAO, "Pedido " + pedidoJSON + " salvo com sucesso!", TelaDadosVisita.this);
				return dataPedido + pedidoJSON;
			} else {
				Util.showMessageDialog(Avisos.ERRO, "Não foi possível gravar o pedido!\nNão envie a visita, tente gravar a visita novamente." + mensagem.getMsg(), TelaDadosVisita.this);
			}
			
			return "0";
		}
	}
	
	/**
	 * Asks what to do when the location came back as zero. Gravar repeats the save with the check
	 * off. Configurar GPS opens the system location settings and leaves the visit unsaved.
	 */
	public void alertaLocalidade() {
		AlertDialog.Builder bld = new AlertDialog.Builder(TelaDadosVisita.this);
		
		bld.setTitle("Configurações");
		bld.setMessage("Localidade não foi retornada. Como deseja prosseguir?");
		bld.setPositiveButton("Gravar", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					gravar(false);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		
		bld.setNegativeButton("Configurar GPS", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				android.content.Intent intent = new android.content.Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});
		
		bld.show();
	}
	
	@Override
	public boolean onMenuItemSelected (int featureId, MenuItem item) {
		// Gravar runs with the location check on. Enviar reports through plain messages and keeps
		// the screen open.
		switch (item.getItemId()) {
			case TelaDadosVisita.GRAVAR:
				try {
					gravar(true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}		
			break;
			case TelaDadosVisita.ENVIAR: 
				enviar(true);
			break;
			default:
				return true;
		}
	
		return false;
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle dados = null;
		
		if (resultCode == 1) {
			// Only one occurrence is held at a time; while one is pending, further results are
			// ignored. A CODIGO_OCORRENCIA of "0" means no occurrence was chosen.
			if (this.ocorrencia == null) {
				dados = data.getExtras();
				
				if (dados != null && !dados.getString("CODIGO_OCORRENCIA").equals("0")) {
					Vendedores vendedor = ControleVendedor.getVendedor();
					
					this.ocorrencia = new Ocorrencia();
					String ocorrenciaId = ControleOcorrencia.getInstance().getProximoId("ocorrencia_id").toString();

					SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
					Date dtCalendar = new Date();
					String dataPedido = sdf.format(dtCalendar);
					
					this.ocorrencia.setCodigoOcorrencia(dataPedido + ocorrenciaId);
					this.ocorrencia.setOcorrencia_id(ocorrenciaId);
					this.ocorrencia.setCodigoOcorrencia(dados.getString("CODIGO_OCORRENCIA"));
					this.ocorrencia.setCadastro_id(dados.getString("CODIGO_CLIENTE"));
					
					Clientes cliente = null;
					// The client code from the result is tried against cadcgcid, then
					// codigoClienteSistema, then codigocliente. The first match supplies the
					// company name; with no match the name stays unset.
					if (this.ocorrencia.getCadastro_id().trim().length() > 0) {
						cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", this.ocorrencia.getCadastro_id(), Util.getWhereCtrl());
						if (cliente==null)
						    cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", this.ocorrencia.getCadastro_id(), Util.getWhereCtrl());
						if (cliente==null)
						    cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", this.ocorrencia.getCadastro_id(), Util.getWhereCtrl());						
					} 
					
					if (cliente != null)
						this.ocorrencia.setRazao_social(cliente.getRazaosocial());
					
					this.ocorrencia.setMotivo_id(dados.getString("CODIGO_MOTIVO"));
					this.ocorrencia.setDescricao(dados.getString("DESC_OCORRENCIA"));
					this.ocorrencia.setAcaoCorretiva(dados.getString("ACAO_OCORRENCIA"));
					this.ocorrencia.setAtivo("S");
					
					SimpleDateFormat formatDía = new SimpleDateFormat("dd/MM/yyyy");
					Date dataAtual = new Date();
					this.ocorrencia.setDataCadastro(formatDía.format(dataAtual));
					
					SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
					this.ocorrencia.setHoraCadastro(formatoHora.format(new Date()));
					
					// The occurrence is credited to the current salesperson and stays in memory
					// until gravar stores it.
					this.ocorrencia.setFuncionario_id(vendedor.getVendedor_id().toString());
					this.ocorrencia.setOrigemMobile("L");
				}
			}
		}
		
		// Cancelling either child screen reaches this branch, since both use request code 0.
		if (resultCode == RESULT_CANCELED) {
			// Orders and items for this visit are loaded into memory and stay in storage, so
			// leaving without saving keeps them. gravarPedido writes the held lists back.
			// Loading runs only while both lists are null; cadastraPedido resets them to null
			// before each launch of the order screen.
			if (pedido == null && listaItensPedido == null) {
				// orders and items are held in memory until the visit is saved
				Iterator<Pedido> listPedido = ControlePedido.getInstance().getWhereEquals("codigoVisita", codigoVisita, Util.getWhereCtrl());
				// The lists are created only when at least one order exists. A visit without
				// orders leaves both null, so the next cancel loads again.
				if (listPedido != null && listPedido.hasNext()) {
					pedido = new ArrayList<Pedido>();
					listaItensPedido = new ArrayList<Itenspedido>();
					String pedidoIds = "";
					
					while (listPedido.hasNext()) {
						Pedido pedidoVisita = listPedido.next();
						Iterator<Itenspedido> itenspedido = ControleItenspedido.getInstance().getWhereEquals("pedido_id", pedidoVisita.getPedido_id(), Util.getWhereCtrl());
						if (itenspedido != null) {
							while (itenspedido.hasNext()) {
								Itenspedido iten = itenspedido.next();
								listaItensPedido.add(iten);
							}
						}
						
						pedido.add(pedidoVisita);
						if (pedidoIds.equals("")) 
							pedidoIds = pedidoVisita.getId().toString();
						else 
							pedidoIds = pedidoIds + ", " + pedidoVisita.getId().toString();
					}
					
					txtLabelPedido.setVisibility(View.VISIBLE);
					
					// This wording marks the link as not yet saved, unlike the label set in
					// pesquisaVisita.
					if (pedidoIds.indexOf(",") != -1)
						txtLabelPedido.setText("Visita irá ficar vinculada aos pedidos: " + pedidoIds);
					else
						txtLabelPedido.setText("Visita irá ficar vinculada ao pedido: " + pedidoIds);
				}	
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		itemSalvar = menu.add(0, TelaDadosVisita.GRAVAR, 0, "Gravar");
		itemSalvar.setIcon(R.drawable.save);
		itemEnviar = menu.add(0, TelaDadosVisita.ENVIAR, 0, "Enviar");
		itemEnviar.setIcon(R.drawable.outros);
		
		AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());
		if (agendaVisita.getStatusVisita().equals("NV") || agendaVisita.getStatusVisita().equals("NVB")) {
			itemEnviar.setEnabled(false);
			itemSalvar.setEnabled(true);
		} else {
			if (agendaVisita.getEnviadoServidor().equals("E") || agendaVisita.getEnviadoServidor().equals("P")) {
				if (agendaVisita.getEnviadoServidor().equals("P"))
		    		itemEnviar.setEnabled(false);
				else
					itemEnviar.setEnabled(true);
				itemSalvar.setEnabled(false);
			} else {
				itemEnviar.setEnabled(true);
				itemSalvar.setEnabled(true);
			}
		}
		
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Closes the screen directly. The send and save dialogs call this to leave after OK or No.
		finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int posicion, long arg3) {
		String opcao = adapterView.getAdapter().getItem(posicion).toString();
		
		if (opcao.equals("Visitado")) {
			AgendaVisita agendaVisita = ControleAgendaVisita.getInstance().getWhereEqualsUnique("codigoVisita", codigoVisita, Util.getWhereCtrl());

	    	// VS with gerarVenda S: ticked and locked. VS without it: editable unless the send
	    	// state is E or P. Any other status: editable and clear.
	    	if (agendaVisita.getStatusVisita().equals("VS")) {
	    		if (agendaVisita.getGerarVenda().toString().equals("S")) {
	    			chkGerarVenda.setChecked(true);
	    			chkGerarVenda.setEnabled(false);
	    			// Ticking above fired the listener and enabled the button, so it is disabled
	    			// again after.
	    			btnLancarItens.setEnabled(false);
	    		} else { 
	    			if (!(agendaVisita.getEnviadoServidor().equals("E") || agendaVisita.getEnviadoServidor().equals("P"))) {
	    				chkGerarVenda.setChecked(false);
			    		chkGerarVenda.setEnabled(true);
			    		btnLancarItens.setEnabled(false);
	    			} else {
	    				chkGerarVenda.setChecked(false);
			    		chkGerarVenda.setEnabled(false);
			    		btnLancarItens.setEnabled(false);
	    			}	
	    		}
	    	} else {
	    		chkGerarVenda.setEnabled(true);
	    		chkGerarVenda.setChecked(false);
	    		btnLancarItens.setEnabled(false);
	    	}
		} else if (opcao.equals("Necessita reagendar")) {
			// Rescheduling never creates an order, so the checkbox is cleared and locked.
			chkGerarVenda.setEnabled(false);
			chkGerarVenda.setChecked(false);
			btnLancarItens.setEnabled(false);
		}
	}

	/**
	 * The activity's own click and check callbacks do nothing. The views get anonymous listeners
	 * in onCreate, and only the spinner is bound to this activity.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) { }

	@Override
	public void onClick(View view) { }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { }
}
