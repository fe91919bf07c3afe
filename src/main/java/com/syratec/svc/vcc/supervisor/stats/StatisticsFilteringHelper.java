/*
 * Turns a supervisor's statistics filter settings into the sets of agent, skill and campaign ids
 * to monitor, looking up memberships in the supervisor objects cache. Throughout, null means no
 * restriction: a selection type of ALL yields null, and isResourceMonitored treats a null set as
 * containing every id. Agent ids come from the members of the selected skills, from the members of
 * the selected groups, or from the intersection of both when neither type is ALL. Campaign ids are
 * the campaigns that share a skill with the selection. The retain methods narrow a caller's
 * collection in place, and the agent and campaign queries are recomputed from the cache on every
 * call.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class StatisticsFilteringHelper {

	private final ISupervisorObjectsCache objectsCache;

	private final StatsFilterSettingsData filterSettings;

	public StatisticsFilteringHelper(final StatsFilterSettingsData filterSettings,
			final ISupervisorObjectsCache objectsCache) {
		this.objectsCache = objectsCache;
		this.filterSettings = filterSettings;
	}

	/**
	 * Returns null when both skills and groups are ALL; otherwise each part is null when its own
	 * type is ALL. Example: skills ALL and groups {7} give skillIds null, groupIds {7}, agentIds
	 * equal to the members of group 7, and campaignIds null.
	 */
	public StatMonitoredResources getMonitoredStatisticsResources() {
		if (filterSettings.getSkillsSelectionType() == FilterSettingsSelectionType.ALL
				&& filterSettings.getGroupsSelectionType() == FilterSettingsSelectionType.ALL) {
			return null;
		}

		Collection<Long> skillIds = filterSettings.getSkillsSelectionType() == FilterSettingsSelectionType.ALL ? null
				: filterSettings.getSkills();
		Collection<Long> groupsIds = filterSettings.getGroupsSelectionType() == FilterSettingsSelectionType.ALL ? null
				: filterSettings.getGroups();

		Collection<Long> agentIds = getMonitoredAgentIds(filterSettings);
		Collection<Long> campaignIds = getMonitoredCampaignIds(filterSettings);

		return new StatMonitoredResources(agentIds, skillIds, groupsIds, campaignIds);
	}

	/**
	 * Mutates and returns the given collection, so it must support retainAll; when all agents are
	 * monitored it comes back unchanged. Example: {1,2,3} with monitored agents {2,3,9} becomes
	 * {2,3}.
	 */
	public Collection<Long> retainMonitoredAgentIds(final Collection<Long> agentIds) {
		final Collection<Long> monitoredAgentIds = getMonitoredAgentIds();
		if (monitoredAgentIds != null) {
			agentIds.retainAll(monitoredAgentIds);
		}
		return agentIds;
	}

	public Set<Long> getMonitoredAgentIds() {
		return getMonitoredAgentIds(filterSettings);
	}

	/**
	 * A null set means unrestricted, so any id, even a null one, counts as monitored.
	 */
	public static boolean isResourceMonitored(final Long resourceId, final Collection<Long> monitoredResourceIds) {
		return monitoredResourceIds == null || monitoredResourceIds.contains(resourceId);
	}

	public boolean isAgentMonitored(final long agentId) {
		// The agent set is rebuilt from the cache on each call, so checking many agents one by one
		// repeats the cache scan.
		return isResourceMonitored(agentId, getMonitoredAgentIds());
	}

	public Collection<Long> retainMonitoredSkillIds(final Collection<Long> skillIds) {
		final Collection<Long> monitoredSkillIds = getMonitoredSkillIds();
		if (monitoredSkillIds != null) {
			skillIds.retainAll(monitoredSkillIds);
		}
		return skillIds;
	}

	public Collection<Long> getMonitoredSkillIds() {
		// Copies the selected skills into a HashSet, which gives hash lookups and leaves the
		// filter settings untouched if callers change the result.
		return filterSettings.getSkillsSelectionType() == FilterSettingsSelectionType.ALL ? null
				: new HashSet<>(filterSettings.getSkills());
	}

	public boolean isSkillMonitored(final long skillId) {
		return isResourceMonitored(skillId, getMonitoredSkillIds());
	}

	public Collection<Long> retainMonitoredCampaignIds(final Collection<Long> campaignIds) {
		final Collection<Long> monitoredCampaignIds = getMonitoredCampaignIds();
		if (monitoredCampaignIds != null) {
			campaignIds.retainAll(monitoredCampaignIds);
		}
		return campaignIds;
	}

	public Collection<Long> getMonitoredCampaignIds() {
		return getMonitoredCampaignIds(filterSettings);
	}

	public boolean isCampaignMonitored(final long campaignId) {
		return isResourceMonitored(campaignId, getMonitoredCampaignIds());
	}

	// implementation

	private Set<Long> getMonitoredCampaignIds(final StatsFilterSettingsData userStatsFilter) {
		// Depends only on the skills selection; groups are ignored. A campaign is kept when any of
		// its skills is selected: with selected skills {4}, a campaign with skills {4,8} is kept
		// and one with {8} is not. An empty selection keeps no campaigns.
		return userStatsFilter.getSkillsSelectionType() == FilterSettingsSelectionType.ALL ? null
				: objectsCache
						.getCampaigns()
						.values()
						.stream()
						.filter(c -> CollectionUtils.containsAny(c.getSkills(), userStatsFilter.getSkills()))
						.map(FdmSupervisorCampaignValue::getId).collect(Collectors.toSet());
	}

	/**
	 * The branches run in a fixed order: both ALL returns null; groups ALL returns the skill
	 * members; skills ALL returns the group members; both restricted returns the intersection of
	 * the two.
	 */
	private Set<Long> getMonitoredAgentIds(final StatsFilterSettingsData userStatsFilter) {
		// in case settings is MONITOR_ALL
		if (userStatsFilter.getSkillsSelectionType() == FilterSettingsSelectionType.ALL
				&& userStatsFilter.getGroupsSelectionType() == FilterSettingsSelectionType.ALL) {
			return null;
		}

		final Collection<Long> filteredSkills = userStatsFilter.getSkills();
		final Collection<Long> filteredAgentGroups = userStatsFilter.getGroups();

		if (userStatsFilter.getGroupsSelectionType() == FilterSettingsSelectionType.ALL) {
			// if groups monitored for all agents =>  get mmembers of skills
			return getSkillsAgents(filteredSkills);
		}else if (userStatsFilter.getSkillsSelectionType() == FilterSettingsSelectionType.ALL) {
			// if skills monitored for all agents => get members of groups
			return getGroupsAgents(filteredAgentGroups);
		} else if (filteredAgentGroups.isEmpty() || filteredSkills.isEmpty()) {
			// With both types restricted, an empty skills or groups selection can match nobody, so
			// the cache is not read. Unlike the other branches, this branch returns an immutable
			// set.
			return Collections.emptySet();
		} else {
			// There is no mandatory skills for group, so just get skills and groups agent and find agents who present in
			// both collections.
			final Set<Long> groupsAgents = getGroupsAgents(filteredAgentGroups);
			final Set<Long> skillsAgents = getSkillsAgents(filteredSkills);
			// Keeps only agents present in both sets. Example: group members {1,2,3} and skill
			// members {2,3,5} leave {2,3}. retainAll changes the set just collected, not the
			// cache.
			groupsAgents.retainAll(skillsAgents);
			return groupsAgents;
		}
	}

	/**
	 * Groups hold members as a primitive long array, so each array is boxed and the per-group
	 * streams are flattened; an agent in several selected groups appears once.
	 */
	private Set<Long> getGroupsAgents(final Collection<Long> filteredGroups) {
		return objectsCache
				.getAgentGroups()
				.values()
				.stream()
				.filter(g -> filteredGroups.contains(g.getId()))
				.map(g -> Arrays.stream(g.getUsers()).boxed())
				.flatMap(Function.identity())
				.collect(Collectors.toSet());
	}

	/**
	 * Skills already hold member ids as a collection, so these are flattened directly into one
	 * set.
	 */
	private Set<Long> getSkillsAgents(final Collection<Long> filteredSkills) {
		return objectsCache
				.getSkills()
				.values()
				.stream()
				.filter(s -> filteredSkills.contains(s.getId()))
				.map(SupervisorUserGroupValue::getUsers)
				.flatMap(Collection::stream)
				.collect(Collectors.toSet());
	}
}
