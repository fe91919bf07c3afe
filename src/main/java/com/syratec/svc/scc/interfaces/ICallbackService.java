package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.Callback;

import java.util.List;

/**
 * Per the javadoc, putCallback edits and postCallback reschedules; both take the same requestCode,
 * redirectURL, itemId and creationTime. Every call is scoped by tenantId; all but getCallbacks also take a
 * callbackId.
 */
public interface ICallbackService 
{
    /**
     * Get a specific callback
     *
     * @param tenantId - Five9 Tenant Id
     * @param callbackId - The callback's id
     * @return
     */

    Callback getCallback (Long tenantId, Long callbackId);

    /**
     * Edit a specific callback
     *
     * @param tenantId - Five9 Tenant Id
     * @param callbackId - The callback's id
     * @param requestCode - the callback's request code
     * @param redirectURL - the callback's redirect URL
     * @param itemId - the callback's item id
     * @param creationTime - the callback's creation time
     * 
     * @return
     */

    Callback putCallback (Long tenantId, Long callbackId, String requestCode, String redirectURL,
                String itemId, Long creationTime );

    /**
     * Reschedule a specific callback
     *
     * @param tenantId - Five9 Tenant Id
     * @param callbackId - The callback's id
     * @param requestCode - the callback's request code
     * @param redirectURL - the callback's redirect URL
     * @param itemId - the callback's item id
     * @param creationTime - the callback's creation time
     * 
     * @return
     */

    Callback postCallback (Long tenantId, Long callbackId, String requestCode, String redirectURL,
                String itemId, Long creationTime );


    /**
     * Delete a specific callback
     *
     * @param tenantId - Five9 Tenant Id
     * @param callbackId - the callback's id
     * @return
     */

    Callback deleteCallback (Long tenantId, Long callbackId);

    /**
     * Get all callbacks
     *
     * @param tenantId - Five9 tenant Id
     * @return List of Callback objects
     */

    List<Callback> getCallbacks (Long tenantId);
}
