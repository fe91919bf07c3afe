package com.syratec.svc.org.info;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Defines object types whose changes cause client resources to be updated
 */
public enum ObjectType {

	CALL_VARIABLES_GROUP,
	CALL_VARIABLE,
	CONFIGURATION,
	CONNECTOR,
	IVR_SCRIPT,
	DISPOSITION(ResourceType.ORG_DISPOSITIONS,
				ResourceType.CAMPAIGN_DISPOSITIONS,
				ResourceType.NO_CAMPAIGN_DISPOSITIONS
	),
	LIST,
	PROMPT,
	CAMPAIGN_PROFILE(ResourceType.CAMPAIGN_DISPOSITIONS, ResourceType.CAMPAIGN_FIELD_VIEWS),
	CAMPAIGN,
	AGENT_GROUP(ResourceType.AGENT_GROUPS),
	SKILL(ResourceType.AUDIO_FILES),
	USER(ResourceType.ORG_USERS, ResourceType.AGENTS, ResourceType.TRANSFERABLE_AGENTS),
	USER_PROFILE,
	SUM_SCHEDULE,
	TTS_VOICE,
	CONTACT,
	SPEEDDIAL,
	REASON_CODE(ResourceType.NOT_READY_REASON_CODES, ResourceType.LOGOUT_REASON_CODES),
	EMAIL_UPLOADED,
	AUTO_RULE,
	CONTACT_FIELD(ResourceType.AGENT_FIELD_VIEWS, ResourceType.CAMPAIGN_FIELD_VIEWS, ResourceType.CONTACT_FIELD),
	CALL_VARIABLE_DISPOSITION,
	CALLBACK(ResourceType.CALLBACKS),
	CALL,
	TEXT_INTERACTION(ResourceType.INTERACTION_NOTES);

	private final Set<ResourceType> dependentResources;

	ObjectType(ResourceType ... dependentResources) {
		// Copied into a HashSet, so a constant with no arguments has an empty dependency set.
		this.dependentResources = new HashSet<>(Arrays.asList(dependentResources));
	}

	/**
	 * Returns the shared mutable set itself; callers that modify it change the enum constant for
	 * everyone.
	 */
	public Set<ResourceType> getDependentResources() {
		return dependentResources;
	}

	/**
	 * Returns list of URL's that should be updated because of object change
	 * @param objectIds - object identifiers
	 * @param contextResourceTypes - resource types
	 * @return URL's to be changed
	 */
	public Collection<String> getResourceUpdateURLs(Collection<String> objectIds, ResourceType ... contextResourceTypes) {
		// Dependent resources are always included here.
		return getResourceUpdateURLs(objectIds, true, contextResourceTypes);
	}

	/**
	 * Returns list of URL's that should be updated because of object change
	 * @param objectIds - object identifiers
	 * @param includeDependent - include ResourceType dependencies
	 * @param contextResourceTypes - resource types
	 * @return URL's to be changed
	 */
	public Collection<String> getResourceUpdateURLs(Collection<String> objectIds, boolean includeDependent, ResourceType ... contextResourceTypes) {
		// LinkedHashSet drops duplicate URLs, but iteration over the HashSet of resources leaves
		// the output order unspecified.
		Collection<String> urls = new LinkedHashSet<>();
		Set<ResourceType> resources = new HashSet<>();

		if (includeDependent) {
			resources.addAll(dependentResources);
		}
		resources.addAll(Arrays.asList(contextResourceTypes));

		// A resource tied to this object type gets one URL per object id. Any other resource gets
		// a single URL with ${objId} replaced by "*". An empty objectIds collection therefore adds
		// nothing for tied resources.
		for (final ResourceType resourceType : resources) {
			if (resourceType.geObjectType() == this) {
				for (String objId : objectIds) {
					urls.add(resourceType.buildUrl(objId));
				}
			} else {
				urls.add(resourceType.buildUrl());
			}
		}
		return urls;
	}

}
