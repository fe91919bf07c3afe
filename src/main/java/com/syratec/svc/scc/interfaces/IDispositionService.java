package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.Disposition;
import com.syratec.svc.scc.info.DispositionName;

import java.util.Collection;

/**
 * Offers tenant-wide and per-campaign dispositions; getVccCampaignDispositionNames returns names
 * only. isSCCDispositionId tells SCC-created ids from others, so callers can branch on a
 * disposition id's origin.
 */
public interface IDispositionService 
{
    /**
     * get Dispositions
     *
     * @param tenantId - Five9 Tenant Id
     * @return Collection Dispositions objects
     */
    Collection<Disposition> getDispositions (Long tenantId);
    
    
    /** Get the dispositions for a specified campaign ID
     * 
     * @param tenantId - Five9 Tenant.
     * @param campaignId - The Five9 Campaign ID.
     * @return - Collection of Disposition Info objects.
     */
    Collection<Disposition> getCampaignDispositions (Long tenantId, Long campaignId);
    
    
    /** Get the disposition name strings for a specified campaign ID
     * 
     * @param tenantId - Five9 Tenant.
     * @param campaignId - The Five9 Campaign ID.
     * @return - Collection of Disposition String Names.
     */
    Collection<DispositionName> getVccCampaignDispositionNames (Long tenantId, Long campaignId);
    
    
    /**
     * Test to see if the dispositionId is a SCC created disposition
     * 
     * @param tenantId - Five9 Tenant Id
     * @param dispositionId - disposition ID to be evaluated
     * @return true if id is a SCC created disposition Id or false otherwise
     */
    boolean isSCCDispositionId (Long tenantId, Long dispositionId);
    

}
