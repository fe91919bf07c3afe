package com.syratec.core.domainstate;

/** Told when a domain's maintenance state changes. */
public interface IDomainStateListener {
    /**
     * Called with the domain's state as the last event left it.
     */
    void onDomainStateChanged(DomainState domainState);
}
