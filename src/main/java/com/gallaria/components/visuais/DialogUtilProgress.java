/*
 * Non-cancelable ProgressDialog that shows an indeterminate spinner with the given theme, the
 * given title and a fixed waiting message.
 */
package com.gallaria.components.visuais;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtilProgress extends ProgressDialog{

    public DialogUtilProgress(Context contexto, int tema, String titulo) {
        super(contexto, tema);
        this.setIndeterminate(true);
        this.setTitle(titulo);
        this.setMessage("Aguarde por favor...");
        this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.setCancelable(false);

    }
}
