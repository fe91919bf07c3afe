/*
 * Records and reads an agent's interaction history. The add methods take calls, missed previews,
 * parked calls and skill voicemails. getSessions pages through one InteractionSessionPeriod with a
 * String cursor and limit. The same ContactSessionType and campaign-id filters also shape
 * PersonalCallCounters. A single session is then addressed by long sessionId for details,
 * worksheet data or returning a missed call.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.inf.interfaces.PersonalCallCounters;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.vcc.agent.data.CallHistoryData;
import com.syratec.svc.vcc.agent.data.CallSessionReceipt;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;
import com.syratec.svc.vcc.agent.data.InteractionSessionPeriod;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ISessionHistoryVCCService {
    /**
     * onlyMissed keeps only the missed sessions.
     */
    public CallHistoryData getSessions(InteractionSessionPeriod period, String cursor, int limit,
            Set<ContactSessionType> contactTypes, Set<Long> campaignIds, boolean onlyMissed);

    /**
     * The CallSessionReceipt is recorded alongside the call data.
     */
    public void addCall(CallData callData, CallSessionReceipt receipt);

    public void addMissedPreview(PreviewData previewData);

    /**
     * Records the parked call as a session with the given receipt.
     */
    public void addParkedCall(CallData call, CallSessionReceipt receipt);

    public void addSkillVoicemail(VoicemailData voicemail);

    InteractionSessionData getSession(long sessionId);

    /**
     * Worksheet data comes back as a map from Long keys to String values.
     */
    public Map<Long, String> getSessionWorksheet(long sessionId);
    
    public List<InteractionSessionData> getAllCurrentSessions();
    
    /**
     * limit caps the sessions counted, in addition to period.
     */
    public PersonalCallCounters getPersonalCallCounters(InteractionSessionPeriod period, int limit,
            Set<ContactSessionType> contactTypes, Set<Long> campaignIds);

    public void onReturnMissedCall(long sessionId);
}
