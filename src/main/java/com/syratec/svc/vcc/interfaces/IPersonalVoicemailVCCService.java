/*
 * Handles the agent's personal voicemail box. It lists items chosen by a Selector over
 * VoicemailField, reads, marks read, updates, removes and transfers an item, returns a call from
 * it, and gives counts. onNewVoicemail and onVoicemailRevoked take events in. The revoke event
 * names the item by a long id, while every other method uses a String voicemailId.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VoicemailField;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailCountData;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import java.util.List;

public interface IPersonalVoicemailVCCService {
    public List<VoicemailData> getVoicemails(Selector<VoicemailField> selector);

    public VoicemailData getVoicemail(String voicemailId);

    public void removeVoicemailItem(String voicemailId);

    public VoicemailData markVoicemailItemAsRead(final String voicemailId);

    /**
     * The callback options come as ReturnCallExternalOptionData.
     */
    public void returnCall(String voicemailId, ReturnCallExternalOptionData returnCallExternalOptionData);

    public VoicemailCountData getVoicemailCount();

    public void transfer(String voicemailId, Address address);

    /**
     * number and comment are both passed on as Strings.
     */
    public VoicemailData updateVoicemail(String voicemailId, String number, String comment);

    public void onNewVoicemail(VoicemailValue voicemail);

    /**
     * Only voicemailId shapes the notification; isNew is logged but does not change it.
     */
    public void onVoicemailRevoked(long voicemailId, boolean isNew);

}
