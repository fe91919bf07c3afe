/*
 * Bundles an agent's presence snapshot for XML binding: the presence now in force, a presence
 * waiting to take effect, two long timing values and a graceful-mode flag. Both presences are
 * PresenceInfo objects, so their contents and equality rules come from that class.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FullStateInfo {
    /**
     * Unlike the fields below, these two have no access modifier, so code in this package can read
     * and write both presence fields directly as well as through the accessors.
     */
    PresenceInfo currentState;
    PresenceInfo pendingState;
    private long currentStateTime;
    private long pendingStateDelayTime;
    private boolean isGracefulModeOn;

    public PresenceInfo getCurrentState() {
        return currentState;
    }

    public void setCurrentState(PresenceInfo currentState) {
        this.currentState = currentState;
    }

    public PresenceInfo getPendingState() {
        return pendingState;
    }

    public void setPendingState(PresenceInfo pendingState) {
        this.pendingState = pendingState;
    }

    public long getCurrentStateTime() {
        return currentStateTime;
    }

    public void setCurrentStateTime(long currentStateTime) {
        this.currentStateTime = currentStateTime;
    }

    public long getPendingStateDelayTime() {
        return pendingStateDelayTime;
    }

    public void setPendingStateDelayTime(long pendingStateDelayTime) {
        this.pendingStateDelayTime = pendingStateDelayTime;
    }

    /**
     * Writes the same field as setGracefulModeOn, so either setter changes what isGracefulModeOn
     * returns.
     */
    public void setIsGracefulModeOn(boolean isGracefulModeOn) {
        this.isGracefulModeOn = isGracefulModeOn;
    }

    public boolean isGracefulModeOn() {
        return isGracefulModeOn;
    }

    /**
     * @param isGracefulModeOn the isGracefulModeOn to set
     */
    public void setGracefulModeOn(boolean isGracefulModeOn) {
        this.isGracefulModeOn = isGracefulModeOn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "FullStateInfo{" + "currentState=" + currentState + ", pendingState=" + pendingState
                + ", currentStateTime=" + currentStateTime + ", pendingStateDelayTime=" + pendingStateDelayTime
                + ", isGracefulModeOn=" + isGracefulModeOn + '}';
    }
}
