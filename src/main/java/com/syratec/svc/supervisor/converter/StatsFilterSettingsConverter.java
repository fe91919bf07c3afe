/*
 * Converts supervisor statistics filter settings between stored data and the info type in both
 * directions. Group and skill ID lists are switched between long and string form through
 * IdConverter. The info-to-data direction is stricter: it rejects any time zone ID that does not
 * resolve to itself, and it always sets the admin time zone flag to false. Both single converters
 * return null for null input, and the collection helpers map each element in order.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;

import java.time.DateTimeException;
import java.util.Collection;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

/*
 * Conversion from system types to info types and vice versa
 */
public class StatsFilterSettingsConverter {

	private StatsFilterSettingsConverter() {
	}

	public static StatsFilterSettingsInfo convert(StatsFilterSettingsData value) {
		if (value == null) {
			return null;
		}
		StatsFilterSettingsInfo result = new StatsFilterSettingsInfo();
		result.setGroups(IdConverter.convertLongs(value.getGroups()));
		result.setGroupsSelectionType(value.getGroupsSelectionType());
		result.setRange(value.getRange());
		result.setRollingTimePeriod(value.getRollingTimePeriod());		
		result.setShiftHours(value.getShiftHours());			
		// In this direction the stored time zone ID is copied without any check.
		result.setTimeZoneID(value.getTimeZone());
		result.setSkills(IdConverter.convertLongs(value.getSkills()));
		result.setSkillsSelectionType(value.getSkillsSelectionType());
		return result;
	}

	public static Collection<StatsFilterSettingsInfo> convertData(Collection<StatsFilterSettingsData> values) {
		return values.stream().map((StatsFilterSettingsData value) -> convert(value)).collect(Collectors.toList());
	}

	public static StatsFilterSettingsData convert(StatsFilterSettingsInfo value) {
		if (value == null) {
			return null;
		}
		StatsFilterSettingsData result = new StatsFilterSettingsData();
		result.setGroups(IdConverter.convertStrings(value.getGroups()));
		result.setGroupsSelectionType(value.getGroupsSelectionType());
		result.setRange(value.getRange());
		result.setRollingTimePeriod(value.getRollingTimePeriod());		
		result.setShiftHours(value.getShiftHours());
		
		// With no ID given, the time zone on the data object is left unset.
		if (value.getTimeZoneID() != null) {
			// use rigid rules of accepting only correct timezone:
			// unknown IDs are silently resolved to GMT by TimeZone.getTimeZone
			TimeZone tz = TimeZone.getTimeZone(value.getTimeZoneID());
			
			// Only an exact round trip is accepted; for example, "Europe/Paris" comes back
			// unchanged, but "Mars/Base" comes back as "GMT" and throws an error with code 4 that
			// wraps a DateTimeException.
			if (!Objects.equals(tz.getID(), value.getTimeZoneID())) {
				String msg = "Invalid timezone ID \"" + value.getTimeZoneID() + "\"";
				throw new F9RuntimeException(
					4L, msg, new DateTimeException(msg));
			}
			
			result.setTimeZone(tz.getID());
		}
		
		result.setSkills(IdConverter.convertStrings(value.getSkills()));
		result.setSkillsSelectionType(value.getSkillsSelectionType());
		// Data built from an info always has this flag false, because the info carries no such
		// setting.
		result.setUseAdminTimeZone(false);
		return result;
	}

	public static Collection<StatsFilterSettingsData> convertInfo(Collection<StatsFilterSettingsInfo> values) {
		return values.stream().map((StatsFilterSettingsInfo value) -> convert(value)).collect(Collectors.toList());
	}
}
