/*
 * Holds a supervisor's statistics filter (range, rolling period, shift hours, time zone, and group
 * and skill selections) and turns it into StatsWindowSettings codes. Callers create an empty one
 * or copy one through the constructor or apply. fillEmptyFields merges a partial update into a
 * previous value. The two window getters produce settings whose hour offset comes from the chosen
 * zone's current UTC offset. The group and skill lists belong to the instance and are only cleared
 * and refilled, so they are never null; equality, hashing and the text form cover the filter
 * values but not the two time-zone flags.
 */
package com.syratec.svc.vcc.supervisor.data;

import java.io.Serializable;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The extended version of the stats filter. 
 *
 */
public class StatsFilterSettingsDataEx  implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final StatisticsRange DEFAULT_RANGE = StatisticsRange.CURRENT_DAY;
	public static final RollingPeriod DEFAULT_ROLLING_TIME_PERIOD = RollingPeriod.MINUTES5;
	public static final int DEFAULT_SHIFT_HOURS = 0;
	/**
	 * Used by getTimeZone whenever the timeZone field is null; fillEmptyFields falls back to its
	 * own defaultTimeZone argument instead.
	 */
	public static final String DEFAULT_TIMEZONE = "GMT";
	public static final FilterSettingsSelectionType DEFAULT_GROUPS_SELECTION_TYPE = FilterSettingsSelectionType.ALL;
	public static final FilterSettingsSelectionType DEFAULT_SKILLS_SELECTION_TYPE = FilterSettingsSelectionType.ALL;
	
	private StatisticsRange range = DEFAULT_RANGE;
	private RollingPeriod rollingTimePeriod = DEFAULT_ROLLING_TIME_PERIOD;
	private int shiftHours = DEFAULT_SHIFT_HOURS;
	/**
	 * Null means unset: getTimeZone then reports DEFAULT_TIMEZONE, while equals, hashCode and
	 * fillEmptyFields see the raw null.
	 */
	private String timeZone = null;
	
	/**
	 * Indicates if the current timezone setting was detected automatically or set by Supervisor application
	 */
	private boolean isAutoDetectedTimeZone = false;
	/**
	 * Indicates if the admin settings time zone should be used.
	 */
	private boolean useAdminTimeZone = true;
	
	private FilterSettingsSelectionType groupsSelectionType = DEFAULT_GROUPS_SELECTION_TYPE;
	/**
	 * Final and owned by this instance: setters and apply replace its contents, not the reference.
	 * getGroups hands out this same live collection, so changes made through it alter this filter.
	 */
	private final Collection<Long> groups = new ArrayList<Long>();
	
	private FilterSettingsSelectionType skillsSelectionType = DEFAULT_SKILLS_SELECTION_TYPE;
	/**
	 * Same ownership as groups: refilled by setSkills and apply, exposed live by getSkills.
	 */
	private final Collection<Long> skills = new ArrayList<Long>();
	
	public StatsFilterSettingsDataEx() {
	}
	
	public StatsFilterSettingsDataEx(StatsFilterSettingsDataEx other) {
		apply(other);
	}

	/**
	 * Copies every field, including both time-zone flags, and copies the list elements rather than
	 * sharing other's lists, so later edits to either object do not reach the other.
	 */
	public void apply(StatsFilterSettingsDataEx other) {
		this.range = other.range;
		this.rollingTimePeriod = other.rollingTimePeriod;
		this.shiftHours = other.shiftHours;
		this.timeZone = other.timeZone;
		this.isAutoDetectedTimeZone = other.isAutoDetectedTimeZone;
		this.useAdminTimeZone = other.useAdminTimeZone;

		this.groupsSelectionType = other.groupsSelectionType;
		this.groups.clear();
		if (other.groups != null) this.groups.addAll(other.groups);

		this.skillsSelectionType = other.skillsSelectionType;
		this.skills.clear();
		if (other.skills != null) this.skills.addAll(other.skills);
	}
	
	public StatisticsRange getRange() {
		return this.range;
	}
	
	public void setRange(StatisticsRange range) {
		this.range = range;
	}
	
	public RollingPeriod getRollingTimePeriod() {
		return this.rollingTimePeriod;
	}
	
	public void setRollingTimePeriod(RollingPeriod rollingTimePeriod) {
		this.rollingTimePeriod = rollingTimePeriod;
	}
	
	public int getShiftHours() {
		return this.shiftHours;
	}
	
	public void setShiftHours(int shiftHours) {
		this.shiftHours = shiftHours;
	}
	
	public String getTimeZone() {
		// Callers never see null here; an unset zone reads as "GMT".
		return this.timeZone != null ? this.timeZone : DEFAULT_TIMEZONE;
	}
	
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
	public boolean isAutoDetectedTimeZone() {
		return this.isAutoDetectedTimeZone;
	}
	
	public void setAutoDetectedTimeZone(boolean isAutoDetectedTimeZone) {
		this.isAutoDetectedTimeZone = isAutoDetectedTimeZone;
	}
	
	public boolean isUseAdminTimeZone() {
		return this.useAdminTimeZone;
	}
	
	public void setUseAdminTimeZone(boolean useAdminTimeZone) {
		this.useAdminTimeZone = useAdminTimeZone;
	}
	
	public FilterSettingsSelectionType getGroupsSelectionType() {
		return this.groupsSelectionType;
	}
	
	public void setGroupsSelectionType(FilterSettingsSelectionType groupsSelectionType) {
		this.groupsSelectionType = groupsSelectionType;
	}
	
	public Collection<Long> getGroups() {
		return this.groups;
	}
	
	/**
	 * Copies the elements of the given collection; null empties the list instead of failing.
	 */
	public void setGroups(Collection<Long> groups) {
		this.groups.clear();
		if (groups != null) this.groups.addAll(groups);
	}
	
	public FilterSettingsSelectionType getSkillsSelectionType() {
		return this.skillsSelectionType;
	}
	
	public void setSkillsSelectionType(FilterSettingsSelectionType skillsSelectionType) {
		this.skillsSelectionType = skillsSelectionType;
	}
	
	public Collection<Long> getSkills() {
		return this.skills;
	}
	
	public void setSkills(Collection<Long> skills) {
		this.skills.clear();
		if (skills != null) this.skills.addAll(skills);
	}
	
	/**
	 * Turns the zone's current UTC offset, in whole hours, into the UTC hour at which the local
	 * day (or shift) starts. For example, UTC+2 gives (24-2)%24 = 22, UTC-5 gives (24+5)%24 = 5
	 * and UTC+0 gives 0. For CURRENT_SHIFT the shift hours are added, so UTC+2 with shiftHours 6
	 * gives (22+6)%24 = 4; every other range gives 0.
	 */
	private int calculateHourOffset() {
		
		final StatisticsRange statRange = this.getRange();
		
		// The offset is read at Instant.now(), so in zones with daylight saving the result changes
		// with the season. TimeZone.getTimeZone falls back to GMT for an ID it does not recognise,
		// giving 0, and toHours truncates, so UTC+5:30 becomes 5.
		final int timeZoneOffset = (int) TimeUnit.SECONDS.toHours(
				TimeZone.getTimeZone(this.getTimeZone()).toZoneId()
					.getRules()
					.getOffset(Instant.now())
					.getTotalSeconds());
		
		int offset = 0;
		if (statRange == StatisticsRange.CURRENT_DAY 
				|| statRange == StatisticsRange.CURRENT_WEEK 
				|| statRange == StatisticsRange.CURRENT_MONTH) {
			offset = (24 - timeZoneOffset) % 24;
		} else if (statRange == StatisticsRange.CURRENT_SHIFT) {
			offset = (24 - timeZoneOffset + this.getShiftHours()) % 24;
		}
		
		return offset;
	}
	
	/**
	 * Range and rollingTimePeriod must be non-null, since both are dereferenced for their codes;
	 * fillEmptyFields can ensure that first. Unlike getVccStatsWindowSettings, this computes an
	 * offset for every range, and that offset is 0 for LIFETIME and ROLLING_HOUR.
	 */
	public StatsWindowSettings getStatsWindowSettings() {
		
		final StatsWindowSettings windowSettings = new StatsWindowSettings();
		
		windowSettings.setWindowType(this.getRange().getVccCode());
		windowSettings.setHourOffset(calculateHourOffset());
		windowSettings.setWindowTime(this.getRollingTimePeriod().getVccCode());
		
		return windowSettings;
	}
	
	public StatsWindowSettings getVccStatsWindowSettings() {
		final StatsWindowSettings windowSettings = new StatsWindowSettings();
		
		windowSettings.setWindowType(this.getRange().getVccCode());
		
		int hourOffset;
		// Lifetime and rolling hour ranges get no hour offset (-1)
		if (range == StatisticsRange.LIFETIME || range == StatisticsRange.ROLLING_HOUR) {
			hourOffset = -1;
		} else {
			hourOffset = calculateHourOffset();
		}
		
		windowSettings.setHourOffset(hourOffset);
		windowSettings.setWindowTime(this.getRollingTimePeriod().getVccCode());
		
		return windowSettings;
	}
	
	/**
	 * Merges this object, typically a partial update, with the previous settings. Each null enum
	 * field takes oldValue's value, or the class default if that is also null, and a null time
	 * zone takes oldValue's raw zone or defaultTimeZone. shiftHours and useAdminTimeZone are
	 * primitives and stay as they are; oldValue must not be null.
	 */
	public void fillEmptyFields(final StatsFilterSettingsDataEx oldValue, String defaultTimeZone) {
		if (this.groups == null) {
			this.setGroups(oldValue.groups != null ? oldValue.groups : new ArrayList<Long>());
		}
		if (this.groupsSelectionType == null) {
			this.setGroupsSelectionType(notNull(oldValue.groupsSelectionType, DEFAULT_GROUPS_SELECTION_TYPE));
		}
		if (this.range == null) {
			this.setRange(notNull(oldValue.range, DEFAULT_RANGE));
		}
		if (this.rollingTimePeriod == null) {
			this.setRollingTimePeriod(notNull(oldValue.rollingTimePeriod, DEFAULT_ROLLING_TIME_PERIOD));
		}
		if (this.timeZone == null) {
			this.setTimeZone(notNull(oldValue.timeZone, defaultTimeZone));
		} else if (oldValue.isAutoDetectedTimeZone() && !oldValue.getTimeZone().equals(this.timeZone)) {
			this.isAutoDetectedTimeZone = false;
		}
		if (this.skills == null) {
			this.setSkills(oldValue.skills != null ? oldValue.skills : new ArrayList<Long>());
		}
		if (this.skillsSelectionType == null) {
			this.setSkillsSelectionType(notNull(oldValue.skillsSelectionType, DEFAULT_SKILLS_SELECTION_TYPE));
		}
	}
	
	private static <T> T notNull(T value, T defaultValue) { 
		return value != null ? value : defaultValue;
	}
	
	/**
	 * Must stay consistent with equals: both cover the same eight fields and leave out
	 * isAutoDetectedTimeZone and useAdminTimeZone.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groups == null) ? 0 : groups.hashCode());
		result = prime * result + ((groupsSelectionType == null) ? 0 : groupsSelectionType.hashCode());
		result = prime * result + ((range == null) ? 0 : range.hashCode());
		result = prime * result + ((rollingTimePeriod == null) ? 0 : rollingTimePeriod.hashCode());
		result = prime * result + shiftHours;
		result = prime * result + ((skills == null) ? 0 : skills.hashCode());
		result = prime * result + ((skillsSelectionType == null) ? 0 : skillsSelectionType.hashCode());
		result = prime * result + ((timeZone == null) ? 0 : timeZone.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// The group and skill lists compare in order, so the same IDs in a different order make
		// two filters unequal. The time zone compares raw, so null and "GMT" differ even though
		// getTimeZone returns the same for both.
		StatsFilterSettingsDataEx other = (StatsFilterSettingsDataEx) obj;
		if (groups == null) {
			if (other.groups != null)
				return false;
		} else if (!groups.equals(other.groups))
			return false;
		if (groupsSelectionType != other.groupsSelectionType)
			return false;
		if (range != other.range)
			return false;
		if (rollingTimePeriod != other.rollingTimePeriod)
			return false;
		if (shiftHours != other.shiftHours)
			return false;
		if (skills == null) {
			if (other.skills != null)
				return false;
		} else if (!skills.equals(other.skills))
			return false;
		if (skillsSelectionType != other.skillsSelectionType)
			return false;
		if (timeZone == null) {
			if (other.timeZone != null)
				return false;
		} else if (!timeZone.equals(other.timeZone))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "StatsFilterSettingsDataEx [range=" + range + ", rollingTimePeriod=" + rollingTimePeriod
				+ ", shiftHours=" + shiftHours + ", timeZone=" + timeZone + ", groupsSelectionType="
				+ groupsSelectionType + ", groups=" + groups + ", skillsSelectionType=" + skillsSelectionType
				+ ", skills=" + skills + "]";
	}
	
}
