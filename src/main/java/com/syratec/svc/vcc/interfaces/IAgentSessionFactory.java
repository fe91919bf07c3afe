/*
 * Fixes IVccSessionFactory's session type to CCExtendedAgentSession; declares nothing else.
 */
package com.syratec.svc.vcc.interfaces;

public interface IAgentSessionFactory extends IVccSessionFactory<com.syratec.cc.interfaces.CCExtendedAgentSession> {
}
