package com.syratec.svc.agent.interfaces;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.agentstate.LoginState;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;

import javax.ws.rs.core.StreamingOutput;

/**
 * Methods require the WORKING login state by default; getAvatar is the only method here that
 * relaxes this.
 */
@AllowedLoginState(state=LoginState.WORKING)
public interface IStreamingService
{
    /**
     * Gets voicemail record stream.
     * 
     * @param agentId agent id
     * @param voicemailId voicemail id
     * @param recordingId recording id
     * @param range requested file byte's range
     * @param download flag shows if download from or open in browser
     * @return file streaming output
     */
    StreamingOutputInfo getVoicemailRecordingStream( 
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId,
            @RESTParam(RESTParamEnum.PATHPARAM) String recordingId,
            @RESTParam(RESTParamEnum.HEADERPARAM) String range,
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean download);

    /**
     * Gets call record stream.
     * 
     * @param agentId agent id
     * @param recordingId recording id
     * @param range requested file byte's range
     * @param download flag shows if download from or open in browser
     * @return file streaming output
     */
    StreamingOutputInfo getCallRecordingStream(
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String recordingId,
            @RESTParam(RESTParamEnum.HEADERPARAM) String range,
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean download);
    
    /**
     * Gets skill prompt stream.
     * 
     * @param agentId agent id
     * @param promptId prompt id
     * @return prompt's audio stream
     */
    StreamingOutputInfo getSkillPromptStream(
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String promptId );

    /**
     * Gets event's sound file.
     * 
     * @param agentId agent id
     * @param eventType event type
     * @param range requested file byte's range
     * @param download flag shows if download from or open in browser
     * @return streaming output
     */
    StreamingOutputInfo getEventSound(
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId, 
            @RESTParam(RESTParamEnum.PATHPARAM) AgentEventSoundType eventType,
            @RESTParam(RESTParamEnum.HEADERPARAM) String range, 
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean download );
    
    /**
     * Gets avatar image.
     * 
     * @param agentId agent id
     * @return avatar's image
     */
    @AllowedLoginState(any=true)
    StreamingOutput getAvatar(
            @RESTParam( RESTParamEnum.PATHPARAM ) String agentId );
}
