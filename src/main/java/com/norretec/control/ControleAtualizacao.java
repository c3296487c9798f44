/*
 * Saves and reads back, for each process and company pair, when an update last ran.
 * gravarDataAtualizacao stamps the current time under a key made from the process followed by the
 * company string with dots, slashes and hyphens removed. getDataAtualizacao rebuilds the same key,
 * looks that row up and returns its time in an encoded form. Both methods go through the shared
 * singleton.
 */
package com.norretec.control;

import com.norretec.dao.AtualizacaoDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Atualizacao;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ControleAtualizacao extends InterfaceControle<Atualizacao>
{
    protected static ControleAtualizacao instance;

    protected ControleAtualizacao(InterfaceDAO dao)
    {
        super(dao);
    }


    public String  getDataAtualizacao(String atualizacaoAutomatica, String processo, String empresa) {
        String dataAtualizacao = "";
        // Only the flag value "S" triggers a lookup; any other value, or a missing row, returns
        // the empty string.
        if (atualizacaoAutomatica.equals("S")) {
            // This key must match the one built in gravarDataAtualizacao: process "P" with company
            // "a.b/c-d" gives "Pabcd".
            String idProcesso = processo + empresa.replace(".", "").replace("/", "").replace("-", "");
            Atualizacao atualizacao = ControleAtualizacao.getInstance().getWhereEqualsUnique("idProcesso", idProcesso, null);
            if (atualizacao!=null) {
                // "/" becomes "=", ":" becomes "H" and a space becomes "P", so a value stored as
                // "dd/MM/yyyy HH:mm:ss" comes out shaped like "dd=MM=yyyyPHHHmmHss".
                dataAtualizacao = atualizacao.getDt_ult_atualizacao().replace("/", "=").replace(":", "H").replace(" ", "P");
            }
        }

        return dataAtualizacao;

    }

    public void gravarDataAtualizacao(String Empresa, String processo) {
        String dataAtualizacao = "";
        Date hoje = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        dataAtualizacao = format.format(hoje);
        Atualizacao atualizacao = new Atualizacao();
        atualizacao.setIdProcesso(processo + Empresa.replace(".", "").replace("/", "").replace("-", ""));
        atualizacao.setProcesso(processo);
        atualizacao.setEmpresa(Empresa);
        atualizacao.setDt_ult_atualizacao(dataAtualizacao);
        // The row is saved with inserirOuAtualizar under the same key that getDataAtualizacao
        // reads back.
        ControleAtualizacao.getInstance().inserirOuAtualizar(atualizacao);
    }


    public static ControleAtualizacao getInstance()
    {
        // The controller is built once, on the first call, over AtualizacaoDao's instance.
        if (instance == null)
        {
            instance = new ControleAtualizacao(AtualizacaoDao.getInstance());
        }
        return instance;
    }

}
