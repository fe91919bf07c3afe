/*
 * Leaf node of the disposition layout tree; it holds only a disposition id, which a reader looks
 * up in the id-keyed map of CampaignDispositionData.
 */
package com.syratec.svc.vcc.org.data;

import java.io.Serializable;

/** One disposition in the disposition layout. */
public class DispositionLayoutElement implements DispositionLayoutNode, Serializable {
    private long dispositionId;

    public DispositionLayoutElement() {
    }

    public DispositionLayoutElement(long dispositionId) {
        this.dispositionId = dispositionId;
    }

    /**
     * Double dispatch: since this is typed as DispositionLayoutElement, the visitor's element
     * overload is the one called.
     */
    @Override
    public void apply(DispositionLayoutVisitor visitor) {
        visitor.visit(this);
    }

    public long getDispositionId() { return dispositionId; }
    public void setDispositionId(long dispositionId) { this.dispositionId = dispositionId; }
}
