package com.syratec.svc.org.info;

import org.apache.commons.lang.StringUtils;

/**
 * We from time to time should update the list of resources on clients
 * (chats for example ) to keep it up-to-date with what's in the service.
 * This class contains constants for resource types.
 */
public enum ResourceType {

	//ORG user list
	ORG_USERS("/orgs/*/users"),
	//Call center agent list
	AGENTS("/agents"),
	//Transferable users list
	TRANSFERABLE_AGENTS("/agents/*/transferable_agents"),
	// Audio files for agent
	AUDIO_FILES("/agents/*/interactions/calls/*/audio"),
	// Org dispositions
	ORG_DISPOSITIONS("/orgs/*/dispositions"),
	// Campaign Disposition
	CAMPAIGN_DISPOSITIONS("/orgs/*/campaigns/${objId}/dispositions") {
		@Override
		public ObjectType geObjectType() {
			return ObjectType.CAMPAIGN;
		}
	},
	// Campaign worksheets
	CAMPAIGN_WORKSHEETS("/orgs/*/campaigns/${objId}/worksheet_questions") {
		@Override
		public ObjectType geObjectType() {
			return ObjectType.CAMPAIGN;
		}
	},
	// Campaign IVR script
	CAMPAIGN_SCRIPT("/orgs/*/campaigns/${objId}/script") {
		@Override
		public ObjectType geObjectType() {
			return ObjectType.CAMPAIGN;
		}
	},
	// No Campaign Disposition
	NO_CAMPAIGN_DISPOSITIONS("/orgs/*/no_campaign_dispositions"),
	// Not ready codes
	NOT_READY_REASON_CODES("/orgs/*/not_ready_reason_codes"),
	// Logout codes
	LOGOUT_REASON_CODES("/orgs/*/logout_reason_codes"),
	//Agent call backs
	CALLBACKS("/agents/*/callbacks"),
	//Org contact fields
	CONTACT_FIELD("/orgs/*/contact_fields"),
	//ORG campaigns
	ORG_CAMPAIGNS("/orgs/*/campaigns"),
	ORG_CAMPAIGN("/orgs/*/campaigns/${objId}"),
	//Agent campaigns
	AGENT_CAMPAIGNS("/agents/*/campaigns"),
	AGENT_CAMPAIGNS_CONFIG("/agents/${objId}/campaigns_config"),
	//Agent fields views
	AGENT_FIELD_VIEWS("/agents/*/contact/field_views"),
	//Connectors per session
	MANUAL_CONNECTORS("/agents/*/interactions/calls/*/manual_connectors"),
	PREVIEW_CONNECTORS("/agents/*/previews/*/manual_connectors"),
	//Campaign fields views
	CAMPAIGN_FIELD_VIEWS("/agents/*/campaign/${objId}/field_views") {
		@Override
		public ObjectType geObjectType() {
			return ObjectType.CAMPAIGN;
		}
	},
	// Agent groups for agent
	AGENT_GROUPS("/agents/*/agent_groups"),
	//Agent call list
	AGENT_CALLS("/agents/${agentId}/interactions/calls"),
	CALL_MANUAL_CONNECTORS("/agents/${agentId}/interactions/calls/${objId}/manual_connectors"),
	CALL_RECORDINGS("/agents/${agentId}/interactions/calls/${objId}/audio"),
	//Supervisor related resources
	SUPERVISOR_AGENTS("/supervisors/*/agents"),
	SUPERVISOR_GROUPS("/supervisors/*/agent_groups"),
	SUPERVISOR_SKILLS("/supervisors/*/skills"),
	// interaction notes resource
	INTERACTION_NOTES("/agents/*/interactions/${objId}/note") {
		@Override
		public ObjectType geObjectType() {
			return ObjectType.TEXT_INTERACTION;
		}
	};

	/**
	 * "*" segments are literal wildcards; only ${objId} and ${agentId} are substituted by
	 * buildUrl.
	 */
	public final String urlPattern;

	ResourceType(String urlPattern) {
		this.urlPattern = urlPattern;
	}

	/**
	 * Return value of the ObjectType enum this resource type is tightly related to (if any)
	 * @return ObjectType
	 */
	public ObjectType geObjectType() {
		return null;
	}

	public String buildUrl(String objectId) {
		return urlPattern.replace("${objId}", objectId == null ? "*" : objectId);
	}

	/**
	 * Unlike objectId, a blank agentId, including "" or whitespace, is turned into "*" as well.
	 */
	public String buildUrl(String agentId, String objectId) {
		String url = urlPattern.replace("${objId}", objectId == null ? "*" : objectId);
		return url.replace("${agentId}", StringUtils.isBlank(agentId) ? "*" : agentId);
	}

	/**
	 * Produces the wildcard form, and leaves any ${agentId} placeholder untouched.
	 */
	public String buildUrl() {
		return buildUrl(null);
	}
}
