package com.norretec;

import android.app.ExpandableListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Toast;

import com.norretec.control.ControleVendedor;
import com.norretec.model.Vendedores;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu of registration screens shown as an expandable list. Groups come from arrGroupelements and
 * their entries from arrChildelements. A child click opens the matching screen only when a vendor
 * is loaded.
 */
public class MenuCadastros extends ExpandableListActivity implements android.content.DialogInterface.OnClickListener{

	private static final String NAME = "NAME";
	private static final String IS_EVEN = "IS_EVEN";

	// Strings que compõem os títulos dos grupos
	static final String[] arrGroupelements = new String[] {"Clientes", "Ocorrências", "Preços"};
	// Strings que compõem os itens de cada grupo
	static final String[][] arrChildelements = new String[][] {
		{"Consulta Clientes", "Consulta Clientes prospecção", "Cadastro de Clientes"}, {"Consulta Ocorrências", "Cadastro de Ocorrências"}, {"Tabela de Preços"}};

	private ExpandableListAdapter mAdapter;

	// contantes...
	private final int TELA_CONSULTA_CLIENTE=0;
	/**
	 * These index constants must follow the order of the matching row in arrChildelements.
	 * Reordering the labels without them sends clicks to the wrong screen. Group 0 uses 0 to 2.
	 */
	private final int TELA_CONSULTA_CLIENTE_PROSPECCAO = 1;
	private final int TELA_CADASTRO_CLIENTE=2;

	/**
	 * Group 1 indices reuse 0 and 1. They are only compared after groupPosition has been checked.
	 */
	private final int TELA_CONSULTA_OCORRENCIA = 0;
	private final int TELA_CADASTRO_OCORRENCIA = 1;

	private final int TELA_TABELA_PRECOS=0;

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
			// arrGroupelements is read with the same index i as arrChildelements, so it needs an
			// entry for every row.
			groupData.add(groupMap);

			// Colocamos o título
			groupMap.put(NAME, arrGroupelements[i]);

			// Vamos criar a parte que vai conter os itens...
			// Primeiro uma lista deles

			List childDataItem = new ArrayList();

			// Agora vamos criar os itens...
			for (int j = 0, n=arrChildelements[i].length; j < n; j++) {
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
            // A cache color hint of 0 keeps the background drawable visible while the list
            // scrolls.
            o.setCacheColorHint(0);
            Configuration config = getResources().getConfiguration();
            //pego se o celular esta em pé
			if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
				// Portrait and landscape use different backgrounds. The choice is made at creation
				// from the current orientation.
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
	/*
	 * Método responsável em pegar um item expandivel como no caso o filho de um grupo conforme é clicado
	 */

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		//Verifica se existe vendedor.
		try{
			// A null vendor, or an exception while reading it, blocks every entry of this menu
			// with the same warning.
			if(ControleVendedor.getVendedor()==null){
				Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor não localizado! Favor atualize o vendedor.", MenuCadastros.this);
				return false;
			}
		}catch (Exception  e) {
			Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor não localizado! Favor atualize o vendedor.", MenuCadastros.this);
			return false;
		}

		if(groupPosition==0){
			//Pego o filho clicado pelo usuário conforme o grupo.
			if(childPosition==TELA_CONSULTA_CLIENTE){
				startActivity(new Intent(MenuCadastros.this, com.norretec.TelaConsultaClientes.class));
			}else if(childPosition==TELA_CONSULTA_CLIENTE_PROSPECCAO){
				startActivity(new Intent(MenuCadastros.this, com.norretec.TelaConsultaClientesProspeccao.class));
			}else if(childPosition==TELA_CADASTRO_CLIENTE){
				/*
				 * Parte que verificar se podera cadastrar novos clientes ou não
				 */
				try{
					// Creating clients needs the vendor flag to equal "S". Any other value shows
					// the warning and returns here, so TelaDadosClientes is not opened.
					if(ControleVendedor.getVendedor().getPermitir_cadastrar_cliente().equals("S"))
					{

					}
					else
					{
						Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor sem permissão para cadastrar novos clientes!", MenuCadastros.this);
						return false;
					}

					// A missing update permission only warns with a toast. The client screen still
					// opens.
					if(ControleVendedor.getVendedor().getPermitir_atualizar_cliente().equals("S"))
					{

					}
					else
					{
						Toast.makeText(MenuCadastros.this, "Vendedor sem permissão para alterar dados cadastrais!", Toast.LENGTH_LONG).show();
					}

				}
				catch(Exception e)
				{
					// If either permission check throws, the error is only logged and the flow
					// falls through, so the client screen opens anyway.
					Log.e("Venda+", "Erro ao verificar permissões do vendedor.");
				}


				startActivity(new Intent(MenuCadastros.this, com.norretec.TelaDadosClientes.class));
			}
			//********************************
		}else if(groupPosition==1){

			if(childPosition == TELA_CONSULTA_OCORRENCIA){

				Vendedores vend = ControleVendedor.getVendedor();
				if(vend==null){
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor não localizado! Favor atualize o vendedor.", MenuCadastros.this);
					return false;
				}else{
					// Both occurrence entries open TelaOcorrencia. Only the operation string set
					// just before startActivity tells them apart.
					Util.setOperacao("consulta");
					startActivity(new Intent(MenuCadastros.this, com.norretec.TelaOcorrencia.class));
				}
			}else if(childPosition == TELA_CADASTRO_OCORRENCIA){
				Vendedores vend = ControleVendedor.getVendedor();
				if(vend==null){
					Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor não localizado! Favor atualize o vendedor.", MenuCadastros.this);
					return false;
				}else{
					Util.setOperacao("cadastro");
					startActivity(new Intent(MenuCadastros.this, com.norretec.TelaOcorrencia.class));
				}
			}

		}else if(groupPosition==2){
			if(childPosition==TELA_TABELA_PRECOS){
				startActivity(new Intent(MenuCadastros.this, com.norretec.TelaConsultaProdutosSimples.class));
			}
		}
		// Every path returns false, so the click is reported to the list as not consumed.
		return false;
	}

	public void onClick(DialogInterface dialog, int which) {

	}

}
