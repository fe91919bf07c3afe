package com.syratec.cc.ui.agent.model;

import com.syratec.cc.interfaces.CallLegAddressTypeVisitor;

/** Stand-in for the maker's agent UI model (not rebuilt): maps a call-leg address type to an AddressType. */
public class AddressTypeConvertorVisitor implements CallLegAddressTypeVisitor<AddressType> {
    public AddressType visitNetwork() { return AddressType.EXTERNAL; }
    public AddressType visitAgent() { return AddressType.AGENT; }
    public AddressType visitSkill() { return AddressType.SKILL; }
    public AddressType visitCampaign() { return AddressType.CAMPAIGN; }
    public AddressType visitVoicemail() { return AddressType.AGENT; }
}
