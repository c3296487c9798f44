/*
 * Describes one filter condition as plain data: a column name, one or two values, a comparison
 * kind from Where and a connector from Operador.
 */
package com.norretec.util;

public class AtributosWhere{
	private String coluna;
	private Object valor;
	private Object valor2;

	/**
	 * The connector for this condition; each constructor that takes no Operador sets it to AND.
	 */
	public enum Operador {AND, OR}
	private Operador operador;
	
	public Operador getOperador() {
		return operador;
	}

	public void setOperador(Operador operador) {
		this.operador = operador;
	}

	
	public enum Where {IGUAL, DIFERENTE, MAIOR, MENOR, LIKE, BETWEEN, IS_NULL, IS_NOT_NULL}
	private Where where;

	/**
	 * Two-value form without a connector, so operador defaults to AND; valor2 holds the second
	 * operand.
	 */
	public AtributosWhere(String coluna, Object valor, Object valor2, Where where) {
		this.coluna = coluna;
		this.valor = valor;
		this.valor2 = valor2;
		this.where = where;
		this.operador = Operador.AND;
	}
	
	/**
	 * Single-value form: valor2 stays null and operador is AND.
	 */
	public AtributosWhere(String coluna, Object valor, Where where) {
		this.coluna = coluna;
		this.valor = valor;
		this.where = where;
		this.operador = Operador.AND;
	}
	
	public AtributosWhere(String coluna, Object valor, Object valor2, Where where, Operador operador) {
		this.coluna = coluna;
		this.valor = valor;
		this.valor2 = valor2;
		this.where = where;
		this.operador = operador;
	}
	
	public AtributosWhere(String coluna, Object valor, Where where, Operador operador) {
		this.coluna = coluna;
		this.valor = valor;
		this.valor2 = valor2;
		this.where = where;
		this.operador = operador;
	}
	
	public String getColuna() {
		return coluna;
	}

	public void setColuna(String coluna) {
		this.coluna = coluna;
	}

	public Object getValor() {
		return valor;
	}

	public void setValor(Object valor) {
		this.valor = valor;
	}

	public Where getWhere() {
		return where;
	}

	public void setWhere(Where where) {
		this.where = where;
	}

	public Object getValor2() {
		return valor2;
	}

	public void setValor2(Object valor2) {
		this.valor2 = valor2;
	}

	
	
}
