// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.ui.agent.model;

/** Parses the VCC's extended numbers: "agent:x", "skill:x", "campaign:x", or a plain number. */
public class AgentModel {
    public interface SimpleExtendedNumberVisitor<T> {
        T visitNumber(String number);
        T visitAgent(String agentName);
        T visitSkill(String skillName);
        T visitCampaign(String campaignName);
    }

    public static <T> T parseExtendedNumber(String number, SimpleExtendedNumberVisitor<T> visitor) {
        if (number.startsWith("agent:")) return visitor.visitAgent(number.substring(6));
        if (number.startsWith("skill:")) return visitor.visitSkill(number.substring(6));
        if (number.startsWith("campaign:")) return visitor.visitCampaign(number.substring(9));
        return visitor.visitNumber(number);
    }

    // used by the voicemail return-call and address visitors: numbers may also name a voicemail box
    public interface ExtendedNumberVisitor<T> extends SimpleExtendedNumberVisitor<T> {
        T visitVoicemail(String voicemailName);
    }

    public static <T> T parseExtendedNumber(String number, ExtendedNumberVisitor<T> visitor) {
        if (number.startsWith("voicemail:")) return visitor.visitVoicemail(number.substring(10));
        return parseExtendedNumber(number, (SimpleExtendedNumberVisitor<T>) visitor);
    }
}
