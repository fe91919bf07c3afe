/*
 * Controls audio playback of skill prompts and call recordings on an agent's active call through
 * the agent session, and keeps one player-track record in a data store so the agent listener
 * learns the track's status and timing. Each public playback operation first validates the call
 * with checkCallOnPlaying, then calls the session, then adjusts the stored track through onPlay,
 * onResume, onStop or the inline pause logic. updatePlayerTrack is the only path that writes the
 * store, and it notifies the listener only when the stored value changes. Remote and call-state
 * failures surface as F9Exception, and missing audio files surface as F9NotFoundException.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.inf.interfaces.IllegalCallStateException;
import com.syratec.inf.interfaces.OutOfHardwareResources;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.agent.data.AudioFileData;
import com.syratec.svc.vcc.agent.data.AudioFileType;
import com.syratec.svc.vcc.agent.data.PlayerTrackData;
import com.syratec.svc.vcc.agent.data.PlayerTrackStatus;
import com.syratec.svc.vcc.agent.data.PlayerTrackType;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.impl.data.DataStoreAccessor;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IAudioFileVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.util.CallUtils;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.ObjectNotFoundException;

import org.apache.commons.collections.CollectionUtils;

public class AudioFileVCCServiceImpl extends BaseVCCService implements IAudioFileVCCService {
    private static final ILogger LOG = Log4jLogger.build(AudioFileVCCServiceImpl.class);

    static final String DS_AUDIO_PLAYER_TRACK = "audio_player_track";

    /**
     * Holds at most one track at a time. It is built through the base class, so it may receive its
     * data store only once the store manager becomes ready.
     */
    private final DataStoreAccessor<PlayerTrackData> playerTrackStore = createDataStoreAccessor(DS_AUDIO_PLAYER_TRACK);

    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callVCCService;

    @Override
    public void playPrompt(String callId, long promptId) {
        LOG.info("playPrompt(callId='<>', promptId='<>')", callId, promptId);
        checkCallOnPlaying(callId);
        try {
            // The prompt must appear among this call's files as a SKILL_PROMPT; a recording that
            // shares the same id does not qualify.
            boolean promptBelongsToCall = getFiles(callId).stream().filter(f -> f.getType() == AudioFileType.SKILL_PROMPT && f.getId() == promptId).findFirst().isPresent();
            if (!promptBelongsToCall) {
                // Thrown before any session call, so nothing plays and no track is stored.
                throw new F9NoCauseException(4L, "invalid prompt id");
            }

            // The returned duration is stored on a new track. A replay of the current track keeps
            // its original duration.
            long duration = getAgentSession().playPromptWithDuration(callId, promptId);
            onPlay(callId, PlayerTrackType.SKILL_PROMPT, promptId, duration);
        } catch (FileNotFoundException e) {
            throw new F9NotFoundException(e).promptFile(promptId);
        } catch (RemoteException | IllegalCallStateException | OutOfHardwareResources e) {
            throw new F9Exception(-1L, e);
        }
    }

    @Override
    public void playRecording(String callId, long recordingId) {
        LOG.info("playRecording(callId='<>', recordingId='<>')", callId, recordingId);
        checkCallOnPlaying(callId);
        try {
            long duration = getAgentSession().playRecordingWithDuration(callId, recordingId);
            onPlay(callId, PlayerTrackType.RECORDING, recordingId, duration);
        } catch (FileNotFoundException e) {
            throw new F9NotFoundException(e).recordingFile(recordingId);
        } catch (RemoteException | IllegalCallStateException | OutOfHardwareResources e) {
            throw new F9Exception(-1L, e);
        }
    }

    @Override
    public void pause(String callId) {
        LOG.info("pause(callId='<>')", callId);
        checkCallOnPlaying(callId);
        try {
            getAgentSession().pausePlaying(callId);
            PlayerTrackData data = getPlayerTrack(callId);
            if (data != null) {
                // Adds the time since the last resume to the elapsed total. For example, elapsed
                // 2000, resumed at 10000 and paused at 13500 gives 5500. If the stored track
                // belongs to another call, the session is still paused but nothing is stored.
                data.setElapsedTime(data.getElapsedTime() + System.currentTimeMillis() - data.getResumeTimeStamp());
                data.setStatus(PlayerTrackStatus.PAUSED);
                updatePlayerTrack(data);
            }
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }

    @Override
    public void resume(String callId) {
        LOG.info("resume(callId='<>')", callId);
        checkCallOnPlaying(callId);
        try {
            getAgentSession().resumePlaying(callId);
            // Restamps the resume time so that the next pause counts only the time after this
            // point.
            onResume(callId);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }

    @Override
    public void stop(String callId) {
        LOG.info("stop(callId='<>')", callId);

        checkCallOnPlaying(callId);
        try {
            getAgentSession().stopPlaying(callId);
            // Clears the track only if it belongs to this call. A track of another call is left in
            // place.
            onStop(callId);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }

    private void checkCallOnPlaying(String callId) {
        LOG.debug("checkCallOnPlaying(callId='<>')", callId);
        CallData callData = callVCCService.getActiveCallById(callId);
        CallUtils.checkIfCallHasIncompleteTransfer(callData);
        // Either check throws for a call with an incomplete transfer or one that is not operable,
        // which stops the operation before any session call.
        CallUtils.checkIfCallOperable(callData, "Cannot execute playing operations for test calls.");
    }

    @Override
    public Collection<AudioFileData> getFiles(String callId) {
        LOG.info("getFiles(callId='<>')", callId);
        try {
            Collection<AudioFileData> result = new ArrayList<AudioFileData>();

            // A null call id skips recordings, so only skill prompts are returned.
            if (callId != null) {
                Collection<AudioFileData> records = CallUtils.getActiveCallById(callVCCService, callId).getCallInfo().getRecordings();
                if (CollectionUtils.isNotEmpty(records)) {
                    result.addAll(records);
                }
            }

            // Collects prompt ids from every available skill. The set removes prompts that several
            // skills share.
            Set<Long> promptIds = agentVCCService.getAvailableSkills()
                .stream()
                .flatMap(skill -> Arrays.stream(skill.getPrompts()).boxed())
                .collect(Collectors.toSet());

            getAgentSession().getPrompts(promptIds).forEach(prompt -> result.add(AudioFileData.create(prompt)));

            // Recordings come first in the result, followed by prompts.
            return LOG.infoExit("getFiles returns '[]'", result);
        } catch (RemoteException | ObjectNotFoundException e) {
            throw new F9Exception(-1L, e);
        }
    }

    @Override
    public PlayerTrackData getPlayerTrack(String callId) {
        LOG.info("getPlayerTrack(callId='<>')", callId);
        PlayerTrackData data = playerTrackStore.get();
        // Only one track is stored. A track for a different call is reported as null, and callers
        // treat that as no track.
        return LOG.infoExit("getPlayerTrack returns '<>'", (data != null) && data.getCallId().equals(callId) ? data : null);
    }

    @Override
    public void onPlayDone(long audioId) {
        LOG.info("onPlayDone(audioId='<>')", audioId);
        // Clears the stored track whatever audioId or call it belongs to.
        updatePlayerTrack(null);
    }

    private void onPlay(String callId, PlayerTrackType trackType, long trackId, long duration) {
        LOG.debug("onPlay(callId='<>', trackType='<>', trackId='<>', duration='<>')", callId, trackType, trackId, duration);
        PlayerTrackData current = playerTrackStore.get();
        // Replaying the same track on the same call keeps the accumulated elapsed time and
        // restarts timing, instead of creating a fresh record.
        if ((current != null) && current.getCallId().equals(callId) && (current.getTrackId() == trackId) && (current.getTrackType() == trackType)) {
            onResume(callId);
        } else {
            PlayerTrackData data = new PlayerTrackData();
            data.setCallId(callId);
            data.setTrackId(trackId);
            data.setTrackType(trackType);
            data.setDuration(duration);
            beginPlaying(data);
        }
    }

    private void beginPlaying(PlayerTrackData data) {
        LOG.debug("beginPlaying(data='<>')", data);
        data.setStatus(PlayerTrackStatus.PLAYING);
        // Marks the start of the current playing run. pause adds the time since this stamp to the
        // elapsed time.
        data.setResumeTimeStamp(System.currentTimeMillis());
        updatePlayerTrack(data);
    }

    private void onResume(String callId) {
        LOG.debug("onResume(callId='<>')", callId);
        PlayerTrackData data = getPlayerTrack(callId);
        if (data != null) {
            beginPlaying(data);
        }
    }

    private void onStop(String callId) {
        LOG.debug("onStop(callId='<>')", callId);
        if (getPlayerTrack(callId) != null) {
            updatePlayerTrack(null);
        }
    }

    private void updatePlayerTrack(PlayerTrackData data) {
        LOG.debug("updatePlayerTrack(data='<>')", data);
        // The store is written and the listener notified only when the new value differs from the
        // stored one under Objects.equals. Passing null when nothing is stored does nothing.
        if (!Objects.equals(playerTrackStore.get(), data)) {
            if (data == null) {
                playerTrackStore.remove();
            } else {
                playerTrackStore.set(data);
            }
            // The listener receives null when the track is cleared.
            getAgentListener().onPlayerTrackUpdated(data);
        }
    }
}
