package com.syratec.svc.vcc.org.data;

import java.io.Serializable;
import java.util.Map;

/** The dispositions of a campaign by id, and the layout the agent sees them in. */
public class CampaignDispositionData implements Serializable {
    /**
     * Keyed by disposition id. Layout elements hold only a disposition id, not the disposition
     * itself.
     */
    private Map<Long, DispositionData> dispositions;
    private DispositionLayoutGroup layout;

    public Map<Long, DispositionData> getDispositions() { return dispositions; }
    public void setDispositions(Map<Long, DispositionData> dispositions) { this.dispositions = dispositions; }
    public DispositionLayoutGroup getLayout() { return layout; }
    public void setLayout(DispositionLayoutGroup layout) { this.layout = layout; }
}
