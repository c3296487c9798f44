/*
 * Payload sent to the work-day insert endpoint: adds one record, or a list of records, to
 * BaseJSONSerealization, and JornadaTrabalhoJSON fills the single record plus the vendor, company
 * and password before RestClient.executePost sends it.
 */
package com.norretec.json;

import com.norretec.model.JornadaTrabalho;

import java.util.List;

public class JornadaTrabalhoJSONSerealization extends BaseJSONSerealization
{
    private List<JornadaTrabalho> listaJornadaTrabalho;
    private JornadaTrabalho jornadaTrabalho;

    public List<JornadaTrabalho> getListaJornadaTrabalho()
    {
        return listaJornadaTrabalho;
    }

    public void setListaJornadaTrabalho(List<JornadaTrabalho> listaJornadaTrabalho)
    {
        this.listaJornadaTrabalho = listaJornadaTrabalho;
    }

    public JornadaTrabalho getJornadaTrabalho()
    {
        return jornadaTrabalho;
    }

    public void setJornadaTrabalho(JornadaTrabalho jornadaTrabalho)
    {
        this.jornadaTrabalho = jornadaTrabalho;
    }
}
