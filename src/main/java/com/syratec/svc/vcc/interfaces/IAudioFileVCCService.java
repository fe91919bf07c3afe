package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.AudioFileData;
import com.syratec.svc.vcc.agent.data.PlayerTrackData;
import java.util.Collection;

/** Audio files of a call and their player (members the VCC clients serve). */
public interface IAudioFileVCCService {
    PlayerTrackData getPlayerTrack(String callId);

    Collection<AudioFileData> getFiles(String callId);

    /**
     * Keyed by the audio's id, while the other members take the call's id.
     */
    void onPlayDone(long audioId);

    void pause(String callId);

    void playPrompt(String callId, long promptId);

    void playRecording(String callId, long recordingId);

    void resume(String callId);

    void stop(String callId);
}
