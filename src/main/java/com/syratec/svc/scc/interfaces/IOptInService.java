package com.syratec.svc.scc.interfaces;

/**
 * Keyed by org id and phone number; true means the number is registered as opted in.
 */
public interface IOptInService
{

    /***
     * Check SMS opt in status for the caller
     *
     *
     * @return true if phone is registered as opt in
     */
    public boolean isOptIn( Long orgId, String number );
}
