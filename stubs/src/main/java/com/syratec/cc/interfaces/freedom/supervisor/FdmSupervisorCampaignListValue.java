// Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls.
package com.syratec.cc.interfaces.freedom.supervisor;

/** Record counts of one list of an outbound campaign at one moment. */
public class FdmSupervisorCampaignListValue implements java.io.Serializable {
    private long timeStamp;
    private int totalRecords, newRecords, finalRecords, inProgressRecords;
    private int unreachableCriteria, unreachableMaxAttempts, unreachableDNDDNC, unreachableDisableNumbers;

    public long getTimeStamp() { return timeStamp; }
    public int getTotalRecords() { return totalRecords; }
    public int getNewRecords() { return newRecords; }
    public int getFinalRecords() { return finalRecords; }
    public int getInProgressRecords() { return inProgressRecords; }
    public int getUnreachableCriteria() { return unreachableCriteria; }
    public int getUnreachableMaxAttempts() { return unreachableMaxAttempts; }
    public int getUnreachableDNDDNC() { return unreachableDNDDNC; }
    public int getUnreachableDisableNumbers() { return unreachableDisableNumbers; }
}
