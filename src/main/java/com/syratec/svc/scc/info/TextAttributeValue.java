/*
 * Value object for one text attribute value, carrying its ids, tenant and profile. It offers two
 * JSON views: the value text keyed by its own id, and a reference that pairs the attribute id with
 * the value id.
 */
package com.syratec.svc.scc.info;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class TextAttributeValue 
{
    private static final Logger LOG = LogManager.getLogger (TextAttributeValue.class);

    private String id;
    private String attributeId;
    private Long tenantId;
    private Long profileId;
    private String attributeValue;
		
    public TextAttributeValue (String id, String attributeId, Long tenantId,
    		                   Long profileId, String attributeValue )
    {
    	this.id = id;
    	this.attributeId = attributeId;
    	this.tenantId = tenantId;
    	this.profileId = profileId;
        this.attributeValue = attributeValue;
   }
       	
    public JSONObject toJSON ()
    {
    	try
    	{
    		JSONObject jsonobj = new JSONObject();
    		// Only the id and the text go into this view; the tenant, profile and attribute ids
    		// stay out.
    		jsonobj.put( "id", this.id );
    		jsonobj.put( "attributeValue", this.attributeValue );
    		return jsonobj;
    		
    	}
    	catch( Exception e )
    	{
            // Any failure is logged and yields null, so callers must check the result.
            LOG.error( "TextAttributeValue::toJSON() - Exception: ", e );
    		return null;
    	}
    }
    public JSONObject toJSONId ()
    {
    	try
    	{
    		JSONObject jsonobj = new JSONObject();
    		jsonobj.put( "attributeId", this.attributeId );
    		// The object's own id is published here under "valueId", next to the id of the
    		// attribute it belongs to.
    		jsonobj.put( "valueId", this.id );
    		return jsonobj;
    		
    	}
    	catch( Exception e )
    	{
            LOG.error( "TextAttributeValue::toJSON() - Exception: ", e );
    		return null;
    	}
    }
        
    public String getId()
    {
    	return this.id; 
    }
    public String getAttributeId()
    {
    	return this.attributeId; 
    }
    public Long getTenantId()
    {
    	return this.tenantId; 
    }
    public Long getProfileId()
    {
    	return this.profileId; 
    }
    public String getAttributeValue()
    {
    	return this.attributeValue; 
    }
}
