/*
 * Keeps each user's supervisor stats filter settings, keyed by org id and user id, in two
 * combo-key data stores: one holds StatsFilterSettingsData and the other holds
 * StatsFilterSettingsDataEx. Every write goes to both stores, and every removal deletes from both.
 * A single read prefers the main store; on a miss it converts the ex entry and writes it back into
 * the main store. A bulk read adds converted ex-only entries to the main store's map. The two
 * private converters copy the same ten fields in opposite directions.
 */
package com.syratec.svc.vcc.supervisor.data;

import com.syratec.core.data.IComboKeyDataStore;

import java.util.Map;

import javax.annotation.Resource;

public class StatsFilterSettings
{
	public static final String DS_SUPERVISOR_FILTER_SETTINGS = "supervisor_filter_settings_exx";

	public static final String DS_SUPERVISOR_FILTER_SETTINGS_EX = "supervisor_filter_settings_ex";

	/**
	 * Main store, read first by both getters; its values are cast to StatsFilterSettingsData.
	 */
	@Resource(name = DS_SUPERVISOR_FILTER_SETTINGS)
	private IComboKeyDataStore dsFilterSettings;
	
	/**
	 * Secondary store of StatsFilterSettingsDataEx values, consulted only when the main store
	 * lacks an entry.
	 */
	@Resource(name = DS_SUPERVISOR_FILTER_SETTINGS_EX)
	private IComboKeyDataStore dsFilterSettingsEx;

	/**
	 * Returns null only when neither store has an entry for the org and user pair; after one
	 * fallback hit, later calls are served from the main store.
	 */
	public StatsFilterSettingsData getFilterSettings(String orgId, String userId)
	{
		StatsFilterSettingsData filterSettings = (StatsFilterSettingsData) dsFilterSettings.get(orgId, userId);
		// fall back to the ex store and cache the converted value in the main store
		if (filterSettings == null) {
			StatsFilterSettingsDataEx filterSettingsEx = (StatsFilterSettingsDataEx) dsFilterSettingsEx.get(orgId,
					userId);
			if (filterSettingsEx != null) {
				filterSettings = convertToStatsFilterSettingsData(filterSettingsEx);
				dsFilterSettings.put(orgId, userId, filterSettings);
			}
		}
		return filterSettings;
	}
	
	/**
	 * Main-store values win for any user present in both stores, because computeIfAbsent fills
	 * only missing keys. For example, main {u1} and ex {u1, u2} yield u1 from main and u2
	 * converted. Unlike getFilterSettings, converted ex-only entries are not written back to the
	 * main store.
	 */
	public Map<String, StatsFilterSettingsData> getAllFilterSettings(String orgId) {
		Map<String, StatsFilterSettingsData> filerSettingsMap = dsFilterSettings.getAll(orgId);
		Map<String, StatsFilterSettingsDataEx> filerSettingsMapEx = dsFilterSettingsEx.getAll(orgId);

		// add entries that exist only in the ex store
		filerSettingsMapEx.entrySet().forEach(filterSettings -> {
			StatsFilterSettingsData data = filerSettingsMap.computeIfAbsent(filterSettings.getKey(),
					key -> convertToStatsFilterSettingsData(filterSettings.getValue()));
		});
		return filerSettingsMap;
	}

	/**
	 * Both stores must be cleared, otherwise the next getFilterSettings would find the ex entry
	 * and restore it into the main store.
	 */
	public void removeFilterSettings(String orgId, String userId)
	{
		dsFilterSettings.remove(orgId, userId);
		dsFilterSettingsEx.remove(orgId, userId);
	}

	/**
	 * A null value is stored as null in both stores, since the converter returns null for null
	 * input.
	 */
	public void setFilterSettings(String orgId, String userId, StatsFilterSettingsData value)
	{
		dsFilterSettings.put(orgId, userId, value);
		dsFilterSettingsEx.put(orgId, userId, convertFromStatsFilterSettingsData(value));
	}

	/**
	 * Copies field by field, passing the group and skill values across as the getters return them,
	 * with no copying done here.
	 */
	private StatsFilterSettingsData convertToStatsFilterSettingsData(StatsFilterSettingsDataEx filterSettingsEx) {
		if (filterSettingsEx == null) {
			return null;
		}
		StatsFilterSettingsData filterSettings = new StatsFilterSettingsData();

		filterSettings.setRange(filterSettingsEx.getRange());
		filterSettings.setRollingTimePeriod(filterSettingsEx.getRollingTimePeriod());
		filterSettings.setShiftHours(filterSettingsEx.getShiftHours());
		filterSettings.setTimeZone(filterSettingsEx.getTimeZone());
		filterSettings.setAutoDetectedTimeZone(filterSettingsEx.isAutoDetectedTimeZone());
		filterSettings.setUseAdminTimeZone(filterSettingsEx.isUseAdminTimeZone());
		filterSettings.setGroupsSelectionType(filterSettingsEx.getGroupsSelectionType());
		filterSettings.setGroups(filterSettingsEx.getGroups());
		filterSettings.setSkillsSelectionType(filterSettingsEx.getSkillsSelectionType());
		filterSettings.setSkills(filterSettingsEx.getSkills());
		return filterSettings;
	}

	private StatsFilterSettingsDataEx convertFromStatsFilterSettingsData(StatsFilterSettingsData filterSettings) {
		if (filterSettings == null) {
			return null;
		}
		StatsFilterSettingsDataEx filterSettingsEx = new StatsFilterSettingsDataEx();

		filterSettingsEx.setRange(filterSettings.getRange());
		filterSettingsEx.setRollingTimePeriod(filterSettings.getRollingTimePeriod());
		filterSettingsEx.setShiftHours(filterSettings.getShiftHours());
		filterSettingsEx.setTimeZone(filterSettings.getTimeZone());
		filterSettingsEx.setAutoDetectedTimeZone(filterSettings.isAutoDetectedTimeZone());
		filterSettingsEx.setUseAdminTimeZone(filterSettings.isUseAdminTimeZone());
		filterSettingsEx.setGroupsSelectionType(filterSettings.getGroupsSelectionType());
		filterSettingsEx.setGroups(filterSettings.getGroups());
		filterSettingsEx.setSkillsSelectionType(filterSettings.getSkillsSelectionType());
		filterSettingsEx.setSkills(filterSettings.getSkills());
		return filterSettingsEx;
	}
}
