package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum CallLegAddressType {
    NETWORK, AGENT, SKILL, CAMPAIGN, VOICEMAIL;

    public <T> T accept(CallLegAddressTypeVisitor<T> visitor) {
        switch (this) {
            case NETWORK: return visitor.visitNetwork();
            case AGENT: return visitor.visitAgent();
            case SKILL: return visitor.visitSkill();
            case CAMPAIGN: return visitor.visitCampaign();
            default: return visitor.visitVoicemail();
        }
    }
}
