/*
 * Station kinds, each carrying its vccName string: GATEWAY maps to "VoIP", and the others repeat
 * their own constant names.
 */
package com.syratec.svc.vcc.agent.data;

public enum StationType {
	PSTN("PSTN"),
	SOFTPHONE("SOFTPHONE"),
	GATEWAY("VoIP"),
	EMPTY("EMPTY");

    private final String vccName;

    StationType(String vccName) {
        this.vccName = vccName;
    }
    
    public String getVccName() {
        return vccName;
    } 
}
