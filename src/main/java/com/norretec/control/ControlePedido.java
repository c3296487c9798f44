/*
 * Manages sales orders on top of the inherited persistence operations. It loads an order together
 * with its payment condition, client and items. It saves a header and its item list by splitting
 * the items into one order per company inside a single transaction. It deletes an order along with
 * its items and flexible-price history, and it checks discount limits per seller and per product.
 * Id and last-order lookups delegate to PedidoDao. Default settings come from
 * ControleParametros.getParametros, which queries the database each time it is called.
 */
package com.norretec.control;

import android.util.Log;

import com.norretec.dao.PedidoDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.EmpresaLinha;
import com.norretec.model.Itenspedido;
import com.norretec.model.Parametros;
import com.norretec.model.Pedido;
import com.norretec.model.Produtos;
import com.norretec.model.Vendedores;
import com.norretec.parcelable.ParcelableCapaPedido;
import com.norretec.parcelable.ParcelableCondicaoPagamento;
import com.norretec.parcelable.ParcelableItensPedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.CustomException;
import com.norretec.util.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

public class ControlePedido extends InterfaceControle<Pedido> {
    protected static ControlePedido instance;
    /**
     * Used to show percentages and amounts in messages. Through Util.parseDouble, it also rounds
     * values to two decimals before they are compared.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");

    protected ControlePedido(InterfaceDAO dao) {
        super(dao);
    }

    public static ControlePedido getInstance()
    {
        if(instance == null)
        {
            instance = new ControlePedido(PedidoDao.getInstance());
        }

        return instance;
    }

    public Integer getUltPedido(String data, String codigoClienteCnpj, String vendedorCodigo)
    {
        return PedidoDao.getInstance().getUltPedido(data,codigoClienteCnpj,vendedorCodigo);
    }
    /**
     * Calls toString on the DAO result, so the DAO must return a non-null id.
     */
    public String getProximoPedidoId(){
        return PedidoDao.getInstance().getProximoPedidoId().toString();
    }
    public String getAutoSavePedidoId(){
        return PedidoDao.getInstance().getAutoSavePedidoId().toString();
    }

    /**
     * Finds the order by its numeric id column, then fills in the payment condition (by
     * condicaoid), the client and the item list. It returns null when no order matches, or after
     * logging when any step throws.
     */
    public Pedido getPedidoById(String pedidoId) {
        try {
            Pedido pedido = getWhereEqualsUnique("id", pedidoId, Util.getWhereCtrl());
            if(pedido != null) {
                if (pedido.getCondicao_id() != null)
                    pedido.setCondicaoPagamento(ControleFormapagamento.getInstance().getWhereEqualsUnique("condicaoid", pedido.getCondicao_id().toString(), Util.getWhereCtrl()));

                // The client is resolved by trying three columns in turn with the stored CGC
                // value: codigocliente, then cadcgcid, then codigoClienteSistema. Each later query
                // runs only if the earlier ones found nothing.
                if (pedido.getCliente_CGC() != null)
                    pedido.setCliente(ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", (pedido.getCliente_CGC().toString()), Util.getWhereCtrl()));

                if(pedido.getCliente() == null && pedido.getCliente_CGC() != null)
                    pedido.setCliente(ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", (pedido.getCliente_CGC().toString()), Util.getWhereCtrl()));

                if(pedido.getCliente() == null && pedido.getCliente_CGC() != null)
                    pedido.setCliente(ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", (pedido.getCliente_CGC().toString()), Util.getWhereCtrl()));
                // With a parameter row whose ordenarItemPedido is S, items are fetched sorted by
                // descricao. Otherwise, including when no parameter row is found, they are fetched
                // by plain equality on pedido_id.
                Parametros parametros = ControleParametros.getParametros();
                if(parametros != null) {
                    if (parametros.getOrdenarItemPedido().equals("S")) {
                        ArrayList<AtributosWhere> atributosWhereArrayList = new ArrayList<AtributosWhere>();
                        // Items link to the order through its pedido_id key, not through the
                        // numeric id used for the lookup above.
                        atributosWhereArrayList.add(new AtributosWhere("pedido_id", pedido.getPedido_id(), AtributosWhere.Where.IGUAL));
                        pedido.setListaItens(ControleItenspedido.getInstance().getListarWhere(atributosWhereArrayList, "descricao", true, Util.getWhereCtrl()));
                    } else {
                        pedido.setListaItens(ControleItenspedido.getInstance().getWhereEquals("pedido_id", pedido.getPedido_id(), Util.getWhereCtrl()));
                    }
                }else{
                    pedido.setListaItens(ControleItenspedido.getInstance().getWhereEquals("pedido_id", pedido.getPedido_id(), Util.getWhereCtrl()));
                }
                return pedido;
            }
        } catch (Exception e) {
            // Any exception, including one from a related lookup, makes the method return null
            // rather than a partly filled order.
            Log.e("Venda+",e.getMessage());
        }

        return null;
    }

    /**
     * All writes run inside the Callable passed to PedidoDao.callInTransaction. The method returns
     * true when that call completes. On an exception it returns false, and the cause's message is
     * placed in msg. capaPedido supplies the fields shared by every generated order, and
     * listaPedido supplies the items. The first generated order takes the header's id and
     * pedido_id.
     */
    public boolean gravarPedido(final ParcelableCapaPedido capaPedido, final ArrayList<ParcelableItensPedido> listaPedido, final Util.Mensagem msg){
        try {
            PedidoDao.getInstance().callInTransaction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    ArrayList<Itenspedido> itensTemp = new ArrayList<>();
                    Parametros parametro = ControleParametros.getParametros();
                    ArrayList<Pedido> listaDePedidos = new ArrayList<>();
                    // Taken once so every extra order in this save shares the same twelve-digit
                    // year-to-second prefix in its key.
                    String dataAtualYYMMDDHHMMSS = new SimpleDateFormat("yyMMddHHmmss").format(new Date());

                    //SELECIONAR TODOS OS ITENS E ORGANIZAR POR EMPRESA PARA POR FIM GERAR OS PEDIDOS POR EMPRESA.
                    if(listaPedido != null){
                        // Item numbers count 1, 2, 3 across the whole input list, not per company.
                        // A company's order may therefore hold items numbered 1 and 3.
                        int linhasAdicionadas = 0;
                        for (ParcelableItensPedido itempedido : listaPedido) {
                            Itenspedido iPedido = new Itenspedido();
                            // This Pedido only accumulates an empresaId and a subtotal per
                            // company; it is never written itself.
                            Pedido pedido = new Pedido();
                            // Each item's company comes from its product's line through
                            // EmpresaLinha. When the product or its line mapping is not found, the
                            // default company from the parameter row is used.
                            Produtos prod = ControleProdutos.getInstance().getWhereEqualsUnique("produto_id", itempedido.getProduto_id(), Util.getWhereCtrl());
                            if (prod != null) {
                                EmpresaLinha empLinha = ControleEmpresaLinha.getInstance().getWhereEqualsUnique("linhaId", prod.getLinha_id(), Util.getWhereCtrl());
                                if (empLinha != null) {

                                    iPedido.setEmpresaId(empLinha.getEmpresaId());
                                    pedido.setEmpresaId(empLinha.getEmpresaId());
                                } else {
                                    iPedido.setEmpresaId(parametro.getEmpresa_id());
                                    pedido.setEmpresaId(parametro.getEmpresa_id());
                                }
                            } else {
                                iPedido.setEmpresaId(parametro.getEmpresa_id());
                                pedido.setEmpresaId(parametro.getEmpresa_id());
                            }
                            linhasAdicionadas ++;
                            iPedido.setProduto_id(itempedido.getProduto_id());
                            iPedido.setNumero_item(linhasAdicionadas);
                            iPedido.setPreco_unitario(itempedido.getPreco_unitario());
                            iPedido.setQuantidade(itempedido.getQuantidade());
                            iPedido.setValor_desconto(itempedido.getValor_desconto());
                            iPedido.setPercentual_desconto(itempedido.getPercentual_desconto());
                            iPedido.setValor_total(itempedido.getValor_total());
                            iPedido.setPromocao(itempedido.getPromocao());
                            iPedido.setItem_aux(itempedido.getItem_aux());
                            iPedido.setDescricao(itempedido.getNomeProduto());
                            // An id of zero in the parcel marks a new item and is stored as null.
                            iPedido.setId(itempedido.getId() == 0 ? null : itempedido.getId() );
                            iPedido.setValorIpi(itempedido.getValorIpi());
                            iPedido.setValorSt(itempedido.getValorSt());
                            iPedido.setValorUnitarioBruto(itempedido.getValor_unt_bruto());
                            iPedido.setPermiteDescFechamento(itempedido.getPermiteDescFechamento());
                            itensTemp.add(iPedido);
                            //somatória dos itens que pertencem a mesma empresa para gerar um subtotal
                            pedido.setSubTotalPedido(iPedido.getValor_total());

                            // Merges by company: if an accumulator with the same empresaId exists,
                            // its subtotal grows by this item's total; otherwise this one is
                            // appended. For example, items of 100 (company 1), 50 (company 2) and
                            // 30 (company 1) give two accumulators, 130 and 50.
                            if(listaDePedidos.size() > 0){
                                boolean jaExisteEmpresaId = false;
                                for(int itr = 0;itr < listaDePedidos.size();itr ++){
                                    if(listaDePedidos.get(itr).GetEmpresaId().equals(pedido.GetEmpresaId())){
                                        listaDePedidos.get(itr).setSubTotalPedido(listaDePedidos.get(itr).getSubTotalPedido() + pedido.getSubTotalPedido());
                                        jaExisteEmpresaId = true;
                                    }
                                }
                                if(!jaExisteEmpresaId) listaDePedidos.add(pedido); //Não existe empresa id na lista, cria um novo pedido logo em seguida.
                            }else{
                                listaDePedidos.add(pedido);
                            }
                        }
                    }else{
                        // With no item list, a single order for the default company is still
                        // created, so the header alone gets saved.
                        Pedido pedido = new Pedido();
                        pedido.setEmpresaId(parametro.getEmpresa_id());
                        listaDePedidos.add(pedido);
                    }
                    //O primeiro pedido usa o id da capa; os demais recebem novos ids
                    int incremento = 0;
                    for(Pedido ped : listaDePedidos){
                        //Criação do pedido
                        Pedido newPedido = new Pedido();
                        newPedido.setEmpresaId(ped.GetEmpresaId());

                        // Only the second and later company orders take a new id from
                        // getProximoPedidoId. Their key is the shared timestamp followed by that
                        // id; when the result exceeds 15 characters, Util.TratarChave builds it
                        // from the id alone. For example, id 57 gives 12 + 2 = 14 characters and
                        // is kept, while id 1234 gives 16 and goes through TratarChave.
                        if(++incremento > 1){
                            String identificadorUnicoSql = ControlePedido.getInstance().getProximoPedidoId();
                            newPedido.setId(Integer.valueOf(identificadorUnicoSql));
                            String chaveComposta = dataAtualYYMMDDHHMMSS + identificadorUnicoSql;
                            if(chaveComposta.length() > 15){
                                chaveComposta = Util.TratarChave(identificadorUnicoSql);
                            }
                            newPedido.setPedido_id(chaveComposta);
                        }else{
                            newPedido.setId(capaPedido.getId());
                            newPedido.setPedido_id(capaPedido.getPedido_id());
                        }

                        newPedido.setPercentual(capaPedido.getPercentual());
                        // When the items were split, each order's total is recomputed from its own
                        // subtotal. The header percentage is applied only when it is above 0 and
                        // below 100 and the subtotal is positive. For example, subtotal 130 at 10%
                        // gives 130 - 13 = 117. A single order keeps the header's own totals as
                        // given.
                        if(listaDePedidos.size()>1){
                            double desconto = 0.0;
                            if(newPedido.getPercentual() != null) {
                                if ((newPedido.getPercentual() > 0) && (ped.getSubTotalPedido() > 0) && newPedido.getPercentual() < 100) {
                                    desconto = ped.getSubTotalPedido() * newPedido.getPercentual() * 0.01d;
                                }
                            }
                            newPedido.setTotalPedido(ped.getSubTotalPedido() - desconto);
                            newPedido.setSubTotalPedido(ped.getSubTotalPedido());
                        }else{
                            newPedido.setTotalPedido(capaPedido.getTotalPedido());
                            newPedido.setSubTotalPedido(capaPedido.getSubTotalPedido());
                        }
                        newPedido.setVendedor_id(capaPedido.getVendedor_id());
                        newPedido.setCliente_CGC(capaPedido.getCliente_cgc());
                        newPedido.setPotador_id(capaPedido.getPortador_id());
                        newPedido.setPotador2_id(capaPedido.getPortador2_id());
                        newPedido.setCondicao_id(capaPedido.getCondicao_id());
                        newPedido.setDataPedido(Util.prepareYearMonthDateFromString(capaPedido.getDatapedido()));
                        newPedido.setObservacao(capaPedido.getObservacao());
                        newPedido.setPromocao(capaPedido.getPromocao());
                        newPedido.setStatus(capaPedido.getStatus());
                        // Local status P, origin L and tipoOrcamento N are fixed for every order
                        // written here. excluirById refuses only orders whose status_loc is V.
                        newPedido.setStatus_loc("P");
                        newPedido.setTipoFrete(capaPedido.getTipoFrete());
                        newPedido.setValor_frete(capaPedido.getValor_frete());
                        newPedido.setRazaosocial(capaPedido.getRazaoSocial());
                        newPedido.setOrigem("L");
                        newPedido.setPrevisao(capaPedido.getPrevisao());
                        newPedido.setCodigoVisita(capaPedido.getCodigoVisita());
                        newPedido.setDtEntrega(capaPedido.getDtEntrega());
                        newPedido.setTipoOrcamento("N");
                        newPedido.setAuto_save(capaPedido.getAuto_save());
                        newPedido.setBonificacao(capaPedido.getBonificacao());
                        inserirOuAtualizar(newPedido);

                        // The seller is looked up within the default company from the parameter
                        // row, whatever company this order belongs to. Flexible pricing applies
                        // when permitirCondicaoFlexivel is S or O, in either case.
                        Parametros parametros = ControleParametros.getParametros();
                        ArrayList<AtributosWhere> wheresVendedor = new ArrayList<>();
                        wheresVendedor.add(new AtributosWhere("Empresa_ID",parametros.getEmpresa_id(), AtributosWhere.Where.IGUAL));

                        Vendedores vendedor = ControleVendedor.getInstance().getWhereEqualsUnique("Vendedor_id", newPedido.getVendedor_id(),wheresVendedor);
                        Boolean isFlexivel = vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("S") || vendedor.getPermitirCondicaoFlexivel().toUpperCase().equals("O");
                        // Only items whose company matches this order receive its pedido_id and
                        // are written. Each one is then matched back to the input parcels by
                        // produto_id, and pedido_id is set on the caller's own objects.
                        for(Itenspedido it :itensTemp){
                            if(newPedido.GetEmpresaId().equals(it.GetEmpresaId())){
                                it.setPedido_id(newPedido.getPedido_id());
                                ControleItenspedido.getInstance().inserirOuAtualizar(it);

                                for(ParcelableItensPedido item : listaPedido){
                                    if(it.getProduto_id().equals(item.getProduto_id())) {
                                        item.setPedido_id(it.getPedido_id());
                                        // For flexible sellers, history is recorded only for items
                                        // with a positive gross unit value, passing the order's
                                        // bonificacao flag. atualizarFlexivel then runs for that
                                        // order and product.
                                        if (isFlexivel) {
                                            if (item.getValor_unt_bruto() > 0.0d) {
                                                ControleHistorico_flexivel.getInstance().gravarHistoricoFlexivel(item, vendedor, newPedido.getBonificacao());
                                                ControleHistorico_flexivel.getInstance().atualizarFlexivel(it.getPedido_id(), item.getProduto_id());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return null;
                }//fim da transação
            });
        }catch (CustomException e) {
            Log.e("Venda+", e.getCause().getMessage());
            msg.setMsg(e.getCause().getMessage());
            return false;
        }catch (Exception ex){
            // Here msg is set only when the cause has a message; false is returned either way.
            if(ex.getCause().getMessage() != null){
                Log.e("Venda+", ex.getCause().getMessage());
                msg.setMsg(ex.getCause().getMessage());
            }
            return false;
        }
        return  true;
    }

    /**
     * Computes the overall discount percentage from the original and discounted totals, rounded to
     * two places through df. It rejects the discount only for a seller whose
     * utilizaDescontoMaximoVendedor is S. For example, 200 down to 170 gives (30/200)*100 =
     * 15.00%, which fails against a 12% limit with a message showing both numbers. A null seller,
     * or any other flag, passes.
     */
    public boolean validarPercDescontoGeral(Vendedores vendedor,Double valorOriginal, Double valorComDesconto, Util.Mensagem msg)
    {
        Double percentualDesconto = ((valorOriginal - valorComDesconto) /valorOriginal) * 100.0;
        percentualDesconto = Util.parseDouble(df.format(percentualDesconto));

        if (vendedor!= null && vendedor.getUtilizaDescontoMaximoVendedor().equals("S"))
        {
            if(percentualDesconto > vendedor.getMob_perc_maximo_desconto()) {
                msg.setMsg("Você concedeu um desconto de "+df.format(percentualDesconto)+"% neste pedido. O desconto máximo permitido para este vendedor é de: " +vendedor.getMob_perc_maximo_desconto().toString() + "%!");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for a null seller. Otherwise the lowest allowed total is the original minus
     * the seller's maximum percent, and a final value less than 0.009 below that minimum still
     * passes. For example, original 100 at 10% gives a minimum of 90: 89.995 passes with a gap of
     * 0.005, while 89.98 fails and sets the message.
     */
    public boolean validarPercentualDesconto(Vendedores vendedor,Double valorOriginal,Double valorFinal, Util.Mensagem msg)
    {
        if (vendedor!= null)
        {
            Double valorMinimo = valorOriginal-(vendedor.getMob_perc_maximo_desconto()*0.01)*valorOriginal;
            Double teste =(valorMinimo-valorFinal);
            if(teste < 0.009){
                return  true;
            }else if (valorFinal < valorMinimo) {
                msg.setMsg("Desconto máximo de "+vendedor.getMob_perc_maximo_desconto().toString()+"% excedido!");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same minimum as validarPercentualDesconto but compares with no tolerance, and the
     * message shows the minimum total formatted through df. A null seller returns false.
     */
    public boolean validarDescontoFlexivel(Vendedores vendedor,Double valorOriginal,Double valorFinal, Util.Mensagem msg)
    {
        if (vendedor!= null)
        {
            Double valorMinimo = valorOriginal-(vendedor.getMob_perc_maximo_desconto()*0.01)*valorOriginal;
            if (valorFinal < valorMinimo) {
                msg.setMsg("Desconto máximo de "+vendedor.getMob_perc_maximo_desconto().toString()+"% excedido!\nO valor total do pedido não pode ser menor que R$ "+ df.format(valorMinimo) +".");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Without a payment condition every value passes, while a null product fails. Conditions with
     * atacado S use the product's wholesale limit and compare raw values. All others use
     * perc_max_desc and compare both values after rounding to two decimals, and a limit of zero or
     * less means no limit. For example, original 50 with a 5% limit gives a minimum of 47.50; a
     * final value of 47.499 rounds to 47.50 and passes at retail, but fails at wholesale.
     */
    public boolean validarDescontoVarejoEAtacado (Produtos produto,Double valorOriginal,Double valorFinal, Util.Mensagem msg, ParcelableCondicaoPagamento condicaoPagamento)
    {
        if(condicaoPagamento == null)
            return  true;
        if (produto!= null)
        {
            if (condicaoPagamento.getAtacado().equals("S"))
            {
                if (produto.getPerc_max_desc_atacado() <= 0) return true;
                Double valorMinimo = valorOriginal-(produto.getPerc_max_desc_atacado()*0.01)*valorOriginal;
                if (valorFinal < valorMinimo) {
                    msg.setMsg("Desconto máximo do produto foi excedido!\nDesconto permitido: "+produto.getPerc_max_desc_atacado().toString()+"%");
                    return false;
                }
            }
            else
            {
                if (produto.getPerc_max_desc() <= 0) return true;
                Double valorMinimo = valorOriginal-(produto.getPerc_max_desc()*0.01)*valorOriginal;

                if (Util.parseDouble(df.format(valorFinal)) < Util.parseDouble(df.format(valorMinimo))) {
                    msg.setMsg("Desconto máximo do produto foi excedido!\nDesconto permitido: "+produto.getPerc_max_desc().toString()+"%");
                    return false;
                }
            }
            return true;
        }
        return  false;
    }

    /**
     * Deletes an order found by numeric id, together with its items and flexible-price history,
     * inside one PedidoDao transaction. It returns false when the order is missing, when its
     * status_loc is V, or after logging an exception.
     */
    public boolean excluirById(final String pedido_Id){
        try {
            ControlePedido ctrlPedido = ControlePedido.getInstance();
            final Pedido pedido = ctrlPedido.getPedidoById(pedido_Id);
            if(pedido != null) {
                if(!pedido.getStatus_loc().equals("V")) {
                    PedidoDao.getInstance().callInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // The order is read again inside the transaction. If it no longer
                            // exists, nothing is deleted and the method still returns true.
                            Pedido pedido = getWhereEqualsUnique("id", pedido_Id, Util.getWhereCtrl());
                            if(pedido == null) return null;
                            // Items, matched by pedido_id, are deleted first, then the order, then
                            // the history rows keyed by the same pedido_id.
                            Iterator<Itenspedido> listaItens = ControleItenspedido.getInstance().getWhereEquals("pedido_id", pedido.getPedido_id(), Util.getWhereCtrl());
                            if(listaItens != null) {
                                if(listaItens.hasNext()){
                                    while (listaItens.hasNext()){
                                        Itenspedido thisItensPedido = listaItens.next();
                                        ControleItenspedido.getInstance().deletar(thisItensPedido);
                                    }
                                }
                            }
                            ControlePedido.getInstance().deletar(pedido);
                            ControleHistorico_flexivel.getInstance().deletarFlexivel(pedido.getPedido_id());
                            return null;
                        }
                    });
                    return true;
                }
            }
        }catch (Exception e){
            Log.e("Venda+",e.getMessage());
        }
        return false;
    }

}
