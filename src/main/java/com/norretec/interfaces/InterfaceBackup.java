/*
 * Declares four backup operations for implementations to supply: two take lists of filter
 * conditions, and two take a JsonAndroid handler and return a String.
 */
package com.norretec.interfaces;

import android.content.Context;

import com.norretec.util.AtributosWhere;

import java.util.ArrayList;

public interface InterfaceBackup {
    void gravarEmDisco(Context context, ArrayList<AtributosWhere> list) throws Exception;
    void enviarServidor(Context context, ArrayList<AtributosWhere> camposFiltro);
    String importarArquivoLocal(Context context, JsonAndroid mensagemHandler) throws Exception;
    String importarArquivoServidor(Context context, JsonAndroid mensagemHandler) throws Exception;
}
