/*
 * Wraps calls and voicemails in the common InteractionData model, tagging each with its channel
 * type. A call is keyed by its call session id and a voicemail by its id. The collection methods
 * stream through the single-item converters and collect the results into new lists.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.vcc.agent.data.InteractionData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Converter of VCC voice data to common interaction model
 */
public class InteractionConverter {

    private InteractionConverter() {
    }

    public static InteractionData convert(CallData call) {
        // Only the session id is carried over. A null call fails with a NullPointerException on
        // the getter.
        return new InteractionData(ChannelType.CALL, call.getCallSessionId());
    }

    public static Collection<InteractionData> convertCalls(Collection<CallData> calls) {
        return calls.stream()
                .map(InteractionConverter::convert)
                .collect(Collectors.toList());
    }

    public static InteractionData convert(VoicemailData voicemail) {
        return new InteractionData(ChannelType.VOICE_MAIL, voicemail.getId());
    }

    /**
     * Delegates straight to convert(VoicemailData) and serves as the mapping step in
     * convertVoicemails.
     */
    public static InteractionData convertVoicemail(VoicemailData voicemail) {
        return convert(voicemail);
    }

    public static Collection<InteractionData> convertVoicemails(Collection<VoicemailData> voicemails) {
        // The result is a list that follows the input's iteration order, with one entry per input
        // element.
        return voicemails.stream()
                .map(InteractionConverter::convertVoicemail)
                .collect(Collectors.toList());
    }
}
