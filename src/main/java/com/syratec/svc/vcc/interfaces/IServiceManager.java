/*
 * Exposes one call that clears the data kept for a session.
 */
package com.syratec.svc.vcc.interfaces;

public interface IServiceManager {
    public void cleanSessionData();
}
