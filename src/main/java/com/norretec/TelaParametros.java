/*
 * Edits the app's connection and behaviour settings, each saved as a named Parametros record, and
 * can delete, restore or switch the default record. The intent extras go through abrirTela, which
 * chooses between a blank form (NOVO), loading a record (EDITAR) or loading then confirming
 * deletion (EXCLUIR). All later reads and writes find the current record through the static
 * codigoParametro, so the form, gravar and excluir must agree on it. gravar validates and copies
 * the form into the record, then flags it as the default configuration. The seller-search and
 * flexible-deletion buttons save first or check a password, then call the JSON importers to
 * refresh local data.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.norretec.backup.BaseBackup;
import com.norretec.control.ControleFlexivel;
import com.norretec.control.ControleHistorico_flexivel;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControleVendedor;
import com.norretec.interfaces.InterfaceBackup;
import com.norretec.json.FlexivelJSON;
import com.norretec.json.ParametrosJSON;
import com.norretec.json.VendedoresJSON;
import com.norretec.model.Flexivel;
import com.norretec.model.Parametros;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;
import com.norretec.util.Util.Avisos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TelaParametros extends Activity {
	private EditText edtUrlServidor;
	private EditText edtSenhaServidor;
	private EditText edtEmailFaturamento, edtCondicaoPagamento;
	/**
	 * Static, so it is shared by every instance of this screen in the process, not kept per
	 * activity. An empty value means the form has no saved record yet, so the next gravar creates
	 * one.
	 */
	private static String codigoParametro = "";
	/**
	 * Seller loaded only by the EDITAR path and restore; it stays null after NOVO. When it permits
	 * flexible conditions ("S" or "O"), the resend-flexible checkbox is read and written; when
	 * null, that flag is left as stored.
	 */
	private Vendedores v;
	private EditText edtCodigoVendedor;
	private EditText edtSenhaVendedor;
	private EditText edtCNPJEmpresa;
	
	private Button btnBuscaVendedor;
	
	private CheckBox chkInformarQuantConsultaProd, chkAutoSave;
	
	private EditText edtNomeConfiguracao, edtRazaoSocial;
	
	private Button btnNovaConfiguracao, btnDeletarFlexivel;
	
	private CheckBox chkOrdenarItem, chkExibirMarcaPesqProd;
	
	/**
	 * Position i stands for i+1 minutes: gravar stores position+1 and setEdts reads index
	 * timeout-1, so "3 minutos" at position 2 is saved as 3. The list's order and length fix the
	 * range of timeouts the screen can show.
	 */
	private static final String[] FILTROS = {"1 minuto", "2 minutos", "3 minutos", "4 minutos", "5 minutos",
		"6 minutos"};
	
	private Spinner spinnerMinuto;
	
	private CheckBox ckbReenviarFlexivel;
	
	final Context context = this;
	private String result;
	private boolean primeiro = false;
	/**
	 * Reset at the start of every gravar call and set only after the record is written. The
	 * seller-search button reads it to stop when validation rejected the save.
	 */
	private boolean gravado = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlparametros);
		
		btnBuscaVendedor = (Button) findViewById(R.id.btnBuscaVendedor);
		edtUrlServidor = (EditText) findViewById(R.id.edtURLServidor);
		edtSenhaServidor = (EditText) findViewById(R.id.edtSenhaServidor);
		edtEmailFaturamento = (EditText) findViewById(R.id.edtEmailFaturamento);
		edtCodigoVendedor = (EditText) findViewById(R.id.edtCodigoVendedor);
		edtSenhaVendedor = (EditText) findViewById(R.id.edtSenhaVendedor);
		edtCNPJEmpresa = (EditText) findViewById(R.id.edtcnpjEmpresa);
		
		ckbReenviarFlexivel = (CheckBox) findViewById(R.id.ckbReenviarFlexivel);
		
		btnDeletarFlexivel = (Button) findViewById(R.id.btnDeletarFlexivel);
		
		edtCondicaoPagamento = (EditText) findViewById(R.id.edtCondicao);
		
		chkInformarQuantConsultaProd = (CheckBox) findViewById(R.id.chkInformarQuantConsultaProd);
		chkAutoSave = (CheckBox) findViewById(R.id.chkAutoSave);
		
		edtNomeConfiguracao = (EditText) findViewById(R.id.edtNomeConfiguracao);
		edtRazaoSocial = (EditText) findViewById(R.id.edtRazaoSocial);
		
		btnNovaConfiguracao = (Button) findViewById(R.id.btnNovaConfiguracao);
		
		chkOrdenarItem = (CheckBox) findViewById(R.id.chkOrdenarItem);
		
		chkExibirMarcaPesqProd = (CheckBox) findViewById(R.id.chkExibirMarcaPesqProd);
		
		spinnerMinuto = (Spinner) findViewById(R.id.spinnerMinuto);
		
		ArrayAdapter<String> adapterMinuto = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS);
		adapterMinuto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinnerMinuto.setAdapter(adapterMinuto);
		
		spinnerMinuto.setOnItemSelectedListener(null);
		
		// Reuses abrirTela with a NOVO bundle to reset this same activity's form rather than
		// opening another screen.
		btnNovaConfiguracao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putString("TELA", "PARAMETRO");
				extras.putString("OPERACAO", "NOVO");
				
				abrirTela(extras);
			}
		});
		
		btnBuscaVendedor.setOnClickListener(new Button.OnClickListener() {
            @Override
			public void onClick(View v) {
            	try {
	    			// Saves without the success dialog, because that path would also finish the
	    			// activity before the seller import could run.
	    			gravar(false);
	    			if (!gravado) {
	    				return;
	    			}
	    			
	    			// Demotes every configuration flagged as default, then flags only the current
	    			// code. The import and message run only when that second update reports
	    			// success.
	    			ControleParametros.getInstance().updateWhere("configPadrao", "N", "configPadrao", "S", null);
	    			
	    			boolean atualizado = ControleParametros.getInstance().updateWhere("configPadrao", "S", "Codigo_id", 
	    					getCodigoParametro(), null);
	    			
	    			if (atualizado) {
	    				VendedoresJSON json = new VendedoresJSON();
	    				json.setAtualizar("N");
	    				
	    				json.atualizar();
	    				
	    				Util.showMessageDialog(Avisos.INFORMACAO, "Conexão realizada com sucesso!", TelaParametros.this);
	    				
	    				// Re-reads the saved record after the import so the company name field
	    				// shows its stored value.
	    				Parametros p = ControleParametros.getInstance().getByid(getCodigoParametro());
	    				
	    				if (p != null) {
	    					edtRazaoSocial.setText(p.getRazaoSocial());
	    				}
	    			}
            	} 
            	catch (Exception e) {
            		// Any exception in the block, including one raised inside gravar or the
            		// import, ends here with the failure message.
            		Util.showMessageDialog(Avisos.INFORMACAO, "Conexão não foi realizada!", TelaParametros.this);
            	}
            }
        });
		
		// The extras choose the screen mode; with no extras abrirTela does nothing and the form
		// keeps its layout defaults.
		Bundle params = getIntent().getExtras();
		
		abrirTela(params);
		
		btnDeletarFlexivel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Deletion is allowed only when the seller password field holds one fixed literal,
				// checked before the confirmation dialog.
				if (!edtSenhaVendedor.getText().toString().equals("MANAGER")) {
					Util.showMessageDialog(Avisos.ATENCAO, "Senha incorreta!", TelaParametros.this);
					return;
				}
				
				Util.mensagemSimNao(TelaParametros.this, "Atenção", "Tem certeza que deseja deletar toda movimentação de flexível?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// History rows are deleted first because they are found through the ids of
						// the seller's flexibles. Deleting the flexibles first would leave those
						// history rows unreachable by this loop. With no current seller, nothing
						// local is deleted but the re-import still runs.
						Vendedores vendedor = ControleVendedor.getVendedor();
				    	
			    		if (vendedor != null) {
			    			Iterator<Flexivel> iFlexivel = ControleFlexivel.getInstance().getWhereEquals("vendedor_id", 
			    					vendedor.getVendedor_id(), Util.getWhereCtrl());
			    			
			    			while (iFlexivel.hasNext()) {
			    				Flexivel f = iFlexivel.next();
			    				
			    				ControleHistorico_flexivel.getInstance().deleteWhere("flexivel_id", f.getFlexivel_id(),
			    						Util.getWhereCtrl());
			    			}
			    			
			    			ControleFlexivel.getInstance().deleteWhere("vendedor_id", vendedor.getVendedor_id(),
			    					Util.getWhereCtrl());
			    		}
			    		
			    		// Downloads the flexibles again after the local wipe. If that fails, the
			    		// local deletion has already happened, so the message still reports it and
			    		// asks for a manual import.
			    		try {
			    			FlexivelJSON json = new FlexivelJSON();
				    		json.setContext(TelaParametros.this);
				    		json.atualizar();
				    		Util.showMessageDialog(Avisos.INFORMACAO, "Exclusão feita com sucesso!", TelaParametros.this);
			    		}
			    		catch (Exception e) {
			    			Util.showMessageDialog(Avisos.INFORMACAO, "Exclusão feita com sucesso. " +
			    					"Deverá importar o flexível manualmente!", TelaParametros.this);
						}
			    		
					}
				});
			}
		});
		
		edtNomeConfiguracao.requestFocus();
		
	}
	
	/**
	 * TELA only toggles the new-configuration button, and OPERACAO picks the mode. An unknown
	 * operation, or a missing key, leaves the form unchanged.
	 */
	private void abrirTela(Bundle params) {
		if (params != null) {
			if (params.getString("TELA") != null) {
				if (params.get("TELA").equals("PARAMETRO"))
					btnNovaConfiguracao.setVisibility(View.VISIBLE);
				else
					btnNovaConfiguracao.setVisibility(View.GONE);
			}
			
			if (params.getString("OPERACAO") != null) {
				String operacao = params.getString("OPERACAO");
				
				// Fills placeholder defaults and clears the current code, so the next save inserts
				// a new record instead of overwriting the one shown before.
				if (operacao.equals("NOVO")) {
					this.edtNomeConfiguracao.getText().clear();
					edtUrlServidor.setText("http://192.168.5.153:8080");
					edtSenhaServidor.setText("123");
					edtCodigoVendedor.setText("1");
					edtSenhaVendedor.setText("123");
					edtCNPJEmpresa.setText("12.345.678/0001-90");
					edtEmailFaturamento.setText("@");
					edtCondicaoPagamento.setText("0");
					chkInformarQuantConsultaProd.setChecked(false);
					chkAutoSave.setChecked(false);
					
					this.setCodigoParametro("");
					
					edtRazaoSocial.getText().clear();
					
					Util.setIndexSpinner(spinnerMinuto, "1 minuto");
					
					this.edtNomeConfiguracao.requestFocus();
					
				}
				else if (operacao.equals("EDITAR")) {
					//pega o código do parâmetro selecionado pelo background.
					this.setCodigoParametro(params.getString("CODIGO_ID"));
					
					//busca pelo código
					Parametros parametro = ControleParametros.getInstance().getWhereEqualsUnique("Codigo_id",
							this.getCodigoParametro(), null);
					
					if (parametro != null) {
						// The seller's flexible-condition permission decides which controls
						// appear. With "S" or "O" the resend and delete-flexible controls show,
						// and auto-save is hidden and unchecked. Otherwise the reverse applies. A
						// null permission value would throw here.
						this.v = ControleVendedor.getVendedor();
						
						if (this.v != null && (this.v.getPermitirCondicaoFlexivel().toUpperCase().equals("S") ||
								this.v.getPermitirCondicaoFlexivel().toUpperCase().equals("O"))) {
							Util.setFilter(this.edtSenhaVendedor, 17);
							
							ckbReenviarFlexivel.setVisibility(View.VISIBLE);
							
							btnDeletarFlexivel.setVisibility(View.VISIBLE);
							
							this.chkAutoSave.setVisibility(View.GONE);
							this.chkAutoSave.setChecked(false);
						}
						else {
							ckbReenviarFlexivel.setVisibility(View.GONE);
							
							btnDeletarFlexivel.setVisibility(View.GONE);
							
							this.chkAutoSave.setVisibility(View.VISIBLE);
						}
						
						// Runs after v is assigned so setEdts can also fill the resend-flexible
						// checkbox.
						setEdts(parametro);
					}
				}
				else if (operacao.equals("EXCLUIR")) {
					//pega o código do parâmetro selecionado pelo background.
					
					//busca pelo código
					Parametros parametro = ControleParametros.getInstance().getWhereEqualsUnique("Codigo_id",
							params.getString("CODIGO_ID"), null);
					
					if (parametro != null) {
						// Loading the record also sets the current code, which the confirmation
						// handler in excluir uses to find the record to delete.
						setEdts(parametro);
						
						excluir();
					}
				}
			}
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// The item ids are the constants that onMenuItemSelected switches on.
		menu.add(Menu.NONE, GRAVAR, Menu.NONE, "Gravar").setIcon(R.drawable.salvar);
		menu.add(Menu.NONE, EXCLUIR, Menu.NONE, "Excluir").setIcon(R.drawable.excluir);
		menu.add(Menu.NONE, SAIR, Menu.NONE, "Sair").setIcon(R.drawable.sair);
		menu.add(Menu.NONE, RESTORE, Menu.NONE, "Restaurar arq.").setIcon(R.drawable.restore);
		
		return true;
	}
	
	/**
	 * Asks for a configuration name in a modal dialog. On OK, it rejects a name that any
	 * configuration already uses, with no company or seller filter. Otherwise it may save the
	 * current form first, depending on primeiro, and then clears the form for new input.
	 */
	private void novaConfig() {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.promptstelaparametros, null);
 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
		alertDialogBuilder.setView(promptsView);
 
		final EditText userInput = (EditText) promptsView
		.findViewById(R.id.editTextDialogUserInput);
 
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("OK",
		new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog,int id) {
			// get user input and set it to result
			
			//salva antes de limpar o form.
			result = userInput.getText().toString();
			
			//checa se o nome existe
			Parametros param = ControleParametros.getInstance().getWhereEqualsUnique("nomeConfiguracao", result, null);
			
			if (param != null) {
				Util.showMessageDialog(Avisos.INFORMACAO, "Já existe uma configuração com este nome!", 
						TelaParametros.this);
				
				return;
			}
			
			if (primeiro) {
				gravar(true);
				
				primeiro = false;
			}
			
			limparForm();
			}
			})
			.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
			dialog.cancel();
			}
			});
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
	}

	/**
	 * Imports the local parameters backup file into the Parametros table through BaseBackup and
	 * ParametrosJSON. On success it applies the seller's flexible permission to the controls,
	 * loads the first stored record into the form and closes the screen. Any exception shows a
	 * failure message and leaves the screen open.
	 */
	private void restore() {
		InterfaceBackup backup = new BaseBackup<Parametros>(ControleParametros.getInstance(),
				com.norretec.backup.BaseBackup.ArquivoBackup.PARAMETROS);
		
		try {
			String erro = backup.importarArquivoLocal(this, new ParametrosJSON());
			
			Iterator<Parametros> parametros = ControleParametros.getInstance().listar(null);
			
			// Treats an import that did not report its "Parametros: " count, or an empty table
			// after it, as a missing backup and shows the import error text.
			if (!erro.startsWith("Parametros: ") || parametros == null || !parametros.hasNext()) {
				Util.showmessage("Não foi encontrado arquivo de backup!\r\n" + erro, this);
			}
			else {
				v = ControleVendedor.getVendedor();
				
				if (v != null && (v.getPermitirCondicaoFlexivel().toUpperCase().equals("S") ||
						v.getPermitirCondicaoFlexivel().toUpperCase().equals("O"))) {
					// Unlike the EDITAR path, this branch leaves the auto-save checkbox's
					// visibility unchanged.
					Util.setFilter(this.edtSenhaVendedor, 17);
					
					ckbReenviarFlexivel.setVisibility(View.VISIBLE);
					
					btnDeletarFlexivel.setVisibility(View.VISIBLE);
				}
				else {
					ckbReenviarFlexivel.setVisibility(View.GONE);
					
					btnDeletarFlexivel.setVisibility(View.GONE);
				}
				
				// Takes whichever record listar returns first; the choice depends on
				// ControleParametros' ordering.
				setEdts(parametros.next());
				
				Util.showmessage("Backup restaurado com sucesso!", this);
				
				finish();
			}
		}
		catch (Exception e) {
			Log.e("VendaMais", "Falha ao restaurar backup", e);
			Util.showmessage("Não foi possível restaurar o backup!", this);
		}
	}
	
	/**
	 * Saves the form: the name must not be blank and must be unique for the same company and
	 * seller code. It then updates the record with the current code or creates one with the next
	 * id. The result is reported through the gravado field, not a return value.
	 */
	private void gravar(boolean mostrarMensagem) {
		gravado = false;
		if (this.edtNomeConfiguracao.getText().toString().trim().length() <= 0) {
			Util.showmessage("Informe o nome da configuração!", this);
			
			this.edtNomeConfiguracao.requestFocus();
			
			return;
		}
		
		ArrayList<AtributosWhere> filtros = new ArrayList<AtributosWhere>();
		
		filtros.add(new AtributosWhere("Empresa_id", edtCNPJEmpresa.getText().toString(), 
				AtributosWhere.Where.IGUAL));
		filtros.add(new AtributosWhere("Vendedor_id", edtCodigoVendedor.getText().toString(), 
				AtributosWhere.Where.IGUAL));
		
		// Example: the form edits code 5 named "Loja", and record 7 has the same name, company and
		// seller. The lookup returns 7, which differs from "5", so the save is refused.
		Parametros p = ControleParametros.getInstance().getWhereEqualsUnique("nomeConfiguracao", 
				edtNomeConfiguracao.getText().toString(), filtros);
		
		if (p != null) {
			// uma configuração nova ainda não tem código, então qualquer registro encontrado é outro
			if (!p.getCodigo_id().toString().equals(getCodigoParametro())) {
				Util.showMessageDialog(Avisos.INFORMACAO, "Já existe uma configuração com este nome" +
						" para esta empresa!", TelaParametros.this);
				
				return;
			}
		}
		
		Parametros parametro = ControleParametros.getInstance().getWhereEqualsUnique("Codigo_id", getCodigoParametro(), null);
		
		//se o registro não existe, então cria um novo
		if (parametro == null) {
			parametro = new Parametros();
			// Storing the new code right away makes later saves in the same session update this
			// record instead of inserting duplicates.
			parametro.setCodigo_id(Integer.valueOf(ControleParametros.getInstance().getProximoId("Codigo_id").toString()));
			
			setCodigoParametro(parametro.getCodigo_id().toString());
		}
			
		// Define valores nos campos do objeto
		parametro.setEmpresa_id(edtCNPJEmpresa.getText().toString());
		parametro.setURLServidorRest(edtUrlServidor.getText().toString());
		parametro.setSenhaServidorRest(edtSenhaServidor.getText().toString());
		parametro.setVendedor_id(edtCodigoVendedor.getText().toString());
		parametro.setSenhaVendedor(edtSenhaVendedor.getText().toString());
		parametro.setNomeConfiguracao(edtNomeConfiguracao.getText().toString());
		parametro.setEmailalerta(edtEmailFaturamento.getText().toString());
		parametro.setCondicaopagamento(this.edtCondicaoPagamento.getText().toString());
		parametro.setInfoQuantPesq(this.chkInformarQuantConsultaProd.isChecked() ? "S" : "N");
		parametro.setUtilizarAutoSave(this.chkAutoSave.isChecked() ? "S" : "N");
		parametro.setRazaoSocial(this.edtRazaoSocial.getText().toString());
		parametro.setOrdenarItemPedido(this.chkOrdenarItem.isChecked() ? "S" : "N");
		parametro.setConfigPadrao("N");
		// Spinner position 0..5 becomes a timeout of 1..6 minutes.
		parametro.setTimeoutImportacao(this.spinnerMinuto.getSelectedItemPosition() + 1);
		parametro.setExibirMarcaPesqProd(this.chkExibirMarcaPesqProd.isChecked() ? "S" : "N");		
		
		// The resend flag is written only when the loaded seller permits flexible conditions.
		// Otherwise an existing record keeps its stored value.
		if (this.v != null) {
			if (this.v.getPermitirCondicaoFlexivel().toUpperCase().equals("S") ||
					this.v.getPermitirCondicaoFlexivel().toUpperCase().equals("O")) {
				parametro.setReenviarTodosFlexiveis(this.ckbReenviarFlexivel.isChecked() ? "S" : "N");
			}
		}
		
		// The record is stored flagged as default, because this overrides the "N" assigned a few
		// lines above.
		parametro.setConfigPadrao("S");
		
		// Salva o objeto
		ControleParametros.getInstance().inserirOuAtualizar(parametro);
		gravado = true;
		
		// Only the explicit save path sorts out the default flag. After demoting all defaults, a
		// table with a single row is that row just saved, and any larger table re-saves the
		// current record. Either way the current record ends up as the default.
		if (mostrarMensagem) {
			Util.showMessageDialog(Avisos.INFORMACAO, "Dados salvos com sucesso!", TelaParametros.this);
			
			//agora verifica se existe um registro marcado como padrão
			Iterator<Parametros> iParametros = ControleParametros.getInstance().listar(null);
			
			ArrayList<Parametros> listaParametro = new ArrayList<Parametros>();
			
			if (iParametros != null) {
				while (iParametros.hasNext()) {
					listaParametro.add(iParametros.next());
				}
			}
			
			ControleParametros.getInstance().updateWhere("configPadrao", "N", "configPadrao", "S", null);
			
			if (listaParametro.size() == 1) {
				ControleParametros.getInstance().updateWhere("configPadrao", "S", "Codigo_id", 
						listaParametro.get(0).getCodigo_id().toString(), null);
			}
			else {
				parametro.setConfigPadrao("S");
				ControleParametros.getInstance().inserirOuAtualizar(parametro);
			}
			
			// Closes the screen after the save, so the success dialog is shown over a finishing
			// activity.
			TelaParametros.this.finish();
		}
	}
	
	/**
	 * Clears the connection and seller fields, two checkboxes and the company name, and resets the
	 * timeout to one minute. The configuration name and the sort and brand checkboxes are kept.
	 * Clearing the current code makes the next save insert a new record.
	 */
	private void limparForm() {
		edtUrlServidor.getText().clear();
		edtUrlServidor.getText().clear();
		edtSenhaServidor.getText().clear();
		edtCodigoVendedor.getText().clear();
		edtSenhaVendedor.getText().clear();
		edtCNPJEmpresa.getText().clear();
		edtEmailFaturamento.getText().clear();
		edtCondicaoPagamento.getText().clear();
		
		this.edtUrlServidor.requestFocus();
		this.chkInformarQuantConsultaProd.setChecked(false);
		this.chkAutoSave.setChecked(false);
		this.edtRazaoSocial.getText().clear();
		
		Util.setIndexSpinner(spinnerMinuto, "1 minuto");
		
		this.setCodigoParametro("");
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case GRAVAR:
				gravar(true);
				
				break;
			case SAIR:
				finish();
				
				break;
			case EXCLUIR:
				excluir();
					
				break;
			case RESTORE:
				restore();
			
				break;
		}
		return true;
	}
	
	/**
	 * Asks for confirmation, then deletes the record with the current code. The form is cleared
	 * and the screen closed whether or not the deletion succeeded; only the success message
	 * depends on it.
	 */
	private void excluir() {
		Util.mensagemSimNao(TelaParametros.this, "Aviso", "Tem certeza que deseja excluir a configuração atual?", 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Parametros parametros = ControleParametros.getInstance().getWhereEqualsUnique("Codigo_id", 
						getCodigoParametro(), null);
				
				if (ControleParametros.getInstance().deletar(parametros)) {
					Util.showMessageDialog(Avisos.INFORMACAO, "Configuração excluída com sucesso!", TelaParametros.this);
				}
				
				limparForm();
				
				finish();
			}
		});
	}

	/**
	 * Menu item ids; they must stay distinct because onMenuItemSelected switches on them.
	 */
	public static final int GRAVAR = 0;
	public static final int SAIR = 1;
	public static final int EXCLUIR = 2;
	public static final int RESTORE = 3;
	
	private void setCodigoParametro(String codigo_param) {
		codigoParametro = codigo_param;
	}
	
	private String getCodigoParametro() {
		// Maps null to an empty string, so lookups by Codigo_id with no current record find
		// nothing rather than failing.
		return codigoParametro == null ? "" : codigoParametro;
	}
	
	/**
	 * Copies a record into the form and makes its code the current one. It expects the text and
	 * S/N fields, as well as the code, to be non-null, since they are dereferenced directly. A
	 * null record leaves the form and the current code unchanged.
	 */
	void setEdts(Parametros parametros) {
		if (parametros == null)
			return;
		
		this.edtUrlServidor.setText(parametros.getURLServidorRest());
		this.edtSenhaServidor.setText(parametros.getSenhaServidorRest());
		this.setCodigoParametro(parametros.getCodigo_id().toString());
		this.edtNomeConfiguracao.setText(parametros.getNomeConfiguracao());
		
		this.edtEmailFaturamento.setText(parametros.getEmailalerta().toString());
		this.edtCodigoVendedor.setText(parametros.getVendedor_id());
		this.edtSenhaVendedor.setText(parametros.getSenhaVendedor());
		this.edtCondicaoPagamento.setText(parametros.getCondicaopagamento().toString());
		this.edtCNPJEmpresa.setText(parametros.getEmpresa_id());
		this.chkInformarQuantConsultaProd.setChecked(parametros.getInfoQuantPesq().trim().equals("S"));
		this.chkAutoSave.setChecked(parametros.getUtilizarAutoSave().trim().equals("S"));
		this.edtRazaoSocial.setText(parametros.getRazaoSocial());
		this.chkOrdenarItem.setChecked(parametros.getOrdenarItemPedido().trim().equals("S"));
		this.chkExibirMarcaPesqProd.setChecked(parametros.getExibirMarcaPesqProd().trim().equals("S"));
		
		// The timeout must be 1 to 6: a stored 3 selects FILTROS[2], "3 minutos", and any value
		// outside that range throws.
		Util.setIndexSpinner(this.spinnerMinuto, TelaParametros.FILTROS[parametros.getTimeoutImportacao() - 1]);
		
		// The resend checkbox is filled only when a seller permitting flexible conditions is
		// loaded. Otherwise it keeps its current state.
		if (this.v != null) {
			if (this.v.getPermitirCondicaoFlexivel().toUpperCase().equals("S") ||
					this.v.getPermitirCondicaoFlexivel().toUpperCase().equals("O")) {
				ckbReenviarFlexivel.setChecked(parametros.getReenviarTodosFlexiveis().equals("S"));
			}
		}
	}
}
