/*
 * Receives chat and broadcast events as JMS messages, leaving payload decoding to the
 * implementation. Chat lifecycle events such as requested, invited, acked, nacked, joined, left,
 * kicked, timed out, ended and killed take the generic Message type. Only chatParticipantResponse
 * takes an ObjectMessage and receiveChatMessage a TextMessage. Info, agent group and skill
 * broadcasts each come in two overloads, addressed either to one RoledId or to a whole domain by
 * numeric id.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.RoledId;

public interface IVCCChatEventProcessor {
    //region Chat
    public void chatParticipantResponse(javax.jms.ObjectMessage msg);
    public void chatParticipantRequest(javax.jms.Message msg);
    public void chatKilled(javax.jms.Message msg);
    public void chatEnded(javax.jms.Message msg);
    public void userLeftChat(javax.jms.Message msg);
    public void userJoinedChat(javax.jms.Message msg);
    public void receiveChatMessage(javax.jms.TextMessage msg);
    public void kickedFromChat(javax.jms.Message msg);
    public void chatTimedout(javax.jms.Message msg);
    public void chatNacked(javax.jms.Message msg);
    public void chatAcked(javax.jms.Message msg);
    public void inviteToChatCancelled(javax.jms.Message msg);
    public void invitedToChat(javax.jms.Message msg);
    public void chatRequested(javax.jms.Message msg);
    public void helpRequested(javax.jms.Message msg);
    //endregion

    //region Other (Broadcast, Info)
    public void receiveInfoMessage(RoledId to, javax.jms.TextMessage info);
    public void receiveInfoMessage(long domainId, javax.jms.TextMessage info);
    public void receiveAgentGroupBroadcastMessage( RoledId to, javax.jms.TextMessage broadcast );
    public void receiveAgentGroupBroadcastMessage( long domainId, javax.jms.TextMessage broadcast );
    public void receiveSkillBroadcastMessage( RoledId to, javax.jms.TextMessage broadcast );
    public void receiveSkillBroadcastMessage( long domainId, javax.jms.TextMessage broadcast );
    /**
     * The plain broadcast has only the domain-wide form, with no RoledId overload.
     */
    public void receiveBroadcastMessage( long domainId, javax.jms.TextMessage broadcast );
    //endregion
}
