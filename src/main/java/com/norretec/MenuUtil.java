package com.norretec;

import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.norretec.control.ControleParametros;
import com.norretec.model.Parametros;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu of update, tool, settings and about screens. Unlike the order and registration menus, no
 * vendor check gates these entries.
 */
public class MenuUtil extends ExpandableListActivity implements  android.content.DialogInterface.OnClickListener {


	private static final String NAME = "NAME";
	private static final String IS_EVEN = "IS_EVEN";

	// Strings que compõem os títulos dos grupos
	private static final String[] arrGroupelements = new String[] {"Atualizar", "Ferramentas", "Configurações","Informações"};
	// Strings que compõem os itens de cada grupo
	static final String[][] arrChildelements = new String[][] {
		{"Importar dados(Carga inicial)", "Atualizar dados(Somente alterações)", "Enviar prospecção","Importar pedidos","Atualizar Visitas","Atualizar Ocorrência", "Atualizar Follow up"}, {"Calculadora", "Backup/Restore", "Exec SQL"}, {"Parametrização"}, {"Sobre"}};

	private ExpandableListAdapter mAdapter;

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
			// arrGroupelements is read with the same index as arrChildelements and needs an entry
			// for every row.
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
		}
        //************************************
        ExpandableListView o = this.getExpandableListView();
        // A cache color hint of 0 keeps the background visible while scrolling. Here the
        // background is set once, after the list data is built.
        o.setCacheColorHint(0);
        Configuration config = getResources().getConfiguration();
        //pego se o celular esta em pé
		if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
			o.setBackgroundResource(R.drawable.fundocisparatelas);
		}else{
			o.setBackgroundResource(R.drawable.fundocisparatelas2);
		}
        o.setTextFilterEnabled(false);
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
	 * Fixed component, used only as the fallback when the matched calculator package has no launch
	 * intent.
	 */
	public static final String CALCULATOR_PACKAGE = "com.android.calculator2";
	public static final String CALCULATOR_CLASS = CALCULATOR_PACKAGE+".Calculator";

	private ProgressDialog dialog;
	/*
	 * Método responsável em pegar um item expandivel como no caso o filho de um grupo conforme é clicado
	 */
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		// Group and child positions are compared as literals. They must follow arrGroupelements
		// and the rows of arrChildelements, so reordering the labels means updating these numbers.
		if(groupPosition==0){
			//Pego o filho clicado pelo usuário conforme o grupo.
			if(childPosition==0){
				/*
				 * Informa no bundle que é uma importação completa (N) ou somente atualização (S)
				 */
				Bundle mBundle = new Bundle();
				mBundle.putString("ATUALIZAR", "N");
				Intent it = new Intent(MenuUtil.this,TelaAtualizarDados.class);
				it.putExtras(mBundle);
				startActivity(it);
			}else if(childPosition==1){

				/*
				 * Informa no bundle que é uma importação completa (N) ou somente atualização (S)
				 */
				Bundle mBundle = new Bundle();
				// Child 1 differs from child 0 only in this flag. Both open TelaAtualizarDados.
				mBundle.putString("ATUALIZAR", "S");
				Intent it = new Intent(MenuUtil.this,TelaAtualizarDados.class);
				it.putExtras(mBundle);
				startActivity(it);

			}else if(childPosition==2){
				startActivity(new Intent(MenuUtil.this, com.norretec.TelaEnviarClienteProspeccao.class));
			}else if(childPosition==3){
				startActivity(new Intent(MenuUtil.this, com.norretec.TelaImportarPedidos.class));
			}
			else if(childPosition==4){
				startActivity(new Intent(MenuUtil.this, com.norretec.TelaImportarAgendaVisita.class));
			}
			else if(childPosition==5){
				startActivity(new Intent(MenuUtil.this, com.norretec.TelaImportarOcorrencia.class));
			}
			else if(childPosition==6){
				startActivity(new Intent(MenuUtil.this, com.norretec.TelaImportarObservacaoPedido.class));
			}
		}else if(groupPosition==1){

			if(childPosition==0){
				/**
				 * Campo utilizado para obter os dados
				 */
				ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
				/**
				 * Campo utilizado para obter o gerenciador de pacotes
				 */
				PackageManager packageManager = getPackageManager();
				/**
				 * Campo utilizado para obter os aplicativos instalados.
				 */
				List<PackageInfo> packs  = packageManager.getInstalledPackages(0);
				/**
				 * Laço de repetição que procura aplicativos de calculadora
				 */
				for (PackageInfo packageInfo:packs) {
					// Any installed package whose name contains "calcul", ignoring case, counts as
					// a calculator. Only the first match in the list returned by the package
					// manager is launched. With no match the click does nothing.
					if(packageInfo.packageName.toString().toLowerCase().contains("calcul")){
						HashMap<String, String> data=new HashMap<String, String>();
						data.put("appName", packageInfo.applicationInfo.loadLabel(packageManager).toString());
						data.put("packageName", packageInfo.packageName);
						values.add(data);
					}
				}
				/**
				 * Condição utilizada para lançar a calculadora
				 */
				if(values.size()>=1){
					// getLaunchIntentForPackage returns null when the package has no launcher
					// entry. The fallback then starts the fixed CALCULATOR_PACKAGE component
					// rather than the matched package.
					Intent intent = packageManager.getLaunchIntentForPackage(values.get(0).get("packageName"));
					if (intent != null){
						startActivity(intent);
					}else{
						//start new activity using explicit intent
						Intent i = new Intent();
						i.setAction(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						i.setComponent(new ComponentName(CALCULATOR_PACKAGE, CALCULATOR_CLASS));
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							// Sem calculadora disponível: o clique não faz nada.
						}
					}
				}
			}			
			else if(childPosition==1){
				startActivity(new Intent(MenuUtil.this, com.norretec.TelaBackup.class));				
			}
			else if(childPosition==2){
				startActivity(new Intent(MenuUtil.this, com.norretec.TelaExecSql.class));				
			}
		}else if(groupPosition==2){
			if(childPosition==0){
				Parametros dados = ControleParametros.getParametros();
				/*
				 * Parte responsável em pegar o codigo_id do parametro.
				 */
				Bundle bundle = new Bundle();
				/*
				 * Verificação de condição caso os paramentros não exista,
				 * porem caso exista ele aprensenta no form de parametros
				 */
				if(dados != null){ 
					// CODIGO_ID is sent only when stored parameters exist, together with OPERACAO
					// "EDITAR". Otherwise only OPERACAO "NOVO" is sent.
					bundle.putString("CODIGO_ID", dados.getCodigo_id().toString());
					bundle.putString("OPERACAO", "EDITAR");
				}else{
					bundle.putString("OPERACAO", "NOVO");
				}
				/*
				 * Parte que a tela que foi chamada.
				 */
				bundle.putString("TELA", "PARAMETRO");

				// TELA is set to "PARAMETRO" in both cases before the bundle is attached.
				Intent it = new Intent(MenuUtil.this, com.norretec.TelaParametros.class);
				/**
				 * Pego o bundle que foi criado e o coloco na intent
				 */
				it.putExtras(bundle);

				startActivity(it);
			}
		}else if(groupPosition==3){
			if(childPosition==0){
				startActivity(new Intent(MenuUtil.this, com.norretec.TelaSobre.class));				
			}
		}


		// Every path returns false, so the click is reported to the list as not consumed.
		return false;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
