/*
 * Carries a list of EstoqueReal records on top of BaseJSONSerealization, with a plain getter and
 * setter for serialization.
 */
package com.norretec.json;

import com.norretec.model.EstoqueReal;

import java.util.List;

public class EstoqueRealJSONSerealization extends BaseJSONSerealization {

    private List<EstoqueReal> estoqueReal;

    public List<EstoqueReal> getEstoqueReal() {
        return estoqueReal;
    }

    public void setEstoqueReal(List<EstoqueReal> estoqueReal) {
        this.estoqueReal = estoqueReal;
    }
}
