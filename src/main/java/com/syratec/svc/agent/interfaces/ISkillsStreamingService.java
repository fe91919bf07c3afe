package com.syratec.svc.agent.interfaces;

import com.syratec.core.agentstate.LoginState;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;

/**
 * Every method inherits the WORKING login-state requirement declared here unless it overrides the
 * annotation itself.
 */
@AllowedLoginState(state = LoginState.WORKING)
public interface ISkillsStreamingService
{
    /**
     * Gets voicemail record stream.
     * 
     * @param skillId skill id
     * @param voicemailId voicemail id
     * @param recordingId recording id
     * @param range requested file byte's range
     * @param download flag shows if download from or open in browser
     * @return file streaming output
     */
    StreamingOutputInfo getVoicemailRecordingStream( 
            @RESTParam(RESTParamEnum.PATHPARAM) String skillId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId,
            @RESTParam(RESTParamEnum.PATHPARAM) String recordingId,
            @RESTParam(RESTParamEnum.HEADERPARAM) String range,
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean download);
}
