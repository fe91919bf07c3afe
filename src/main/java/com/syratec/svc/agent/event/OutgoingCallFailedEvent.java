/*
 * Plain bean describing a failed outgoing call: the call's CallInfo, the DialError stored as the
 * dial result, and the address with its AddressType, each read and written only through its getter
 * and setter.
 */
package com.syratec.svc.agent.event;

import com.syratec.svc.agent.info.AddressType;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.DialError;

public class OutgoingCallFailedEvent {
    private CallInfo callInfo;
    private DialError dialResult;
    private AddressType addressType;
    private String address;

    public CallInfo getCallInfo() { return callInfo; }
    public void setCallInfo(CallInfo callInfo) { this.callInfo = callInfo; }
    public DialError getDialResult() { return dialResult; }
    public void setDialResult(DialError dialResult) { this.dialResult = dialResult; }
    public AddressType getAddressType() { return addressType; }
    public void setAddressType(AddressType addressType) { this.addressType = addressType; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
