package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.ui.chat.IncomingMessage;
import com.syratec.svc.vcc.agent.data.HelpRequestDestinationData;
import com.syratec.svc.vcc.agent.data.OutcomingMessageData;
import com.syratec.svc.vcc.org.data.ChatUser;

/**
 * Agent chat: receives messages and sends them to users, groups and skills.
 */
public interface IMessagingVCCService {
    /**
     * This overload identifies the sender by agent id only, unlike the RoledId overload.
     */
    void onMessageReceived(long fromAgent, IncomingMessage message);

    void onMessageReceived(RoledId roledId, IncomingMessage message);

    void sendMessage(OutcomingMessageData<ChatUser> message);

    void sendHelpRequest(HelpRequestDestinationData helpRequestDest);

    /**
     * Long recipients are agent group ids here and skill ids in sendSkillsMessage.
     */
    void sendAgentGroupsMessage(OutcomingMessageData<Long> message);

    void sendSkillsMessage(OutcomingMessageData<Long> message);
}
