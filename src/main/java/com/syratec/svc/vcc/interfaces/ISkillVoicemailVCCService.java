/*
 * Handles voicemails left for skills and offered to an agent. Incoming, active and withdrawn
 * events arrive from the call layer. The agent then accepts or rejects an item, attaches a
 * contact, comments, marks it processed, removes it, transfers it or calls back, and most of these
 * return the updated VoicemailData. postpone and resume pause and restart the flow.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailData;

public interface ISkillVoicemailVCCService {
    public VoicemailData updateVoicemailContact(String voicemailId, ContactData contact);

    public VoicemailData accept(String voicemailId);

    public VoicemailData reject(String voicemailId);

    public VoicemailData setActiveContact(String voicemailId, long contactId);

    public VoicemailData updateComments(String voicemailId, String comments);

    public VoicemailData processed(String voicemailId);
    
    public VoicemailData removeVoicemail(String voicemailId);

    public void returnCall(String voicemailId, ReturnCallExternalOptionData option);

    public void transfer(String voicemailId, Address address);

    public void onIncomingVoicemail(CallInfo voicemailCall);

    public void onActiveVoicemail(CallInfo voicemailCall);

    /**
     * offerId is the offer of the voicemail that was withdrawn.
     */
    public void onVoicemailWithdraw(String callId, long offerId);

    public void onAgentOptionsChanged();

    public void postpone();

    public void resume();

    /**
     * Takes no id, so it returns one voicemail chosen by the service itself.
     */
    public VoicemailData getVoicemail();
}
