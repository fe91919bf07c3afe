/*
 * Checks incoming explore queries and statistic subscriptions before they run, throwing
 * F9RuntimeException with INVALID_PARAMETER_VALUE at the first broken rule. Each public entry
 * point first rejects a missing or UNKNOWN statistic type, then applies type-specific rules, then
 * passes the filters to validateFilters and the requested fields to validateFields. The filter
 * checks read the current user from SessionHolder, so a session must be available to the calling
 * code. They may also ask AgentDataAccessQueryHelper whether that user can see each requested
 * agent or skill. Field and event names are matched against the schema that
 * IStatisticsSchemaService returns for the statistic type.
 */
package com.syratec.svc;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.data.AgentDataAccessQueryHelper;
import com.syratec.svc.data.EventData;
import com.syratec.svc.data.FilterData;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.data.TimeRangeData;
import com.syratec.svc.dataschema.data.StatisticsEvent;
import com.syratec.svc.dataschema.data.StatisticsField;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;
import com.syratec.svc.query.data.QueryData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds only static methods, and the private constructor stops anyone from creating an instance.
 */
public class CustomerInputValidationUtils {
    private static final ILogger LOG = Log4jLogger.build(CustomerInputValidationUtils.class);

    private CustomerInputValidationUtils() {
    }

    /**
     * Only ACD_QUEUE queries pass. The interval must be non-empty, so a query with start 1000 and
     * end 1000 is rejected because start must be strictly less than end. Filters are checked
     * before fields, so a bad filter is the error reported even when the fields are also wrong.
     */
    public static void validateQuery(QueryData query, IStatisticsSchemaService statisticsSchemaService, AgentDataAccessQueryHelper agentDataAccessQueryHelper) {
        LOG.info("validateQuery(query='<>', statisticsSchemaService='<>', agentDataAccessQueryHelper='<>')",
                new Object[]{query, statisticsSchemaService, agentDataAccessQueryHelper});

        StatisticTypeData statisticType = query.getStatisticType();

        if (statisticType == null || StatisticTypeData.UNKNOWN.equals(statisticType)) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Unknown statistics type");
        }

        if (!StatisticTypeData.ACD_QUEUE.equals(statisticType)) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE,
                    String.format("Explore query API is not supported for %s statistics type", statisticType));
        }

        if (query.getStartTimestamp() >= query.getEndTimestamp()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Invalid interval, start timestamp should be less than end timestamp");
        }

        validateFilters(statisticType, query.getFilters(), agentDataAccessQueryHelper);
        validateFields(query.getFields(), statisticsSchemaService, statisticType);
    }

    /**
     * A time range is required only for types outside the four listed below, and any range sent
     * with those four is ignored. Only INTERACTION_STATE takes events, and it must have at least
     * one. Every other type must send no events or an empty map.
     */
    public static void validateSubscription(SubscriptionDetailsData subscription, IStatisticsSchemaService statisticsSchemaService, AgentDataAccessQueryHelper agentDataAccessQueryHelper) {
        LOG.info("validateSubscription(subscription='<>', statisticsSchemaService='<>', agentDataAccessQueryHelper='<>')",
                new Object[]{subscription, statisticsSchemaService, agentDataAccessQueryHelper});

        StatisticTypeData statisticType = subscription.getStatisticType();

        if (statisticType == null || StatisticTypeData.UNKNOWN.equals(statisticType)) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Unknown statistics type");
        }

        // For example, an INTERACTIONS subscription reaches validateTimeRange and from there the
        // recent-range rules, while an ACD_QUEUE subscription skips the time checks entirely.
        if (!Arrays.asList(StatisticTypeData.AGENT_STATE, StatisticTypeData.INTERACTION_STATE,
                StatisticTypeData.ACD_QUEUE, StatisticTypeData.ACD_INTERACTIONS).contains(statisticType)) {
            validateTimeRange(subscription);
        }
        validateFilters(statisticType, subscription.getFilters(), agentDataAccessQueryHelper);
        validateFields(subscription.getFields(), statisticsSchemaService, statisticType);

        if (StatisticTypeData.INTERACTION_STATE.equals(statisticType)) {
            validateEvents(subscription.getEvents(), statisticsSchemaService);
        } else {
            if (subscription.getEvents() != null && !subscription.getEvents().isEmpty()) {
                throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE,
                        String.format("Events are not allowed for %s statistic type.", statisticType));
            }
        }
    }

    /**
     * Events are always looked up in the INTERACTION_STATE schema. Every unknown event and every
     * unknown event field is collected before anything is thrown, so one message lists them all.
     * Unknown events are reported in preference to unknown fields.
     */
    private static void validateEvents(Map<String, EventData> events, IStatisticsSchemaService statisticsSchemaService) {
        LOG.debug("validateEvents(events='<>', statisticsSchemaService='<>')",
                new Object[]{events, statisticsSchemaService});

        if (events == null || events.isEmpty()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "No events specified.");
        }
        StatisticsSchemaDefinition schema = statisticsSchemaService.getDataSchema(StatisticTypeData.INTERACTION_STATE);

        Map<String, StatisticsEvent> supportedEvents = schema.getEvents();
        Collection<String> unsupportedEventsSubscribed = new LinkedList<>();
        Collection<String> unsupportedFieldsSubscribed = new LinkedList<>();

        for (Map.Entry<String, EventData> event : events.entrySet()) {

            if (!supportedEvents.containsKey(event.getKey())) {
                unsupportedEventsSubscribed.add(event.getKey());
                // Fields of an unknown event are not checked, because there is no schema entry to
                // compare them with.
                continue;
            }

            Collection<String> supportedFields = new LinkedList<>();
            for (StatisticsField field : supportedEvents.get(event.getKey()).getFields()) {
                supportedFields.add(field.getName());
            }

            for (String field : event.getValue().getFields()) {
                if (!supportedFields.contains(field)) {
                    // Bad fields are reported with their event name, so a field "foo" on event "X"
                    // appears as "X.foo".
                    unsupportedFieldsSubscribed.add(event.getKey() + "." + field);
                }
            }
        }

        if (!unsupportedEventsSubscribed.isEmpty()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, String.format("The domain is not configured for the following events: %s", unsupportedEventsSubscribed));
        }
        if (!unsupportedFieldsSubscribed.isEmpty()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, String.format("The domain is not configured for the following fields: %s", unsupportedFieldsSubscribed));
        }
    }

    /**
     * Requires at least one field, and each requested name must exactly match, case included, a
     * field name in the schema for statisticType. Every unsupported name is collected before a
     * single exception is thrown. A name repeated in the request is listed once for each time it
     * appears.
     */
    public static void validateFields(Collection<String> fields,
                                       IStatisticsSchemaService statisticsSchemaService, StatisticTypeData statisticType) {
        LOG.info("validateFields(fields='<>', statisticsSchemaService='<>', statisticType='<>')",
                new Object[]{fields, statisticsSchemaService, statisticType});

        if (fields == null || fields.isEmpty()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "No fields specified.");
        }

        StatisticsSchemaDefinition schema = statisticsSchemaService.getDataSchema(statisticType);
        Collection<String> supportedFields = new LinkedList<>();

        for (StatisticsField field : schema.getFields()) {
            supportedFields.add(field.getName());
        }

        Collection<String> unsupportedFieldsSubscribed = new LinkedList<>();

        for (String field : fields) {
            if (!supportedFields.contains(field)) {
                unsupportedFieldsSubscribed.add(field);
            }
        }

        if (!unsupportedFieldsSubscribed.isEmpty()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE,
                    String.format("The domain is not configured for the following fields: %s.", unsupportedFieldsSubscribed));
        }
    }

    /**
     * INTERACTIONS subscriptions use the recent-range rules, which accept a null range. Every
     * other type that reaches this method needs a range with a known period and a non-empty time
     * zone id.
     */
    public static void validateTimeRange(SubscriptionDetailsData subscription) {
        LOG.info("validateTimeRange(subscription='<>')", new Object[]{subscription});
        TimeRangeData range = subscription.getTimeRange();

        if (StatisticTypeData.INTERACTIONS == subscription.getStatisticType()) {
            validateRecentTimeRange(range);
            return;
        }

        if (range == null) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Unknown subscription TimeRange");
        }
        if (range.getTimePeriod() == null || TimeRangeData.TimePeriodData.UNKNOWN.equals(range.getTimePeriod())) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Unknown subscription TimePeriod");
        }
        if (range.getTimezone() == null || range.getTimezone().isEmpty()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "TimeZone must be provided");
        }
        // TimeZone.getTimeZone returns GMT for ids it does not recognise, so comparing the
        // returned id with the input rejects unknown zones such as "Mars/Base". Because the match
        // is exact, "GMT+1" also fails, since Java normalises it to "GMT+01:00".
        if (TimeZone.getTimeZone(range.getTimezone()).getID() == null || !TimeZone.getTimeZone(range.getTimezone()).getID().equals(range.getTimezone())) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Unknown subscription TimeZone");
        }
        // The shift bounds are checked only after the zone, so a bad zone is the error reported
        // first.
        validateShiftTimeRange(range);
    }

    /**
     * Only SHIFT periods are bounded: the start hour must be 0-23 and the start minute 0-59, so
     * 23:59 passes and 24:00 fails. Other periods return without checks. The range must not be
     * null, because getTimePeriod is called on it directly.
     */
    public static void validateShiftTimeRange(TimeRangeData range) {
        LOG.info("validateShiftTimeRange(range='<>')", new Object[]{range});
        boolean isShift = TimeRangeData.TimePeriodData.SHIFT.equals(range.getTimePeriod());

        if (isShift) {
            if (range.getStartHour() < 0 || range.getStartHour() > 23) {
                throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Invalid shift start hour:  expected 0-23");
            }
            if (range.getStartMinute() < 0 || range.getStartMinute() > 59) {
                throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Invalid shift start minute:  expected 0-59");
            }
        }
    }

    /**
     * A null filter map means no filtering and passes. Otherwise every key must be in the list
     * allowed for the statistic type. Values of agentId and skillId keys must also be visible to
     * the current user.
     */
    public static void validateFilters(StatisticTypeData statisticTypeValue, Map<String, FilterData> filters, AgentDataAccessQueryHelper agentDataAccessQueryHelper) {
        LOG.info("validateFilters(statisticTypeValue='<>', filters='<>', agentDataAccessQueryHelper='<>')",
                new Object[]{statisticTypeValue, filters, agentDataAccessQueryHelper});

        if (filters == null) {
            return;
        }
        // Types without a case below keep this empty list, so any filter on them is rejected.
        Collection<String> allowedFilterKeys = Collections.emptyList();
        switch (statisticTypeValue) {
            case ACD_INTERACTIONS:
                allowedFilterKeys = Arrays.asList("skillId", "campaignId", "currentPriority");
                break;
            case ACD_QUEUE:
            case INTERACTION_STATE:
                allowedFilterKeys = Collections.singletonList("campaignId");
                break;
            case CAMPAIGN:
                allowedFilterKeys = Arrays.asList("campaignId", "skillId", "agentId");
                break;
            case ACD_STATUS:
                allowedFilterKeys = Collections.singletonList("skillId");
                break;
            case AGENT_STATE:
                allowedFilterKeys = Collections.singletonList("agentId");
                break;
            case INTERACTIONS:
                allowedFilterKeys = Arrays.asList("agentId", "interactionId", "campaignId", "skillId", "state", "media");
                break;
            case AGENT_STATISTICS:
                allowedFilterKeys = Collections.singletonList("agentId");
                break;
            default:
                break;
        }

        // Permissions are read once per call, before any value is checked. A user holding
        // CAN_VIEW_AGENT_GROUPS_DATA skips the per-agent lookups, and a user holding
        // CAN_VIEW_SKILLS_DATA skips the per-skill lookups.
        UserPrincipal user = SessionHolder.getSession().getUser();
        Long userId = IdConverter.convert(user.getId());
        boolean canViewAllAgents = user.hasPermission(PermissionEnum.CAN_VIEW_AGENT_GROUPS_DATA);
        boolean canViewAllSkills = user.hasPermission(PermissionEnum.CAN_VIEW_SKILLS_DATA);

        for (Map.Entry<String, FilterData> filter : filters.entrySet()) {
            if (!allowedFilterKeys.contains(filter.getKey())) {
                throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE,
                        String.format("Filter on %s is not allowed in %s statistic type", filter.getKey(), statisticTypeValue));
            }
            filter.getValue().getValues().forEach(v -> {
                // Values of interactionId, state and media are not converted to Long and get no
                // access check. Values of every other allowed key go through IdConverter using the
                // key name.
                if (!Constants.INTERACTION_ID.equals(filter.getKey()) && !Constants.STATE.equals(filter.getKey()) && !Constants.MEDIA.equals(filter.getKey())) {
                    Long id = IdConverter.convert(v, filter.getKey());
                    // A supervisor without the agent-groups permission who filters on an agent
                    // outside their groups fails here. The first such value ends the whole check
                    // with an exception.
                    if (Constants.AGENT_ID.equals(filter.getKey()) && !canViewAllAgents && !agentDataAccessQueryHelper.isAgentInSupervisorAgentGroups(userId, id)) {
                        throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, String.format("Access to user %d not allowed", id));
                    }

                    // Skill ids are checked with isUserInGroup against the same user id. Values of
                    // campaignId and currentPriority are converted but not access-checked.
                    if (Constants.SKILL_ID.equals(filter.getKey()) && !canViewAllSkills && !agentDataAccessQueryHelper.isUserInGroup(userId, id)) {
                        throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, String.format("Access to skill %d not allowed", id));
                    }
                }
            });
        }
    }

    /**
     * A null range is accepted as no time window. Otherwise the period must be RECENT and the
     * duration must be from 0 to 60 inclusive, so 60 passes and 61 fails. The time zone and shift
     * fields are not examined.
     */
    private static void validateRecentTimeRange(TimeRangeData range) {
        LOG.debug("validateRecentTimeRange(range='<>')", new Object[]{range});

        if (range == null) {
            return;
        }
        if (!TimeRangeData.TimePeriodData.RECENT.equals(range.getTimePeriod())) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Invalid Time Period, expect RECENT or no time range for INTERACTIONS subscription.");
        }
        if (range.getDuration() < 0 || range.getDuration() > 60) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Invalid duration for requesting recent interactions after closed disposition:  expected 0-60");
        }
    }
}
