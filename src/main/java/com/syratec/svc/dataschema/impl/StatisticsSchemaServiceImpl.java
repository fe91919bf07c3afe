/*
 * Works out which statistics-schema permissions the current caller holds and builds the statistics
 * schema from them. getPermissions reads the user, org id and account from the thread's session
 * through SessionHolder, and combines the user's own permissions with the account extents and the
 * organisation's domain settings. Both getDataSchema overloads call it first and pass the
 * resulting set to the StatisticsDataSchema builders that accept permissions; the remaining
 * builders take none. When there is no complete user session, every permission constant is
 * granted, and the full schema also carries the type descriptions from TypeSchema.
 */
package com.syratec.svc.dataschema.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.DomainSettings;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ExtentsData;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.dataschema.data.StatisticsSchema;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;
import com.syratec.svc.dataschema.data.StatisticsSchemaPermissions;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;

import javax.annotation.Resource;

public class StatisticsSchemaServiceImpl implements IStatisticsSchemaService {
	private final static ILogger LOG = Log4jLogger.build(StatisticsSchemaServiceImpl.class);
	
	@Resource
	private DomainSettingsProvider domainSettingsProvider;
	
	public Collection<StatisticsSchemaPermissions> getPermissions() {
		LOG.info("getPermissions()");
		
		// A call with no session, user or org id gets EnumSet.allOf, so every constant is granted;
		// a user session instead starts from an empty set and earns each entry below.
		if (!isUserSession()) {
			return LOG.infoExit("getPermissions returns '<>'", EnumSet.allOf(StatisticsSchemaPermissions.class));
		} 
		
		Session session = SessionHolder.getSession();
		UserPrincipal user = session.getUser();
		Long orgId = session.getOrgId();
		
		Collection<StatisticsSchemaPermissions> newPermissions = new HashSet<StatisticsSchemaPermissions>();
		// CAN_VIEW_TEXT_DATA gates every grant: without it the returned set is empty whatever
		// other permissions the user has.
		if (user.hasPermission(PermissionEnum.CAN_VIEW_TEXT_DATA)) {	
			// Stays false when no extents exist for the account, so a missing lookup result hides
			// video metrics instead of failing.
			boolean videoEnabled = false;
			ExtentsData extents = domainSettingsProvider.getExtentsByAccountId(user.getAccountId());
			if (extents != null) {
				// For example, maxVideoAgents 0 gives false and 3 gives true.
				videoEnabled = extents.getMaxVideoAgents() > 0;
			}
			DomainSettings domainSettings = domainSettingsProvider.getDomainSettings(orgId);
			boolean salesForceGatewayEnabled = domainSettings.isSalesForceGatewayEnabled();
			
			// Chat, email and social map one-to-one from user permissions to the schema constants
			// of the same name.
			if (user.hasPermission(PermissionEnum.CAN_VIEW_SOCOCARE_CHAT_METRICS)) {
				newPermissions.add(StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_CHAT_METRICS);
			}
			if (user.hasPermission(PermissionEnum.CAN_VIEW_SOCOCARE_EMAIL_METRICS)) {
				newPermissions.add(StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_EMAIL_METRICS);
			}

			if (user.hasPermission(PermissionEnum.CAN_VIEW_SOCOCARE_SOCIAL_METRICS)) {
				newPermissions.add(StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_SOCIAL_METRICS);
			}
			// Video and case metrics come from account extents and the organisation's gateway
			// setting rather than from user permissions, but still only inside the text-data
			// branch.
			if (videoEnabled) {
				newPermissions.add(StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_VIDEO_METRICS);
			}
			
			if (salesForceGatewayEnabled) {
				newPermissions.add(StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_CASE_METRICS);
			}
		}
		LOG.debug("Current permissions for viewing sup+ text channel metrics for orgid {}: {}", orgId, newPermissions);

		return LOG.infoExit("getPermissions returns '<>'", newPermissions);
	}

	@Override
	public StatisticsSchema getDataSchema() {
		LOG.info("getDataSchema()");
		// The permissions are computed once here and shared by the three permission-aware
		// builders, so all of them see the same set.
		Collection<StatisticsSchemaPermissions> schemaPermissions = getPermissions();
		
		StatisticsSchema schema = new StatisticsSchema();
		
		// Eight definitions are collected, and only the campaign, agent statistics and ACD status
		// ones vary with permissions.
		Collection<StatisticsSchemaDefinition> schemaDefinitions = new HashSet<>();
		schemaDefinitions.add(StatisticsDataSchema.getSccCampaignStatisticsSchema(schemaPermissions));
		schemaDefinitions.add(StatisticsDataSchema.getSccAgentStatisticsSchema(schemaPermissions));
		schemaDefinitions.add(StatisticsDataSchema.getSccAcdStatus(schemaPermissions));
		schemaDefinitions.add(StatisticsDataSchema.getSccAcdInteractions());
		schemaDefinitions.add(StatisticsDataSchema.getAgentState());
		schemaDefinitions.add(StatisticsDataSchema.getInteractionState());
		schemaDefinitions.add(StatisticsDataSchema.getAcdQueue());
		schemaDefinitions.add(StatisticsDataSchema.getInteractions());
		schema.setStatisticsSchemaDefinitions(schemaDefinitions);
		// TypeSchema.getTypes builds a new map on each call, so this schema owns its own copy.
		schema.setTypeDefinitions(TypeSchema.getTypes());
		return LOG.infoExit("getDataSchema returns '<>'", schema);
	}

	@Override
	public StatisticsSchemaDefinition getDataSchema(StatisticTypeData statisticType) {
		LOG.info("getDataSchema(statisticType='<>')", statisticType);
		// Permissions are computed even when the chosen builder ignores them; a null statisticType
		// makes the switch throw NullPointerException before any builder runs.
		Collection<StatisticsSchemaPermissions> schemaPermissions = getPermissions();
		
		switch (statisticType) {
	        case AGENT_STATISTICS:
	        	return LOG.infoExit("getDataSchema returns '<>'", StatisticsDataSchema.getSccAgentStatisticsSchema(schemaPermissions));
	        case AGENT_STATE:
	        	return LOG.infoExit("getDataSchema returns '<>'", StatisticsDataSchema.getAgentState());
	        case CAMPAIGN:
	        	return LOG.infoExit("getDataSchema returns '<>'", StatisticsDataSchema.getSccCampaignStatisticsSchema(schemaPermissions));
	        case ACD_STATUS:
	        	return LOG.infoExit("getDataSchema returns '<>'", StatisticsDataSchema.getSccAcdStatus(schemaPermissions));
	        case ACD_INTERACTIONS:
	        	return LOG.infoExit("getDataSchema returns '<>'", StatisticsDataSchema.getSccAcdInteractions());
	        case INTERACTION_STATE:
	        	return LOG.infoExit("getDataSchema returns '<>'", StatisticsDataSchema.getInteractionState());
	        case ACD_QUEUE:
	        	return LOG.infoExit("getDataSchema returns '<>'", StatisticsDataSchema.getAcdQueue());
	        case INTERACTIONS:
	        	return LOG.infoExit("getDataSchema returns '<>'", StatisticsDataSchema.getInteractions());
	        default:
	        	// Any StatisticTypeData constant not listed above yields null, which the interface
	        	// documents as the result for a type without a definition.
	        	return LOG.infoExit("getDataSchema returns '<>'", null);
		}
	}
	
	/**
	 * True only when a session exists and has both a user and an org id; getPermissions depends on
	 * this check before it dereferences the session and the user.
	 */
	private boolean isUserSession() {
		LOG.trace("isUserSession()");
		Session session = SessionHolder.getSession();
		if (session == null) {
			return LOG.traceExit("isUserSession returns '<>'", false);
		}
		UserPrincipal user = session.getUser();
		if (user == null) {
			return LOG.traceExit("isUserSession returns '<>'", false);
		}
		Long orgId = session.getOrgId();
		return LOG.traceExit("isUserSession returns '<>'", (orgId != null)); 
	}
}
