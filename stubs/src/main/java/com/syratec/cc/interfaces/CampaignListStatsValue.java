package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CampaignListStatsValue implements java.io.Serializable {
    private long campaignId;
    private long listId;
    private CurrentAction currentAction;
    private int totalRecords;
    private int availableRecords;
    private int accDispositioned;
    private int accCallsSkippedInPreview;
    private int accRedialedTimer;
    private int accDialedListCycle;
    private int accDialedAsap;
    private int accNoPartyContact;
    private int accAbandoned;
    private int unreachableDisableNumbers;
    private int unreachableCriteria;
    private int unreachableDNDDNC;
    private int unreachableMaxAttempts;
    private int accDialingAttempts;
    private int accContacted;
    private int agentsReady;

    public long getCampaignId() {
        return campaignId;
    }

    public long getListId() {
        return listId;
    }

    public CurrentAction getCurrentAction() {
        return currentAction;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public int getAvailableRecords() {
        return availableRecords;
    }

    public int getAccDispositioned() {
        return accDispositioned;
    }

    public int getAccCallsSkippedInPreview() {
        return accCallsSkippedInPreview;
    }

    public int getAccRedialedTimer() {
        return accRedialedTimer;
    }

    public int getAccDialedListCycle() {
        return accDialedListCycle;
    }

    public int getAccDialedAsap() {
        return accDialedAsap;
    }

    public int getAccNoPartyContact() {
        return accNoPartyContact;
    }

    public int getAccAbandoned() {
        return accAbandoned;
    }

    public int getUnreachableDisableNumbers() {
        return unreachableDisableNumbers;
    }

    public int getUnreachableCriteria() {
        return unreachableCriteria;
    }

    public int getUnreachableDNDDNC() {
        return unreachableDNDDNC;
    }

    public int getUnreachableMaxAttempts() {
        return unreachableMaxAttempts;
    }

    public int getAccDialingAttempts() {
        return accDialingAttempts;
    }

    public int getAccContacted() {
        return accContacted;
    }

    public int getAgentsReady() {
        return agentsReady;
    }
}
