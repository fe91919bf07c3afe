package com.syratec.svc.vcc.agent.data;

import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.StateUpdateSource;
import com.syratec.svc.agent.info.ChannelType;

import java.util.EnumSet;
import java.util.Set;

/** Reads and builds a presence: which channels are ready, and the telephony server's ready state it maps to. */
public class PresenceDataWrapper {
    private final PresenceData data;

    public PresenceDataWrapper(PresenceData data) {
        this.data = data;
    }

    /** Not ready on every channel, with the given reason code. */
    public PresenceDataWrapper(long notReadyReasonCode) {
        // An empty channel set is what isReady() reads as not ready on any channel.
        this(new PresenceData(EnumSet.noneOf(ChannelType.class), notReadyReasonCode));
    }

    public PresenceDataWrapper(boolean callReady, boolean voiceMailReady, boolean textReady, long notReadyReasonCode) {
        // When textReady is true, every channel of ChannelType.TEXT_CHANNELS is added at once;
        // when false, none is.
        this(new PresenceData(channels(callReady, voiceMailReady, textReady ? ChannelType.TEXT_CHANNELS : null),
                notReadyReasonCode));
    }

    /** The previous presence with its voice channels replaced by the telephony server's ready state. */
    public PresenceDataWrapper(PresenceData previous, StateUpdate.ReadyState vccState, StateUpdateSource source,
                               boolean isReasonCodesEnabled) {
        // With reason codes disabled, the stored reason code is 0 whatever vccState carries.
        this(new PresenceData(channels(vccState.isReadyForCalls(), vccState.isReadyForVMs(), nonVoice(previous)),
                isReasonCodesEnabled ? vccState.getReasonId() : 0L));
    }

    private static Set<ChannelType> nonVoice(PresenceData p) {
        Set<ChannelType> s = EnumSet.noneOf(ChannelType.class);
        if (p != null) {
            s.addAll(p.getReadyChannels());
            // Keeps the previous ready channels minus ChannelType.VCC_CHANNELS. A null previous
            // presence adds nothing.
            s.removeAll(ChannelType.VCC_CHANNELS);
        }
        return s;
    }

    private static Set<ChannelType> channels(boolean call, boolean voiceMail, Set<ChannelType> others) {
        Set<ChannelType> s = EnumSet.noneOf(ChannelType.class);
        if (call) s.add(ChannelType.CALL);
        if (voiceMail) s.add(ChannelType.VOICE_MAIL);
        if (others != null) s.addAll(others);
        return s;
    }

    public PresenceData getData() {
        return data;
    }

    public boolean isReady() {
        // Any ready channel counts, not only the voice ones.
        return !data.getReadyChannels().isEmpty();
    }

    public boolean isCallReady() {
        return data.getReadyChannels().contains(ChannelType.CALL);
    }

    public boolean isVoiceMailReady() {
        return data.getReadyChannels().contains(ChannelType.VOICE_MAIL);
    }

    /** While the agent works on the social contact center, the voice channels are not offered. */
    public StateUpdate.ReadyState getVCCState(boolean onSCC) {
        // Example: call-ready and voicemail-ready with onSCC true gives ReadyState(false, false,
        // code). The reason code passes through unchanged.
        return new StateUpdate.ReadyState(isCallReady() && !onSCC, isVoiceMailReady() && !onSCC,
                data.getNotReadyReasonCode());
    }
}
