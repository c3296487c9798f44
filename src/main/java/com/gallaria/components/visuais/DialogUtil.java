/*
 * Runs a background polling loop that mirrors the shared progress state kept in Util into a
 * horizontal ProgressDialog until the work finishes or a timeout passes. The constructor resets
 * Util to 0 of 100 and starts a Timer that bumps a stall counter every 2 seconds. onPreExecute
 * shows the dialog. doInBackground polls every 200 ms and publishes Util's current value.
 * onProgressUpdate copies it to the dialog, and onPostExecute dismisses the dialog when the loop
 * ends. Each time progress reaches max counts as one finished stage. The loop ends after one
 * stage, or after one stage per Util.getSelectedupdate entry when that list is non-empty.
 */
package com.gallaria.components.visuais;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.norretec.control.ControleParametros;
import com.norretec.model.Parametros;
import com.norretec.util.Util;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class DialogUtil extends AsyncTask<Void, Integer, Void> {
    
    TimerTask timerTask;
    private Timer timer;
    private ProgressDialog progressDial;
    /**
     * Stall counter written by the timer thread and reset by the polling loop; each tick is 2
     * seconds, so the threshold of 15 ticks is about 30 seconds without visible progress change.
     */
    private int progresstrava=0;
    /**
     * Read once at construction; when null the timeout falls back to 1 minute.
     */
    private Parametros parametros = ControleParametros.getParametros();
    
    public DialogUtil(Activity activity) {
        Util.setMaxProgress(100, false);
        Util.setAtualProgress(0, "");
        Util.setIncrement(true);
        progressDial = new ProgressDialog(activity);
        timer = new Timer();
        initializeTimerTask();
        // Fires immediately and then every 2000 ms until doInBackground cancels the timer.
        timer.schedule(timerTask, 0, 2000);
    }
    
    private void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                progresstrava++;
            }
        };
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        boolean concluir = true;
        int minutosTimeout = parametros != null ? parametros.getTimeoutImportacao() : 1;
        Calendar stimeOut = Calendar.getInstance();
        // Deadline is now plus the timeout in minutes converted to ms; for example 5 minutes gives
        // now plus 300000 ms.
        stimeOut.setTimeInMillis(Calendar.getInstance().getTimeInMillis() + (minutosTimeout * 60000));
        int qtdConcluido = 0;
        int progresstravaAtual = 0;
        while (concluir) {
            progressDial.setMax(Util.getMaxProgress());
            publishProgress(Util.getAtualProgress());
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Completion is only checked once some progress exists against a positive max, or when
            // max is 0.
            if ((Util.getAtualProgress() > 0 && Util.getMaxProgress() > 0) || Util.getMaxProgress() == 0) {
                // Progress at or beyond the dialog's max counts as one finished stage in
                // qtdConcluido.
                if (Util.getAtualProgress() == progressDial.getMax() || Util.getAtualProgress() > progressDial.getMax()) {
                    qtdConcluido++;
                    if (Util.getMaxProgress() == 0) {
                        // A max of 0 is turned into 1 of 1 so the bar shows full.
                        Util.setMaxProgress(1, false);
                        Util.setAtualProgress(1, "");
                        publishProgress(1);
                        // With 3 selected entries, the first two stages only request the next
                        // increment and the third ends the loop.
                        if(Util.getSelectedupdate()!= null && Util.getSelectedupdate().size()>0){
                            if (Util.getSelectedupdate().size() == qtdConcluido) {
                                concluir = false;
                                Util.setIncrement(true);
                            }
                        }else{
                            concluir = false;
                        }
                    } else {
                        if(Util.getSelectedupdate()!= null && Util.getSelectedupdate().size()>0){
                            if (Util.getSelectedupdate().size() != qtdConcluido) {
                                Util.setIncrement(true);
                            }else{
                                concluir = false;
                                Util.setMensProgress("Concluído com sucesso");
                                publishProgress(Util.getMaxProgress());
                            }
                        }else{
                            concluir = false;
                            Util.setMensProgress("Concluído com sucesso");
                            publishProgress(Util.getMaxProgress());
                        }
                    }
                    try {
                        // Holds the finished state on screen for 1.5 s before the next poll.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A change in displayed progress resets the stall counter; otherwise after 15 ticks
            // the counter is cleared and Util.setIncrement(true) is called again.
            if (progressDial.getProgress() != progresstravaAtual && progressDial.getProgress()>0) {
                progresstravaAtual = progressDial.getProgress();
                progresstrava = 0;
            }else{
                if(progresstrava>=15){
                    progresstrava = 0;
                    Util.setIncrement(true);
                }
            }

            // The timeout only applies while the dialog still shows 0 against the initial max of
            // 100; once progress or a new max arrives, the loop waits for completion instead.
            if (progressDial.getProgress() == 0 && progressDial.getMax() == 100) {
                if (Calendar.getInstance().getTimeInMillis() > stimeOut.getTimeInMillis()) {
                    concluir= false;
                }
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        return null;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDial.setIndeterminate(false);
        progressDial.setTitle("");
        Util.setMensProgress("Aguardando servidor...");
        progressDial.setMessage(Util.getMensProgress());
        progressDial.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDial.setProgress(0);
        progressDial.setMax(100);
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        progressDial.setCancelable(false);
        progressDial.show();
    }
    
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        progressDial.dismiss();
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {    
        // Max and message are read from Util at delivery time; only the progress value comes from
        // the published argument.
        progressDial.setMax(Util.getMaxProgress());
        progressDial.setProgress(values[0]);
        progressDial.setMessage(Util.getMensProgress());
    }
}
