package com.norretec;

import com.norretec.control.ControleParametros;
import com.norretec.control.ControleVendedor;
import com.norretec.model.Parametros;
import com.norretec.model.Vendedores;

import java.lang.reflect.Field;

/**
 * Rows a test puts in the database in place of a sync: the default configuration and its seller.
 */
public final class Dados {

	public static final String EMPRESA = "12.345.678/0001-90";
	public static final String VENDEDOR = "7";

	private Dados() {
	}

	/** Stores the default configuration (configPadrao "S") pointing at this server URL. */
	public static Parametros configuracao(String url) {
		Parametros p = new Parametros();
		preencher(p);
		p.setCodigo_id(1);
		p.setNomeConfiguracao("Matriz");
		p.setConfigPadrao("S");
		p.setURLServidorRest(url);
		p.setSenhaServidorRest("123");
		p.setEmpresa_id(EMPRESA);
		p.setVendedor_id(VENDEDOR);
		p.setCondicaopagamento("0");
		p.setTimeoutImportacao(1);
		ControleParametros.getInstance().inserirOuAtualizar(p);
		return p;
	}

	/**
	 * Stores the configuration's active seller, every flag "N" and every number 0 unless the test
	 * changes it before {@link #gravar(Vendedores)}.
	 */
	public static Vendedores vendedor() {
		Vendedores v = new Vendedores();
		preencher(v);
		v.setVendedor_id(VENDEDOR);
		v.setIdVendedor(VENDEDOR + EMPRESA.replaceAll("[./-]", ""));
		v.setEmpresa_ID(EMPRESA);
		v.setNome("Vendedor Teste");
		v.setRazaoSocial("Empresa Teste");
		v.setAtivo("S");
		return gravar(v);
	}

	public static Vendedores gravar(Vendedores v) {
		ControleVendedor.getInstance().inserirOuAtualizar(v);
		return v;
	}

	/** Gives every empty String field "N" and every empty number 0, as a sync leaves no nulls. */
	public static <T> T preencher(T obj) {
		for (Field f : obj.getClass().getDeclaredFields()) {
			try {
				f.setAccessible(true);
				if (f.get(obj) != null || java.lang.reflect.Modifier.isStatic(f.getModifiers()))
					continue;
				if (f.getType() == String.class)
					f.set(obj, "N");
				else if (f.getType() == Double.class)
					f.set(obj, 0.0);
				else if (f.getType() == Integer.class)
					f.set(obj, 0);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return obj;
	}
}
