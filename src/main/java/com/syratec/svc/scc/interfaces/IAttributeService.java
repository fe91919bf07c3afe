package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.Attribute;

import java.util.Collection;

public interface IAttributeService 
{
    /**
     * Get Attributes
     *
     * @param tenantId - Five9 Tenant Id
     * @return Collection Attributes 
     */

    Collection<Attribute> getAttributes (Long tenantId);
    
    /**
     * Looks up one attribute by id within the tenant.
     */
    Attribute getAttribute (Long tenantId, Long attributeId);
}
