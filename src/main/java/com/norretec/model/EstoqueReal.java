/*
 * Holds one product id with no ORMLite mapping and no default, so getProdutoId can return null.
 */
package com.norretec.model;

public class EstoqueReal {

    public Integer getProdutoId() {
        return ProdutoId;
    }

    public void setProdutoId(Integer produtoId) {
        ProdutoId = produtoId;
    }

    private Integer ProdutoId;


}
