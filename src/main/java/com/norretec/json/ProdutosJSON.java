/*
 * Downloads the product catalogue and live stock figures from the REST server and turns the JSON
 * replies into local objects. atualizar builds one GET address from the stored parameters and the
 * last update date. It requests that address repeatedly while getListaJSON, run on a second
 * instance, reports remaining pages in that instance's PaginasRestantes. Each parsed product is
 * handed to ControleProdutos, and the update date is recorded only when progress is above zero.
 * getEstoqueReal reads one product's available stock, and getListaEstoqueReal posts a list of ids
 * and collects id-to-stock maps. atualizar, getListaJSON and getListaEstoqueReal all report
 * progress through static Util counters.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleParametros;
import com.norretec.control.ControleProdutos;
import com.norretec.control.ControleVendedor;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.EstoqueReal;
import com.norretec.model.Parametros;
import com.norretec.model.Produtos;
import com.norretec.model.Vendedores;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdutosJSON implements JsonAndroid
{
  private final String URL_GETALLPRODUTO = "/datasnap/rest/TServerMethodsCisVenda/getAllProduto/";
  private final String URL_GET_ESTOQUE_PRODUTO = "/datasnap/rest/TServerMethodsCisVenda/getEstoqueRealId/";
  private final String URL_UPDATE_LISTAR_ESTOQUE_REAL = "/datasnap/rest/TServerMethodsCisVenda/ListarEstoqueReal/";
  /**
   * Remaining page count from the most recently parsed result entry; atualizar reads it on its
   * helper instance to decide whether to request again.
   */
  private Integer PaginasRestantes;
  /**
   * Selector passed to ControleAtualizacao.getDataAtualizacao to choose the date that ends the
   * catalogue address; it is read only by atualizar.
   */
  private String atualizar;
  /**
   * Activity used by atualizar for string resources and handed to the REST client for the stock
   * post.
   */
  private Activity context;
  /**
   * Parameters captured once at construction; atualizar and getListaJSON use this snapshot, while
   * both stock methods fetch the parameters again on each call.
   */
  private Parametros pa;

  public ProdutosJSON()
  {
    this.pa = ControleParametros.getParametros();
  }

  public Activity getContext()
  {
    return this.context;
  }

  public void setContext(Activity context)
  {
    this.context = context;
  }

  public Integer getPaginasRestantes()
  {
    return this.PaginasRestantes;
  }

  public void setPaginasRestantes(Integer PaginasRestantes)
  {
    this.PaginasRestantes = PaginasRestantes;
  }

  /**
   * Returns the available stock of one product, read from FEstoque_disponivel in the first element
   * of the reply's result array. The address joins the server URL, the company id with each slash
   * turned into '=' since a slash would split the path segment, the server password, the device
   * serial and the product id. An empty reply, an empty value or a reply that fails JSON parsing
   * all yield 0.0.
   */
  public Double getEstoqueReal(String produtoId)
  {
    Parametros parametro = ControleParametros.getParametros();
    String URL = parametro.getURLServidorRest() + "/datasnap/rest/TServerMethodsCisVenda/getEstoqueRealId/" + parametro.getEmpresa_id().replace("/", "=") + "/" + parametro.getSenhaServidorRest() + "/" + ControleParametros.getDeviceInformation().SerialDevice() + "/" + produtoId;

    RestClient client = new RestClient(URL);

    Double ret = Double.valueOf(0.0D);
    String conteudo = client.getRESTFileContent();

    if ((conteudo != null) && (!conteudo.toString().trim().equals("")))
    {
      try
      {
        JSONObject jsObj = new JSONObject(conteudo);
        JSONArray jsonArray = jsObj.getJSONArray("result");

        // Result entries arrive as strings holding JSON, so each is parsed again before its fields
        // object can be read.
        JSONObject jsResArray = new JSONObject(jsonArray.getString(0));
        JSONObject jsFields = jsResArray.getJSONObject("fields");

        String vlr = jsFields.getString("FEstoque_disponivel");

        if ((vlr != null) && (!vlr.equals(""))) {
          ret = Double.valueOf(vlr);
        }

      }
      catch (JSONException localJSONException)
      {
      }

    }

    return ret;
  }

  /**
   * Posts the product ids in one request body and returns a list with one map per result entry,
   * each mapping product id to available stock. Returns null when any reply is empty, an id is not
   * an integer, parsing fails or any other exception occurs.
   */
  public ArrayList<HashMap<String, Double>> getListaEstoqueReal(List<String> argListaProdutos)
  {
    EstoqueRealJSONSerealization estoqueReal = null;
    ArrayList listaEstoqueReal = null;

    try
    {
      estoqueReal = new EstoqueRealJSONSerealization();

      Parametros param = ControleParametros.getParametros();
      estoqueReal.setDevice_id(param.getVendedor_id());
      estoqueReal.setEmpresa_id(param.getEmpresa_id());
      estoqueReal.setSenha_servidor(param.getSenhaServidorRest());

      List lista = new ArrayList();

      for (String idProduto : argListaProdutos)
      {
        EstoqueReal produtoEstoque = new EstoqueReal();

        // Integer.parseInt throws on a non-numeric id, and the outer catch turns that into a null
        // result.
        produtoEstoque.setProdutoId(Integer.parseInt(idProduto));
        lista.add(produtoEstoque);
      }

      estoqueReal.setEstoqueReal(lista);

      String URL = param.getURLServidorRest() + "/datasnap/rest/TServerMethodsCisVenda/ListarEstoqueReal/";

      RestClient client = new RestClient(URL);
      client.setContext(this.context);
      // short pause before posting the stock request
      try {
    	  Thread.sleep(1500);
      } catch (InterruptedException e) {
		// An interruption is only logged; the post still goes ahead.
		Log.e("Venda+", e.getMessage());
      }
      String conteudo = null;
      Integer qtdPaginas = 0;
      listaEstoqueReal = new ArrayList();

      // The same body is posted on every pass; the loop repeats while the page countdown is above
      // zero.
      do
      {
    	  conteudo=client.executePostString(estoqueReal);

	      if ((conteudo != null) && (!conteudo.toString().trim().equals("")))
	      {
	        JSONObject jo = null;
	        JSONArray jsArrayRes = null;
	        jo = new JSONObject(conteudo);
	        jsArrayRes = jo.getJSONArray("result");

	        for (int i = 0; i < jsArrayRes.length(); i++) {
	          JSONObject object = new JSONObject(jsArrayRes.getString(i));
	          JSONObject jsFields = object.getJSONObject("fields");
	          JSONObject jsFields2 = jsFields.getJSONObject("ListaEstoqueReal");
	          HashMap mapEstoqueReal = new HashMap();

	          // The first result sets the countdown from PaginasRestantes and each later result
	          // lowers it by one. Example with one result per reply: a first reply reporting 2
	          // gives 2, the next gives 1 and the third gives 0, so three posts are made; a first
	          // reply reporting 0 or lacking the key ends after one post.
	          if (qtdPaginas == 0) {
	            qtdPaginas = jsFields.opt("PaginasRestantes") == null ? Integer.valueOf(0) : Integer.valueOf(jsFields.get("PaginasRestantes").toString());
	          }
	          else {
	            qtdPaginas = Integer.valueOf(qtdPaginas.intValue() - 1);
	          }
	          JSONObject jsRes = jsFields2.getJSONObject("fields");
	          JSONArray jsonArray = jsRes.getJSONArray("FItems");

	          for (int j = 0; j < jsonArray.length(); j++) {
	            // Progress stops rising once it reaches one less than the number of requested ids:
	            // with 3 ids and progress at 0 it goes to 1, then 2, then stays, since 3 equals 2
	            // + 1.
	            if (argListaProdutos.size() != Util.getAtualProgress() + 1) {
	              Util.setAtualProgress(1, "IP");
	            }
	            JSONObject jsResArray = new JSONObject(jsonArray.getString(j));
	            JSONObject jsonObjRes = jsResArray.getJSONObject("fields");

	            String produtoId = jsonObjRes.getString("FProduto_id");
	            String vlr = jsonObjRes.getString("FEstoque_disponivel");

	            // An empty stock value is stored as 0.0 so each item in the reply still gets an
	            // entry.
	            if ((vlr != null) && (!vlr.equals(""))) {
	              mapEstoqueReal.put(produtoId, Double.valueOf(vlr));
	            }
	            else {
	              mapEstoqueReal.put(produtoId, Double.valueOf(0.0D));
	            }

	          }

	          listaEstoqueReal.add(mapEstoqueReal);
	        }
	      }
	      else {
	    	  // An empty reply on any pass discards the maps already collected and returns null.
	    	  return null;
	      }
      }while(qtdPaginas.intValue() > 0);

    }
    catch (Exception e)
    {
      return null;
    }

    return listaEstoqueReal;
  }

  /**
   * Downloads the catalogue page by page into the local store. A separate ProdutosJSON instance
   * parses each page so that its PaginasRestantes drives the loop; the context is passed to it
   * explicitly because that instance has none set.
   */
  public void atualizar() throws Exception {
    JsonAndroid _this = new ProdutosJSON();

    // The last PRODUTO update date for this company ends the address, and the same URL is
    // requested on every pass.
    String URL = this.pa.getURLServidorRest() + "/datasnap/rest/TServerMethodsCisVenda/getAllProduto/" + this.pa.getEmpresa_id().replace("/", "=") + "/" + this.pa.getSenhaServidorRest() + "/" + ControleParametros.getDeviceInformation().SerialDevice() + "/" + ControleAtualizacao.getInstance().getDataAtualizacao(this.atualizar, "PRODUTO", this.pa.getEmpresa_id());

    String conteudo = null;
    // Starting at 0 makes the first pass count the expected records; later passes run only while
    // pages remain, so the count is taken once.
    _this.setPaginasRestantes(Integer.valueOf(0));
    Util.setAtualProgress(0, "");
    do
    {
      RestClient client = new RestClient(URL);
      conteudo = client.getRESTFileContent();
      // A missing reply closes the progress at its current value and stops without recording the
      // update date, so the next run starts from the same date.
      if (conteudo == null) {
        Util.setMaxProgress(Util.getAtualProgress(), false);
        Util.setMensProgress(getContext().getString(R.string.msg_produto));
        return;
      }

      if (_this.getPaginasRestantes().intValue() <= 0) {
        Util.qtdeRegistros(conteudo.toString(), getContext().getString(R.string.msg_produto));
      }

      if (Util.getMaxProgress() > 0) {
        Util.setMensProgress("Atualizando produtos...");
      }

      Iterator it = _this.getListaJSON(conteudo, getContext());
      InterfaceControle controle = ControleProdutos.getInstance();

      // An unparseable page ends the run without recording the update date.
      if (it == null) {
        Util.setMaxProgress(Util.getAtualProgress(), false);
        Util.setMensProgress(getContext().getString(R.string.msg_produto));
        return;
      }

      // A page without products ends the run the same way, leaving the date as it was.
      if ((it != null) && (!it.hasNext())) {
        Util.setMaxProgress(Util.getAtualProgress(), false);
        Util.setMensProgress(getContext().getString(R.string.msg_produto));
        return;
      }

      // getListaJSON already advanced progress by one per product, so with this second step each
      // stored product advances it by two.
      while ((it != null) && (it.hasNext())) {
        controle.inserirOuAtualizar((Produtos)it.next());
        Util.setAtualProgress(1, "AT");
      }

      System.gc();
    }
    while (_this.getPaginasRestantes().intValue() > 0);

    // Recording the date only when progress is above zero keeps a run that stored nothing from
    // moving the next starting date forward.
    if (Util.getAtualProgress() > 0)
    {
      ControleAtualizacao.getInstance().gravarDataAtualizacao(this.pa.getEmpresa_id(), "PRODUTO");
    }
  }

  public void enviar()
  {
  }

  public ArrayList getPedidos()
  {
    return null;
  }

  /**
   * Parses one catalogue page into Produtos, reading fields.ListaProdutos.fields.FItems from each
   * result entry and storing that entry's PaginasRestantes (0 when absent) on this instance.
   * Optional keys fall back to the defaults given, but a missing 'quantidade' throws. Any
   * JSONException is logged and the whole page returns null.
   */
  public Iterator<Produtos> getListaJSON(String conteudo, Activity context)
  {
    List listaProdutos = null;
    JSONObject jo = null;
    JSONArray jsArrayRes = null;

    try
    {
      listaProdutos = new ArrayList();

      jo = new JSONObject(conteudo);
      jsArrayRes = jo.getJSONArray("result");

      for (int i = 0; i < jsArrayRes.length(); i++) {
        JSONObject object = new JSONObject(jsArrayRes.getString(i));
        JSONObject jsFields = object.getJSONObject("fields");

        JSONObject jsFields2 = jsFields.getJSONObject("ListaProdutos");

        setPaginasRestantes(jsFields.opt("PaginasRestantes") == null ? Integer.valueOf(0) : Integer.valueOf(jsFields.get("PaginasRestantes").toString()));
        JSONObject jsRes = jsFields2.getJSONObject("fields");
        JSONArray jsonArray = jsRes.getJSONArray("FItems");
        // The current seller's sale type decides which price keys are read.
        Vendedores vendedor = ControleVendedor.getVendedor();

        for (int j = 0; j < jsonArray.length(); j++) {
          Util.setAtualProgress(1, "AT");
          JSONObject jsonObject = new JSONObject(jsonArray.getString(j));
          JSONObject jsonObjRes = jsonObject.getJSONObject("fields");
          Produtos produto = new Produtos();

          produto.setProduto_id(Util.jsonGetString(jsonObjRes, "produto_id", ""));
          produto.setNome_produto(Util.jsonGetString(jsonObjRes, "nome_produto", ""));
          produto.setMarca(Util.jsonGetString(jsonObjRes, "marca", ""));
          produto.setCodigo_industria(Util.jsonGetString(jsonObjRes, "codigo_industria", ""));
          produto.setCodigo_barras(Util.jsonGetString(jsonObjRes, "codigo_barras", ""));
          produto.setCodigo_auxiliar(Util.jsonGetString(jsonObjRes, "codigo_auxiliar", ""));
          produto.setCodigo_prazo(Util.jsonGetString(jsonObjRes, "codigo_prazo", ""));
          produto.setUnidade(Util.jsonGetString(jsonObjRes, "unidade", ""));
          produto.setPsicotropico(Util.jsonGetString(jsonObjRes, "psicotropico", ""));
          produto.setSuspenco(Util.jsonGetString(jsonObjRes, "suspenco", ""));
          produto.setAceitar_desconto_venda(Util.jsonGetString(jsonObjRes, "aceitar_desconto_venda", "S"));
          produto.setPerc_max_desc(Util.jsonGetDouble(jsonObjRes, "perc_max_desc", 0.0D));
          produto.setPerc_max_desc_atacado(Util.jsonGetDouble(jsonObjRes, "perc_max_desc_atacado", 0.0D));
          produto.setQuantidade_estoque(jsonObjRes.getDouble("quantidade"));

			// Type V reads only the retail price and copies it into the wholesale cost, and type A
			// reads only the wholesale cost and copies it into the price. With no seller or any
			// other type, both values are read separately.
			if ((vendedor != null) && (vendedor.getTipoVenda().equals("V"))) {
				produto.setPreco(Util.jsonGetDouble(jsonObjRes, "preco", 0.0D));
				produto.setCusto_venda_atacado(produto.getPreco(Double.valueOf(0.0D)));
			} else if ((vendedor != null) && (vendedor.getTipoVenda().equals("A"))) {
				produto.setCusto_venda_atacado(Util.jsonGetDouble(jsonObjRes, "custo_venda_atacado", 0.0D));
				produto.setPreco(produto.getCusto_venda_atacado());
			} else {
				produto.setCusto_venda_atacado(Util.jsonGetDouble(jsonObjRes, "custo_venda_atacado", 0.0D));
				produto.setPreco(Util.jsonGetDouble(jsonObjRes, "preco", 0.0D));
			}

			produto.setTributavel(Util.jsonGetString(jsonObjRes, "tibutavel", ""));
			produto.setLinha_id(Util.jsonGetString(jsonObjRes, "linha_id", ""));
			produto.setGrupo_id(Util.jsonGetString(jsonObjRes, "grupo_id", ""));
			produto.setNome_grupo(Util.jsonGetString(jsonObjRes, "nome_grupo", ""));
			produto.setMarca(Util.jsonGetString(jsonObjRes, "marca", ""));
			produto.setAtivo(Util.jsonGetString(jsonObjRes, "ativo", ""));
			produto.setInicioPromocao(Util.jsonGetString(jsonObjRes, "dt_inicio_promocao", ""));
			produto.setFimPromocao(Util.jsonGetString(jsonObjRes, "dt_final_promocao", ""));
			produto.setVlrPromocaoAtacado(Util.jsonGetDouble(jsonObjRes, "vlr_promocao2", 0.0D));
			produto.setVlrPromocaoVarejo(Util.jsonGetDouble(jsonObjRes, "vlr_promocao1", 0.0D));
			produto.setPermitirVendaFracionada(Util.jsonGetString(jsonObjRes, "permiteVendaFracionada", "N"));
			produto.setOverpriceInfluencia(Util.jsonGetString(jsonObjRes, "overpriceInfluencia", "S"));
			produto.setCodigoMS(Util.jsonGetString(jsonObjRes, "codigoMS", ""));
			produto.setUnidade(Util.jsonGetString(jsonObjRes, "unidade", ""));
			produto.setInicioPromocaoAtacado(Util.jsonGetString(jsonObjRes, "dt_inicio_promocao_atacado", ""));
			produto.setFimPromocaoAtacado(Util.jsonGetString(jsonObjRes, "dt_final_promocao_atacado", ""));
			produto.setQtdeminatacado(Util.jsonGetDouble(jsonObjRes, "qtd_minima_prom_atacado", 0.0D));
			produto.setQtdeminvarejo(Util.jsonGetDouble(jsonObjRes, "qtd_minima_prom_varejo", 0.0D));
			produto.setQtdeMinPrecoAtacado(Util.jsonGetDouble(jsonObjRes, "qtd_minima_preco_atacado", 0.0D));
			produto.setBloquearDesconto(Util.jsonGetString(jsonObjRes, "bloquear_desconto", "N"));

			// An ativo of 'N' is kept; any other value becomes 'N' when bloquear_venda is 'S' and
			// 'S' otherwise, folding sale blocking into the active flag.
			if (!produto.getAtivo().equals("N")) {
				produto.setAtivo(Util.jsonGetString(jsonObjRes, "bloquear_venda", "N").equals("S") ? "N" : "S");
			}

			// The local key joins the server product id with the logged-in company, so product
			// '15' under company '2' becomes '152'.
			produto.setIdProduto(produto.getProduto_id() + Util.getEmpresaLogada());
			produto.setEmpresaId(this.pa.getEmpresa_id());
			listaProdutos.add(produto);
        }
      }
    }
    catch (JSONException e)
    {
      Log.e("NGVL", "Erro no parsing do JSON", e);
      return null;
    }

    return listaProdutos.iterator();
  }

  public void setAtualizar(String atualizar)
  {
    this.atualizar = atualizar;
  }

  public void gravarJSONServidorBackup(JSONObject product_object, Util.Mensagem mens)
    throws Exception
  {
  }

  public void gravarJSONArquivoBackup(JSONObject product_object, Util.Mensagem mens)
    throws Exception
  {
  }
}
