/*
 * Builds the lookup from each StatisticsFieldType to the human-readable TypeDefinition that
 * StatisticsSchemaServiceImpl attaches to the full schema. The class has only static members and
 * cannot be instantiated, and getTypes builds a new EnumMap on every call. Most entries carry only
 * a description with null as the field list, while participant attributes and station info also
 * list their nested fields.
 */
package com.syratec.svc.dataschema.impl;

import com.syratec.svc.dataschema.data.StatisticsField;
import com.syratec.svc.dataschema.data.StatisticsFieldType;
import com.syratec.svc.dataschema.data.TypeDefinition;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class TypeSchema {
    public static final String PARTICIPANT_BODY = "participantBody";

    /**
     * The private constructor stops instantiation, since the class is used only through its static
     * members.
     */
    private TypeSchema() {
    }

    /**
     * Package-private, so only classes in the impl package can call it; EnumMap iterates in enum
     * declaration order, not in the order of the puts below.
     */
    static Map<StatisticsFieldType, TypeDefinition> getTypes() {
        final Map<StatisticsFieldType, TypeDefinition> typeDefinitions = new EnumMap<>(StatisticsFieldType.class);
        // A null second argument marks a scalar type with no nested fields.
        typeDefinitions.put(StatisticsFieldType.ID, new TypeDefinition("Object ID", null));
        typeDefinitions.put(StatisticsFieldType.NUMBER, new TypeDefinition("Number", null));
        typeDefinitions.put(StatisticsFieldType.STRING, new TypeDefinition("String", null));
        typeDefinitions.put(StatisticsFieldType.DURATION, new TypeDefinition("Time period", null));
        typeDefinitions.put(StatisticsFieldType.TIMESTAMP, new TypeDefinition("Timestamp - milliseconds elapsed " +
                "from the epoch date of January 1, 1970", null));
        typeDefinitions.put(StatisticsFieldType.PERCENTAGE, new TypeDefinition("Percentage", null));
        typeDefinitions.put(StatisticsFieldType.MONEY, new TypeDefinition("Money", null));
        typeDefinitions.put(StatisticsFieldType.AGENT_STATE, new TypeDefinition("Agent State", null));
        typeDefinitions.put(StatisticsFieldType.CALL_TYPE, new TypeDefinition("Call type", null));
        typeDefinitions.put(StatisticsFieldType.MEDIA_AVAILABILITY, new TypeDefinition("Media availability", null));
        typeDefinitions.put(StatisticsFieldType.REASON_CODE, new TypeDefinition("Reason code", null));
        // The dispositions type is a set of pairs keyed by disposition id, each holding a
        // statistic value.
        typeDefinitions.put(StatisticsFieldType.DISPOSITIONS,
                new TypeDefinition("Dispositions statistics (a set of {dispositionId: statisticValue})", null));
        typeDefinitions.put(StatisticsFieldType.DECIMAL, new TypeDefinition("Decimal number", null));
        typeDefinitions.put(StatisticsFieldType.DECIMAL, new TypeDefinition("Decimal number", null));
        typeDefinitions.put(StatisticsFieldType.EMAIL, new TypeDefinition("Email", null));
        typeDefinitions.put(StatisticsFieldType.SKILL_AVAILABILITY, new TypeDefinition("Skill IDs the agent set as " +
                "being available for while logging in", null));
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove participant
        // fields; all three fields are typed ID.
        final List<StatisticsField> participantAttributes = Arrays.asList(
                new StatisticsField("participantId", StatisticsFieldType.ID, "Id of participant"),
                new StatisticsField("initiatorParticipantId", StatisticsFieldType.ID, "Id of participant initiator"),
                new StatisticsField("campaignId", StatisticsFieldType.ID, "campaign id"));
        typeDefinitions.put(StatisticsFieldType.PARTICIPANT_ATTRIBUTES,
                new TypeDefinition("Participant attributes", participantAttributes));
        // Station info nests two fields: a numeric id and a string type.
        final List<StatisticsField> stationInfoFields = Arrays.asList(
                new StatisticsField("stationId", StatisticsFieldType.NUMBER, "Station id"),
                new StatisticsField("stationType", StatisticsFieldType.STRING, "Station type"));
        typeDefinitions.put(StatisticsFieldType.STATION_INFO,
                new TypeDefinition("Agent's station details", stationInfoFields));
        return typeDefinitions;
    }
}
