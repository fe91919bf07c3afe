/*
 * JAXB root-element bean pairing a callback id with a till time stamp; both are boxed Longs, so
 * either may be null when not given.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** A callback snoozed until a time stamp. */
@XmlRootElement
public class CallbackSnoozeInfo {
    private Long callbackId;
    private Long tillTimeStamp;

    public Long getCallbackId() { return callbackId; }
    public void setCallbackId(Long callbackId) { this.callbackId = callbackId; }
    public Long getTillTimeStamp() { return tillTimeStamp; }
    public void setTillTimeStamp(Long tillTimeStamp) { this.tillTimeStamp = tillTimeStamp; }
}
