/*
 * Turns each agent's ready presence into a compact string of ability codes, keyed the same way as
 * the input map. Channel types are mapped to codes through getCode and appended in collection
 * order, and the video-license code is appended last when present. A null channel collection
 * yields only the logged-out code.
 */
package com.syratec.svc.org.converter;

import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.org.info.AgentAbilityCode;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AgentReadyPresenceConverter {

    private AgentReadyPresenceConverter() {
    }

    public static Map<String,String> convert( Map<String,AgentReadyPresence> agentsStates ){
        // Sized to the input; each key is copied unchanged.
        Map<String,String> result = new HashMap<>( agentsStates.size() );
        for( Map.Entry<String,AgentReadyPresence> entry : agentsStates.entrySet() ) {
            AgentReadyPresence presence = entry.getValue();
            String presenceInfo = convert( presence.getChannelTypes() );
            if ( presence.isHasVideoLicense() ){
                // Added after all channel codes, so it is always the final character of the
                // string.
                presenceInfo += AgentAbilityCode.HAS_VIDEO_LICENSE.getCode();
            }
            result.put( entry.getKey(), presenceInfo );

        }
        return result;
    }

    /**
     * A null collection gives the LOGGED_OUT code, while an empty one gives "". For example,
     * [CALL, TEXT, EMAIL] gives the CALL code followed by the EMAIL code, because TEXT has no
     * code.
     */
    public static String convert( Collection<ChannelType> set ){
        if ( null != set ){
            StringBuilder sequence = new StringBuilder();
            for ( ChannelType channelType : set ){
                AgentAbilityCode code = getCode(channelType);
                if ( code != null ){
                    sequence.append(code.getCode());
                }
            }
            return sequence.toString();
        }
        return String.valueOf(AgentAbilityCode.LOGGED_OUT.getCode());
    }

    /**
     * TEXT returns null so that callers skip it; a constant not listed reaches the
     * RuntimeException, and a null argument throws NullPointerException from the switch.
     */
    public static AgentAbilityCode getCode( ChannelType channelType ){
        switch ( channelType ){
            case CALL:
                return AgentAbilityCode.CALL;
            case VOICE_MAIL:
                return AgentAbilityCode.VOICE_MAIL;
            case EMAIL:
                return AgentAbilityCode.EMAIL;
            case CHAT:
                return AgentAbilityCode.CHAT;
            case SOCIAL:
                return AgentAbilityCode.SOCIAL;
            case CASE:
                return AgentAbilityCode.CASE;
            case VIDEO:
                return AgentAbilityCode.VIDEO;
            case TEXT:
                return null;
        }
        throw new RuntimeException(  "Unknown channel type " + channelType );
    }

}
