/*
 * Turns the targets of an extended number into CallLegAddress values. Agent, campaign and skill
 * names are looked up through the agent session to get their ids, while plain numbers become
 * network addresses directly. Any exception during a lookup is wrapped in an F9Exception with code
 * -1; this includes a NullPointerException when a lookup finds nothing, since .getId() is then
 * called on null. A voicemail number is parsed again with this same visitor.
 */
package com.syratec.svc.vcc.util;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.ui.agent.model.AgentModel;
import com.syratec.svc.vcc.exceptions.F9Exception;

public class GetCallAddressVisitor implements AgentModel.ExtendedNumberVisitor<CallLegAddress> {

    private final CCExtendedAgentSession agentSession;

    public GetCallAddressVisitor(CCExtendedAgentSession agentSession) {
        this.agentSession = agentSession;
    }

    @Override
    public CallLegAddress visitAgent(String name) {
        try {
            return CallLegAddress.createAgentAddress(
                    agentSession.getUserByName(name).getId());
        } catch (Exception ex) {
            throw new F9Exception(-1L, ex);
        }
    }

    @Override
    public CallLegAddress visitCampaign(String name) {
        try {
            AgentCampaignValue campaign = agentSession.getCampaignByName(name);
            return CallLegAddress.createCampaignAddress(campaign.getId());
        } catch (Exception ex) {
            throw new F9Exception(-1L, ex);
        }
    }

    @Override
    public CallLegAddress visitNumber(String number) {
        return CallLegAddress.createNetworkAddress(number);
    }

    @Override
    public CallLegAddress visitSkill(String name) {
        try {
            return CallLegAddress.createSkillAddress(
                    agentSession.getSkillByName(name).getId());
        } catch (Exception ex) {
            throw new F9Exception(-1L, ex);
        }
    }

    @Override
    public CallLegAddress visitVoicemail(String number) {
        // The voicemail number is passed back to AgentModel.parseExtendedNumber with this visitor,
        // so the address returned is whatever this visitor produces for the parsed number.
        return AgentModel.parseExtendedNumber(number, this);
    }
}
