/*
 * Declares a per-org cache of objects that agents use. It is fed by change callbacks and read
 * through getters that return id-keyed maps. Org-object callbacks carry the object id, its type
 * and every org id it touches. Campaign callbacks carry a single org id.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.LocaleValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentConnectorValue;
import com.syratec.cc.interfaces.agent.AgentDispositionValue;
import com.syratec.cc.interfaces.agent.CampaignAllDispositionsValue;
import com.syratec.svc.org.info.ObjectType;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface IObjectsCache
{
	void onOrgObjectUpdate(long objectId, ObjectType objectType, Collection<Long> orgIds);

	void onOrgObjectRemove(long objectId, ObjectType objectType, Collection<Long> orgIds);

	void onCampaignsUpdated(long orgId);

	/**
	 * The worksheet, connector and disposition callbacks each name one changed campaign and its
	 * org, whereas onCampaignsUpdated names only the org.
	 */
	void onCampaignWorksheetUpdated(long objectId, long orgId);

	void onCampaignConnectorsUpdated(long objectId, long orgId);

	void onCampaignDispositionsUpdated(long objectId, long orgId);

	/**
	 * Returns a set of ids for one campaign, unlike most getters here, which return whole maps
	 * keyed by Long id.
	 */
	Set<Long> getConnectorsForCampaign(long campaignId);

	Map<Long, AgentConnectorValue> getConnectors();

	Map<Long, PDQuestionValue> getWorksheetForCampaign(long campaignId);

	Map<Long, AgentCRMFieldInfoLight> getAgentCRMFieldInfos();

	Map<Long, AgentDispositionValue> getDispositions();

	Map<Long, AgentCampaignValue> getCampaigns();

	Map<Long, AgentCAVValue> getCallVariables();

	CampaignAllDispositionsValue getCampaignAllDispositions(long campaignId);

	Map<Long, LocaleValue> getDomainLocales();

	/**
	 * Returns the nested NumberFormat type of PhoneUtils rather than a map.
	 */
	PhoneUtils.NumberFormat getNumberFormat();
}
