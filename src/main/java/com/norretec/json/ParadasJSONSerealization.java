package com.norretec.json;

import com.norretec.model.Paradas;

/**
 * Body posted to InsereParada: credentials from the base class and one stop.
 */
public class ParadasJSONSerealization extends BaseJSONSerealization {

    private Paradas paradas;

    public void setParadas(Paradas paradas) {
        this.paradas = paradas;
    }
}
