package com.syratec.inf.interfaces;

/** Stand-in for the maker's shared library (not rebuilt): only the members this program calls. */
public class PersonalCallCounters implements java.io.Serializable {
    // the counts of personal and of missed calls (SessionHistoryVCCServiceImpl)
    private long personalCalls, missedCalls;

    public long getPersonalCalls() { return personalCalls; }
    public void setPersonalCalls(long personalCalls) { this.personalCalls = personalCalls; }
    public long getMissedCalls() { return missedCalls; }
    public void setMissedCalls(long missedCalls) { this.missedCalls = missedCalls; }
}
