package com.syratec.svc.org.info;

/**
 * Nine agent abilities, each mapped to a distinct single-letter code returned by getCode.
 */
public enum AgentAbilityCode {
    CALL('c'),
    VOICE_MAIL('v'),
    SOCIAL('s'),
    CHAT('h'),
    HAS_VIDEO_LICENSE('i'),
    EMAIL('e'),
    CASE('a'),
    LOGGED_OUT('o'),
    VIDEO('d');
    
    AgentAbilityCode(char code) {
        this.code = code;
    }
    
    private final char code;
    
    
    public char getCode() {
        return code;
    }
}
