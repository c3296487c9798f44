/*
 * Searches occurrence records by one of five filters and shows the matches in a list. The spinner
 * choice sets how the text field is read. pesquisarOcorrencia turns the field into
 * where-conditions, asks ControleOcorrencia for matching rows ordered by ocorrencia_id, and
 * rebuilds mylist, which the SimpleAdapter displays. When the screen is started with a non-empty
 * NOME_CLIENTE extra, the search runs at once, and tapping a row opens TelaOcorrencia. Otherwise
 * tapping a row finishes the screen and hands the code back through the result intent.
 */
package com.norretec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleMotivoOcorrencia;
import com.norretec.control.ControleOcorrencia;
import com.norretec.model.MotivoOcorrencia;
import com.norretec.model.Ocorrencia;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TelaConsultaOcorrencia extends Activity implements
AdapterView.OnItemSelectedListener
{
	
	/**
	 * Indexes into FILTROS. Searches and input setup compare the spinner's selected text with
	 * FILTROS[index], so the array order must match these constants.
	 */
	private final int RAZAO_SOCIAL = 0;
	private final int CNPJ = 1;
	private final int NUMERO_OCORRENCIA = 2;
	private final int DATA_CADASTRO = 3;
	private final int MOTIVO = 4;
	private static final String[] FILTROS =
	{"Razão Social", "CNPJ/CPF", "Nº Ocorrência", "Data cadastro", "Nº Motivo"};
	/**
	 * Code of the last tapped row, returned as OCORRENCIA_ID by onBackPressed. It stays null until
	 * a row is tapped.
	 */
	private String codigoSelecionado;
	/**
	 * Client name from the NOME_CLIENTE extra, or empty. When it is non-empty, a row tap opens the
	 * detail screen instead of returning to the caller.
	 */
	private String nomeCliente;
	
	private SimpleAdapter mSchedule;
	/**
	 * Backing list held by mSchedule, so it is changed in place and followed by
	 * notifyDataSetChanged rather than reassigned.
	 */
	private ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
	/**
	 * Replaced with a new map for each result row, so rows never share one map.
	 */
	private HashMap<String,String> map               = new HashMap<String,String>();
	private ListView               list;
	private Spinner 							 spinner;
	private TextView							 tvFiltro;
	private EditText							 edtDados;
	private ImageButton 					 btnConsultar;
    
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        setContentView(R.layout.xmlconsultaocorrencia);
        
        tvFiltro    = (TextView)    findViewById(R.id.textViewFiltroOcorrencia);
        edtDados	  = (EditText)	  findViewById(R.id.edtDadosOcorrencia);
        // Typed text is uppercased as entered, so the LIKE prefixes below always receive uppercase
        // letters.
        edtDados.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        tvFiltro.setText(FILTROS[0]);
        btnConsultar = (ImageButton) findViewById(R.id.btnConsultarOcorrencia);
        
    	TextView coluna1   = (TextView)    findViewById(R.id.colunaOcorrenciaId);
    	TextView coluna2   = (TextView)    findViewById(R.id.colunaDataOcorrencia);
    	TextView coluna3   = (TextView)    findViewById(R.id.colunaClienteOcorrencia);
    	TextView coluna4   = (TextView)    findViewById(R.id.colunaCodigoMotivo);
    	TextView coluna5   = (TextView)    findViewById(R.id.colunaDescricaoMotivo);
    	
    	coluna1.setText("Código");
    	coluna2.setText("Data");
    	coluna3.setText("Cliente");
    	coluna4.setText("Cód.  Motivo");
    	coluna5.setText("Descrição  motivo");
        
        // cria o adapter que vai apontar pro Layout(célula)
        mSchedule = new SimpleAdapter 
        		(
        		this,
        		mylist , 
        		R.layout.listviewconsultaocorrencia,               // Id no layout(celula) do Layout(tela) que você vai setar os campos abaixo
        		new String[] {
        							"CodigoOcor",
        							"DataOcor",
        							"ClienteOcor",
        							"CodigoMotivoOcor",
        							"DescricaoMotivoOcor"
        						}, // Um array(vetor) com os indices usado no hashmap "map"
        		new int[] {
        								R.id.CodigoOcor,
        								R.id.DataOcor,
        								R.id.ClienteOcor,
        								R.id.CodigoMotivoOcor,
        								R.id.DescricaoMotivoOcor
        							}  // Um vetor com os id das views que você vai setar, na ordem que você vai setar...
        		);
        
        list = (ListView) findViewById(R.id.squeduleOcorrencia);
        list.setAdapter(mSchedule);
        
        
        //Combo
        spinner = (Spinner) findViewById(R.id.spinnerOcorrencia);
      
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        //Combo
        
        list.setOnItemClickListener(new OnItemClickListener() 
		{
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    {
		    	// Each row is the map built in pesquisarOcorrencia, so CodigoOcor holds that row's
		    	// occurrence id.
		    	HashMap<String,String> o = (HashMap<String,String>)list.getAdapter().getItem(position);
		    	showDadosOcorrencia(o.get("CodigoOcor"));
		    }  
		});
        
        btnConsultar.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				pesquisarOcorrencia();
			}
		});
        
        // Razão Social is selected before the optional automatic search below, so a client name
        // passed in is searched as a name prefix.
        Util.setIndexSpinner(spinner, FILTROS[RAZAO_SOCIAL]);
        
        this.nomeCliente = "";
        
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
        	this.nomeCliente = extras.getString("NOME_CLIENTE");
        	if((this.nomeCliente.toString() != null) && (this.nomeCliente.toString().length() > 0))
        	{
            edtDados.setText(this.nomeCliente);
            pesquisarOcorrencia();
        	}
        }		
	}
	
	  /**
	   * Validates the field for the selected filter. On bad input it shows a warning and returns,
	   * leaving the current list untouched. For example, Razão Social with "AB" gives the
	   * conditions ativo = S and razao_social LIKE "AB%".
	   */
	  private void pesquisarOcorrencia()
	  {
		  ArrayList<AtributosWhere> atributosWhere = new ArrayList<AtributosWhere>();
		  // Every search, whatever the filter, is limited to rows with ativo = S.
		  atributosWhere.add(new AtributosWhere("ativo", "S", AtributosWhere.Where.IGUAL));
		  Iterator<Ocorrencia> olist = null; 
		  
		  if(spinner.getSelectedItem().toString() == FILTROS[NUMERO_OCORRENCIA])
		  {
			  if(edtDados.getText().toString().length() > 0)
			  {
				  atributosWhere.add(new AtributosWhere("ocorrencia_id", edtDados.getText().toString(), AtributosWhere.Where.IGUAL));	  
			  }
			  else
			  {
				  Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", this);
				  return;
			  }
		  }
		  else if(spinner.getSelectedItem().toString() == FILTROS[CNPJ])
		  {
			  if(edtDados.getText().toString().length() < 2)
			  {
				  Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 números!", this);
				  return;
			  }
			  else
			  {
				  // Punctuation is stripped and a prefix wildcard is added. For example,
				  // "12.345/0001-9" becomes cadastro_id LIKE "1234500019%".
				  atributosWhere.add(new AtributosWhere("cadastro_id", (edtDados.getText().toString().replace(".", "").replace("/", "").replace("-", "")).toString()+"%", AtributosWhere.Where.LIKE));
			  }				
		  }
		  else if(spinner.getSelectedItem().toString() == FILTROS[RAZAO_SOCIAL])
		  {
			  if(edtDados.getText().toString().length() < 2)
			  {
				  Util.showMessageDialog(Util.Avisos.ATENCAO, "Informe pelo menos 2 letras!", this);
				  return;
			  }
			  else
			  {
				  atributosWhere.add(new AtributosWhere("razao_social", edtDados.getText().toString()+"%", AtributosWhere.Where.LIKE));
			  }				
		  }
		  else if(spinner.getSelectedItem().toString() == FILTROS[DATA_CADASTRO])
		  {
			  // Only the length is checked. The text is then matched exactly against dataCadastro
			  // as typed, for example "01/01/2012".
			  if(edtDados.getText().toString().length() < 10)
			  {
				  Util.showMessageDialog(Util.Avisos.ATENCAO, "A data deve conter 10 caracteres. Ex: 01/01/2012!", this);
				  return;
			  }
			  else
			  {
				  atributosWhere.add(new AtributosWhere("dataCadastro", edtDados.getText().toString(), AtributosWhere.Where.IGUAL));
			  }				
		  }
		  else if(spinner.getSelectedItem().toString() == FILTROS[MOTIVO])
		  {
			  if(edtDados.getText().toString().length() > 0)
			  {
				  atributosWhere.add(new AtributosWhere("motivo_id", edtDados.getText().toString(), AtributosWhere.Where.IGUAL));	  
			  }
			  else
			  {
				  Util.showMessageDialog(Util.Avisos.ATENCAO, "Esta consulta não aceita vazio!", this);
				  return;
			  }
		  }
		  
		  // If the query returns null, nothing below runs and the previous results stay on screen.
		  olist = ControleOcorrencia.getInstance().getListarWhere(atributosWhere, "ocorrencia_id", true, Util.getWhereCtrl());
		  
		  if(olist != null)
		  {
			  for(int i = 0; i < mylist.size(); i++)
				  mylist.remove(i);
			  
			  // Old rows are emptied and the view is notified before the new rows are added.
			  mylist.clear();
			  mSchedule.notifyDataSetChanged();
			  while(olist.hasNext())
			  {
				  Ocorrencia oc = olist.next();
				  map = new HashMap<String, String>();
				  map.put("CodigoOcor", oc.getOcorrencia_id());
				  map.put("DataOcor", oc.getDataCadastro());
				  // Commas in the name are shown as periods, for example "ACME, LTDA" becomes
				  // "ACME. LTDA".
				  map.put("ClienteOcor", oc.getRazao_social().toString().replace(",","."));
				  
				  // Only rows with a non-blank motivo id trigger a second lookup for its
				  // description. If that motivo is not found, the description column is left
				  // blank.
				  if(oc.getMotivo_id().trim().length() > 0)
				  {
					  map.put("CodigoMotivoOcor", oc.getMotivo_id());
					  
					  // Descrição do motivo
					  MotivoOcorrencia mo = ControleMotivoOcorrencia.getInstance().getWhereEqualsUnique("motivo_id", oc.getMotivo_id(), Util.getWhereCtrl());
					  if(mo != null)
						  map.put("DescricaoMotivoOcor", mo.getDescricao());
					  else
						  map.put("DescricaoMotivoOcor", "");
				  }
				  else
				  {
					  map.put("CodigoMotivoOcor", "");
				  	map.put("DescricaoMotivoOcor", "");
				  }
				  mylist.add(map);
			  }
			  // A single notification after all rows are added refreshes the list once.
			  mSchedule.notifyDataSetChanged();
		  }		  
	  }
	  
	  /**
	   * With a client name present, it opens TelaOcorrencia for the code. Otherwise it returns the
	   * code to the caller through onBackPressed.
	   */
	  private void showDadosOcorrencia(String codigo)
	  {
		  this.codigoSelecionado = codigo;
		  if(this.nomeCliente.toString().length() > 0)
		  {
				Bundle bundle = new Bundle();
				Intent it;
				// Sets the shared operation mode to "consulta" before TelaOcorrencia starts.
				Util.setOperacao("consulta");
				it = new Intent(this, TelaOcorrencia.class);
				bundle.putString("OCORRENCIA_ID", codigoSelecionado);
				it.putExtras(bundle);
				startActivity(it);
		  }
		  else
			  onBackPressed();
	  }
	  
		/**
		 * Shows the chosen filter as the label. For the three numeric filters the field switches
		 * to number input and is cleared unless its text parses as a number: "123" is kept, "ACME"
		 * is erased.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			tvFiltro.setText(parent.getAdapter().getItem(position).toString());
			if(parent.getAdapter().getItem(position).toString().equals(FILTROS[CNPJ]) || 
				 parent.getAdapter().getItem(position).toString().equals(FILTROS[NUMERO_OCORRENCIA]) || 
				 parent.getAdapter().getItem(position).toString().equals(FILTROS[MOTIVO]))
			{
				edtDados.setInputType(InputType.TYPE_CLASS_NUMBER);
				
				try
				{
					Double.valueOf(edtDados.getText().toString());
					edtDados.setText(edtDados.getText().toString());
				}
				catch(Exception e)
				{
					edtDados.setText("");
				}
			}
			else
				edtDados.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		
		public void onNothingSelected(AdapterView<?> parent)
		{
			// Do nothing.
		}
		
		  /**
		   * Always finishes with RESULT_CANCELED, so callers must read the OCORRENCIA_ID extra
		   * regardless of the result code. That extra is null if no row was tapped.
		   */
		  @Override
		  public void onBackPressed()
		  {
				Intent intent = new Intent();
				intent.putExtra("OCORRENCIA_ID", this.codigoSelecionado);
				setResult(RESULT_CANCELED, intent);
		  	finish();
		  }

		
}
