package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CampaignDoesNotExistException extends RuntimeException {

    public CampaignDoesNotExistException() {
    }

    public CampaignDoesNotExistException(String message) {
        super(message);
    }

    // used by SupervisorVCCServiceImpl: the campaign the call named
    private long campaignId;

    public CampaignDoesNotExistException(long campaignId) {
        super("Campaign " + campaignId + " does not exist");
        this.campaignId = campaignId;
    }

    public long campaignId() {
        return campaignId;
    }
}
