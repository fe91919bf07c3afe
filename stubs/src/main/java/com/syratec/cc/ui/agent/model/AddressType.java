package com.syratec.cc.ui.agent.model;

/** Stand-in for the maker's agent UI model (not rebuilt): only the members this program calls. */
public enum AddressType {
    AGENT {
        public <T> T accept(AddressTypeVisitor<T> v) { return v.visitAgent(); }
    },
    SKILL {
        public <T> T accept(AddressTypeVisitor<T> v) { return v.visitSkill(); }
    },
    CAMPAIGN {
        public <T> T accept(AddressTypeVisitor<T> v) { return v.visitCampaign(); }
    },
    EXTERNAL {
        public <T> T accept(AddressTypeVisitor<T> v) { return v.visitExternal(); }
    },
    SPEED_DIAL {
        public <T> T accept(AddressTypeVisitor<T> v) { return v.visitSpeedDial(); }
    };

    public abstract <T> T accept(AddressTypeVisitor<T> visitor);
}
