package com.syratec.svc.vcc.data;

import java.util.ArrayList;

/** Incremental statistics update sent to a supervisor: one entry per statistic that changed. */
public class IncrementalStatsData extends ArrayList<IncrementalStatsDataEntry> {
    /**
     * Fixed value; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
}
