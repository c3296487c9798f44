/*
 * Displays the stored data of one product. onCreate reads the PRODUTO_ID extra, loads the product
 * either through a lookup validated against a payment condition or by a plain produto_id query,
 * and writes its text and formatted numbers into the fields. The ITENS list from the extras is
 * only carried: it is handed back with RESULT_CANCELED when the user confirms leaving, and
 * replaced if a child screen returns a cancelled result with its own ITENS. DadosProdutos
 * round-trips through the saved instance state.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.norretec.control.ControleProdutos;
import com.norretec.model.Produtos;
import com.norretec.parcelable.ParcelableCondicaoPagamento;
import com.norretec.parcelable.ParcelableProdutos;
import com.norretec.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TelaDadosProdutos extends Activity {
	/**
	 * Kept across recreation: onSaveInstanceState stores it and onCreate restores it under the key
	 * DadosProdutos.
	 */
	ArrayList<String> DadosProdutos;
	Button Sair;
	private EditText edtProduto_id;
	private EditText edtNomeProduto;
	private EditText edtUnidade;
	private EditText edtprecoAtacado;
	private EditText edtPrecoVarejo;
	private EditText edtMaxDecAtacado;
	private EditText edtMaxDescVarejo;
	private EditText edtNomeGrupo;
	private EditText edtNomeLinha;
	private EditText edtMarca;
	private EditText edtQuantidade;
	private EditText edtQtdeMinAtacado;
	private EditText edtQtdeMinVarejo;
	private ArrayList< ParcelableProdutos > listaItens;
	/**
	 * Two decimal places with grouping, using the default locale's symbols: 1234.5 becomes
	 * 1,234.50 with US symbols or 1.234,50 with Brazilian ones.
	 */
	private DecimalFormat df = new DecimalFormat("#,##0.00");
	
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmldadosprodutos);

		//Restaura a lista de dados salva no estado da tela
		if( savedInstanceState != null )
			DadosProdutos = savedInstanceState.getStringArrayList("DadosProdutos");
		else
			DadosProdutos = new ArrayList<String>();
		
		edtProduto_id		= (EditText)findViewById(R.id.edtCodigoproduto);
		edtNomeProduto		= (EditText)findViewById(R.id.edtNomeProduto);
		edtUnidade			= (EditText)findViewById(R.id.edtUnidade);
		edtprecoAtacado		= (EditText)findViewById(R.id.edtprecoAtacado);
		edtPrecoVarejo		= (EditText)findViewById(R.id.edtPrecoVarejo);
		edtMaxDecAtacado	= (EditText)findViewById(R.id.edtMaxPermitDescAtacado);
		edtMaxDescVarejo	= (EditText)findViewById(R.id.edtMaxPermitVarejo);
		edtNomeGrupo		= (EditText)findViewById(R.id.edtGrupo);
		edtNomeLinha		= (EditText)findViewById(R.id.edtNomeLinha);
		edtMarca			= (EditText)findViewById(R.id.edtNomeMarca);
		edtQuantidade			= (EditText)findViewById(R.id.edtQuantidade);
		edtQtdeMinAtacado		= (EditText)findViewById(R.id.edtQtdeMinAtacado);
		edtQtdeMinVarejo		= (EditText)findViewById(R.id.edtQtdeMinVarejo);
		
		//In this part the list of products selected is called.
		Bundle bundle = this.getIntent().getExtras();
		if( bundle != null )
			listaItens = bundle.getParcelableArrayList("ITENS");
		
		//Passagem de parâmetros para pegar o Produto_id
		Bundle extras = getIntent().getExtras();
		// The extras must exist and PRODUTO_ID must hold a parsable number; a null bundle or a
		// missing value fails here or on the next line.
		String produtoIdExtra = extras.getString("PRODUTO_ID");
		// Parsing as a double and truncating turns values such as "12.0" or "12.9" into "12", so
		// the lookup key is always an integer string.
		String produtoId = Integer.valueOf(Double.valueOf(produtoIdExtra).intValue()).toString();
		ParcelableCondicaoPagamento condicaoPagamento = extras.getParcelable( "CONDICAO_PAGAMENTO" );
		Produtos produto = null;
		// With a payment condition the product comes from the validating lookup; without one it is
		// a single-row query on the produto_id column filtered by Util.getWhereCtrl. Either may
		// return null, leaving every field empty.
		if( condicaoPagamento != null )
			produto = ControleProdutos.getInstance().getByIdProdutoValidado(produtoId, condicaoPagamento, null, 9999999.0, true );
		else
			 produto = ControleProdutos.getInstance().getWhereEqualsUnique("produto_id", produtoId, Util.getWhereCtrl());
			 
			if( produto != null ){
					edtProduto_id.setText(produto.getProduto_id().toString());
					edtNomeProduto.setText(produto.getNome_produto().toString());
					edtUnidade.setText(produto.getUnidade().toString());
					// Numeric values go through df and show two decimals; the retail price is read
					// through getPreco with 0 as its argument.
					edtprecoAtacado.setText(df.format(produto.getCusto_venda_atacado()));
					edtPrecoVarejo.setText(df.format(produto.getPreco(Double.valueOf("0"))));
					edtMaxDecAtacado.setText(df.format(produto.getPerc_max_desc_atacado()));
					edtMaxDescVarejo.setText(df.format(produto.getPerc_max_desc()));
					edtNomeGrupo.setText(produto.getNome_grupo().toString());
					edtNomeLinha.setText(produto.getNome_linha());
					edtMarca.setText(produto.getMarca());
					edtQuantidade.setText(df.format(produto.getQuantidade_estoque()));
					edtQtdeMinAtacado.setText(df.format(produto.getQtdeminatacado()));
					edtQtdeMinVarejo.setText(df.format(produto.getQtdeminvarejo()));
				}
	 }

	@Override
	public void onBackPressed() {
		
		AlertDialog alertDialog = new AlertDialog.Builder(TelaDadosProdutos.this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Fechar")
		.setMessage("Tem certeza que deseja sair da tela de lançamento de itens?")
		.setPositiveButton("Sim",new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which) {
						
						// Returning listaItens with RESULT_CANCELED lets the caller restore its
						// item list; if no ITENS extra came in, the extra is null.
						Intent returnIntent = new Intent();
						returnIntent.putExtra("ITENS", listaItens );
						setResult( Activity.RESULT_CANCELED,returnIntent );
						finish();
					}
				})
		.setNegativeButton("Não", null)
		.show();

	}
	
	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("DadosProdutos", DadosProdutos);
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ){
		// Only a cancelled result with an ITENS extra replaces listaItens, which is what the next
		// back-press returns.
		if( resultCode == Activity.RESULT_CANCELED ){
			Bundle bundle = null;
			if( data != null )
				bundle = data.getExtras();

			if( bundle != null ){
				listaItens = bundle.getParcelableArrayList("ITENS");
			}
		}
	}
}
