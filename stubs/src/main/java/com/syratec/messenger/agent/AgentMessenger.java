// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.agent;

import com.syratec.cc.interfaces.ActiveCallInfo;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.RtpQualityInfo;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.CRMSessionValue;
import java.util.ArrayList;

/** Receives the events of its JMS topic. */
public interface AgentMessenger {
    // events the program handles, delivered by name
    default void userUpdated(long agentId, UserInfo userInfo) {
    }
    default void crmSessionAdded(long agentId, CRMSessionValue crmSession) {
    }
    default void crmRecordChanged(long agentId, CRMRecordValue crmRecord) {
    }
    default void makeCallResult(long agentID, String callID, String number, AppType appType, DialResult dialResult) {
    }
    default void callInfoUpdate(long agentID, CallInfo callInfo) {
    }
    default void parkedCallDisconnected(long agentID, String legID) {
    }
    default void callDisconnected(long agentID, String callId, boolean isSystemDispositioned) {
    }
    default void consultCallDisconnected(long agentID) {
    }
    default void callReparked(long agentID, CallLegAddress address, CallInfo callInfo, DialResult result) {
    }
    default void consultCallConnected(long agentID, String legID, CallLegAddress address) {
    }
    default void conferenceCallConnected(long agentID, String legID, CallLegAddress address) {
    }
    default void playDone(long agentID, long promptID) {
    }
    default void newVoicemail(long agentId, VoicemailValue voicemail) {
    }
    default void voicemailRevoked(long agentId, long voicemailId, boolean isNew) {
    }
    default void parkCallsList(long agentID, ArrayList<CallInfo> parkedCalls) {
    }
    default void activeCallInfo(long agentID, ActiveCallInfo activeInfo, boolean isDisconnected) {
    }
    default void qualityInfo(long agentID, RtpQualityInfo qualityInfo) {
    }
    default void recordingInfo(long agentID, String callSessionId, RecordingInfo recInfo) {
    }
}
