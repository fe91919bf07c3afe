package com.syratec.svc.vcc.interfaces;

/** A VCC service whose per-session data is cleaned when the session ends. */
public interface IBaseVCCService {
    /**
     * Takes no arguments, so an implementation cleans the data of its own session.
     */
    void cleanSessionData();
}
