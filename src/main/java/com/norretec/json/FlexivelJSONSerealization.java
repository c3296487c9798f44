/*
 * Request body for the flexible-balance upload: one Flexivel header plus the history entries sent
 * with it, next to the device, empresa and password values set through BaseJSONSerealization.
 */
package com.norretec.json;

import com.norretec.model.Flexivel;
import com.norretec.model.Historico_flexivel;

import java.util.List;

public class FlexivelJSONSerealization extends BaseJSONSerealization{
    private Flexivel capaFlexivel;

    public List<Historico_flexivel> getHistorico_flexivel() {
        return historico_flexivel;
    }

    public void setHistorico_flexivel(List<Historico_flexivel> historico_flexivel) {
        this.historico_flexivel = historico_flexivel;
    }

    /**
     * The sender fills this only with entries whose order has status_loc "V", so it may be empty.
     */
    private List<Historico_flexivel> historico_flexivel;

    public FlexivelJSONSerealization() {
    }

    public Flexivel getCapaFlexivel() {
        return capaFlexivel;
    }

    public void setCapaFlexivel(Flexivel capaFlexivel) {
        this.capaFlexivel = capaFlexivel;
    }

}
