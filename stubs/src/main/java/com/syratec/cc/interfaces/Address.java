package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class Address implements java.io.Serializable {
    // members AddressUtils calls: a dial address of one kind
    public static class External implements java.io.Serializable {
        public String number, ucSipTrunk;
        public Long contactId;
        public boolean checkDnc, checkMultipleContacts, autoResolveDialingRules;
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

        public External(String number, Long contactId, Boolean checkDnc, Boolean checkMultipleContacts, String ucSipTrunk) {
            this(number, contactId, checkDnc, checkMultipleContacts, null, false, ucSipTrunk);
        }

        public void setCheckDNC(boolean v) { checkDnc = v; }
        public void setCheckMultipleCRM(boolean v) { checkMultipleContacts = v; }
        public void setAutoResolveDialingRules(boolean v) { autoResolveDialingRules = v; }
        public void setUcSipTrunk(String v) { ucSipTrunk = v; }
        public void setCRMRecordId(long v) { contactId = v; }
    }

    public static class Agent implements java.io.Serializable {
        public final long agentId;
        public final boolean checkAvailability;

        public Agent(long agentId, boolean checkAvailability) {
            this.agentId = agentId;
            this.checkAvailability = checkAvailability;
        }

        public boolean recordVoicemail, recordVmImmediately;

        public Agent(long agentId, boolean recordVoicemail, boolean recordVmImmediately) {
            this(agentId, false);
            this.recordVoicemail = recordVoicemail;
            this.recordVmImmediately = recordVmImmediately;
        }
    }

    public static class Skills implements java.io.Serializable {
        public final java.util.List<Long> skillIds;
        public final boolean checkAvailability;

        public Skills(java.util.Collection<Long> skillIds, boolean checkAvailability) {
            this.skillIds = new java.util.ArrayList<>(skillIds);
            this.checkAvailability = checkAvailability;
        }

        public boolean recordVoicemail, recordVmImmediately;

        public Skills(java.util.Collection<Long> skillIds, boolean recordVoicemail, boolean recordVmImmediately) {
            this(new java.util.ArrayList<>(skillIds), false);
            this.recordVoicemail = recordVoicemail;
            this.recordVmImmediately = recordVmImmediately;
        }
    }

    public static class Campaign implements java.io.Serializable {
        public final long campaignId;

        public Campaign(long campaignId) {
            this.campaignId = campaignId;
        }
    }

    public static class Call implements java.io.Serializable {
        public final String callId;

        public Call(String callId) {
            this.callId = callId;
        }
    }

    public Address(Call destination) { this.destination = destination; }

    private Object destination;

    public Address() {
    }

    public Address(External destination) { this.destination = destination; }
    public Address(Agent destination) { this.destination = destination; }
    public Address(Skills destination) { this.destination = destination; }
    public Address(Campaign destination) { this.destination = destination; }

    public Object getDestination() { return destination; }

    // kind of the destination (CallbackVCCServiceImpl)
    public enum Type { EXTERNAL, AGENT, SKILLS, CAMPAIGN, CALL }

    public Type getType() {
        return destination instanceof External ? Type.EXTERNAL : destination instanceof Agent ? Type.AGENT
                : destination instanceof Skills ? Type.SKILLS : destination instanceof Campaign ? Type.CAMPAIGN : Type.CALL;
    }

    public External getExternal() { return destination instanceof External ? (External) destination : null; }
}
