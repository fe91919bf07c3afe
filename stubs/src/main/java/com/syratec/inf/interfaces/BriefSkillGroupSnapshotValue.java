package com.syratec.inf.interfaces;

/** Stand-in for the maker's shared library (not rebuilt): only the members this program calls. */
public class BriefSkillGroupSnapshotValue implements java.io.Serializable {
    public long id;
    public int inQueueCallCount, inQueueCallbackCount, longestQueueTimeSec;

    public long getId() { return id; }
    public int getInQueueCallCount() { return inQueueCallCount; }
    public int getInQueueCallbackCount() { return inQueueCallbackCount; }
    public int getLongestQueueTimeSec() { return longestQueueTimeSec; }

    // used by SkillStatsSnapshotEventProcessor
    public BriefSkillGroupSnapshotValue() {
    }

    public BriefSkillGroupSnapshotValue(Long id, int inQueueCallCount, int inQueueCallbackCount, int longestQueueTimeSec) {
        this.id = id;
        this.inQueueCallCount = inQueueCallCount;
        this.inQueueCallbackCount = inQueueCallbackCount;
        this.longestQueueTimeSec = longestQueueTimeSec;
    }
}
