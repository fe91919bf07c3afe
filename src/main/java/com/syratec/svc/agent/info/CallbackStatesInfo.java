/*
 * JAXB root-element bean of two lists: dismissed callbacks by string id and snoozed ones as
 * CallbackSnoozeInfo with their till time stamps; both lists are null until set.
 */
package com.syratec.svc.agent.info;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/** The agent's dismissed and snoozed callbacks. */
@XmlRootElement
public class CallbackStatesInfo {
    private List<String> dismissed;
    private List<CallbackSnoozeInfo> snoozed;

    public List<String> getDismissed() { return dismissed; }
    public void setDismissed(List<String> dismissed) { this.dismissed = dismissed; }
    public List<CallbackSnoozeInfo> getSnoozed() { return snoozed; }
    public void setSnoozed(List<CallbackSnoozeInfo> snoozed) { this.snoozed = snoozed; }
}
