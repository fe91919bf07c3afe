/*
 * Lists five address kinds; only EXTERNAL carries a VccName annotation, with the value NETWORK.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.converter.VccName;

public enum AddressType {
    @VccName("NETWORK") EXTERNAL,
    AGENT, SKILL, CAMPAIGN, VOICEMAIL
}
