package com.syratec.cc.ui.agent.model;

/** Stand-in for the maker's agent UI model (not rebuilt): only the members this program calls. */
public interface AddressTypeVisitor<T> {
    T visitAgent();

    T visitSkill();

    T visitCampaign();

    T visitExternal();

    T visitSpeedDial();
}
