/*
 * Voicemail operations: paged lookup by cursor, then fetch, update, removal and marking as read.
 * The interface also looks up contacts for a voicemail, returns its call to an external
 * destination and transfers it to another destination. Every operation except the list lookup
 * names the voicemail by its string id.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.VoicemailTransferDestinationData;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.svc.vcc.voicemail.VoicemailLookupResultData;

public interface IVoicemailManager {
    /**
     * pageSize and newerFirst are boxed types, so callers may pass null.
     */
    public VoicemailLookupResultData getVoicemails(String cursor, Integer pageSize, Boolean newerFirst);

    public VoicemailData getVoicemail(String voicemailId);

    public VoicemailData updateVoicemail(String voicemailId, VoicemailData newData);

    public void removeVoicemail(String voicemailId);

    public VoicemailData markVoicemailAsRead(String voicemailId);

    /**
     * Contacts are paged by a cursor, in the same way as the voicemail list.
     */
    public ContactLookupResultData getVoicemailContacts(String voicemailId, String cursor);

    public void returnCall(String voicemailId, ReturnCallExternalOptionData destination);

    public void transferVoicemail(String voicemailId, VoicemailTransferDestinationData destination);
}
