package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public interface CallLegAddressTypeVisitor<T> {
    T visitNetwork();

    T visitAgent();

    T visitSkill();

    T visitCampaign();

    T visitVoicemail();
}
