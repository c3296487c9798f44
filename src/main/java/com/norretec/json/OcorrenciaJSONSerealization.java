package com.norretec.json;

import com.norretec.model.Ocorrencia;

/**
 * Body posted to InsereOcorrencia: credentials from the base class and one occurrence.
 */
public class OcorrenciaJSONSerealization extends BaseJSONSerealization {

    private Ocorrencia ocorrencia;

    public void setOcorrencia(Ocorrencia ocorrencia) {
        this.ocorrencia = ocorrencia;
    }
}
