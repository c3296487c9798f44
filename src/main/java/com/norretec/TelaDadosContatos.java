/*
 * Shows one contact in an editable form and lets the user save, clear or delete it. onCreate reads
 * the CADASTROID extra, looks the contact up through ControleContatos, keeps it in mostrado and
 * copies its fields into the EditTexts. The options menu routes to gravar, cancelar or excluir.
 * gravar rebuilds a Contatos from the form text plus mostrado's identity, while excluir looks the
 * record up again by cadastroID, so those two fields are the state the actions depend on. Save and
 * delete both clear the form through setEditAction when they succeed.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.gallaria.components.visuais.EditTextTelefone;
import com.norretec.control.ControleContatos;
import com.norretec.model.Contatos;
import com.norretec.util.Util;

/*
 * Essa classe é responsável por exibir as informações
 * referente ao contato selecionado
 */
public class TelaDadosContatos extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Key of the contact, read from the CADASTROID extra in onCreate and replaced by
	 * onActivityResult; excluir uses it to fetch the record to delete.
	 */
	private String cadastroID;

	/** The contact shown when the screen opened; Gravar keeps its id and client even after Excluir. */
	private Contatos mostrado;
	
    /**
     * Item ids for the options menu; onCreateOptionsMenu registers them and onMenuItemSelected
     * switches on the same values, so they must stay distinct.
     */
    public static final int GRAVAR = 0;
    public static final int CANCELAR = 1;
    public static final int EXCLUIR = 2;
	
	private EditText editNomeContato;
	private EditText edtEmailContato;
	private EditText edtCargo;
	private EditText edtRamal;
	private EditText edtHobby;
	private EditText edtTime;

	private EditText edtAniversario;
	private EditText edtDepartamento;
	private EditTextTelefone edtTelCelularContato;
	private EditTextTelefone edtTelResidencial;
	private EditTextTelefone edtTelComercial;
	
	
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmldadoscontatos);

		editNomeContato = (EditText)findViewById(R.id.editNomeContato);
		edtAniversario = (EditText)findViewById(R.id.edtAniversario);
		edtTelResidencial = (EditTextTelefone)findViewById(R.id.edtTelResidencial);
		edtTelCelularContato = (EditTextTelefone)findViewById(R.id.edtTelCelularContato);
		edtTelComercial = (EditTextTelefone)findViewById(R.id.edtTelComercial);
		edtRamal = (EditText)findViewById(R.id.edtRamal);
		edtHobby = (EditText)findViewById(R.id.edtHobby);
		edtTime = (EditText)findViewById(R.id.edtTime);
		edtEmailContato = (EditText)findViewById(R.id.edtEmailContato);
		edtCargo = (EditText)findViewById(R.id.edtCargo);
		edtDepartamento = (EditText)findViewById(R.id.edtDepartamento);
		//processa fonte uppercase
		setEditAction(Util.Action.UPPER);
		
		 // Without extras cadastroID stays null.
		 Bundle extras = getIntent().getExtras();
		 if( extras != null )
			 cadastroID = extras.getString("CADASTROID");

		// The lookup runs even when cadastroID is null. The form is filled only when the key
		// matches; otherwise every field stays empty.
		Contatos contato = mostrado = ControleContatos.getInstance().getByid(this.cadastroID);
		 
		if( contato != null ){
			editNomeContato.setText(contato.getNome());
			edtAniversario.setText(contato.getDataaniversario());
			edtTelResidencial.setText(contato.getTelefoneresidencial());
			edtTelCelularContato.setText(contato.getTelefonecelular());
			edtTelComercial.setText(contato.getTelefonecomercial());
			edtRamal.setText(contato.getRamal());
			edtHobby.setText(contato.getHobby());
			edtTime.setText(contato.getTime());
			edtEmailContato.setText(contato.getEmailcontato());
			edtCargo.setText(contato.getCargo());
			edtDepartamento.setText(contato.getDepartamento());
		}
	 }
	
	/*
	 * Formata a entrada dos campos para todas letras maiusculas
	 */
	void setEditAction(Util.Action action){
		// Only EditTexts that sit directly inside a TableRow, which itself is a direct child of
		// tableLayoutContato, are reached; fields nested deeper or outside such rows are left
		// alone by both actions.
		TableLayout t = (TableLayout)findViewById(R.id.tableLayoutContato);
		for( int i = 0; i < t.getChildCount(); i++ ){
			View v = t.getChildAt(i);
			if( v instanceof TableRow ){
				TableRow tr = (TableRow)v;
				for( int j = 0; j < tr.getChildCount(); j++ ){
					View b = tr.getChildAt(j);
					if( b instanceof EditText ){
						if( action == Util.Action.UPPER ){
                            EditText j_edit = (EditText)b;
                            // The e-mail field is skipped so addresses keep their case; every
                            // other reached field gets an AllCaps filter, replacing any filters it
                            // had. Because onCreate installs it before filling the form, loaded
                            // values are upper-cased as well as typed ones.
                            if (j_edit.getId() != R.id.edtEmailContato)
					             ( (EditText)b).setFilters(new InputFilter[] {new InputFilter.AllCaps()});
						}
						
						// CLEAR empties the text but leaves the filters and mostrado untouched.
						if( action == Util.Action.CLEAR )
							( (EditText)b).getText().clear();
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ){
		
		// Only a cancelled result carrying a CADASTROID extra changes cadastroID; the form and
		// mostrado are not reloaded, so a later Excluir targets the new key while Gravar still
		// uses the contact shown.
		if( resultCode == Activity.RESULT_CANCELED ){
			Bundle bundle = null;
			if( data != null )
				bundle = data.getExtras();

			if( bundle != null ){
				cadastroID = (String) bundle.getString("CADASTROID");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Asks before leaving; only Sim finishes the activity, Não just dismisses the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(TelaDadosContatos.this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Fechar")
		.setMessage("Tem certeza que deseja sair da tela de contatos?")
		.setPositiveButton("Sim",new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which) {
						finish();
					}
				})
		.setNegativeButton("Não", null)
		.show();

	}
	
	@Override
	public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {


	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	
		
	}

	@Override
	public void onClick(View v) {
		
		
	}

	
	/**
	 * Empties every reached field; mostrado is kept, so a save after clearing still carries the
	 * shown contact's id.
	 */
	private void limpar(){
		setEditAction(Util.Action.CLEAR);
	}

	
	/**
	 * Cancelar does not close the screen: after the user confirms, it only clears the form.
	 */
	private void cancelar(){
		Util.mensagemSimNao(this, "Aviso", "Tem certeza que deseja limpar todos os dados do formul\u00e1rio?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
            	limpar();
            }
		} );
	}

	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		menu.add(0, GRAVAR, 0, "Gravar").setIcon(R.drawable.save);
		menu.add(0, CANCELAR, 0, "Cancelar").setIcon(R.drawable.cancel);
		menu.add(0, EXCLUIR, 0, "Excluir").setIcon(R.drawable.excluir);
		return true;
	}

	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item ) {

		// Every path returns true, so the menu event is reported as handled, including ids not
		// listed here.
		switch( item.getItemId() ){
	
		case GRAVAR:
			gravar();
			return true;

		case CANCELAR:
			cancelar();
			return true;
			
		case EXCLUIR:
			excluir();
			return true;
			
		}
		
		return true;
	}

	private boolean validarDados(){
		// Only an exactly empty name is rejected; a name made of spaces passes, and no other field
		// is checked.
		if(editNomeContato.getText().toString().equals("")){
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe o nome do contato!", this);
			return false;
		}
		
		return true;
	}
	
	
	private void excluir(){
		Util.mensagemSimNao(this, "Aviso", "Tem certeza que deseja excluir o registro?", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// The record is fetched again by cadastroID rather than taken from mostrado; on
				// success the form is cleared, on failure it stays as it was.
				if( ControleContatos.getInstance().deletar(ControleContatos.getInstance().getByid(cadastroID)) ){
					Util.showMessageDialog(Util.Avisos.INFORMACAO, "Registro excluído com sucesso!", TelaDadosContatos.this);
					limpar();
				}
				else
					Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível excluir o registro!", TelaDadosContatos.this);
			}
		} );
	}
	
	private void gravar(){
		
		if( !validarDados() )
			return;
			
		// A fresh object is filled on each save; when mostrado is null no id or key is set, so
		// inserirOuAtualizar receives only the company and the form text.
		Contatos contatos = new Contatos();
		String empresaLogada = Util.getEmpresaLogadaForm();
		
		contatos.setEmpresaId(empresaLogada);
		// The contact keeps the id and client of the contact shown, and its key is built as the
		// client sync builds it: client, id and Util.SomenteNumero for the logged company.
		if( mostrado != null ){
			contatos.setId(mostrado.getId());
			contatos.setCadastroid(mostrado.getCadastroid());
			contatos.setIdContato(contatos.getCadastroid()+contatos.getId()+ Util.SomenteNumero(empresaLogada));
		}
		contatos.setNome(editNomeContato.getText().toString());
		contatos.setDataaniversario(edtAniversario.getText().toString());
		contatos.setTelefoneresidencial(edtTelResidencial.getText().toString());
		contatos.setTelefonecelular(edtTelCelularContato.getText().toString());
		contatos.setTelefonecomercial(edtTelComercial.getText().toString());
		contatos.setRamal(edtRamal.getText().toString());
		contatos.setHobby(edtHobby.getText().toString());
		contatos.setTime(edtTime.getText().toString());
		contatos.setEmailcontato(edtEmailContato.getText().toString());
		contatos.setCargo(edtCargo.getText().toString());
		contatos.setDepartamento(edtDepartamento.getText().toString());
		
		// The form is cleared only after a successful insert or update, so on failure the user
		// keeps the typed data.
		if( ControleContatos.getInstance().inserirOuAtualizar(contatos) ){
			Util.showMessageDialog(Util.Avisos.INFORMACAO, "Dados gravados com sucesso!", this);
			limpar();
		}
		else
			Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível gravar os dados!", this);
		

	}

	
}
