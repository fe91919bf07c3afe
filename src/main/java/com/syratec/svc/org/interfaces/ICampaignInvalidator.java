/*
 * Given a domain id and campaign updates, returns the URLs they make invalid.
 */
package com.syratec.svc.org.interfaces;

import com.syratec.cc.interfaces.PDCampaignValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;

import java.util.Collection;

public interface ICampaignInvalidator {

	public InvalidatedUrls
			invalidatedResources(long domainId, Collection<UpdatedValue<PDCampaignValue>> updatedValues);
}
