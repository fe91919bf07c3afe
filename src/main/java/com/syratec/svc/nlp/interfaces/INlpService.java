/*
 * Contract that tags one interaction text, given a service URL, token, tenant, option flags and
 * timeout, and returns the result.
 */
package com.syratec.svc.nlp.interfaces;

import com.syratec.svc.nlp.info.NlpResponse;

public interface INlpService {

    public NlpResponse tagInteraction(String url, String token, long tenantId, boolean persist, boolean doSentiment, boolean doCluster, String interactionText, int timeout);

}
