package com.syratec.svc.scc.interfaces;

/**
 * Keyed by call id and phone number, not tenant; true means the number is registered as opted in.
 */
public interface IOptInService
{

    /***
     * Check SMS opt in status for the caller
     *
     *
     * @return true if phone is registered as opt in
     */
    public boolean isOptIn( Long callId, String phoneNumber );
}
