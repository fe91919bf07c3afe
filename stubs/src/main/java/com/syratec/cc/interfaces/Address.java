package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class Address implements java.io.Serializable {
    // members AddressUtils calls: a dial address of one kind
    public static class External implements java.io.Serializable {
        public final String number, ucSipTrunk;
        public final Long contactId;
        public final boolean checkDnc, checkMultipleContacts, autoResolveDialingRules;
        public final Object callerId;

        public External(String number, Long contactId, boolean checkDnc, boolean checkMultipleContacts, Object callerId,
                        boolean autoResolveDialingRules, String ucSipTrunk) {
            this.number = number;
            this.contactId = contactId;
            this.checkDnc = checkDnc;
            this.checkMultipleContacts = checkMultipleContacts;
            this.callerId = callerId;
            this.autoResolveDialingRules = autoResolveDialingRules;
            this.ucSipTrunk = ucSipTrunk;
        }
    }

    public static class Agent implements java.io.Serializable {
        public final long agentId;
        public final boolean checkAvailability;

        public Agent(long agentId, boolean checkAvailability) {
            this.agentId = agentId;
            this.checkAvailability = checkAvailability;
        }
    }

    public static class Skills implements java.io.Serializable {
        public final java.util.List<Long> skillIds;
        public final boolean checkAvailability;

        public Skills(java.util.List<Long> skillIds, boolean checkAvailability) {
            this.skillIds = skillIds;
            this.checkAvailability = checkAvailability;
        }
    }

    public static class Campaign implements java.io.Serializable {
        public final long campaignId;

        public Campaign(long campaignId) {
            this.campaignId = campaignId;
        }
    }

    private Object destination;

    public Address() {
    }

    public Address(External destination) { this.destination = destination; }
    public Address(Agent destination) { this.destination = destination; }
    public Address(Skills destination) { this.destination = destination; }
    public Address(Campaign destination) { this.destination = destination; }

    public Object getDestination() { return destination; }
}
