/*
 * Holds one skill's queue snapshot as a JAXB root element: the calls and callbacks waiting, and
 * the longest wait in seconds. equals and hashCode compare all four fields by value, so two
 * snapshots of the same skill with identical numbers act as the same key in sets and maps.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SkillStatsSnapshotInfo {

    private String skillId;
    private int inQueueCallCount;
    private int inQueueCallbackCount;
    private int longestTimeInQueueSec;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getInQueueCallCount() {
        return inQueueCallCount;
    }

    public void setInQueueCallCount(int inQueueCallCount) {
        this.inQueueCallCount = inQueueCallCount;
    }

    public int getInQueueCallbackCount() {
        return inQueueCallbackCount;
    }

    public void setInQueueCallbackCount(int inQueueCallbackCount) {
        this.inQueueCallbackCount = inQueueCallbackCount;
    }

    public int getLongestTimeInQueueSec() {
        return longestTimeInQueueSec;
    }

    public void setLongestTimeInQueueSec(int longestTimeInQueueSec) {
        this.longestTimeInQueueSec = longestTimeInQueueSec;
    }

    /**
     * Folds the fields in declaration order with multiplier 31 and treats a null skillId as 0. For
     * a null skillId and counts 2, 1 and 30, the result goes 31, 963, 29854, then 925504. Every
     * setter changes the hash, so an instance altered while it is stored in a hash-based
     * collection can no longer be found there.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((skillId == null) ? 0 : skillId.hashCode());
        result = prime * result + inQueueCallCount;
        result = prime * result + inQueueCallbackCount;
        result = prime * result + longestTimeInQueueSec;
        return result;
    }

    /**
     * Using getClass rather than instanceof means an instance of a subclass never equals a
     * SkillStatsSnapshotInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SkillStatsSnapshotInfo other = (SkillStatsSnapshotInfo) obj;
        if (skillId == null) {
            if (other.skillId != null)
                return false;
        } else if (!skillId.equals(other.skillId))
            return false;
        if (inQueueCallCount != other.inQueueCallCount)
            return false;
        if (inQueueCallbackCount != other.inQueueCallbackCount)
            return false;
        if (longestTimeInQueueSec != other.longestTimeInQueueSec)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "SkillStatsSnapshotInfo [skillId=" + skillId + ", " + inQueueCallCount + ", " + inQueueCallbackCount
                + ", " + longestTimeInQueueSec + "]";
    }
}
