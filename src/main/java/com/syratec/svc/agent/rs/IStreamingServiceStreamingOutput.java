/*
 * Declares four Response-returning counterparts of the StreamingOutputInfo lookups, which
 * StreamingServiceRestImpl implements as HTTP endpoints that wrap those lookups. Avatar retrieval
 * has no entry here, so its endpoint returns StreamingOutput instead.
 */
package com.syratec.svc.agent.rs;

import java.io.Serializable;

public interface IStreamingServiceStreamingOutput extends Serializable 
{
    
    javax.ws.rs.core.Response getCallRecordingStreamResponse(java.lang.String agentId,java.lang.String recordingId,java.lang.String range,boolean download);

    javax.ws.rs.core.Response getSkillPromptStreamResponse(java.lang.String agentId,java.lang.String promptId);

    javax.ws.rs.core.Response getVoicemailRecordingStreamResponse(java.lang.String agentId,java.lang.String voicemailId,java.lang.String recordingId,java.lang.String range,boolean download);

    javax.ws.rs.core.Response getEventSoundResponse(java.lang.String agentId,com.syratec.cc.interfaces.AgentEventSoundType eventType,java.lang.String range,boolean download);

}
