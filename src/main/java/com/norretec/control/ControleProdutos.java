/*
 * Looks up products for a sale and works out their promotion state and unit price from the payment
 * condition, the client's overprice factor and the sale quantity. getByIdProdutoValidado resolves
 * an id or barcode to a product, then changes that product's promotion flag and its retail or
 * wholesale price through retornarPreco and retornarCustoVendaAtacado. A promotion is active only
 * while today, cut to midnight, lies between its start and end dates, with both ends inclusive.
 * getPrecoUnitario picks between a price-table value and the product's own prices.
 */
package com.norretec.control;

import android.util.Log;

import com.norretec.dao.ProdutosDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Clientes;
import com.norretec.model.CodigoBarra;
import com.norretec.model.Produtos;
import com.norretec.parcelable.ParcelableCondicaoPagamento;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ControleProdutos extends InterfaceControle<Produtos> {


    protected static ControleProdutos instance;

    protected ControleProdutos(InterfaceDAO db) {
        super(db);
    }

    public static ControleProdutos getInstance(){
        if(instance == null) {
            instance = new ControleProdutos(ProdutosDao.getInstance());
        }
        return instance;
    }

    /**
     * Returns the minimum quantity of the promotion active today, using the wholesale dates and
     * minimum when atacado is S and the retail ones otherwise; -1 means no condition, no product,
     * no active promotion or a date that cannot be parsed.
     */
    public double getQtdeMinimaPromocao(Produtos produtos, ParcelableCondicaoPagamento condicao){
        double qtdeMinimaPromocao = -1;
        if (condicao == null)
            return qtdeMinimaPromocao;
        if (produtos == null)
        {
            return qtdeMinimaPromocao;
        }
        // Clearing the time fields lets equals match a date with no time part, so a promotion that
        // starts or ends today still counts.
        Date  date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        date = cal.getTime();
        if(condicao.getAtacado().equals("S")){
            if(produtos.getInicioPromocaoAtacado() != null && produtos.getFimPromocaoAtacado() != null && !produtos.getInicioPromocaoAtacado().equals("") && !produtos.getFimPromocaoAtacado().equals("")){
                try{
                    if((date.equals(Util.converterData(produtos.getInicioPromocaoAtacado())) || date.after(Util.converterData(produtos.getInicioPromocaoAtacado()))) && (date.equals(Util.converterData(produtos.getFimPromocaoAtacado())) || date.before(Util.converterData(produtos.getFimPromocaoAtacado())))){
                        qtdeMinimaPromocao = produtos.getQtdeminatacado();
                    }
                } catch (ParseException pe) {
                    Log.e("Venda+",pe.getMessage());
                    return qtdeMinimaPromocao;
                }

            }
        }else{
            if(produtos.getInicioPromocao() != null && produtos.getFimPromocao() != null && !produtos.getInicioPromocao().equals("") && !produtos.getFimPromocao().equals("")){
                try{
                    if((date.equals(Util.converterData(produtos.getInicioPromocao())) || date.after(Util.converterData(produtos.getInicioPromocao()))) && (date.equals(Util.converterData(produtos.getFimPromocao())) || date.before(Util.converterData(produtos.getFimPromocao())))){
                        qtdeMinimaPromocao = produtos.getQtdeminvarejo();
                    }
                } catch (ParseException pe) {
                    Log.e("Venda+",pe.getMessage());
                }

            }
        }
        return qtdeMinimaPromocao;
    }

    /**
     * Resolves produto_id, which may be a product id or a barcode, and returns the product with
     * promocao set to S or N and with preco (retail) or custo_venda_atacado (wholesale)
     * recomputed. Returns null when condicao is null, when no product is found or when a promotion
     * date cannot be parsed. The product object is modified in place.
     */
    public Produtos getByIdProdutoValidado(String produto_id, ParcelableCondicaoPagamento condicao, Clientes cliente, Double qtdVenda, boolean preenchendoProduto){
        if (condicao == null)
            return null;
        // A zero index would zero every price multiplied by it, so it is replaced by 1.0 on the
        // caller's own condition object.
        if (condicao.getIndice() == 0){
            condicao.setIndice(1.0);
        }
        Produtos produtos = null;
        // An eight-character id that contains a zero is tried as given, then with its leading
        // zeros removed by Integer.parseInt, so 00012345 becomes 12345; if parsing fails, the same
        // id is queried again.
        if(produto_id.length() == 8 && produto_id.contains("0")) {
            ArrayList<AtributosWhere> where = Util.getWhereCtrl();
            produtos = getWhereEqualsUnique("produto_id", produto_id, where);
            if (produtos == null) {
                try{
                    where = Util.getWhereCtrl();
                    produtos = getWhereEqualsUnique("produto_id", String.valueOf(Integer.parseInt(produto_id)), where);
                }catch (Exception e){
                    where = Util.getWhereCtrl();
                    produtos = getWhereEqualsUnique("produto_id", produto_id, where);
                }
            }
        }
        // Ids of eight or more characters that matched nothing are checked as barcodes; a known
        // barcode maps to its product id through ControleCodigoBarra, and otherwise the text
        // itself is tried as a product id.
        if(produtos == null && produto_id.length() >= 8){

            if (Util.isCodigoBarra(produto_id)) {
                ArrayList<AtributosWhere> where = Util.getWhereCtrl();
                CodigoBarra codigoBarra = ControleCodigoBarra.getInstance().getWhereEqualsUnique("codigoBarra", produto_id, where);

                if (codigoBarra != null) {

                    where = Util.getWhereCtrl();
                    produtos = getWhereEqualsUnique("produto_id", codigoBarra.getProdutoId(), where);
                } else {
                    where = Util.getWhereCtrl();
                    produtos = getWhereEqualsUnique("produto_id", produto_id, where);
                }
            } else {
                ArrayList<AtributosWhere> where = Util.getWhereCtrl();
                produtos = getWhereEqualsUnique("produto_id", produto_id, where);
            }
        }else if(produtos == null){
            ArrayList<AtributosWhere> where = Util.getWhereCtrl();
            produtos = getWhereEqualsUnique("produto_id", produto_id, where);
        }
        if (produtos == null) {
            return null;
        } else {
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            date = cal.getTime();
            if (condicao.getAtacado().equals("S")) {
                if (produtos.getInicioPromocaoAtacado() != null && produtos.getFimPromocaoAtacado() != null && !produtos.getInicioPromocaoAtacado().equals("") && !produtos.getFimPromocaoAtacado().equals("")) {

                    try {
                        // The promotion applies only when today is inside the wholesale window,
                        // qtdVenda reaches qtdeminatacado and concedePromocao is S; if any test
                        // fails, the regular wholesale cost is used.
                        if ((date.equals(Util.converterData(produtos.getInicioPromocaoAtacado()))
                                || date.after(Util.converterData(produtos.getInicioPromocaoAtacado()))) &&
                                (date.equals(Util.converterData(produtos.getFimPromocaoAtacado()))
                                        || date.before(Util.converterData(produtos.getFimPromocaoAtacado()))) &&
                                qtdVenda >= produtos.getQtdeminatacado() && condicao.getConcedePromocao().equals("S")) {
                            produtos.setPromocao("S");
                            // When filling the product, the promotion value is used: value 10,
                            // overprice 1.1 and index 1.05 store 11 back into vlrPromocaoAtacado
                            // and give 11.55 as custo_venda_atacado. Otherwise the regular
                            // wholesale cost is computed even though promocao is S.
                            if(preenchendoProduto) {

                                if (cliente != null && produtos.getOverpriceInfluencia().toUpperCase().equals("S")) {
                                    Double newOverPricePromoAtacado = cliente.getOverPrice() * produtos.getVlrPromocaoAtacado();
                                    produtos.setVlrPromocaoAtacado(newOverPricePromoAtacado);
                                }
                                Double newPrecoAtacado = produtos.getVlrPromocaoAtacado() * condicao.getIndice();
                                produtos.setCusto_venda_atacado(newPrecoAtacado);
                            }else{
                                produtos.setCusto_venda_atacado(retornarCustoVendaAtacado(cliente, produtos, condicao));
                            }
                            } else {
                                produtos.setCusto_venda_atacado(retornarCustoVendaAtacado(cliente, produtos, condicao));
                                produtos.setPromocao("N");
                            }
                        } catch (ParseException pe) {
                            Log.e("Venda+", pe.getMessage());

                            // A promotion date that cannot be parsed makes the whole lookup return
                            // null.
                            return null;
                        }

                    } else {
                        produtos.setCusto_venda_atacado(retornarCustoVendaAtacado(cliente, produtos, condicao));
                        produtos.setPromocao("N");
                    }
                } else {
                    if (produtos.getInicioPromocao() != null && produtos.getFimPromocao() != null && !produtos.getInicioPromocao().equals("") && !produtos.getFimPromocao().equals("")) {

                        try {
                            // Retail follows the wholesale rule but uses the retail window,
                            // qtdeminvarejo and vlrPromocaoVarejo, and writes the result to preco.
                            if ((date.equals(Util.converterData(produtos.getInicioPromocao())) || date.after(Util.converterData(produtos.getInicioPromocao()))) &&
                                    (date.equals(Util.converterData(produtos.getFimPromocao())) || date.before(Util.converterData(produtos.getFimPromocao()))) && qtdVenda >= produtos.getQtdeminvarejo() && condicao.getConcedePromocao().equals("S")) {
                                produtos.setPromocao("S");
                                if(preenchendoProduto) {

                                    if (cliente != null && produtos.getOverpriceInfluencia().toUpperCase().equals("S")) {
                                        Double newOverPricePromo = cliente.getOverPrice() * produtos.getVlrPromocaoVarejo();
                                        produtos.setVlrPromocaoVarejo(newOverPricePromo);
                                    }
                                    Double newPrecoVarejo = produtos.getVlrPromocaoVarejo() * condicao.getIndice();
                                    produtos.setPreco(newPrecoVarejo);
                                } else{
                                    produtos.setPreco(retornarPreco(cliente, qtdVenda, produtos, condicao));
                                }
                            } else {
                                produtos.setPreco(retornarPreco(cliente, qtdVenda, produtos, condicao));
                                produtos.setPromocao("N");
                            }
                        } catch (ParseException pe) {
                            Log.e("Venda+", pe.getMessage());

                            return null;
                        }

                    } else {
                        produtos.setPreco(retornarPreco(cliente, qtdVenda, produtos, condicao));
                        produtos.setPromocao("N");
                    }
                }
                // A non-blank linha_id is resolved to its Linha record, and the line name is
                // copied only when that record exists.
                if (!produtos.getLinha_id().trim().isEmpty()) {
                    ArrayList<AtributosWhere> where = Util.getWhereCtrl();
                    produtos.setLinha(ControleLinha.getInstance().getWhereEqualsUnique("linhaId", produtos.getLinha_id().trim(), where));
                    if (produtos.getLinha() != null) {
                        produtos.setNome_linha(produtos.getLinha().getNomeLinha());
                    }
                }
                return produtos;

            }
        }

    /**
     * Scales custo_venda_atacado by the client's overprice when overpriceInfluencia is S in any
     * case, then by the condition index. With no client, neither factor is applied: cost 20,
     * overprice 1.2 and index 1.1 give 26.4 with a client and 20 without one.
     */
    private Double retornarCustoVendaAtacado(Clientes cliente, Produtos produtos, ParcelableCondicaoPagamento condicao) {
        Double newOverPriceAtacado = produtos.getCusto_venda_atacado();

        /**
         * Verifica se deve ser aplicado o Overprice do cliente
         */
        if(cliente != null) {

            if (produtos.getOverpriceInfluencia().toUpperCase().equals("S")) {
                newOverPriceAtacado = produtos.getCusto_venda_atacado()*cliente.getOverPrice();
            }
            newOverPriceAtacado = newOverPriceAtacado * condicao.getIndice();
        }

        return newOverPriceAtacado;
    }

    /**
     * Takes the product's price for qtdVenda and applies the overprice under the same rule as the
     * wholesale helper. The index is applied even with no client: price 10, overprice 1.1 and
     * index 1.05 give 11.55, or 10.5 without a client.
     */
    private Double retornarPreco(Clientes cliente, Double qtdVenda, Produtos produtos, ParcelableCondicaoPagamento condicao) {
        Double newOverPrice = 0.0;

        /**
         * Verifica a tabela de preço a ser utilizada preço altomático ou preço customizado
         */
        newOverPrice = produtos.getPreco(qtdVenda);

        /**
         * Verifica se deve ser aplicado o Overprice do cliente
         */
        if (cliente != null && produtos.getOverpriceInfluencia().toUpperCase().equals("S")) {
            newOverPrice = newOverPrice * cliente.getOverPrice();
        }
        newOverPrice = newOverPrice * condicao.getIndice();
        return newOverPrice;
    }

    /**
     * Calls the DAO only when db is a ProdutosDao; an SQL error is printed and not passed on to
     * the caller.
     */
    public void updateTipoVenda(String tipoVenda, String novoTipoVenda) {
        if (db instanceof ProdutosDao) {
            try {
                ((ProdutosDao) db).updateTipoVenda(tipoVenda, novoTipoVenda);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns precoTabelaPreco times the index when it is positive and qtdVenda reaches
     * qtdeMinTabelaPreco; otherwise it returns, without the index, the wholesale cost or the
     * product price for qtdeMinTabelaPrecoNotNull. For example, table price 5, minimum 10,
     * quantity 12 and index 1.02 give 5.1.
     */
    public Double getPrecoUnitario(ParcelableCondicaoPagamento condicao, Produtos produtos, Double precoTabelaPreco, Double qtdeMinTabelaPreco, Double qtdVenda, Double qtdeMinTabelaPrecoNotNull) {

        // A null condition counts as retail with index 1.
        boolean isAtacado = (condicao != null) ? (condicao.getAtacado().trim().equals("S")) : false;
        double indice = (double) ((condicao != null) ? (condicao.getIndice()) : 1);
        // Reset first so that a flag left by an earlier call does not remain when the table price
        // is not chosen.
        produtos.setUsaPrecoTabelaMaster("N");

        if ((precoTabelaPreco > 0) && (qtdVenda >= qtdeMinTabelaPreco)) {
            produtos.setUsaPrecoTabelaMaster("S");
            return precoTabelaPreco * indice;
        } else {

            if (isAtacado) {
                return produtos.getCusto_venda_atacado();
            } else {
                return produtos.getPreco(qtdeMinTabelaPrecoNotNull);
            }
        }
    }
}
