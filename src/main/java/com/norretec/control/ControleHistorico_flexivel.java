/*
 * Keeps the ledger of flexivel movements for each order item and seller. gravarHistoricoFlexivel
 * compares an item's gross value (quantity times valor_unt_bruto) with its sold total, or treats a
 * bonus item as a full debit. It checks the seller's flexivel balance against the seller's
 * negative limit and saves one history row. getValorFlexivel sums those rows for an order, and
 * RetornaDiferencaHF recomputes the same difference without saving. The seller's Flexivel row
 * comes from ControleFlexivel, while row updates and deletes go straight to Historico_flexivelDao.
 */
package com.norretec.control;

import com.norretec.dao.Historico_flexivelDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Flexivel;
import com.norretec.model.Historico_flexivel;
import com.norretec.model.Vendedores;
import com.norretec.parcelable.ParcelableItensPedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.CustomException;
import com.norretec.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class ControleHistorico_flexivel extends InterfaceControle<Historico_flexivel>
{
    protected static ControleHistorico_flexivel instance;

    protected ControleHistorico_flexivel(InterfaceDAO dao)
    {
        super(dao);
    }

    public static ControleHistorico_flexivel getInstance()
    {
        if (instance == null)
        {
            instance = new ControleHistorico_flexivel(Historico_flexivelDao.getInstance());
        }
        return instance;
    }

    /**
     * This passes both ids straight to Historico_flexivelDao rather than going through the
     * inherited generic operations.
     */
    public void atualizarFlexivel(String historicoflexivel_id, String flexivel_id){
        Historico_flexivelDao.getInstance().atualizarFlexivel(historicoflexivel_id, flexivel_id);
    }

    public void deletarFlexivel(String flexivel_id){
        Historico_flexivelDao.getInstance().deletarFlexivel(flexivel_id);
    }

    /**
     * Throws CustomException, without saving, when a debit would take the balance below the
     * seller's negative limit. It returns without saving when the gross and sold values are equal
     * after formatting.
     */
    public void gravarHistoricoFlexivel(ParcelableItensPedido item, Vendedores vendedor, String bonificacao) throws CustomException {

        Flexivel flexivel = ControleFlexivel.getInstance().getFlexivel(vendedor.getVendedor_id());
        Historico_flexivel histflex = new Historico_flexivel();

        // The mobile id is this yyMMddHHmmss stamp followed by the numeric id, so id 7 gives a
        // 12-digit stamp plus "7".
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        String data_mob = format.format(new Date());

        // The next value of historico_flexivel_id is used for both the row id and the mobile id.
        Long IdAutoGerado = getInstance().getProximoId("historico_flexivel_id");

        histflex.setHistorico_flexivel_id(IdAutoGerado.toString());
        histflex.setHistorico_flexivel_mob_id( data_mob + IdAutoGerado.toString());
        if(flexivel != null)
            histflex.setFlexivel_id(flexivel.getFlexivel_id());

        histflex.setEmpresaId(vendedor.getEmpresa_ID());
        // The composite key is the numeric id followed by the value returned by
        // Util.getEmpresaLogada().
        histflex.setIdHistoricoFlexivel(histflex.getHistorico_flexivel_id() + Util.getEmpresaLogada());

        histflex.setPedido_id(item.getPedido_id());
        histflex.setProduto_id(item.getProduto_id());
        // This is the gross value before any discount: 3 units at 10 give 30.
        histflex.setValor_Base(item.getQuantidade() * item.getValor_unt_bruto());
        histflex.setValor_Vendido(item.getValor_total());
        histflex.setAtualizado("N");
        histflex.setBonificacao(bonificacao);

        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        histflex.setDataCadastro(f.format(new Date()));

        double valorFlexivel = 0d;

        // A bonus item debits its full quantity times preco_unitario. With a balance of 50, 2
        // units at 40 give -80 and 50 - 80 = -30. That passes a limit of -100 but throws against a
        // limit of -20. The saved valor_diferenca stays positive (80), and the sign is kept in
        // tipo_operacao.
        if (bonificacao.equals("B")) {
            valorFlexivel = item.getQuantidade() * item.getPreco_unitario();
            if(valorFlexivel > 0)
                valorFlexivel *= -1;

            if ((flexivel.getValor_flexivel() + valorFlexivel) < vendedor.getVlr_max_flexivel_negativo()) {
                throw new CustomException("O valor máximo concedido para o flexível foi excedido!");
            } else {
                histflex.setValor_diferenca(item.getQuantidade() * item.getPreco_unitario());
                histflex.setTipo_operacao("-");
                getInstance().salvar(histflex);
            }

            // Bonus handling ends here, so the discount comparisons below never run for "B".
            return;
        }

        // The comparisons use values passed through Util.formatarNumero, while the amounts checked
        // and stored come from the raw products.
        Double valor_total = Util.formatarNumero(item.getValor_total());
        Double valor_base = Util.formatarNumero(item.getQuantidade() * item.getValor_unt_bruto()) ;

        //Se o valor total for menor que valor base, valor_total vs valor_base  deve ter o flexivel para poder vendar
        if(valor_base > valor_total) {
            valorFlexivel = item.getQuantidade() * item.getValor_unt_bruto() - item.getValor_total();
            if(valorFlexivel > 0)
                valorFlexivel *= -1;

            if ((flexivel.getValor_flexivel() + valorFlexivel) < vendedor.getVlr_max_flexivel_negativo()) {
                throw new CustomException("O valor máximo concedido para o flexível foi excedido!");
            } else {
                histflex.setValor_diferenca(item.getQuantidade() * item.getValor_unt_bruto() - item.getValor_total());
                histflex.setTipo_operacao("-");
                getInstance().salvar(histflex);
            }
            return;
        }

        //Se o valor total for maior que valor base, no caso de menor desconto, valor_total vs valor_base,
        // deve ser liberado mas devolvido o flexivel para a sua base
        if(Util.formatarNumero(item.getQuantidade() * item.getValor_unt_bruto()) <
                Util.formatarNumero(item.getValor_total())){
            histflex.setValor_diferenca(item.getValor_total()- item.getQuantidade() * item.getValor_unt_bruto());
            histflex.setTipo_operacao("+");
            getInstance().salvar(histflex);
        }

    }

    /**
     * Returns the seller's stored flexivel balance plus the history rows for that flexivel and
     * order. Each row's difference counts as positive for "-" and as negative otherwise. Example:
     * a balance of 100 with a "-" row of 20 and a "+" row of 5 gives 100 + 20 - 5 = 115.
     */
    public static double getValorFlexivel(Vendedores vendedor, String pedido_id){
        double valor = 0d;

        Flexivel flexivel = ControleFlexivel.getInstance().getFlexivel(vendedor.getVendedor_id());
        if(flexivel != null){

            ArrayList<AtributosWhere> list = new ArrayList<AtributosWhere>();
            list.add(new AtributosWhere("flexivel_id", flexivel.getFlexivel_id(), AtributosWhere.Where.IGUAL));
            list.add(new AtributosWhere("pedido_id", pedido_id, AtributosWhere.Where.IGUAL));

            Iterator<Historico_flexivel> hflex = getInstance().getListarWhere(list,
                    "flexivel_id", true, Util.getWhereCtrl());
            if(hflex.hasNext()) {
                while( hflex.hasNext() ) {
                    Historico_flexivel flex = hflex.next();
                    valor += flex.getTipo_operacao().equals("-")  ? flex.getValor_diferenca() : (flex.getValor_diferenca() * -1);
                }
            }

            return flexivel.getValor_flexivel() + (valor);
        }

        return valor;
    }

    /**
     * Returns the signed difference between the sold total and the gross value: negative for a
     * discount, positive above gross, and 0 when they match after Util.formatarNumero. Unlike
     * gravarHistoricoFlexivel, it checks no limit and saves nothing.
     */
    public static double RetornaDiferencaHF(ParcelableItensPedido item, Vendedores vendedor, Boolean bonificacao) throws CustomException {

        // Na bonificação a diferença é o valor do item, negativo
        if (bonificacao)
            return item.getQuantidade() * item.getPreco_unitario()  * -1;

        Double valor_total = Util.formatarNumero(item.getValor_total());

        // Both branches return the same raw total minus gross. A gross of 50 with a total of 45
        // gives -5, and with a total of 52 gives 2.
        if (Util.formatarNumero(item.getQuantidade() * item.getValor_unt_bruto()) >
                valor_total ) {
            double valor_p_diferenca = item.getValor_total() - (item.getQuantidade() * item.getValor_unt_bruto());

            return valor_p_diferenca;
        }
        else if (Util.formatarNumero(item.getQuantidade() * item.getValor_unt_bruto()) <
                valor_total) {

            double valor_p_diferenca =  item.getValor_total() - (item.getQuantidade() * item.getValor_unt_bruto());
            return valor_p_diferenca;
        }

        return 0;
    }
}
