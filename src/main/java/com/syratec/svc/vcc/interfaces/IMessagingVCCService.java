/*
 * Carries chat traffic for the VCC layer. onMessageReceived delivers an IncomingMessage either to
 * a domain or to one RoledId. The send methods take OutcomingMessageData addressed to ChatUser,
 * agent group ids or skill ids, and sendHelpRequest takes its own destination data.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.ui.chat.IncomingMessage;
import com.syratec.svc.vcc.agent.data.HelpRequestDestinationData;
import com.syratec.svc.vcc.agent.data.OutcomingMessageData;
import com.syratec.svc.vcc.org.data.ChatUser;

public interface IMessagingVCCService {
    /**
     * This overload delivers to every user logged into domainId, unlike the RoledId overload.
     */
    void onMessageReceived(long domainId, IncomingMessage message);

    void onMessageReceived(RoledId to, IncomingMessage message);

    void sendMessage(OutcomingMessageData<ChatUser> message);

    void sendHelpRequest(HelpRequestDestinationData helpRequestDest);

    void sendAgentGroupsMessage(OutcomingMessageData<Long> message);

    void sendSkillsMessage(OutcomingMessageData<Long> message);
}
