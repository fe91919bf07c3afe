/*
 * Holds a supervisor's statistics filter settings: range, rolling period, shift hours, time zone,
 * and the selected group and skill ids, each with a default. apply and the copy constructor copy
 * another instance field by field, putting the ids into this object's own lists. fillEmptyFields
 * fills any null field from a previous value, then recomputes subscribedHourOffset. The two
 * window-settings methods turn the settings into a StatsWindowSettings from the enum codes and an
 * hour offset derived from the zone's current UTC offset. equals and hashCode use the same fields
 * and leave out isAutoDetectedTimeZone and useAdminTimeZone.
 */
package com.syratec.svc.vcc.supervisor.data;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class StatsFilterSettingsData implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final StatisticsRange DEFAULT_RANGE = StatisticsRange.CURRENT_DAY;
    public static final RollingPeriod DEFAULT_ROLLING_TIME_PERIOD = RollingPeriod.MINUTES5;
    public static final int DEFAULT_SHIFT_HOURS = 0;
    public static final String DEFAULT_TIMEZONE = "GMT";
    public static final FilterSettingsSelectionType DEFAULT_GROUPS_SELECTION_TYPE = FilterSettingsSelectionType.ALL;
    public static final FilterSettingsSelectionType DEFAULT_SKILLS_SELECTION_TYPE = FilterSettingsSelectionType.ALL;

    private StatisticsRange range = DEFAULT_RANGE;
    private RollingPeriod rollingTimePeriod = DEFAULT_ROLLING_TIME_PERIOD;
    private int shiftHours = DEFAULT_SHIFT_HOURS;
    private String timeZone = null; // Default is null; getTimeZone() then falls back to DEFAULT_TIMEZONE.
    private FilterSettingsSelectionType groupsSelectionType = DEFAULT_GROUPS_SELECTION_TYPE;
    /**
     * The list object never changes; setGroups and apply replace its contents, and getGroups
     * returns this live list, so changes made through it change this object.
     */
    private final Collection<Long> groups = new ArrayList<>();
    private FilterSettingsSelectionType skillsSelectionType = DEFAULT_SKILLS_SELECTION_TYPE;
    private final Collection<Long> skills = new ArrayList<>();
    private boolean isAutoDetectedTimeZone = false;
    private boolean useAdminTimeZone = true;
    /**
     * Starts at 0 and is recomputed only by fillEmptyFields; it takes part in equals and hashCode.
     */
    private int subscribedHourOffset;

    public StatsFilterSettingsData() {
    }

    public StatsFilterSettingsData(final StatsFilterSettingsData other) {
        // The copy gets its own group and skill lists, so later edits to either list do not reach
        // the other object.
        apply(other);
    }

    public void apply(final StatsFilterSettingsData other) {
        range = other.range;
        rollingTimePeriod = other.rollingTimePeriod;
        shiftHours = other.shiftHours;
        // Copies the raw field, so a null time zone stays null here rather than becoming
        // DEFAULT_TIMEZONE.
        timeZone = other.timeZone;
        isAutoDetectedTimeZone = other.isAutoDetectedTimeZone;
        useAdminTimeZone = other.useAdminTimeZone;
        subscribedHourOffset = other.subscribedHourOffset;

        groupsSelectionType = other.groupsSelectionType;
        groups.clear();
        if (other.groups != null) {
            groups.addAll(other.groups);
        }
        skillsSelectionType = other.skillsSelectionType;
        skills.clear();
        if (other.skills != null) {
            skills.addAll(other.skills);
        }
    }

    public StatisticsRange getRange() {
        return range;
    }

    public void setRange(final StatisticsRange range) {
        this.range = range;
    }

    public RollingPeriod getRollingTimePeriod() {
        return rollingTimePeriod;
    }

    public void setRollingTimePeriod(final RollingPeriod rollingTimePeriod) {
        this.rollingTimePeriod = rollingTimePeriod;
    }

    public int getShiftHours() {
        return shiftHours;
    }

    public void setShiftHours(final int shiftHours) {
        this.shiftHours = shiftHours;
    }

    public String getTimeZone() {
        // With no zone set, "GMT" is returned.
        return timeZone != null ? timeZone : DEFAULT_TIMEZONE;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isAutoDetectedTimeZone() {
        return isAutoDetectedTimeZone;
    }

    public void setAutoDetectedTimeZone(boolean isAutoDetectedTimeZone) {
        this.isAutoDetectedTimeZone = isAutoDetectedTimeZone;
    }

    public boolean isUseAdminTimeZone() {
        return useAdminTimeZone;
    }

    public void setUseAdminTimeZone(boolean useAdminTimeZone) {
        this.useAdminTimeZone = useAdminTimeZone;
    }

    public int getSubscribedHourOffset() {
        return subscribedHourOffset;
    }

    public void setSubscribedHourOffset(int subscribedHourOffset) {
        this.subscribedHourOffset = subscribedHourOffset;
    }

    public FilterSettingsSelectionType getGroupsSelectionType() {
        return groupsSelectionType;
    }

    public void setGroupsSelectionType(final FilterSettingsSelectionType groupsSelectionType) {
        this.groupsSelectionType = groupsSelectionType;
    }

    public Collection<Long> getGroups() {
        return groups;
    }

    public void setGroups(final Collection<Long> groups) {
        // Copies the elements into the held list; passing null leaves it empty.
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
    }

    public FilterSettingsSelectionType getSkillsSelectionType() {
        return skillsSelectionType;
    }

    public void setSkillsSelectionType(final FilterSettingsSelectionType skillsSelectionType) {
        this.skillsSelectionType = skillsSelectionType;
    }

    public Collection<Long> getSkills() {
        return skills;
    }

    public void setSkills(final Collection<Long> skills) {
        this.skills.clear();
        if (skills != null) {
            this.skills.addAll(skills);
        }
    }

    /**
     * Unlike getVccStatsWindowSettings, this always computes the hour offset, which is 0 for
     * LIFETIME and ROLLING_HOUR. Example with defaults in a UTC+2 zone: window type 3, hour offset
     * 22, window time 5.
     */
    public StatsWindowSettings getStatsWindowSettings() {
        StatsWindowSettings windowSettings = new StatsWindowSettings();
        // A null range or rolling period throws NullPointerException here; fillEmptyFields
        // replaces such nulls.
        windowSettings.setWindowType(getRange().getVccCode());
        windowSettings.setHourOffset(calculateHourOffset());
        windowSettings.setWindowTime(getRollingTimePeriod().getVccCode());
        return windowSettings;
    }

    /**
     * return StatsWindowSettings related to vcc. The hour offset is -1 for the LIFETIME and ROLLING_HOUR ranges.
     */
    public StatsWindowSettings getVccStatsWindowSettings() {
        StatsWindowSettings windowSettings = new StatsWindowSettings();
        windowSettings.setWindowType(getRange().getVccCode());
        int vccHourOffset;
        if (range != StatisticsRange.LIFETIME && range != StatisticsRange.ROLLING_HOUR) {
            vccHourOffset = calculateHourOffset();
        } else {
            vccHourOffset = -1; // we don't care about the hour offset
        }
        windowSettings.setHourOffset(vccHourOffset);
        windowSettings.setWindowTime(getRollingTimePeriod().getVccCode());
        return windowSettings;
    }

    /**
     * Each field still null is taken from oldValue, or from the class default when oldValue's
     * field is null too. The time zone instead falls back to the defaultTimeZone argument, not to
     * GMT.
     */
    public void fillEmptyFields(final StatsFilterSettingsData oldValue, final String defaultTimeZone) {
        if (groups == null) {
            setGroups(oldValue.groups != null ? oldValue.groups : new ArrayList<>());
        }
        if (groupsSelectionType == null) {
            setGroupsSelectionType(notNull(oldValue.groupsSelectionType, DEFAULT_GROUPS_SELECTION_TYPE));
        }
        if (range == null) {
            setRange(notNull(oldValue.range, DEFAULT_RANGE));
        }
        if (rollingTimePeriod == null) {
            setRollingTimePeriod(notNull(oldValue.rollingTimePeriod, DEFAULT_ROLLING_TIME_PERIOD));
        }
        // When a zone is already set and oldValue had auto-detection on, the flag is cleared only
        // if oldValue.getTimeZone() differs. For example, old "Europe/Paris" and new "UTC" turn it
        // off. oldValue's own null zone compares as "GMT".
        if (timeZone == null) {
            setTimeZone(notNull(oldValue.timeZone, defaultTimeZone));
        } else if (oldValue.isAutoDetectedTimeZone() && !oldValue.getTimeZone().equals(timeZone)) {
            // if timezone changed - turn off the auto detect in case it is "on"
            isAutoDetectedTimeZone = false;
        }
        if (skills == null) {
            setSkills(oldValue.skills != null ? oldValue.skills : new ArrayList<>());
        }
        if (skillsSelectionType == null) {
            setSkillsSelectionType(notNull(oldValue.skillsSelectionType, DEFAULT_SKILLS_SELECTION_TYPE));
        }

        // Runs last so the offset uses the range and time zone as filled in above; calling it
        // earlier could use a null range.
        subscribedHourOffset = calculateHourOffset();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (groups == null ? 0 : groups.hashCode());
        result = prime * result + (groupsSelectionType == null ? 0 : groupsSelectionType.hashCode());
        result = prime * result + (range == null ? 0 : range.hashCode());
        result = prime * result + (rollingTimePeriod == null ? 0 : rollingTimePeriod.hashCode());
        result = prime * result + shiftHours;
        result = prime * result + (skills == null ? 0 : skills.hashCode());
        result = prime * result + (skillsSelectionType == null ? 0 : skillsSelectionType.hashCode());
        result = prime * result + (timeZone == null ? 0 : timeZone.hashCode());
        result = prime * result + subscribedHourOffset;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StatsFilterSettingsData other = (StatsFilterSettingsData) obj;
        if (groups == null) {
            if (other.groups != null) {
                return false;
            }
        } else if (!groups.equals(other.groups)) {
            return false;
        }
        // Enum constants are singletons, so reference comparison is enough and also handles null.
        if (groupsSelectionType != other.groupsSelectionType) {
            return false;
        }
        if (range != other.range) {
            return false;
        }
        if (rollingTimePeriod != other.rollingTimePeriod) {
            return false;
        }
        if (shiftHours != other.shiftHours) {
            return false;
        }
        if (skills == null) {
            if (other.skills != null) {
                return false;
            }
        } else if (!skills.equals(other.skills)) {
            return false;
        }
        if (skillsSelectionType != other.skillsSelectionType) {
            return false;
        }
        if (timeZone == null) {
            if (other.timeZone != null) {
                return false;
            }
        } else if (!timeZone.equals(other.timeZone)) {
            return false;
        }
        if (subscribedHourOffset != other.subscribedHourOffset) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "StatsFilterSettingsData [range=" + range + ", rollingTimePeriod=" + rollingTimePeriod + ", shiftHours="
            + shiftHours + ", timeZone=" + timeZone + ", groupsSelectionType=" + groupsSelectionType + ", groups="
            + groups + ", skillsSelectionType=" + skillsSelectionType + ", skills=" + skills
            + ", subscribedHourOffset=" + subscribedHourOffset + "]";
    }

    private static <T> T notNull(T value, T defaultValue) {
        return (value != null ? value : defaultValue);
    }

    /**
     * The user hourOffset we use. It's a number between [0,24) which depends on the daylight savings time.
     */
    private int calculateHourOffset() {
        // find out the current offset of the user's time zone, including daylight saving
        TimeZone userTimeZone = TimeZone.getTimeZone(getTimeZone());
        // TimeZone.getTimeZone returns GMT for an unrecognized ID, so a bad zone string gives
        // offset 0 rather than an error.
        ZoneId userTimeZoneId = userTimeZone.toZoneId();
        Instant now = Instant.now();
        ZoneRules userTimeZoneId_rules = userTimeZoneId.getRules();
        // The offset is taken for the current instant, so the result moves by an hour when
        // daylight saving starts or ends.
        ZoneOffset offset = userTimeZoneId_rules.getOffset(now);
        // toHours truncates toward zero, so +05:30 gives 5 and -03:30 gives -3.
        int zoneOffset = (int) TimeUnit.SECONDS.toHours(offset.getTotalSeconds());
        int hourOffset = 0;
        StatisticsRange statRange = getRange();
        // Every range with a calendar start (day, week, month) uses the same midnight-based
        // offset.
        if (Arrays.asList(StatisticsRange.CURRENT_DAY, StatisticsRange.CURRENT_WEEK, StatisticsRange.CURRENT_MONTH)
            .contains(statRange)) {
            // Gives the UTC hour at which local midnight falls, kept non-negative by adding 24
            // first. Examples: +2 gives 22, 0 gives 0, and -5 gives 29 % 24 = 5.
            hourOffset = (24 - zoneOffset) % 24;
        } else if (statRange == StatisticsRange.CURRENT_SHIFT) {
            // The shift start is that midnight hour moved by shiftHours. Example: offset -5 with
            // shiftHours 8 gives (29 + 8) % 24 = 13.
            hourOffset = ((24 - zoneOffset) + getShiftHours()) % 24;
        }
        // LIFETIME and ROLLING_HOUR, and a null range, fall through with 0.
        return hourOffset;
    }
}
