/*
 * Groups a campaign's dispositions into four single DispositionInfo slots and three collections,
 * each with a plain getter and setter. Nothing is copied or checked: each setter stores the
 * reference it is handed and each getter returns that same reference, so a caller that mutates a
 * returned collection changes this object. Every field starts null, so readers must check for null
 * before using a slot or iterating a collection.
 */
package com.syratec.svc.org.info;

import java.util.Collection;

public class CampaignDispositionInfo {
    /**
     * The four single slots are independent; nothing stops one DispositionInfo from sitting in
     * several slots and in a collection at once.
     */
    private DispositionInfo noDisposition;
    private DispositionInfo dncDisposition;
    private DispositionInfo transferDisposition;
    private DispositionInfo recycleDisposition;
    /**
     * Typed as a plain Collection, so it may be empty, hold duplicates, or have no defined order,
     * depending on what the setter received.
     */
    private Collection<DispositionInfo> callDispositions;
    private Collection<DispositionInfo> skipPreviewDispositions;
    private Collection<DispositionInfo> previewCallDispositions;

    public DispositionInfo getNoDisposition() {
        return noDisposition;
    }

    public void setNoDisposition(DispositionInfo noDisposition) {
        this.noDisposition = noDisposition;
    }

    public DispositionInfo getDncDisposition() {
        return dncDisposition;
    }

    public void setDncDisposition(DispositionInfo dncDisposition) {
        this.dncDisposition = dncDisposition;
    }

    public DispositionInfo getTransferDisposition() {
        return transferDisposition;
    }

    public void setTransferDisposition(DispositionInfo transferDisposition) {
        this.transferDisposition = transferDisposition;
    }

    public DispositionInfo getRecycleDisposition() {
        return recycleDisposition;
    }

    public void setRecycleDisposition(DispositionInfo recycleDisposition) {
        this.recycleDisposition = recycleDisposition;
    }

    public Collection<DispositionInfo> getCallDispositions() {
        return callDispositions;
    }

    public void setCallDispositions(Collection<DispositionInfo> callDispositions) {
        this.callDispositions = callDispositions;
    }

    public Collection<DispositionInfo> getSkipPreviewDispositions() {
        return skipPreviewDispositions;
    }

    public void setSkipPreviewDispositions(Collection<DispositionInfo> skipPreviewDispositions) {
        this.skipPreviewDispositions = skipPreviewDispositions;
    }

    public Collection<DispositionInfo> getPreviewCallDispositions() {
        return previewCallDispositions;
    }

    public void setPreviewCallDispositions(Collection<DispositionInfo> previewCallDispositions) {
        this.previewCallDispositions = previewCallDispositions;
    }
}
