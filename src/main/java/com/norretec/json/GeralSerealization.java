package com.norretec.json;

import java.util.List;

/**
 * Body of a backup, posted to InsereBackup* and written to the bkp*.json files. Restore reads the
 * records back from "listaItens".
 */
public class GeralSerealization<T> extends BaseJSONSerealization {

    private List<T> listaItens;

    public List<T> getListaItens() {
        return listaItens;
    }

    public void setListaItens(List<T> listaItens) {
        this.listaItens = listaItens;
    }
}
