package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.MediaType;

import java.util.Collection;

/**
 * Lists the media types configured for one tenant.
 */
public interface IMediaService 
{
    /**
     * get media types for a tenant
     *
     * @param tenantId - Five9 Tenant Id
     * @return Collection Medias objects
     */

    Collection<MediaType> getMediaTypes (Long tenantId);
}
