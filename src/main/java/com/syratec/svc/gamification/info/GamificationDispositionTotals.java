/*
 * Wraps a collection of GamificationDisposition entries for serialization, keeping the caller's
 * reference as is.
 */
package com.syratec.svc.gamification.info;

import java.io.Serializable;
import java.util.Collection;

public class GamificationDispositionTotals implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private Collection<GamificationDisposition> totalDispositions;

    public GamificationDispositionTotals(Collection<GamificationDisposition> totalDispositions) {
        super();
        // No copy or null check; the getter hands back exactly what was passed.
        this.totalDispositions = totalDispositions;
    }

    public Collection<GamificationDisposition> getTotalDispositions() {
        return totalDispositions;
    }

    @Override
    public String toString() {
        return "GamificationDispositionTotals [totalDispositions=" + totalDispositions + "]";
    }
    
    

}
