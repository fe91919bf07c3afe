/*
 * Maps an incoming instant message type string to the internal MessageType by checking it against
 * four known constants in turn. It returns null when none of them match.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.ui.i18n.common.Strings;
import com.syratec.constants.client.SystemConstants;
import com.syratec.svc.vcc.agent.data.MessageType;

/**
 * Conversion of VCC instant message type to internal message type
 */
public class InstantMessageConverter {

    /**
     * Each comparison calls equals on the constant rather than on the argument, so a null type
     * falls through every branch and yields null instead of throwing.
     */
    public static MessageType convert(String type){
        if(Strings.TEXT_BROADCAST.equals(type)){
            return MessageType.BROADCAST;
        }else if(Strings.TEXT_SKILL_BROADCAST.equals(type)){
            return MessageType.SKILL_BROADCAST;
        }else if(Strings.TEXT_AGENT_GROUP_BROADCAST.equals(type)){
            return MessageType.AGENT_GROUP_BROADCAST;
        }else if(SystemConstants.JVM_INFO.equals(type)){
            return MessageType.INFO;
        }

        // Any unrecognised type ends here, so callers must be ready for a null result.
        return null;
    }
}
