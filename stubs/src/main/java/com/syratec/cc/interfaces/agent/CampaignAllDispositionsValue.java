package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CampaignAllDispositionsValue implements java.io.Serializable {
    // members OrgVCCServiceImpl reads: the campaign's disposition settings and the dispositions of each call kind
    public java.util.Map<Long, CampaignDispositionSetting> dispositionsSettings = new java.util.HashMap<>();
    public java.util.Collection<Long> regularCallDispositions = new java.util.ArrayList<>();
    public java.util.Collection<Long> skipPreviewDispositions = new java.util.ArrayList<>();
    public java.util.Collection<Long> previewCallDispositions = new java.util.ArrayList<>();

    public java.util.Map<Long, CampaignDispositionSetting> getDispositionsSettings() { return dispositionsSettings; }
    public java.util.Collection<Long> getRegularCallDispositions() { return regularCallDispositions; }
    public java.util.Collection<Long> getSkipPreviewDispositions() { return skipPreviewDispositions; }
    public java.util.Collection<Long> getPreviewCallDispositions() { return previewCallDispositions; }
}
