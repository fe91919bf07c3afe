/*
 * Serializable contract that builds a JAX-RS Response for a named campaign script.
 */
package com.syratec.svc.org.rs;

import java.io.Serializable;

import javax.ws.rs.core.Response;

public interface IOrganizationServiceStreamingOutput extends Serializable {
	Response getCampaignScriptResponse(String scriptName, String campaignId);

}
