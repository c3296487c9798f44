/*
 * An Android screen for creating, viewing, editing, soft-deleting and sending occurrence records,
 * each tied to a client and a reason. Util.getOperacao() sets the mode. With "consulta" the screen
 * looks records up by code and offers Edit, Delete, Send, Cancel and Save menu items. With any
 * other value it starts a new record with the next id filled in and offers only Save and Cancel.
 * Codes are resolved through verificarOcorrencia, verificarCliente and verificarMotivo, which run
 * from the Enter key, from the search buttons, and from codes returned by the search screens in
 * onActivityResult. Saving validates the form, then either stores the record through
 * ControleOcorrencia or, when a CADASTRO_ID extra was given, hands the fields back to the caller
 * and finishes.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norretec.control.ControleClientes;
import com.norretec.control.ControleMotivoOcorrencia;
import com.norretec.control.ControleOcorrencia;
import com.norretec.control.ControleVendedor;
import com.norretec.json.OcorrenciaJSON;
import com.norretec.model.Clientes;
import com.norretec.model.MotivoOcorrencia;
import com.norretec.model.Ocorrencia;
import com.norretec.model.Vendedores;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class TelaOcorrencia extends Activity implements View.OnClickListener
{
	private EditText 		edtOcorrencia, edtCodigoCliente, edtNomeCliente, edtCodigoMotivo, edtDescricaoMotivo,
	                		edtDescricaoOcorrencia, edtAcaoCorretiva;
	private Button          btnPesquisarOcorrencia, btnPesquisarCliente, btnPesquisarMotivo;
	//menu
	private MenuItem 		itemExcluir, itemEnviar, itemEditar, itemSalvar;
	/**
	 * Menu item ids. onCreateOptionsMenu assigns them to the items and onMenuItemSelected
	 * dispatches on them.
	 */
	public static final int
    GRAVAR = 0,
    CANCELAR = 1,
    EXCLUIR = 2,
    ENVIAR = 3,
    EDITAR = 4 ;
	
	/**
	 * Read once when the activity is constructed; gravar stamps its id as the employee on each new
	 * record.
	 */
	private Vendedores		vend				= ControleVendedor.getVendedor();
	/**
	 * codigoOcorrencia holds the OCORRENCIA_ID extra in consulta mode, and cgcCad holds the
	 * CADASTRO_ID extra in the other mode. A non-empty cgcCad makes gravar and onBackPressed
	 * return a result instead of saving. A non-empty codigoOcorrencia lets Back finish without
	 * asking.
	 */
	private String        codigoOcorrencia = "", cgcCad = "";
	/**
	 * Last client accepted by verificarCliente; gravar overwrites it with its own lookup when it
	 * creates a new record.
	 */
	private Clientes      cliente = null;
	/**
	 * Company read at construction; it is stamped on saved and deleted records and also feeds
	 * idOcorrencia.
	 */
	private String emp = Util.getEmpresaLogadaForm();
    //chamada da Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmlocorrencia);

        edtOcorrencia = (EditText) findViewById(R.id.edtCodOcorrencia);
		edtCodigoCliente = (EditText) findViewById(R.id.edtCodClienteOcorrencia);
		edtNomeCliente = (EditText) findViewById(R.id.edtNomeClienteOcorrencia);
		edtCodigoMotivo = (EditText) findViewById(R.id.edtCodMotivo);
		edtDescricaoMotivo = (EditText) findViewById(R.id.edtDescricaoMotivo);
		edtDescricaoOcorrencia = (EditText) findViewById(R.id.edtObsOcorrencia);
		edtAcaoCorretiva = (EditText) findViewById(R.id.edtAcaoOcorrencia);
		
		btnPesquisarOcorrencia = (Button) findViewById(R.id.btnPesquisaOcorrencia);
		btnPesquisarCliente = (Button) findViewById(R.id.btnPesquisaClienteOcorrencia);
		btnPesquisarMotivo = (Button) findViewById(R.id.btnPesquisaMotivo);
		btnPesquisarOcorrencia.setOnClickListener(this);
		btnPesquisarCliente.setOnClickListener(this);
		btnPesquisarMotivo.setOnClickListener(this);
		
		// In consulta mode only the code field and its search button are enabled, so a record must
		// be looked up before anything is shown.
		if (Util.getOperacao().equals("consulta"))
		{
			controleComponentes(false);
			edtOcorrencia.requestFocus();
		}
		else
		{
			controleComponentes(true);
			// New records take the next id from the controller, and the code field is disabled in
			// this mode so the id cannot be typed over.
			edtOcorrencia.setText(ControleOcorrencia.getInstance().getProximoId("ocorrencia_id").toString());
			edtCodigoCliente.requestFocus();
		}
		// Enter looks the code up, and an unknown code clears the whole form through limpar.
		// Returning false leaves the key event to its default handling.
		edtOcorrencia.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					if (edtOcorrencia.getText().toString().trim().length() > 0)
					{
						if(!verificarOcorrencia(edtOcorrencia.getText().toString()))
						{
							Util.showMessageDialog(Util.Avisos.ATENCAO,"Código da ocorrência não encontrado!",TelaOcorrencia.this);
							limpar();
						}
					}
				}
				return false;
			}
		});
		// On failure the client field keeps focus. verificarCliente has already cleared the field
		// if the client exists but failed validation.
		edtCodigoCliente.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					if (edtCodigoCliente.getText().toString().trim().length() > 0)
					{
						if (!verificarCliente(edtCodigoCliente.getText().toString()))
						{
							Util.showMessageDialog(Util.Avisos.ATENCAO,	"Código do cliente não encontrado!", TelaOcorrencia.this);
							edtCodigoCliente.requestFocus();
						}
					}
				}
				return false;
			}
		});
		edtCodigoMotivo.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{					
					if (edtCodigoMotivo.getText().toString().trim().length() > 0)
					{
						if (!verificarMotivo(edtCodigoMotivo.getText().toString()))
						{
							Util.showMessageDialog(Util.Avisos.ATENCAO,	"Código do motivo não encontrado!", TelaOcorrencia.this);
							edtCodigoMotivo.requestFocus();
						}
					}
				}
				return false;
			}
		});
		// AllCaps upper-cases what is typed into both free-text fields.
		edtDescricaoOcorrencia.setFilters(new InputFilter[] 
	 			 			{new InputFilter.AllCaps()});
		edtAcaoCorretiva.setFilters(new InputFilter[] 
		 			 			{new InputFilter.AllCaps()});
		// Reset before reading the extras, because onBackPressed decides how to leave from this
		// value.
		codigoOcorrencia = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			// An OCORRENCIA_ID extra in consulta mode loads that record directly. The boolean
			// result is ignored, so an unknown id leaves only the code shown.
			if (Util.getOperacao().equals("consulta")) 
			{
				codigoOcorrencia = extras.getString("OCORRENCIA_ID", "");
				if ((codigoOcorrencia.toString() != null)&& (codigoOcorrencia.toString().length() > 0)) 
				{
					controleComponentes(false);
					edtOcorrencia.setText(codigoOcorrencia);
					verificarOcorrencia(codigoOcorrencia);
				}
			}else{
				// In the other mode a CADASTRO_ID extra fixes the client: it is loaded, then the
				// client field and its search button are disabled, leaving only the reason and
				// texts to fill in.
				cgcCad = extras.getString("CADASTRO_ID", "");
				if ((cgcCad.toString() != null)&& (cgcCad.toString().length() > 0)) 
				{	
					controleComponentes(true);						
					verificarCliente(cgcCad);
					edtCodigoCliente.setEnabled(false);
					btnPesquisarCliente.setEnabled(false);
					edtCodigoMotivo.requestFocus();
				}
			}
		}
    }
    /**
     * Queries records with ativo = "S" and the given id and takes only the first one, so
     * soft-deleted records (ativo "N") are never found. On a match it fills the form, loads the
     * client and reason by their stored codes, and sets the menu so that Edit and Send are enabled
     * and Delete and Save are disabled. With no match it changes nothing and returns false.
     */
    public boolean verificarOcorrencia(String id)
	{
		Ocorrencia o = null; 
		
		ArrayList<AtributosWhere> listawhere = new ArrayList<AtributosWhere>();
        listawhere.add(new AtributosWhere("ativo", "S", AtributosWhere.Where.IGUAL));
        listawhere.add(new AtributosWhere("ocorrencia_id", id, AtributosWhere.Where.IGUAL));
		
		Iterator<Ocorrencia> ocorrencia = ControleOcorrencia.getInstance()
				.getListarWhere(listawhere, "ocorrencia_id", true,
						Util.getWhereCtrl());
		
		if (ocorrencia != null && ocorrencia.hasNext()) 
		{
			o = ocorrencia.next();
			edtOcorrencia.setText(o.getOcorrencia_id());
			// The results of both lookups are ignored, so the record still loads if its client or
			// reason can no longer be found.
			verificarCliente(o.getCadastro_id());
			verificarMotivo(o.getMotivo_id());
			edtDescricaoOcorrencia.setText(o.getDescricao());
			edtAcaoCorretiva.setText(o.getAcaoCorretiva());
			// The menu items stay null until onCreateOptionsMenu has run, so each one is checked
			// before use.
			if (itemExcluir != null)
			{
				itemExcluir.setEnabled(false);
			}
			if (itemEnviar != null)
			{
				itemEnviar.setEnabled(true);
			}
			
			if (itemEditar != null)
			{
				itemEditar.setEnabled(true);
			}
			
			if (itemSalvar != null)
			{
				itemSalvar.setEnabled(false);
			}
			return true;
		} else {
			return false;			 
		}
	}
	
	/**
	 * Tries the value as cadcgcid, then as codigoClienteSistema, then as codigocliente; the first
	 * match wins. A client that is found must still pass validarCliente. If it fails, the
	 * validation message is shown, the code field is cleared and the method returns false.
	 */
	public boolean verificarCliente(String valor)
	{
		boolean ok = false;
		Clientes c;
		
		c = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid",
				valor, Util.getWhereCtrl());
		if (c == null) {
			c = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", valor, Util.getWhereCtrl());
		}
		if (c == null) {
			c = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", valor, Util.getWhereCtrl());
		}
		if (c != null) {
			Util.Mensagem msg = new Util().getNewMsg();
			// valida c (cliente)
			if (!ControleClientes.getInstance().validarCliente(c, msg)) {
				Util.showMessageDialog(Util.Avisos.ATENCAO, msg.getMsg(),
						TelaOcorrencia.this);
				edtCodigoCliente.getText().clear();
			} else {
				edtNomeCliente.setText(c.getRazaosocial());
				// The field is rewritten to cadcgcid whichever column matched, because
				// validarDados and gravar look clients up only by that column.
				edtCodigoCliente.setText(c.getCadcgcid());
				cliente = c;
				ok = true;
			}
		}		
		return ok;
	}
	
	/**
	 * A single lookup by motivo_id. On success it fills both the code and the description fields.
	 */
	public boolean verificarMotivo(String id)
	{
		MotivoOcorrencia o = ControleMotivoOcorrencia.getInstance()
				.getWhereEqualsUnique("motivo_id", id, Util.getWhereCtrl());
		
		if (o != null) 
		{
			edtCodigoMotivo.setText(o.getMotivo_id());
			edtDescricaoMotivo.setText(o.getDescricao());			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Sends the record whose code is currently in the code field. An empty string from
	 * enviarOcorrencia counts as success; any other text is appended to the failure message.
	 * Exceptions are caught and shown as a dialog instead of propagating.
	 */
	public void enviar()
	{
		try
		{
			OcorrenciaJSON ocorrenciaJSON = new OcorrenciaJSON();
			ocorrenciaJSON.setContext(this);
			Ocorrencia o = ControleOcorrencia.getInstance().getWhereEqualsUnique("ocorrencia_id", edtOcorrencia
					.getText().toString(), Util.getWhereCtrl());
			if (o != null) 
			{
				String ret = ocorrenciaJSON.enviarOcorrencia(o.getOcorrencia_id());
				if (ret.toString().trim().length() <= 0) 
				{
					Util.showMessageDialog(Util.Avisos.INFORMACAO,
							"Itens atualizados com sucesso!",
							TelaOcorrencia.this);
				} else 
				{
					Util.showMessageDialog(Util.Avisos.ATENCAO,
							"Não foi possível atualizar as ocorrências!"+ret,
							TelaOcorrencia.this);
				}
			} else 
			{
				Util.showMessageDialog(Util.Avisos.ATENCAO,
						"Não existe dado a ser enviado!", TelaOcorrencia.this);
			}
		} catch (Exception e) 
		{
			Util.showMessageDialog(Util.Avisos.ATENCAO,
					"Não foi possível atualizar as ocorrências "+e.getMessage(), TelaOcorrencia.this);
		}
	}
	/**
	 * Stops at the first failure, showing a message, focusing the field and returning false. The
	 * client is required and must exist by cadcgcid. The reason is optional but must exist if
	 * given. The description is required.
	 */
	public boolean validarDados()
	{		
		Clientes c = null;
		MotivoOcorrencia m = null;
		if (edtCodigoCliente.getText().toString().trim().length() == 0)
		{
			Util.showMessageDialog(Util.Avisos.ATENCAO,	"O código do cliente deve ser informado!", this);
			edtCodigoCliente.requestFocus();
			return false;
		}else{
			c = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", edtCodigoCliente.getText().toString(), Util.getWhereCtrl());
			if (c == null)
			{
				Util.showMessageDialog(Util.Avisos.ATENCAO,	"Código do cliente não encontrado!", this);
				edtCodigoCliente.requestFocus();
				return false;
			}
		}
		if (edtCodigoMotivo.getText().toString().trim().length() > 0) 
		{
			m = ControleMotivoOcorrencia.getInstance().getWhereEqualsUnique("motivo_id",
					edtCodigoMotivo.getText().toString(), Util.getWhereCtrl());
			if (m == null)
			{
				Util.showMessageDialog(Util.Avisos.ATENCAO,	"Código do motivo não encontrado!", this);
				edtCodigoMotivo.requestFocus();
				return false;
			}
		}
		if (edtDescricaoOcorrencia.getText().toString().trim().length() == 0)
		{
			Util.showMessageDialog(Util.Avisos.ATENCAO,	"A descrição da ocorrência deve ser informada!", this);
			edtDescricaoOcorrencia.requestFocus();
			return false;
		}
		return true;
	}
	
	/**
	 * Builds a new Ocorrencia object. If a record with this id already exists, its stored fields
	 * are copied, so on an edit only the corrective action is taken from the screen. This matches
	 * editar, which enables only that field.
	 */
	private void gravar()
	{
		if (!validarDados())
		{
			return;
		}
		Ocorrencia o = new Ocorrencia();
		Ocorrencia oAux = null;
		oAux = ControleOcorrencia.getInstance().getWhereEqualsUnique("ocorrencia_id", edtOcorrencia.getText().toString(),Util.getWhereCtrl());		
		if (oAux != null)
		{
			o.setCodigoOcorrencia(oAux.getCodigoOcorrencia());
			o.setOcorrencia_id(oAux.getOcorrencia_id());
			o.setCadastro_id(oAux.getCadastro_id());
			o.setRazao_social(oAux.getRazao_social());
			o.setMotivo_id(oAux.getMotivo_id());
			o.setDescricao(oAux.getDescricao());
			o.setDataCadastro(oAux.getDataCadastro());
			o.setHoraCadastro(oAux.getHoraCadastro());
			o.setFuncionario_id(oAux.getFuncionario_id());
			o.setOrigemMobile(oAux.getOrigemMobile());
		}else{
			// codigoOcorrencia is a 12-digit yyMMddHHmmss timestamp followed by the id, so id "15"
			// gives a 14-character code.
			SimpleDateFormat pegar = new SimpleDateFormat("yyMMddHHmmss");
			o.setCodigoOcorrencia(pegar.format(new Date())+edtOcorrencia.getText().toString());
			o.setOcorrencia_id(edtOcorrencia.getText().toString());
			// The stored cadastro_id is the client's codigoClienteSistema, not the cadcgcid shown
			// on screen. The typed text is used only if this lookup fails, which validarDados has
			// already ruled out.
			cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", edtCodigoCliente.getText().toString(), Util.getWhereCtrl());
			if (cliente != null)
				o.setCadastro_id(cliente.getCodigoClienteSistema());
			else
				o.setCadastro_id(edtCodigoCliente.getText().toString());
			o.setRazao_social(cliente != null ? cliente.getRazaosocial() : edtNomeCliente.getText().toString());
			o.setMotivo_id(edtCodigoMotivo.getText().toString());
			o.setDescricao(edtDescricaoOcorrencia.getText().toString());
			SimpleDateFormat formataData = new SimpleDateFormat("dd/MM/yyyy");
			o.setDataCadastro(formataData.format(new Date()));
			SimpleDateFormat formataHora = new SimpleDateFormat("HH:mm:ss");
			o.setHoraCadastro(formataHora.format(new Date()));
			o.setFuncionario_id(vend.getVendedor_id().toString());
			// Origin "L" marks records created on this screen; excluir refuses records whose
			// origin is "S".
			o.setOrigemMobile("L");
		}
		o.setAcaoCorretiva(edtAcaoCorretiva.getText().toString());
		o.setAtivo("S");
		// When the screen was opened with a client, nothing is stored here. The record goes to the
		// caller through preencherOcorrencia without emp or idOcorrencia being set.
		if (cgcCad.toString().length() > 0) 
		{	
			preencherOcorrencia(o);
		}else {
			o.setEmpresaId(emp);
			// idOcorrencia is codigoOcorrencia followed by Util.SomenteNumero(emp). On success the
			// form is cleared, and outside consulta mode the next id is loaded.
			o.setIdOcorrencia(o.getCodigoOcorrencia()+Util.SomenteNumero(emp));
			if (ControleOcorrencia.getInstance().inserirOuAtualizar(o))
			{
				Util.showMessageDialog(Util.Avisos.INFORMACAO,"Dados gravados com sucesso!",this);
				limpar();
			}
			else
				Util.showMessageDialog(Util.Avisos.ERRO,"Não foi possível gravar os dados!",this);
		}
	}
	
	/**
	 * true means entry mode: the code field and its search button are disabled and the other
	 * inputs are enabled. false means lookup mode, the reverse. The client name and reason
	 * description fields are not touched, so they keep the state the layout gives them.
	 */
	private void controleComponentes(boolean mostrar) 
	{
		edtOcorrencia.setEnabled(!mostrar);
		btnPesquisarOcorrencia.setVisibility(View.VISIBLE);
		btnPesquisarOcorrencia.setEnabled(!mostrar);
		edtCodigoCliente.setEnabled(mostrar);
		edtCodigoMotivo.setEnabled(mostrar);
		btnPesquisarMotivo.setEnabled(mostrar);
		btnPesquisarCliente.setEnabled(mostrar);
		edtDescricaoOcorrencia.setEnabled(mostrar);
		edtAcaoCorretiva.setEnabled(mostrar);		
	}
	
	/**
	 * Empties every field and then restores the starting state for the current mode. In consulta
	 * mode all four menu items are disabled until the next successful lookup. In the other mode a
	 * fresh next id is fetched.
	 */
	private void limpar()
	{
		edtOcorrencia.getText().clear();
		edtCodigoCliente.getText().clear();
		edtNomeCliente.getText().clear();
		edtCodigoMotivo.getText().clear();
		edtDescricaoMotivo.getText().clear();
		edtDescricaoOcorrencia.getText().clear();
		edtAcaoCorretiva.getText().clear();
		if (Util.getOperacao().equals("consulta"))
		{
			controleComponentes(false);
			if (itemEditar != null)
				itemEditar.setEnabled(false);
			if (itemEnviar != null)
				itemEnviar.setEnabled(false);
			if (itemExcluir != null)
				itemExcluir.setEnabled(false);
			if (itemSalvar != null)
				itemSalvar.setEnabled(false);
		}
		else
		{
			controleComponentes(true);
			edtOcorrencia.setText(ControleOcorrencia.getInstance().getProximoId("ocorrencia_id").toString());
			if (itemSalvar != null)
				itemSalvar.setEnabled(false);
		}
		if (Util.getOperacao().equals("consulta"))
			edtOcorrencia.requestFocus();
		else
			edtCodigoCliente.requestFocus();
	}
	
	private void cancelar()
	{
		limpar();		
	}
	
	/**
	 * A soft delete: the record is kept and marked inactive. It is refused when the code is
	 * unknown or the record's origin is "S". Only after these checks is confirmation asked.
	 */
	private void excluir()
	{
		Ocorrencia o = null;
		o = ControleOcorrencia.getInstance().getWhereEqualsUnique("ocorrencia_id", edtOcorrencia.getText().toString(),Util.getWhereCtrl());		
		
		if (o != null)
		{
			if (o.getOrigemMobile().equals("S"))
			{
				Util.showMessageDialog(Util.Avisos.INFORMACAO,"Poderá excluir somente ocorrência de origem do venda+!",this);
				edtOcorrencia.requestFocus();
				return;
			}
		}else{
			Util.showMessageDialog(Util.Avisos.INFORMACAO,"Código da ocorrência não encontrado!",this);
			edtOcorrencia.requestFocus();
			return;
		}
		
		Util.mensagemSimNao(this,"Aviso","Tem certeza que deseja excluir o registro?",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				// The record is read again from the current code field when the dialog button is
				// pressed, instead of reusing the copy checked above.
				Ocorrencia o = null;
				o = ControleOcorrencia.getInstance().getWhereEqualsUnique("ocorrencia_id", edtOcorrencia.getText().toString(),Util.getWhereCtrl());		
				
				if (o != null)
				{
					// Setting ativo to "N" hides the record from verificarOcorrencia, which
					// searches only ativo "S". emp and idOcorrencia are restamped the same way
					// gravar does.
					o.setAtivo("N");
					o.setEmpresaId(emp);
					o.setIdOcorrencia(o.getCodigoOcorrencia()+Util.SomenteNumero(emp));
					if (ControleOcorrencia.getInstance().inserirOuAtualizar(o))
					{
						Util.showMessageDialog(Util.Avisos.INFORMACAO,"Registro excluído com sucesso!",TelaOcorrencia.this);
						limpar();
					}else{
						Util.showMessageDialog(Util.Avisos.ERRO,"Não foi possível excluir o registro!",TelaOcorrencia.this);
					}
				}
			}
		});
	}
	
    @Override
    public void onClick(View arg0)
	{
		// Each search button first tries the typed code. The search screen opens only when the
		// field is empty or the lookup fails, and its choice comes back through onActivityResult
		// with request code 0.
		if (arg0.getId() == R.id.btnPesquisaOcorrencia)
		{
			// verifica se o campo da ocorrencia ta preenchido para nao chamar a tela de consulta qdo botão clicado 
			if(edtOcorrencia.getText().toString().length() > 0){
				if (!verificarOcorrencia(edtOcorrencia.getText().toString())) 
				{
					Intent intent = new Intent(this,TelaConsultaOcorrencia.class);
					startActivityForResult(intent, 0);
				}
			}else	
				{	
					Intent intent = new Intent(this,	TelaConsultaOcorrencia.class);
					startActivityForResult(intent, 0);
				}
		} else if (arg0.getId() == R.id.btnPesquisaClienteOcorrencia)
		{
			if (edtCodigoCliente.getText().toString().length() > 0) 
			{
				if (!verificarCliente(edtCodigoCliente.getText().toString())) 
				{
					Bundle b = new Bundle();
					// Passed to the client search screen so that it returns a choice to this
					// screen.
					b.putString("RETORNAR_CLIENTE", "S");
					Intent intent = new Intent(this,TelaConsultaClientes.class);
					intent.putExtras(b);
					startActivityForResult(intent, 0);
				}
			} else 
			{
				Bundle b = new Bundle();
				b.putString("RETORNAR_CLIENTE", "S");
				Intent intent = new Intent(this,TelaConsultaClientes.class);
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			}
			
		} else if (arg0.getId() == R.id.btnPesquisaMotivo)
		{
			if (edtCodigoMotivo.getText().toString().length() > 0)
			{
				if (!verificarMotivo(edtCodigoMotivo.getText().toString())) 
				{
					Intent intent = new Intent(this,
							TelaConsultaMotivoOcorrencia.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Intent intent = new Intent(this,TelaConsultaMotivoOcorrencia.class);
				startActivityForResult(intent, 0);
			}
		}
	}
    
    /**
     * Switches to lookup mode and then enables only the corrective action. Delete and Save are
     * enabled and Edit and Send disabled until the next lookup or clear. It is reached only from
     * the menu in consulta mode, where all four items exist.
     */
    private void editar()
	{
		controleComponentes(false);
		edtOcorrencia.setEnabled(false);
		btnPesquisarOcorrencia.setVisibility(View.VISIBLE);
		edtAcaoCorretiva.setEnabled(true);
		itemExcluir.setEnabled(true);
		itemSalvar.setEnabled(true);
		itemEditar.setEnabled(false);
		itemEnviar.setEnabled(false);
		edtAcaoCorretiva.requestFocus();
	}
	
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// Returns false after a handled action and true for any other id.
		switch (item.getItemId()) 
		{
			case TelaOcorrencia.GRAVAR:
				gravar();
				break;			
			case TelaOcorrencia.CANCELAR:
				cancelar();
				break;
			case TelaOcorrencia.EXCLUIR:
				excluir();
				break;
			case TelaOcorrencia.ENVIAR:
				enviar();
				break;
			case TelaOcorrencia.EDITAR:
				editar();
				break;
			default:
				return true;
		}
		return false;
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    	Bundle extras = null;
		String codigoCliente = null, codigoOcorrencia= null, codigoMotivo = null;
		// The search screens' chosen code is read only from RESULT_CANCELED results; other result
		// codes are ignored. The request code is not checked, so which extra is present decides
		// the action.
		if (resultCode == RESULT_CANCELED) 
		{
			if (data != null)
			{
				extras = data.getExtras();
			}
			if (extras != null)
			{
				codigoCliente = extras
						.getString("CLIENTE_ID");
				codigoOcorrencia = extras
						.getString("OCORRENCIA_ID");
				codigoMotivo = extras
						.getString("MOTIVO_ID");
				// An occurrence id takes priority and returns early. Otherwise a client and a
				// reason are each processed, so one result carrying both fills both, and focus
				// ends on the description.
				if ((codigoOcorrencia != null)&& (codigoOcorrencia.toString().length() > 0))
				{
					verificarOcorrencia(codigoOcorrencia);
					edtOcorrencia.requestFocus();
					return;
				}else if ((codigoCliente != null)&& (codigoCliente
						.toString().length() > 0))
				{
					if (verificarCliente(codigoCliente))
						edtCodigoMotivo.requestFocus();
					else
						edtCodigoCliente.requestFocus();
				}
				if ((codigoMotivo != null)&& (codigoMotivo.toString().length() > 0))
				{
					verificarMotivo(codigoMotivo);
					edtDescricaoOcorrencia.requestFocus();
				}
			}
		}
	}
    
  //Método responsável por montar automaticamente o menu para a Activity.
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The item fields are first assigned here, so any lookup that ran earlier in onCreate
        // found them null. The current code field is therefore queried again, and all items are
        // disabled when no record matches. When one does, Send and Edit stay enabled, Delete and
        // Save disabled.
        if(Util.getOperacao().equals("consulta")){
        	itemExcluir =  menu.add(0, TelaOcorrencia.EXCLUIR, 0, "Excluir");
        	itemExcluir.setEnabled(false);
            itemExcluir.setIcon(R.drawable.excluir);
            itemEnviar =  menu.add(0, TelaOcorrencia.ENVIAR, 0, "Enviar");
            itemEnviar.setIcon(R.drawable.outros);
            itemEditar =  menu.add(0, TelaOcorrencia.EDITAR, 0, "Editar");
            itemEditar.setIcon(R.drawable.alterar);
            menu.add(0, TelaOcorrencia.CANCELAR, 0, "Cancelar").setIcon(R.drawable.cancel);
            itemSalvar =  menu.add(0, TelaOcorrencia.GRAVAR, 0, "Gravar");
            itemSalvar.setEnabled(false);
            itemSalvar.setIcon(R.drawable.save);
            Ocorrencia o = null;
            o = ControleOcorrencia.getInstance().getWhereEqualsUnique("ocorrencia_id", edtOcorrencia.getText().toString(),Util.getWhereCtrl());
    		if (o == null)
    		{
    			itemExcluir.setEnabled(false);
    			itemEnviar.setEnabled(false);
    			itemEditar.setEnabled(false);
    			itemSalvar.setEnabled(false);
    		}
        }else{
        	menu.add(0, TelaOcorrencia.GRAVAR, 0, "Gravar").setIcon(R.drawable.save);
        	menu.add(0, TelaOcorrencia.CANCELAR, 0, "Cancelar").setIcon(R.drawable.cancel);
        }
        return true;
    }
    
    /**
     * Returns the fields to the caller with result code 1 and finishes. CODIGO_CLIENTE carries
     * cadastro_id, which is the client's codigoClienteSistema. A null argument sends
     * CODIGO_OCORRENCIA "0" and nothing else.
     */
    private void preencherOcorrencia(Ocorrencia ocorrencia) {
		Intent intent = new Intent();
		if (ocorrencia != null) {
			intent.putExtra("CODIGO_OCORRENCIA", ocorrencia.getCodigoOcorrencia());
			intent.putExtra("CODIGO_CLIENTE", ocorrencia.getCadastro_id());
			intent.putExtra("CODIGO_MOTIVO", ocorrencia.getMotivo_id());
			intent.putExtra("DESC_OCORRENCIA", ocorrencia.getDescricao());
			intent.putExtra("ACAO_OCORRENCIA", ocorrencia.getAcaoCorretiva());			
		} else
			intent.putExtra("CODIGO_OCORRENCIA", "0");
		setResult(1, intent);
		finish();
	}
    @Override
    public void onBackPressed() 
	{
    	// When opened with a client, Back returns the "0" result. When a record was opened through
    	// the OCORRENCIA_ID extra, Back closes at once. Every other case asks for confirmation
    	// first.
    	if (cgcCad.toString().length() > 0) 
		{	
			preencherOcorrencia(null);
			return;
		}else{
			if (codigoOcorrencia.toString().length() > 0) 
			{
		      finish();
		      return;
			}
		}				
    	String msg;
		if (Util.getOperacao().equals("consulta")) {
			msg = "Tem certeza que deseja sair da consulta de ocorrência?";
		} else {
			msg = "Tem certeza que deseja sair do cadastro de ocorrência?";
		}
		new AlertDialog.Builder(TelaOcorrencia.this)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle("Fechar")
				.setMessage(msg)
				.setPositiveButton("Sim", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						finish();
					}
				}).setNegativeButton("Não", null).show();
	}
}
