/*
 * Declares the agent-scoped streaming operations for voicemail recordings, skill prompts, call
 * recordings and event sounds, each returning a ready HTTP Response built from ids and, where
 * taken, a range header and download flag.
 */
package com.syratec.svc.agent.rs;

import com.syratec.cc.interfaces.AgentEventSoundType;

import java.io.Serializable;

import javax.ws.rs.core.Response;

public interface IStreamingServiceStreamingOutput extends Serializable {
    Response getVoicemailRecordingStreamResponse(String agentId, String voicemailId, String recordingId, String range,
        boolean download);

    Response getSkillPromptStreamResponse(String agentId, String promptId);

    Response getCallRecordingStreamResponse(String agentId, String recordingId, String range, boolean download);

    Response getEventSoundResponse(String agentId, AgentEventSoundType eventType, String range, boolean download);
}
