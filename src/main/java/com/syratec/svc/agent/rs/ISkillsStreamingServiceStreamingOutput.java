/*
 * Declares the Response-returning voicemail recording method, taking skill, voicemail and
 * recording ids, a range and a download flag, which SkillsStreamingServiceRestImpl implements.
 */
package com.syratec.svc.agent.rs;

import java.io.Serializable;

public interface ISkillsStreamingServiceStreamingOutput extends Serializable 
{
    
    javax.ws.rs.core.Response getVoicemailRecordingStreamResponse(java.lang.String skillId,java.lang.String voicemailId,java.lang.String recordingId,java.lang.String range,boolean download);

}
