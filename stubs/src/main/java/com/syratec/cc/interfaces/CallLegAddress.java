package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CallLegAddress implements java.io.Serializable {
    // members AddressUtils calls: the leg's kind and the address of that kind
    public static class Network implements java.io.Serializable {
        public String number;
        public String getNumber() { return number; }
    }

    public static class Agent implements java.io.Serializable {
        public Long agentID;
        public Long getAgentID() { return agentID; }
    }

    public static class Skill implements java.io.Serializable {
        public long skillID;
        public long getSkillID() { return skillID; }
    }

    public static class Campaign implements java.io.Serializable {
        public long campaignID;
        public long getCampaignID() { return campaignID; }
    }

    public static class Voicemail implements java.io.Serializable {
        public CallLegAddress vmAddress;
        public CallLegAddress getVMAddress() { return vmAddress; }
    }

    public CallLegAddressType type;
    public Network networkAddress;
    public Agent agentAddress;
    public Skill skillAddress;
    public Campaign campaignAddress;
    public Voicemail voicemailAddress;

    public CallLegAddressType getType() { return type; }
    public Network getNetworkAddress() { return networkAddress; }
    public Agent getAgentAddress() { return agentAddress; }
    public Skill getSkillAddress() { return skillAddress; }
    public Campaign getCampaignAddress() { return campaignAddress; }
    public Voicemail getVoicemailAddress() { return voicemailAddress; }

    // used by GetCallAddressVisitor: an address of each kind
    public static CallLegAddress createAgentAddress(Long agentId) {
        CallLegAddress a = new CallLegAddress();
        a.type = CallLegAddressType.AGENT;
        a.agentAddress = new Agent();
        a.agentAddress.agentID = agentId;
        return a;
    }

    public static CallLegAddress createCampaignAddress(Long campaignId) {
        CallLegAddress a = new CallLegAddress();
        a.type = CallLegAddressType.CAMPAIGN;
        a.campaignAddress = new Campaign();
        a.campaignAddress.campaignID = campaignId;
        return a;
    }

    public static CallLegAddress createNetworkAddress(String number) {
        CallLegAddress a = new CallLegAddress();
        a.type = CallLegAddressType.NETWORK;
        a.networkAddress = new Network();
        a.networkAddress.number = number;
        return a;
    }

    public static CallLegAddress createSkillAddress(Long skillId) {
        CallLegAddress a = new CallLegAddress();
        a.type = CallLegAddressType.SKILL;
        a.skillAddress = new Skill();
        a.skillAddress.skillID = skillId;
        return a;
    }
}
