/*
 * Builds the schema descriptions for a set of statistic types. Each factory creates a new
 * StatisticsSchemaDefinition and tags it with one StatisticTypeData value. It then attaches the
 * filters a client may apply and the fields a result carries, and returns the schema through the
 * trace logger. Three factories take the caller's permission collection and add metric fields only
 * for the channels it grants; the rest return the same fixed layout every time. The
 * interaction-state factory also attaches a map of session events, each built by a private helper
 * that lists that event's own fields. Calls share only the logger and string constants, so they
 * may run in any order and each builds new schema, field and event objects.
 */
package com.syratec.svc.dataschema.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.dataschema.data.SessionEventType;
import com.syratec.svc.dataschema.data.StatisticsEvent;
import com.syratec.svc.dataschema.data.StatisticsField;
import com.syratec.svc.dataschema.data.StatisticsFieldType;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;
import com.syratec.svc.dataschema.data.StatisticsSchemaPermissions;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static com.syratec.svc.dataschema.data.StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_CASE_METRICS;
import static com.syratec.svc.dataschema.data.StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_CHAT_METRICS;
import static com.syratec.svc.dataschema.data.StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_EMAIL_METRICS;
import static com.syratec.svc.dataschema.data.StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_SOCIAL_METRICS;
import static com.syratec.svc.dataschema.data.StatisticsSchemaPermissions.CAN_VIEW_SOCOCARE_VIDEO_METRICS;

/**
 * Every member is static, and the factories have package visibility, so only code in this package
 * can ask this class for a schema.
 */
public class StatisticsDataSchema {

    /**
     * One logger serves every factory and helper. Each method traces its entry, then returns
     * whatever traceExit gives back for the value it was handed, so that call fixes the method's
     * result.
     */
    private static final ILogger LOG = Log4jLogger.build(StatisticsDataSchema.class);

    /**
     * Key of the free-text reason field in eight event helpers: agent ended, merged, unmerged,
     * rejected, both hold events and both park events. Renaming it changes all eight at once. The
     * call-ended event spells the same key as a literal, so it would keep the old name.
     */
    private static final String REASON = "reason";

    /**
     * Descriptions for filter entries. Several schemas reuse these constants, so editing one text
     * changes every filter that uses it. The interaction, state and media texts are used only by
     * the interactions schema.
     */
    private static final String FILTER_ON_SKILL_DESCRIPTION = "List of queue IDs to find";
    private static final String FILTER_ON_CAMPAIGN_DESCRIPTION = "List of campaign IDs to find";
    private static final String FILTER_ON_AGENT_DESCRIPTION = "List of agent IDs to find";
    private static final String FILTER_ON_INTERACTION_DESCRIPTION = "List of interaction IDs to find";
    private static final String FILTER_ON_STATE_DESCRIPTION = "List of interaction states to find";
    private static final String FILTER_ON_MEDIA_DESCRIPTION = "List of interaction media names to find";

    /**
     * Descriptions for result fields shared across schemas. The interactions schema writes the
     * campaign, contact, agent and queue texts as equal literals, so a change here does not reach
     * that schema.
     */
    private static final String AGENT_ID_DESCRIPTION = "Agent ID";
    private static final String CAMPAIGN_ID_DESCRIPTION = "Campaign ID";
    private static final String CHANNEL_DESCRIPTION = "Channel";
    private static final String CONTACT_ID_DESCRIPTION = "Contact ID";
    private static final String INTERACTION_ID_DESCRIPTION = "Interaction ID";
    private static final String SKILL_ID_DESCRIPTION = "Internal queue ID";

    /**
     * Key and description of the attribute field that opens every participant-created event. All
     * eight created helpers put it first in their field list.
     */
    private static final String PARTICIPANT_ATTRIBUTES = "participantAttributes";
    private static final String PARTICIPANT_ATTRIBUTES_DESCRIPTION = "Participant Attributes";

    /**
     * Key and description of the participant reference that opens every participant-ended event.
     * All eight ended helpers put it first.
     */
    private static final String PARTICIPANT_ID = "participantId";
    private static final String PARTICIPANT_ID_DESCRIPTION = "ID of participant";

    // Private constructor to prevent instantiation
    private StatisticsDataSchema() {
    }


    /**
     * Builds the campaign statistics schema. Its filters are fixed, while its metric fields depend
     * on which of the five channel permissions the collection contains. Only membership counts, so
     * duplicates change nothing, and an empty collection gives three filters and an empty field
     * list. A null collection throws NullPointerException at the first contains call, after the
     * entry trace has run.
     */
    static StatisticsSchemaDefinition getSccCampaignStatisticsSchema(final Collection<StatisticsSchemaPermissions> permissions) {
        LOG.trace("getSccCampaignStatisticsSchema(permissions='<>')", permissions);

        // A new definition on every call, filled with new lists, so a caller that changes the
        // returned schema does not affect later calls.
        final StatisticsSchemaDefinition schema = new StatisticsSchemaDefinition();
        schema.setStatisticType(StatisticTypeData.CAMPAIGN);

        // Three filters in fixed order, independent of permissions, so a campaign query can be
        // narrowed by queue, campaign or agent even when the caller holds no channel permission.
        final Collection<StatisticsField> allowedFilters = new LinkedList<>();
        allowedFilters.add(new StatisticsField("skillId", StatisticsFieldType.ID, FILTER_ON_SKILL_DESCRIPTION));
        allowedFilters.add(new StatisticsField("campaignId", StatisticsFieldType.ID, FILTER_ON_CAMPAIGN_DESCRIPTION));
        allowedFilters.add(new StatisticsField("agentId", StatisticsFieldType.NUMBER, FILTER_ON_AGENT_DESCRIPTION));
        schema.setAllowedFilters(allowedFilters);

        // Fields are appended block by block in the order chat, email, social, video, case, and
        // the LinkedList keeps that order. Example: a caller with only the email and case
        // permissions gets 4 email fields and then 3 case fields, 7 in all. With all five
        // permissions the list holds 15 + 4 + 4 + 3 + 3 = 29 fields.
        final Collection<StatisticsField> fields = new LinkedList<>();
        // Each block is tested on its own, with no else, so permissions add up rather than exclude
        // each other. The chat block also holds the SMS, preview chat and proactive chat metrics,
        // so those appear only with the chat permission.
        if (permissions.contains(CAN_VIEW_SOCOCARE_CHAT_METRICS)) {
            fields.add(new StatisticsField("averageHandleTimeForChat", StatisticsFieldType.DURATION, "Average handle time for chat interactions"));
            fields.add(new StatisticsField("averageHandleTimeForProactiveChat", StatisticsFieldType.DURATION, "Average handle time for proactive chat interactions"));
            fields.add(new StatisticsField("averageHandleTimeForPreviewChat", StatisticsFieldType.DURATION, "Average time from assignment of the preview chat until the agent either dismisses the chat or engages the customer"));
            fields.add(new StatisticsField("averageHandleTimeForSms", StatisticsFieldType.DURATION, "Average handle time for SMS interactions"));
            fields.add(new StatisticsField("totalChatsAbandoned", StatisticsFieldType.NUMBER, "Number of abandoned chat interactions"));
            fields.add(new StatisticsField("totalChatsClosed", StatisticsFieldType.NUMBER, "Number of closed chat interactions"));
            fields.add(new StatisticsField("totalPreviewChatsClosed", StatisticsFieldType.NUMBER, "Number of closed preview chat interactions"));
            fields.add(new StatisticsField("totalProactiveChatsClosed", StatisticsFieldType.NUMBER, "Number of closed proactive chat interactions"));
            fields.add(new StatisticsField("totalSmsClosed", StatisticsFieldType.NUMBER, "Number of closed SMS chat interactions"));
            fields.add(new StatisticsField("averageSpeedOfFirstResponseForChat", StatisticsFieldType.DURATION, "Average speed of first answer for chat"));
            fields.add(new StatisticsField("averageSpeedOfFirstResponseForProactiveChat", StatisticsFieldType.DURATION, "Average speed of first answer for proactive chat"));
            fields.add(new StatisticsField("averageQueueTimeForChat", StatisticsFieldType.DURATION, "Average queue time for chat"));
            fields.add(new StatisticsField("averageQueueTimeForPreviewChat", StatisticsFieldType.DURATION, "Average queue time for preview chat"));
            fields.add(new StatisticsField("averageQueueTimeForProactiveChat", StatisticsFieldType.DURATION, "Average queue time for proactive chat"));
            fields.add(new StatisticsField("averageWrapUpTimeForChat", StatisticsFieldType.DURATION, "Average wrap-up time for chat interactions not started from video interactions"));
        }

        // Four email metrics. No field name repeats across the blocks of this schema, so no key is
        // listed twice whatever the mix of permissions.
        if (permissions.contains(CAN_VIEW_SOCOCARE_EMAIL_METRICS)) {
            fields.add(new StatisticsField("averageHandleTimeForEmail", StatisticsFieldType.DURATION, "Average handle time for email interactions"));
            fields.add(new StatisticsField("totalEmailsClosed", StatisticsFieldType.NUMBER, "Number of closed email interactions"));
            fields.add(new StatisticsField("averageSpeedOfFirstResponseForEmail", StatisticsFieldType.DURATION, "Average speed of first answer for email from the time the agent accepts the interaction"));
            fields.add(new StatisticsField("averageQueueTimeForEmail", StatisticsFieldType.DURATION, "Average queue time for email"));
        }

        // The social block has the same four metrics as email: handle time, closed count,
        // first-response speed and queue time.
        if (permissions.contains(CAN_VIEW_SOCOCARE_SOCIAL_METRICS)) {
            fields.add(new StatisticsField("averageHandleTimeForSocial", StatisticsFieldType.DURATION, "Average handle time for social interactions"));
            fields.add(new StatisticsField("totalSocialsClosed", StatisticsFieldType.NUMBER, "Number of closed social interactions"));
            fields.add(new StatisticsField("averageSpeedOfFirstResponseForSocial", StatisticsFieldType.DURATION, "Average speed of first answer for social interactions"));
            fields.add(new StatisticsField("averageQueueTimeForSocial", StatisticsFieldType.DURATION, "Average queue time for social interactions"));
        }

        // Video has no first-response metric here, so this block adds three fields rather than
        // four.
        if (permissions.contains(CAN_VIEW_SOCOCARE_VIDEO_METRICS)) {
            fields.add(new StatisticsField("averageHandleTimeForVideo", StatisticsFieldType.DURATION, "Average handle time for video interactions"));
            fields.add(new StatisticsField("totalVideosClosed", StatisticsFieldType.NUMBER, "Number of closed video interactions"));
            fields.add(new StatisticsField("averageQueueTimeForVideo", StatisticsFieldType.DURATION, "Average queue time for video chat interactions"));
        }

        // Case counts handled interactions where the other blocks count closed ones; the block
        // adds three fields.
        if (permissions.contains(CAN_VIEW_SOCOCARE_CASE_METRICS)) {
            fields.add(new StatisticsField("averageHandleTimeForCase", StatisticsFieldType.DURATION, "Average handle time for case interactions"));
            fields.add(new StatisticsField("totalCasesHandled", StatisticsFieldType.NUMBER, "Number of case interactions handled"));
            fields.add(new StatisticsField("averageQueueTimeForCase", StatisticsFieldType.DURATION, "Average queue time for case"));
        }
        // Set after every block has run, so the schema gets the complete list. With no matching
        // permission it gets an empty list, not null.
        schema.setFields(fields);

        // The finished schema goes to traceExit and its return comes straight back, so nothing
        // after this line can change the result.
        return LOG.traceExit("getSccCampaignStatisticsSchema returns '<>'", schema);
    }

    /**
     * Builds the per-agent statistics schema with a two-level gate. An outer test requires at
     * least one of the five channel permissions before any field is added, and inner tests add the
     * fields for each channel. A null collection throws NullPointerException at the first contains
     * call. An empty collection gives one filter and no fields.
     */
    static StatisticsSchemaDefinition getSccAgentStatisticsSchema(final Collection<StatisticsSchemaPermissions> permissions) {
        LOG.trace("getSccAgentStatisticsSchema(permissions='<>')", permissions);

        final StatisticsSchemaDefinition schema = new StatisticsSchemaDefinition();
        schema.setStatisticType(StatisticTypeData.AGENT_STATISTICS);

        // The only filter is agentId, typed ID, so results can be narrowed by agent but not by
        // queue or campaign.
        final Collection<StatisticsField> allowedFilters = new LinkedList<>();
        allowedFilters.add(new StatisticsField("agentId", StatisticsFieldType.ID, FILTER_ON_AGENT_DESCRIPTION));
        schema.setAllowedFilters(allowedFilters);

        // Insertion order is the text totals, then chat, email, social, case and video. Case comes
        // before video here, while the campaign and ACD status schemas put video first, so code
        // that reads fields by position sees a different order per schema.
        final Collection<StatisticsField> fields = new LinkedList<>();
        // The condition stops at the first granted permission. Its only effect is to guard the
        // seven cross-channel text totals: each inner block repeats its own check, and any of
        // those checks passing means this one passed too.
        if (permissions.contains(CAN_VIEW_SOCOCARE_CHAT_METRICS) ||
                permissions.contains(CAN_VIEW_SOCOCARE_EMAIL_METRICS) ||
                permissions.contains(CAN_VIEW_SOCOCARE_SOCIAL_METRICS) ||
                permissions.contains(CAN_VIEW_SOCOCARE_VIDEO_METRICS) ||
                permissions.contains(CAN_VIEW_SOCOCARE_CASE_METRICS)) {
            // Seven totals across all text channels, added once for any channel permission.
            // Example: a caller with only the video permission gets these 7 plus 3 video fields,
            // 10 in all. With all five permissions the list reaches 7 + 21 + 9 + 3 + 4 + 3 = 47
            // fields.
            fields.add(new StatisticsField("totalTextInteractionsAssigned", StatisticsFieldType.NUMBER, "Number of closed text interactions (case, chat, preview chat, proactive chat, email, social, and video) that were assigned to an agent by AID or cherry pick modes"));
            fields.add(new StatisticsField("totalTextInteractionsAssignedInAIDMode", StatisticsFieldType.NUMBER, "Number of closed text interactions assigned by AID"));
            fields.add(new StatisticsField("totalTextInteractionsAssignedInCherryPickMode", StatisticsFieldType.NUMBER, "Number of closed text interactions assigned in cherry pick mode"));
            fields.add(new StatisticsField("totalTextInteractionsClosed", StatisticsFieldType.NUMBER, "Number of closed text interactions"));
            fields.add(new StatisticsField("totalTextInteractionsTransferredByAgent", StatisticsFieldType.NUMBER, "Number of closed text interactions that an agent forwarded to other agents or queues"));
            fields.add(new StatisticsField("totalTextInteractionsTransferredToQueue", StatisticsFieldType.NUMBER, "Number of closed text interactions that an agent forwarded to a queue"));
            fields.add(new StatisticsField("totalTextInteractionsTransferredToOtherAgents", StatisticsFieldType.NUMBER, "Number of closed text interactions that an agent forwarded to other agents"));

            // The largest block, 21 fields, grouped as assigned counts, closed counts, transfer
            // counts, handle times and longest assigned times. The SMS fields sit inside it, so
            // SMS metrics need the chat permission.
            if (permissions.contains(CAN_VIEW_SOCOCARE_CHAT_METRICS)) {
                fields.add(new StatisticsField("totalChatsAssigned", StatisticsFieldType.NUMBER, "Number of closed chat interactions that were assigned to an agent (preview and proactive chats are not included)"));
                fields.add(new StatisticsField("totalChatsAssignedInAIDMode", StatisticsFieldType.NUMBER, "Number of closed chat interactions assigned by AID"));
                fields.add(new StatisticsField("totalChatsAssignedInCherryPickMode", StatisticsFieldType.NUMBER, "Number of closed chat interactions assigned in cherry pick mode"));
                fields.add(new StatisticsField("totalPreviewChatsAssigned", StatisticsFieldType.NUMBER, "Number of closed preview chat interactions that were assigned to an agent"));
                fields.add(new StatisticsField("totalProactiveChatsAssigned", StatisticsFieldType.NUMBER, "Number of closed proactive chat interactions that were assigned to an agent"));

                // totalChatsClosed and the other closed counts also appear in the campaign schema.
                // Each schema builds its own StatisticsField objects with its own description, so
                // editing one text leaves the other unchanged.
                fields.add(new StatisticsField("totalChatsClosed", StatisticsFieldType.NUMBER, "Number of closed chat interactions (preview and proactive chats are not included)"));
                fields.add(new StatisticsField("totalPreviewChatsClosed", StatisticsFieldType.NUMBER, "Number of closed preview chat interactions"));
                fields.add(new StatisticsField("totalProactiveChatsClosed", StatisticsFieldType.NUMBER, "Number of closed proactive chat interactions"));
                fields.add(new StatisticsField("totalSmsClosed", StatisticsFieldType.NUMBER, "Number of closed SMS chat interactions"));

                fields.add(new StatisticsField("totalChatsTransferredByAgent", StatisticsFieldType.NUMBER, "Number of closed chat interactions that an agent forwarded to other agents or queues"));
                fields.add(new StatisticsField("totalChatsTransferredToQueue", StatisticsFieldType.NUMBER, "Number of closed chat interactions that an agent forwarded to a queue"));
                fields.add(new StatisticsField("totalChatsTransferredToOtherAgents", StatisticsFieldType.NUMBER, "Number of closed chat interactions that an agent forwarded to other agents"));
                fields.add(new StatisticsField("totalSmsAssigned", StatisticsFieldType.NUMBER, "Number of closed sms interactions that were assigned to an agent"));

                fields.add(new StatisticsField("averageHandleTimeForChat", StatisticsFieldType.DURATION, "Average handle time for chat"));
                fields.add(new StatisticsField("averageHandleTimeForProactiveChat", StatisticsFieldType.DURATION, "Average handle time for proactive chat"));
                fields.add(new StatisticsField("averageHandleTimeForPreviewChat", StatisticsFieldType.DURATION, "Average handle time for preview chat"));
                fields.add(new StatisticsField("averageHandleTimeForSms", StatisticsFieldType.DURATION, "Average handle time for sms interactions"));

                fields.add(new StatisticsField("longestAssignedTimeForChat", StatisticsFieldType.DURATION, "Longest assigned time for chat"));
                fields.add(new StatisticsField("longestAssignedTimeForPreviewChat", StatisticsFieldType.DURATION, "Longest assigned time for preview chat"));
                fields.add(new StatisticsField("longestAssignedTimeForProactiveChat", StatisticsFieldType.DURATION, "Longest assigned time for proactive chat"));
                fields.add(new StatisticsField("longestAssignedTimeForSms", StatisticsFieldType.DURATION, "Longest assigned time for sms interactions"));
            }

            // Email adds nine fields: the same assigned, mode, closed and transfer breakdown as
            // chat, plus one handle time and one longest assigned time.
            if (permissions.contains(CAN_VIEW_SOCOCARE_EMAIL_METRICS)) {
                fields.add(new StatisticsField("totalEmailsAssigned", StatisticsFieldType.NUMBER, "Number of closed email interactions that were assigned to an agent"));
                fields.add(new StatisticsField("totalEmailsAssignedInAIDMode", StatisticsFieldType.NUMBER, "Number of closed email interactions assigned by AID"));
                fields.add(new StatisticsField("totalEmailsAssignedInCherryPickMode", StatisticsFieldType.NUMBER, "Number of closed email interactions assigned in cherry pick mode"));
                fields.add(new StatisticsField("totalEmailsClosed", StatisticsFieldType.NUMBER, "Number of closed email interactions"));
                fields.add(new StatisticsField("totalEmailsTransferredByAgent", StatisticsFieldType.NUMBER, "Number of closed email interactions that an agent forwarded to other agents or queues"));
                fields.add(new StatisticsField("totalEmailsTransferredToQueue", StatisticsFieldType.NUMBER, "Number of closed email interactions that an agent forwarded to a queue"));
                fields.add(new StatisticsField("totalEmailsTransferredToOtherAgents", StatisticsFieldType.NUMBER, "Number of closed email interactions that an agent forwarded to other agents"));

                fields.add(new StatisticsField("averageHandleTimeForEmail", StatisticsFieldType.DURATION, "Average handle time for email"));

                fields.add(new StatisticsField("longestAssignedTimeForEmail", StatisticsFieldType.DURATION, "Longest assigned time for email"));
            }

            // Social adds three fields: an assigned count, a handle time and a longest assigned
            // time. It has no closed, mode or transfer breakdown here.
            if (permissions.contains(CAN_VIEW_SOCOCARE_SOCIAL_METRICS)) {
                fields.add(new StatisticsField("totalSocialsAssigned", StatisticsFieldType.NUMBER, "Number of closed social interactions that were assigned to an agent"));
                fields.add(new StatisticsField("averageHandleTimeForSocial", StatisticsFieldType.DURATION, "Average handle time for social interactions"));
                fields.add(new StatisticsField("longestAssignedTimeForSocial", StatisticsFieldType.DURATION, "Longest assigned time for social interactions"));            }

            // Case adds four fields, counting handled rather than closed interactions.
            if (permissions.contains(CAN_VIEW_SOCOCARE_CASE_METRICS)) {
                fields.add(new StatisticsField("totalCasesAssigned", StatisticsFieldType.NUMBER, "Number of handled case interactions that were assigned to an agent"));
                fields.add(new StatisticsField("totalCasesHandled", StatisticsFieldType.NUMBER, "Number of case interactions handled"));
                fields.add(new StatisticsField("averageHandleTimeForCase", StatisticsFieldType.DURATION, "Average handle time for case interactions"));
                fields.add(new StatisticsField("longestAssignedTimeForCase", StatisticsFieldType.DURATION, "Longest assigned time for case interactions"));
            }

            // Video is checked last in this schema and adds three fields in the same shape as
            // social.
            if (permissions.contains(CAN_VIEW_SOCOCARE_VIDEO_METRICS)) {
                fields.add(new StatisticsField("totalVideosAssigned", StatisticsFieldType.NUMBER, "Number of closed video interactions that were assigned to an agent"));
                fields.add(new StatisticsField("averageHandleTimeForVideo", StatisticsFieldType.DURATION, "Average handle time for video interactions"));
                fields.add(new StatisticsField("longestAssignedTimeForVideo", StatisticsFieldType.DURATION, "Longest assigned time for video interactions"));
            }
        }
        // Gets an empty list when the outer test failed, so callers see an empty field collection
        // rather than null.
        schema.setFields(fields);

        return LOG.traceExit("getSccAgentStatisticsSchema returns '<>'", schema);
    }

    /**
     * Builds the live ACD status schema, filtered by queue only. Gating follows the agent schema:
     * one outer test for any channel permission guards two cross-channel totals, and per-channel
     * blocks add the rest. A null collection throws NullPointerException at the first contains
     * call. An empty collection leaves one filter and no fields.
     */
    static StatisticsSchemaDefinition getSccAcdStatus(final Collection<StatisticsSchemaPermissions> permissions) {
        LOG.trace("getSccAcdStatus(permissions='<>')", permissions);

        final StatisticsSchemaDefinition schema = new StatisticsSchemaDefinition();
        schema.setStatisticType(StatisticTypeData.ACD_STATUS);

        final Collection<StatisticsField> allowedFilters = new LinkedList<>();
        allowedFilters.add(new StatisticsField("skillId", StatisticsFieldType.ID, FILTER_ON_SKILL_DESCRIPTION));
        schema.setAllowedFilters(allowedFilters);

        // Order is totals, chat, email, social, video, case. Example: a caller with only the email
        // permission gets 2 totals and 4 email fields, 6 in all. All five permissions give 2 + 16
        // + 4 + 4 + 4 + 4 = 34 fields.
        final Collection<StatisticsField> fields = new LinkedList<>();
        // As in the agent schema, this test only decides whether the two totals appear, because
        // every inner block checks its own permission.
        if (permissions.contains(CAN_VIEW_SOCOCARE_CHAT_METRICS) ||
                permissions.contains(CAN_VIEW_SOCOCARE_EMAIL_METRICS) ||
                permissions.contains(CAN_VIEW_SOCOCARE_SOCIAL_METRICS) ||
                permissions.contains(CAN_VIEW_SOCOCARE_VIDEO_METRICS) ||
                permissions.contains(CAN_VIEW_SOCOCARE_CASE_METRICS)) {
            // A caller holding any channel permission always sees at least these two totals, even
            // if the matching per-channel block adds nothing else.
            fields.add(new StatisticsField("totalTextInteractionsInQueue", StatisticsFieldType.NUMBER, "Number of text interactions (case, chat, preview chat, proactive chat, email, social, and video) not yet assigned to an agent"));
            fields.add(new StatisticsField("totalAssignedAgentsForTextChannels", StatisticsFieldType.NUMBER, "Number of agents with assigned text interactions"));

            // Chat carries sixteen fields for four kinds: chat, preview chat, proactive chat and
            // SMS. Each kind gets an agent count, a queue count, a current-oldest timestamp and a
            // longest queue duration.
            if (permissions.contains(CAN_VIEW_SOCOCARE_CHAT_METRICS)) {
                fields.add(new StatisticsField("agentsOnChat", StatisticsFieldType.NUMBER, "Number of agents assigned to at least one chat interaction that is not closed"));
                fields.add(new StatisticsField("chatsInQueue", StatisticsFieldType.NUMBER, "Number of chat interactions in queue"));
                fields.add(new StatisticsField("agentsOnPreviewChat", StatisticsFieldType.NUMBER, "Number of agents assigned to at least one preview chat interaction that is not closed"));
                fields.add(new StatisticsField("previewChatsInQueue", StatisticsFieldType.NUMBER, "Number of preview chat interactions in queue"));
                fields.add(new StatisticsField("agentsOnProactiveChat", StatisticsFieldType.NUMBER, "Number of agents assigned to at least one proactive chat interaction that is not closed"));
                fields.add(new StatisticsField("proactiveChatsInQueue", StatisticsFieldType.NUMBER, "Number of proactive chat interactions in queue"));
                fields.add(new StatisticsField("agentsOnSMS", StatisticsFieldType.NUMBER, "Number of agents assigned to at least one SMS interaction that is not closed"));
                fields.add(new StatisticsField("SMSInQueue", StatisticsFieldType.NUMBER, "Number of SMS interactions in queue"));
                // The currentLongestQueueTime fields are typed TIMESTAMP, while the
                // longestQueueTime fields below are typed DURATION. The two families have similar
                // names but different types.
                fields.add(new StatisticsField("currentLongestQueueTimeForChat", StatisticsFieldType.TIMESTAMP,
                        "Time stamp of the oldest chat in queue"));
                fields.add(new StatisticsField("currentLongestQueueTimeForPreviewChat", StatisticsFieldType.TIMESTAMP,
                        "Time stamp of the oldest preview chat in queue"));
                fields.add(new StatisticsField("currentLongestQueueTimeForProactiveChat", StatisticsFieldType.TIMESTAMP,
                        "Time stamp of the oldest proactive chat in queue"));
                fields.add(new StatisticsField("currentLongestQueueTimeForSMS", StatisticsFieldType.TIMESTAMP,
                        "Time stamp of the oldest SMS in queue"));

                fields.add(new StatisticsField("longestQueueTimeForChat", StatisticsFieldType.DURATION, "Longest queue time for chat"));
                fields.add(new StatisticsField("longestQueueTimeForPreviewChat", StatisticsFieldType.DURATION, "Longest queue time for preview chat"));
                fields.add(new StatisticsField("longestQueueTimeForProactiveChat", StatisticsFieldType.DURATION, "Longest queue time for proactive chat"));
                fields.add(new StatisticsField("longestQueueTimeForSMS", StatisticsFieldType.DURATION, "Longest queue time for SMS"));
            }

            // Each remaining channel adds the same four slots: agents on the channel, items in
            // queue, oldest-item timestamp and longest queue duration.
            if (permissions.contains(CAN_VIEW_SOCOCARE_EMAIL_METRICS)) {
                fields.add(new StatisticsField("agentsOnEmail", StatisticsFieldType.NUMBER, "Number of agents assigned to at least one email interaction that is not closed"));
                fields.add(new StatisticsField("emailsInQueue", StatisticsFieldType.NUMBER, "Number of email interactions in the queue"));
                fields.add(new StatisticsField("currentLongestQueueTimeForEmail", StatisticsFieldType.TIMESTAMP,
                        "Time stamp of the oldest email in queue"));
                fields.add(new StatisticsField("longestQueueTimeForEmail", StatisticsFieldType.DURATION, "Longest queue time for email"));
            }

            if (permissions.contains(CAN_VIEW_SOCOCARE_SOCIAL_METRICS)) {
                fields.add(new StatisticsField("agentsOnSocial", StatisticsFieldType.NUMBER, "Number of agents assigned to at least one social interaction that is not closed"));
                fields.add(new StatisticsField("socialsInQueue", StatisticsFieldType.NUMBER, "Number of social interactions in queue"));
                fields.add(new StatisticsField("currentLongestQueueTimeForSocial", StatisticsFieldType.TIMESTAMP,
                        "Time stamp of the oldest social in queue"));
                fields.add(new StatisticsField("longestQueueTimeForSocial", StatisticsFieldType.DURATION, "Longest queue time for social interactions"));
            }

            if (permissions.contains(CAN_VIEW_SOCOCARE_VIDEO_METRICS)) {
                fields.add(new StatisticsField("agentsOnVideo", StatisticsFieldType.NUMBER, "Number of agents assigned to at least one video interaction that is not closed"));
                fields.add(new StatisticsField("videosInQueue", StatisticsFieldType.NUMBER, "Number of video interactions in queue"));
                fields.add(new StatisticsField("currentLongestQueueTimeForVideo", StatisticsFieldType.TIMESTAMP,
                        "Time stamp of the oldest video in queue"));
                fields.add(new StatisticsField("longestQueueTimeForVideo", StatisticsFieldType.DURATION, "Longest queue time for video chat interactions"));
            }

            // Case uses the same four slots, but its agent count is described in terms of
            // interactions not yet handled rather than not closed, in line with the other case
            // metrics.
            if (permissions.contains(CAN_VIEW_SOCOCARE_CASE_METRICS)) {
                fields.add(new StatisticsField("agentsOnCase", StatisticsFieldType.NUMBER, "Number of agents assigned to at least one case interaction that is not handled"));
                fields.add(new StatisticsField("casesInQueue", StatisticsFieldType.NUMBER, "Number of case interactions currently in queue"));
                fields.add(new StatisticsField("currentLongestQueueTimeForCase", StatisticsFieldType.TIMESTAMP,
                        "Time stamp of the oldest case currently in queue"));
                fields.add(new StatisticsField("longestQueueTimeForCase", StatisticsFieldType.DURATION, "Time stamp of the oldest case in a specified time range"));
            }
        }

        // Set even when empty, so this schema always carries a field collection.
        schema.setFields(fields);

        return LOG.traceExit("getSccAcdStatus returns '<>'", schema);
    }

    /**
     * Builds the schema for interactions waiting in ACD. It takes no permissions, so every caller
     * gets the same three filters and ten fields.
     */
    static StatisticsSchemaDefinition getSccAcdInteractions() {
        LOG.trace("getSccAcdInteractions()");

        final StatisticsSchemaDefinition schema = new StatisticsSchemaDefinition();
        schema.setStatisticType(StatisticTypeData.ACD_INTERACTIONS);

        final Collection<StatisticsField> allowedFilters = new LinkedList<>();
        allowedFilters.add(new StatisticsField("skillId", StatisticsFieldType.ID, FILTER_ON_SKILL_DESCRIPTION));
        allowedFilters.add(new StatisticsField("campaignId", StatisticsFieldType.ID, FILTER_ON_CAMPAIGN_DESCRIPTION));
        // currentPriority appears both as a filter and as a result field, with the same key and
        // the NUMBER type in each.
        allowedFilters.add(new StatisticsField("currentPriority", StatisticsFieldType.NUMBER, "List of priorities (represented by a number) to filter on"));
        schema.setAllowedFilters(allowedFilters);

        // Ten fixed fields. The campaign, contact, interaction and queue keys are typed ID, the
        // two time fields TIMESTAMP, and the priority NUMBER.
        final Collection<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("campaignId", StatisticsFieldType.ID, CAMPAIGN_ID_DESCRIPTION));
        fields.add(new StatisticsField("channel", StatisticsFieldType.STRING, CHANNEL_DESCRIPTION));
        fields.add(new StatisticsField("contactId", StatisticsFieldType.ID, CONTACT_ID_DESCRIPTION));
        fields.add(new StatisticsField("creationTimestamp", StatisticsFieldType.TIMESTAMP, "Creation time stamp of current interaction"));
        fields.add(new StatisticsField("customerName", StatisticsFieldType.STRING, "Customer's first and last names"));
        fields.add(new StatisticsField("customerEmail", StatisticsFieldType.STRING, "Customer's email address"));
        fields.add(new StatisticsField("currentPriority", StatisticsFieldType.NUMBER, "Priority of current interaction"));
        fields.add(new StatisticsField("interactionId", StatisticsFieldType.ID, INTERACTION_ID_DESCRIPTION));
        fields.add(new StatisticsField("lastEnterQueueTime", StatisticsFieldType.TIMESTAMP, "Time at entrance in queue"));
        fields.add(new StatisticsField("skillId", StatisticsFieldType.ID, "Queue name"));

        schema.setFields(fields);

        return LOG.traceExit("getSccAcdInteractions returns '<>'", schema);
    }

    /**
     * Builds the agent state schema: no permission check, one agentId filter and twelve fields,
     * several of them with their own field types.
     */
    static StatisticsSchemaDefinition getAgentState() {
        LOG.trace("getAgentState()");

        final StatisticsSchemaDefinition schema = new StatisticsSchemaDefinition();
        schema.setStatisticType(StatisticTypeData.AGENT_STATE);

        final Collection<StatisticsField> allowedFilters = new LinkedList<>();
        allowedFilters.add(new StatisticsField("agentId", StatisticsFieldType.ID, FILTER_ON_AGENT_DESCRIPTION));
        schema.setAllowedFilters(allowedFilters);

        final Collection<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("agentId", StatisticsFieldType.ID, AGENT_ID_DESCRIPTION));
        // readyChannels, reasonCode, skillAvailability and state use the MEDIA_AVAILABILITY,
        // REASON_CODE, SKILL_AVAILABILITY and AGENT_STATE types instead of STRING, so the schema
        // marks these values apart from plain text.
        fields.add(new StatisticsField("readyChannels", StatisticsFieldType.MEDIA_AVAILABILITY, "Array of comma-delimited channel names for which the agent is available"));
        fields.add(new StatisticsField("reasonCode", StatisticsFieldType.REASON_CODE, "Reason code for Not Ready or Logout agent state changes"));
        // reasonSince and stateSince are both TIMESTAMP; only the reason time is described as
        // being in milliseconds.
        fields.add(new StatisticsField("reasonSince", StatisticsFieldType.TIMESTAMP, "Start time of the reason code, in milliseconds"));
        fields.add(new StatisticsField("skillAvailability", StatisticsFieldType.SKILL_AVAILABILITY, "Queue IDs selected by the agent during login for which agent is available"));
        fields.add(new StatisticsField("skillId", StatisticsFieldType.ID, SKILL_ID_DESCRIPTION));
        fields.add(new StatisticsField("state", StatisticsFieldType.AGENT_STATE, "Agent's state"));
        fields.add(new StatisticsField("stateSince", StatisticsFieldType.TIMESTAMP, "Start time of the agent's state"));
        // Four per-channel counts close the list: chats, emails, cases and video chats. There is
        // no social or SMS count in this schema.
        fields.add(new StatisticsField("currentChatsCount", StatisticsFieldType.NUMBER, "Total number of chats assigned to the agent"));
        fields.add(new StatisticsField("currentEmailsCount", StatisticsFieldType.NUMBER, "Total number of emails assigned to the agent"));
        fields.add(new StatisticsField("currentCasesCount", StatisticsFieldType.NUMBER, "Total number of cases assigned to the agent"));
        fields.add(new StatisticsField("currentVideoChatsCount", StatisticsFieldType.NUMBER, "Total number of video chats assigned to the agent"));
        schema.setFields(fields);

        return LOG.traceExit("getAgentState returns '<>'", schema);
    }

    /**
     * Builds the ACD queue event schema. It works like the other fixed factories, with one
     * campaign filter and eight fields.
     */
    static StatisticsSchemaDefinition getAcdQueue() {
        LOG.trace("getAcdQueue()");

        final StatisticsSchemaDefinition schemaDefinition = new StatisticsSchemaDefinition();
        schemaDefinition.setStatisticType(StatisticTypeData.ACD_QUEUE);

        final Collection<StatisticsField> allowedFilters = new LinkedList<>();
        allowedFilters.add(new StatisticsField("campaignId", StatisticsFieldType.ID, FILTER_ON_CAMPAIGN_DESCRIPTION));
        schemaDefinition.setAllowedFilters(allowedFilters);

        final Collection<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("eventName", StatisticsFieldType.STRING, "Event name"));
        fields.add(new StatisticsField("timestamp", StatisticsFieldType.TIMESTAMP, "Timestamp of event"));
        fields.add(new StatisticsField("channel", StatisticsFieldType.STRING, CHANNEL_DESCRIPTION));
        fields.add(new StatisticsField("campaignId", StatisticsFieldType.ID, CAMPAIGN_ID_DESCRIPTION));
        fields.add(new StatisticsField("interactionId", StatisticsFieldType.ID, INTERACTION_ID_DESCRIPTION));
        fields.add(new StatisticsField("skillId", StatisticsFieldType.ID, "Queue name"));
        // This schema calls the priority key priority, while the ACD interactions schema uses
        // currentPriority, so code matching keys across schemas must use each schema's own name.
        fields.add(new StatisticsField("priority", StatisticsFieldType.NUMBER, "Priority of current interaction"));
        fields.add(new StatisticsField("agentId", StatisticsFieldType.ID, AGENT_ID_DESCRIPTION));
        schemaDefinition.setFields(fields);

        return LOG.traceExit("getAcdQueue returns '<>'", schemaDefinition);
    }

    /**
     * Builds the interactions schema, the largest fixed one: six filters and thirty-one fields,
     * none gated by permissions.
     */
    static StatisticsSchemaDefinition getInteractions() {
        LOG.trace("getInteractions()");

        final StatisticsSchemaDefinition schemaDefinition = new StatisticsSchemaDefinition();
        schemaDefinition.setStatisticType(StatisticTypeData.INTERACTIONS);

        // The agentId, campaignId, skillId and interactionId filters are typed ID, and state and
        // media are STRING. Each matches the type of the result field with the same key below.
        final Collection<StatisticsField> allowedFilters = new LinkedList<>();
        allowedFilters.add(new StatisticsField("agentId", StatisticsFieldType.ID, FILTER_ON_AGENT_DESCRIPTION));
        allowedFilters.add(new StatisticsField("campaignId", StatisticsFieldType.ID, FILTER_ON_CAMPAIGN_DESCRIPTION));
        allowedFilters.add(new StatisticsField("skillId", StatisticsFieldType.ID, FILTER_ON_SKILL_DESCRIPTION));
        allowedFilters.add(new StatisticsField("interactionId", StatisticsFieldType.ID, FILTER_ON_INTERACTION_DESCRIPTION));
        allowedFilters.add(new StatisticsField("state", StatisticsFieldType.STRING, FILTER_ON_STATE_DESCRIPTION));
        allowedFilters.add(new StatisticsField("media", StatisticsFieldType.STRING, FILTER_ON_MEDIA_DESCRIPTION));
        schemaDefinition.setAllowedFilters(allowedFilters);

        // Eight timestamps come first, then media, priority and identity fields, then text and
        // routing details, and finally the closed, ended and state values.
        final Collection<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("createTimestamp", StatisticsFieldType.TIMESTAMP, "Time stamp of the interaction creation event"));
        fields.add(new StatisticsField("assignTimestamp", StatisticsFieldType.TIMESTAMP, "Time stamp when the interaction was assigned to agent"));
        fields.add(new StatisticsField("firstResponseTimestamp", StatisticsFieldType.TIMESTAMP, "Time stamp of the first response to the interaction"));
        fields.add(new StatisticsField("dispositionTimestamp", StatisticsFieldType.TIMESTAMP, "Time stamp of interaction disposition"));
        fields.add(new StatisticsField("offerExpirationTimestamp", StatisticsFieldType.TIMESTAMP, "Time stamp of the expiration of the offer"));
        fields.add(new StatisticsField("agentFirstResponseTimestamp", StatisticsFieldType.TIMESTAMP, "Time stamp of the agent first response to the interaction"));
        fields.add(new StatisticsField("queuedTimestamp", StatisticsFieldType.TIMESTAMP, "Time stamp when the interaction was put in the queue"));
        // requeueTimestamp is described as the time the interaction will be requeued, so the
        // TIMESTAMP fields here are not limited to past events.
        fields.add(new StatisticsField("requeueTimestamp", StatisticsFieldType.TIMESTAMP, "Time stamp when the interaction will be requeued"));
        fields.add(new StatisticsField("media", StatisticsFieldType.STRING, "Interaction Media"));
        fields.add(new StatisticsField("mediaType", StatisticsFieldType.STRING, "Media Type"));
        fields.add(new StatisticsField("priority", StatisticsFieldType.NUMBER, "Interaction Priority"));
        // controlInfo is typed STRING and, by its description, reports that an interaction no
        // longer matches the filter, rather than describing the interaction itself.
        fields.add(new StatisticsField("controlInfo", StatisticsFieldType.STRING, "The interaction is no longer part of the filter"));
        // These descriptions are literals equal to the class constants, so editing a constant does
        // not change them.
        fields.add(new StatisticsField("campaignId", StatisticsFieldType.ID, "Campaign ID"));
        fields.add(new StatisticsField("interactionId", StatisticsFieldType.ID, INTERACTION_ID_DESCRIPTION));
        fields.add(new StatisticsField("skillId", StatisticsFieldType.ID, "Internal queue ID"));
        fields.add(new StatisticsField("agentId", StatisticsFieldType.ID, "Agent ID"));
        fields.add(new StatisticsField("contactId", StatisticsFieldType.ID, "Contact ID"));
        fields.add(new StatisticsField("customerName", StatisticsFieldType.STRING, "Customer name"));
        fields.add(new StatisticsField("customerEmail", StatisticsFieldType.STRING, "Customer email"));
        fields.add(new StatisticsField("subject", StatisticsFieldType.STRING, "Email or chat subject"));
        fields.add(new StatisticsField("to", StatisticsFieldType.STRING, "Email or chat recipient"));
        fields.add(new StatisticsField("from", StatisticsFieldType.STRING, "Email or chat sender"));
        fields.add(new StatisticsField("vendor", StatisticsFieldType.STRING, "Interaction Vendor"));
        fields.add(new StatisticsField("offerAgentId", StatisticsFieldType.ID, "ID of the agent in the offer"));
        fields.add(new StatisticsField("acdMode", StatisticsFieldType.STRING, "Automatic distribution or manual choice for chat"));
        fields.add(new StatisticsField("transferCount", StatisticsFieldType.NUMBER, "Number of times that the interaction was transferred"));
        fields.add(new StatisticsField("dispositionId", StatisticsFieldType.ID, "Disposition ID"));
        fields.add(new StatisticsField("dispositionAgentId", StatisticsFieldType.ID, "ID of the agent who set the disposition"));
        // closed and ended are the only BOOLEAN fields in this class. The description ties closed
        // to a disposition but says no such thing for ended.
        fields.add(new StatisticsField("closed", StatisticsFieldType.BOOLEAN, "Whether the interaction is closed with a disposition"));
        fields.add(new StatisticsField("ended", StatisticsFieldType.BOOLEAN, "Whether the interaction is ended"));
        fields.add(new StatisticsField("state", StatisticsFieldType.STRING, "State of the current interaction"));
        schemaDefinition.setFields(fields);

        return LOG.traceExit("getInteractions returns '<>'", schemaDefinition);
    }

    /**
     * Builds the interaction state schema, the only one with events. Besides one campaign filter
     * and ten session fields, it attaches a map from event name to event description. Each event
     * is built new by a private helper on every call.
     */
    static StatisticsSchemaDefinition getInteractionState() {
        LOG.trace("getInteractionState()");

        final StatisticsSchemaDefinition schemaDefinition = new StatisticsSchemaDefinition();
        schemaDefinition.setStatisticType(StatisticTypeData.INTERACTION_STATE);

        final Collection<StatisticsField> allowedFilters = new LinkedList<>();
        allowedFilters.add(new StatisticsField("campaignId", StatisticsFieldType.ID, FILTER_ON_CAMPAIGN_DESCRIPTION));
        schemaDefinition.setAllowedFilters(allowedFilters);


        // Every key except timestamp carries the dotted prefix session., unlike the flat keys in
        // every other schema and event in this class.
        final Collection<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("timestamp", StatisticsFieldType.TIMESTAMP, "Timestamp of event"));
        fields.add(new StatisticsField("session.sessionId", StatisticsFieldType.ID, "Session ID"));
        fields.add(new StatisticsField("session.sessionGuid", StatisticsFieldType.STRING, "Session GUID"));
        fields.add(new StatisticsField("session.parentSessionId", StatisticsFieldType.ID, "Parent session ID"));
        fields.add(new StatisticsField("session.parentRelation", StatisticsFieldType.STRING, "Parent session relation"));
        fields.add(new StatisticsField("session.channel", StatisticsFieldType.STRING, CHANNEL_DESCRIPTION));
        fields.add(new StatisticsField("session.interactionType", StatisticsFieldType.STRING, "Type of interaction"));
        fields.add(new StatisticsField("session.skillId", StatisticsFieldType.ID, SKILL_ID_DESCRIPTION));
        fields.add(new StatisticsField("session.campaignId", StatisticsFieldType.ID, CAMPAIGN_ID_DESCRIPTION));
        fields.add(new StatisticsField("session.listId", StatisticsFieldType.ID, "List ID"));

        // A HashMap keyed by enum constant names, so the keys are unique strings and iteration
        // order need not match the order of the puts below. Putting a second value under the same
        // name would replace the first without error.
        final Map<String, StatisticsEvent> events = new HashMap<>();
        // Thirty-three entries, each created by its own helper. A SessionEventType constant with
        // no put below gets no entry in the map.
        events.put(SessionEventType.SESSION_CREATED.name(), buildSessionCreatedEvent());
        events.put(SessionEventType.SESSION_ENDED.name(), buildSessionEndedEvent());
        events.put(SessionEventType.DISPOSED.name(), buildDisposedEvent());
        events.put(SessionEventType.CALL_CREATED.name(), buildCallCreated());
        events.put(SessionEventType.CALL_ENDED.name(), buildCallEnded());
        events.put(SessionEventType.AGENT_CREATED.name(), buildAgentCreated());
        events.put(SessionEventType.AGENT_ENDED.name(), buildAgentEnded());
        events.put(SessionEventType.ACD_CREATED.name(), buildAcdCreated());
        events.put(SessionEventType.ACD_ENDED.name(), buildAcdEnded());
        events.put(SessionEventType.IVR_CREATED.name(), buildIvrCreated());
        events.put(SessionEventType.IVR_ENDED.name(), buildIvrEnded());
        events.put(SessionEventType.PREVIEW_CREATED.name(), buildPreviewCreated());
        events.put(SessionEventType.PREVIEW_ENDED.name(), buildPreviewEnded());
        events.put(SessionEventType.TEXT_CREATED.name(), buildTextCreated());
        events.put(SessionEventType.TEXT_ENDED.name(), buildTextEnded());
        events.put(SessionEventType.AGENTVM_CREATED.name(), buildAgentVmCreated());
        events.put(SessionEventType.AGENTVM_ENDED.name(), buildAgentVmEnded());
        events.put(SessionEventType.SKILLVM_CREATED.name(), buildSkillVmCreated());
        events.put(SessionEventType.SKILLVM_ENDED.name(), buildSkillVmEnded());
        events.put(SessionEventType.DIAL_STARTED.name(), buildDialStartedEvent());
        events.put(SessionEventType.DIAL_COMPLETED.name(), buildDialCompletedEvent());
        events.put(SessionEventType.MERGED.name(), buildMergedEvent());
        events.put(SessionEventType.UNMERGED.name(), buildUnmergedEvent());
        events.put(SessionEventType.OFFERED.name(), buildOfferedEvent());
        events.put(SessionEventType.ANSWERED.name(), buildAnsweredEvent());
        events.put(SessionEventType.REJECTED.name(), buildRejectedEvent());
        events.put(SessionEventType.PUT_ON_HOLD.name(), buildPutOnHoldEvent());
        events.put(SessionEventType.RETRIEVED_FROM_HOLD.name(), buildRetrievedFromHoldEvent());
        events.put(SessionEventType.PARKED.name(), buildParkedEvent());
        events.put(SessionEventType.RETRIEVED_FROM_PARK.name(), buildRetrievedFromParkEvent());
        events.put(SessionEventType.TRANSFER_INITIATED.name(), buildTransferInitiatedEvent());
        events.put(SessionEventType.TRANSFER_COMPLETED.name(), buildTransferCompletedEvent());
        events.put(SessionEventType.CONTACT_UPDATED.name(), buildContactUpdatedEvent());

        // Fields and events are attached only after the event map is fully built.
        schemaDefinition.setFields(fields);
        schemaDefinition.setEvents(events);
        return LOG.traceExit("getInteractionState returns '<>'", schemaDefinition);
    }

    /**
     * Session created and ended carry no extra fields. Collections.emptyList() returns an
     * immutable list, so adding to these two events' field lists throws
     * UnsupportedOperationException. Every other helper uses a mutable LinkedList.
     */
    private static StatisticsEvent buildSessionCreatedEvent() {
        LOG.trace("buildSessionCreatedEvent()");
        return LOG.traceExit("buildSessionCreatedEvent returns '<>'", new StatisticsEvent(Collections.emptyList(), "Session created"));
    }

    /**
     * The same empty immutable field list as the created event; only the description differs.
     */
    private static StatisticsEvent buildSessionEndedEvent() {
        LOG.trace("buildSessionEndedEvent()");
        return LOG.traceExit("buildSessionEndedEvent returns '<>'", new StatisticsEvent(Collections.emptyList(), "Session ended"));
    }

    /**
     * The disposition event lists the disposition ID and who disposed it; disposedBy is typed
     * NUMBER, not ID.
     */
    private static StatisticsEvent buildDisposedEvent() {
        LOG.trace("buildDisposedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("dispositionId", StatisticsFieldType.ID, "Disposition ID"));
        fields.add(new StatisticsField("disposedBy", StatisticsFieldType.NUMBER, "Disposed by"));

        return LOG.traceExit("buildDisposedEvent returns '<>'", new StatisticsEvent(fields, "Session disposed"));
    }

    /**
     * First of the participant-created helpers. Each starts with the participantAttributes field
     * and adds what identifies that kind of participant; a call adds its calling and dialed
     * numbers and an interaction type.
     */
    private static StatisticsEvent buildCallCreated() {
        LOG.trace("buildCallCreated()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ATTRIBUTES, StatisticsFieldType.PARTICIPANT_ATTRIBUTES, PARTICIPANT_ATTRIBUTES_DESCRIPTION));
        fields.add(new StatisticsField("ani", StatisticsFieldType.STRING, "Automatic Number Identification, this is the number that the call is coming from"));
        fields.add(new StatisticsField("dnis", StatisticsFieldType.STRING, "Dialed Number Information Service, this is the number that is being dialed to"));
        fields.add(new StatisticsField("interactionType", StatisticsFieldType.STRING, "Interaction type"));

        return LOG.traceExit("buildCallCreated returns '<>'", new StatisticsEvent(fields, "Call created"));
    }

    /**
     * Pairs the participant ID with a reason key written as a literal. That literal equals REASON
     * but would not follow a rename of the constant.
     */
    private static StatisticsEvent buildCallEnded() {
        LOG.trace("buildCallEnded()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ID, StatisticsFieldType.ID, PARTICIPANT_ID_DESCRIPTION));
        fields.add(new StatisticsField("reason", StatisticsFieldType.STRING, "Reason why call has ended"));

        return LOG.traceExit("buildCallEnded returns '<>'", new StatisticsEvent(fields, "A call is ended, no more messages expected for it"));
    }

    /**
     * Adds a user ID, station details typed STATION_INFO, and the interaction type. The call and
     * agent created events are the only ones with an interactionType field.
     */
    private static StatisticsEvent buildAgentCreated() {
        LOG.trace("buildAgentCreated()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ATTRIBUTES, StatisticsFieldType.PARTICIPANT_ATTRIBUTES, PARTICIPANT_ATTRIBUTES_DESCRIPTION));
        fields.add(new StatisticsField("userId", StatisticsFieldType.ID, "User id"));
        fields.add(new StatisticsField("stationInfo", StatisticsFieldType.STATION_INFO, "Agent's station details"));
        fields.add(new StatisticsField("interactionType", StatisticsFieldType.STRING, "Interaction type"));

        return LOG.traceExit("buildAgentCreated returns '<>'", new StatisticsEvent(fields, "Agent created"));
    }

    /**
     * Besides call ended, this is the only participant-ended event with a reason, and here it uses
     * the REASON constant.
     */
    private static StatisticsEvent buildAgentEnded() {
        LOG.trace("buildAgentEnded()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ID, StatisticsFieldType.ID, PARTICIPANT_ID_DESCRIPTION));
        fields.add(new StatisticsField(REASON, StatisticsFieldType.STRING, "Reason why agent has finished working on the interaction"));

        return LOG.traceExit("buildAgentEnded returns '<>'", new StatisticsEvent(fields, "An agent has finished working on the interaction, no more messages expected for it"));
    }

    /**
     * The ACD participant adds skillList, typed STRING rather than a collection type.
     */
    private static StatisticsEvent buildAcdCreated() {
        LOG.trace("buildAcdCreated()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ATTRIBUTES, StatisticsFieldType.PARTICIPANT_ATTRIBUTES, PARTICIPANT_ATTRIBUTES_DESCRIPTION));
        fields.add(new StatisticsField("skillList", StatisticsFieldType.STRING, "List of skills"));

        return LOG.traceExit("buildAcdCreated returns '<>'", new StatisticsEvent(fields, "ACD participant created"));
    }

    /**
     * The six ended helpers from ACD through skill voicemail each return only the participant ID
     * field.
     */
    private static StatisticsEvent buildAcdEnded() {
        LOG.trace("buildAcdEnded()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ID, StatisticsFieldType.ID, PARTICIPANT_ID_DESCRIPTION));

        return LOG.traceExit("buildAcdEnded returns '<>'", new StatisticsEvent(fields, "ACD participant ended, no more messages expected for it"));
    }

    /**
     * The IVR participant adds scriptId, typed STRING rather than ID.
     */
    private static StatisticsEvent buildIvrCreated() {
        LOG.trace("buildIvrCreated()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ATTRIBUTES, StatisticsFieldType.PARTICIPANT_ATTRIBUTES, PARTICIPANT_ATTRIBUTES_DESCRIPTION));
        fields.add(new StatisticsField("scriptId", StatisticsFieldType.STRING, "IVR script"));

        return LOG.traceExit("buildIvrCreated returns '<>'", new StatisticsEvent(fields, "IVR participant created"));
    }

    private static StatisticsEvent buildIvrEnded() {
        LOG.trace("buildIvrEnded()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ID, StatisticsFieldType.ID, PARTICIPANT_ID_DESCRIPTION));

        return LOG.traceExit("buildIvrEnded returns '<>'", new StatisticsEvent(fields, "IVR participant ended, no more messages expected for it"));
    }

    /**
     * Carries only the attribute field, the shortest of the created events.
     */
    private static StatisticsEvent buildPreviewCreated() {
        LOG.trace("buildPreviewCreated()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ATTRIBUTES, StatisticsFieldType.PARTICIPANT_ATTRIBUTES, PARTICIPANT_ATTRIBUTES_DESCRIPTION));

        return LOG.traceExit("buildPreviewCreated returns '<>'", new StatisticsEvent(fields, "Preview participant created"));
    }

    private static StatisticsEvent buildPreviewEnded() {
        LOG.trace("buildPreviewEnded()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ID, StatisticsFieldType.ID, PARTICIPANT_ID_DESCRIPTION));

        return LOG.traceExit("buildPreviewEnded returns '<>'", new StatisticsEvent(fields, "Preview participant ended, no more messages expected for it"));
    }

    /**
     * The text participant adds a plain address string.
     */
    private static StatisticsEvent buildTextCreated() {
        LOG.trace("buildTextCreated()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ATTRIBUTES, StatisticsFieldType.PARTICIPANT_ATTRIBUTES, PARTICIPANT_ATTRIBUTES_DESCRIPTION));
        fields.add(new StatisticsField("address", StatisticsFieldType.STRING, "Address"));

        return LOG.traceExit("buildTextCreated returns '<>'", new StatisticsEvent(fields, "Text participant created"));
    }

    private static StatisticsEvent buildTextEnded() {
        LOG.trace("buildTextEnded()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ID, StatisticsFieldType.ID, PARTICIPANT_ID_DESCRIPTION));

        return LOG.traceExit("buildTextEnded returns '<>'", new StatisticsEvent(fields, "Text participant ended, no more messages expected for it"));
    }

    /**
     * Agent voicemail reuses the userId key, type and description from the agent created event.
     */
    private static StatisticsEvent buildAgentVmCreated() {
        LOG.trace("buildAgentVmCreated()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ATTRIBUTES, StatisticsFieldType.PARTICIPANT_ATTRIBUTES, PARTICIPANT_ATTRIBUTES_DESCRIPTION));
        fields.add(new StatisticsField("userId", StatisticsFieldType.ID, "User id"));

        return LOG.traceExit("buildAgentVmCreated returns '<>'", new StatisticsEvent(fields, "Agent voicemail created"));
    }

    private static StatisticsEvent buildAgentVmEnded() {
        LOG.trace("buildAgentVmEnded()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ID, StatisticsFieldType.ID, PARTICIPANT_ID_DESCRIPTION));

        return LOG.traceExit("buildAgentVmEnded returns '<>'", new StatisticsEvent(fields, "Agent VM ended, no more messages expected for it"));
    }

    /**
     * Skill voicemail adds skillId with its own description, not the SKILL_ID_DESCRIPTION used by
     * the offered, answered and rejected events.
     */
    private static StatisticsEvent buildSkillVmCreated() {
        LOG.trace("buildSkillVmCreated()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ATTRIBUTES, StatisticsFieldType.PARTICIPANT_ATTRIBUTES, PARTICIPANT_ATTRIBUTES_DESCRIPTION));
        fields.add(new StatisticsField("skillId", StatisticsFieldType.ID, "Skill id"));

        return LOG.traceExit("buildSkillVmCreated returns '<>'", new StatisticsEvent(fields, "Skill voicemail created"));
    }

    private static StatisticsEvent buildSkillVmEnded() {
        LOG.trace("buildSkillVmEnded()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField(PARTICIPANT_ID, StatisticsFieldType.ID, PARTICIPANT_ID_DESCRIPTION));

        return LOG.traceExit("buildSkillVmEnded returns '<>'", new StatisticsEvent(fields, "Skill VM ended, no more messages expected for it"));
    }

    /**
     * The dial, merge, transfer, offer, answer, reject, hold and park events share one pattern.
     * One field names what was acted on and one names who acted, mostly typed NUMBER. Some add a
     * target, a skill, a type, a result or a reason.
     */
    private static StatisticsEvent buildDialStartedEvent() {
        LOG.trace("buildDialStartedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("dialingWhat", StatisticsFieldType.NUMBER, "Dialing started to what"));
        fields.add(new StatisticsField("dialingBy", StatisticsFieldType.NUMBER, "Dialing started by whom"));

        return LOG.traceExit("buildDialStartedEvent returns '<>'", new StatisticsEvent(fields, "Dial started"));
    }

    /**
     * Dial completed repeats the started pair under past-tense keys and adds a STRING result.
     */
    private static StatisticsEvent buildDialCompletedEvent() {
        LOG.trace("buildDialCompletedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("dialedWhat", StatisticsFieldType.NUMBER, "Dial completed to what"));
        fields.add(new StatisticsField("dialedBy", StatisticsFieldType.NUMBER, "Dial completed by whom"));
        fields.add(new StatisticsField("result", StatisticsFieldType.STRING, "Dial result"));

        return LOG.traceExit("buildDialCompletedEvent returns '<>'", new StatisticsEvent(fields, "Dial completed"));
    }

    /**
     * Merged has three NUMBER references (what, to, by) plus the shared reason key.
     */
    private static StatisticsEvent buildMergedEvent() {
        LOG.trace("buildMergedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("mergedWhat", StatisticsFieldType.NUMBER, "What is merged"));
        fields.add(new StatisticsField("mergedTo", StatisticsFieldType.NUMBER, "Merged to"));
        fields.add(new StatisticsField("mergedBy", StatisticsFieldType.NUMBER, "Merged by"));
        fields.add(new StatisticsField(REASON, StatisticsFieldType.STRING, "Reason why participants merged"));

        return LOG.traceExit("buildMergedEvent returns '<>'", new StatisticsEvent(fields, "Two participants (e.g. call and IVR) merged"));
    }

    /**
     * Unmerged types its two references as ID, where the merged event uses NUMBER, and it has no
     * field for who acted.
     */
    private static StatisticsEvent buildUnmergedEvent() {
        LOG.trace("buildUnmergedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("unmergedWhat", StatisticsFieldType.ID, "ID of participant that is unmerged - what is unmerged."));
        fields.add(new StatisticsField("unmergedFrom", StatisticsFieldType.ID, "ID of participant that is unmerged - unmerged from"));
        fields.add(new StatisticsField(REASON, StatisticsFieldType.STRING, "Reason why participants unmerged"));

        return LOG.traceExit("buildUnmergedEvent returns '<>'", new StatisticsEvent(fields, "Two participants (e.g. call and IVR) unmerged"));
    }

    /**
     * Transfer initiated has four fields. The completed event repeats them under the same keys and
     * adds transferResult.
     */
    private static StatisticsEvent buildTransferInitiatedEvent() {
        LOG.trace("buildTransferInitiatedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("transferWhat", StatisticsFieldType.NUMBER, "Transfer what"));
        fields.add(new StatisticsField("transferTo", StatisticsFieldType.NUMBER, "Transfer to"));
        fields.add(new StatisticsField("transferBy", StatisticsFieldType.NUMBER, "Transfer by"));
        fields.add(new StatisticsField("transferType", StatisticsFieldType.STRING, "Transfer type"));

        return LOG.traceExit("buildTransferInitiatedEvent returns '<>'", new StatisticsEvent(fields, "A call transfer initiated"));
    }

    /**
     * The first four fields match the initiated event in key, type and description. They are built
     * again rather than shared, so editing one helper leaves the other unchanged.
     */
    private static StatisticsEvent buildTransferCompletedEvent() {
        LOG.trace("buildTransferCompletedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("transferWhat", StatisticsFieldType.NUMBER, "Transfer what"));
        fields.add(new StatisticsField("transferTo", StatisticsFieldType.NUMBER, "Transfer to"));
        fields.add(new StatisticsField("transferBy", StatisticsFieldType.NUMBER, "Transfer by"));
        fields.add(new StatisticsField("transferType", StatisticsFieldType.STRING, "Transfer type"));
        fields.add(new StatisticsField("transferResult", StatisticsFieldType.STRING, "Transfer result"));

        return LOG.traceExit("buildTransferCompletedEvent returns '<>'", new StatisticsEvent(fields, "A call transfer completed"));
    }

    /**
     * Offered, answered and rejected all include skillId described by SKILL_ID_DESCRIPTION. Only
     * offered also names a target through offeredTo.
     */
    private static StatisticsEvent buildOfferedEvent() {
        LOG.trace("buildOfferedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("offeredWhat", StatisticsFieldType.NUMBER, "Offered what"));
        fields.add(new StatisticsField("offeredTo", StatisticsFieldType.NUMBER, "Offered to"));
        fields.add(new StatisticsField("offeredBy", StatisticsFieldType.NUMBER, "Offered by"));
        fields.add(new StatisticsField("skillId", StatisticsFieldType.ID, SKILL_ID_DESCRIPTION));

        return LOG.traceExit("buildOfferedEvent returns '<>'", new StatisticsEvent(fields, "A call is offered to an agent"));
    }

    /**
     * Answered has no target field, only what, by and the queue.
     */
    private static StatisticsEvent buildAnsweredEvent() {
        LOG.trace("buildAnsweredEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("answeredWhat", StatisticsFieldType.NUMBER, "Answered what"));
        fields.add(new StatisticsField("answeredBy", StatisticsFieldType.NUMBER, "Answered by"));
        fields.add(new StatisticsField("skillId", StatisticsFieldType.ID, SKILL_ID_DESCRIPTION));

        return LOG.traceExit("buildAnsweredEvent returns '<>'", new StatisticsEvent(fields, "A call is answered by an agent"));
    }

    /**
     * Rejected is the only one of the three routing events with a reason field.
     */
    private static StatisticsEvent buildRejectedEvent() {
        LOG.trace("buildRejectedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("rejectedWhat", StatisticsFieldType.NUMBER, "Rejected what"));
        fields.add(new StatisticsField("rejectedBy", StatisticsFieldType.NUMBER, "Rejected by"));
        fields.add(new StatisticsField("skillId", StatisticsFieldType.ID, SKILL_ID_DESCRIPTION));
        fields.add(new StatisticsField(REASON, StatisticsFieldType.STRING, "Reason for rejection"));

        return LOG.traceExit("buildRejectedEvent returns '<>'", new StatisticsEvent(fields, "A call is rejected by an agent"));
    }

    /**
     * The hold and park events and both retrieve events share one shape: what, by and reason.
     */
    private static StatisticsEvent buildPutOnHoldEvent() {
        LOG.trace("buildPutOnHoldEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("putOnHoldWhat", StatisticsFieldType.NUMBER, "Put on hold what"));
        fields.add(new StatisticsField("putOnHoldBy", StatisticsFieldType.NUMBER, "Put on hold by"));
        fields.add(new StatisticsField(REASON, StatisticsFieldType.STRING, "Reason for putting on hold"));

        return LOG.traceExit("buildPutOnHoldEvent returns '<>'", new StatisticsEvent(fields, "A call is put on hold"));
    }

    private static StatisticsEvent buildRetrievedFromHoldEvent() {
        LOG.trace("buildRetrievedFromHoldEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("retrievedFromHoldWhat", StatisticsFieldType.NUMBER, "Retrieved from hold what"));
        fields.add(new StatisticsField("retrievedFromHoldBy", StatisticsFieldType.NUMBER, "Retrieved from hold by"));
        fields.add(new StatisticsField(REASON, StatisticsFieldType.STRING, "Reason for retrieving from hold"));

        return LOG.traceExit("buildRetrievedFromHoldEvent returns '<>'", new StatisticsEvent(fields, "A call is retrieved from hold"));
    }

    private static StatisticsEvent buildParkedEvent() {
        LOG.trace("buildParkedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("parkedWhat", StatisticsFieldType.NUMBER, "Parked what"));
        fields.add(new StatisticsField("parkedBy", StatisticsFieldType.NUMBER, "Parked by"));
        fields.add(new StatisticsField(REASON, StatisticsFieldType.STRING, "Reason for park"));

        return LOG.traceExit("buildParkedEvent returns '<>'", new StatisticsEvent(fields, "A call is parked"));
    }

    private static StatisticsEvent buildRetrievedFromParkEvent() {
        LOG.trace("buildRetrievedFromParkEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("retrievedFromParkWhat", StatisticsFieldType.NUMBER, "Retrieved from park what"));
        fields.add(new StatisticsField("retrievedFromParkBy", StatisticsFieldType.NUMBER, "Retrieved from park by"));
        fields.add(new StatisticsField(REASON, StatisticsFieldType.STRING, "Reason for retrieving from park"));

        return LOG.traceExit("buildRetrievedFromParkEvent returns '<>'", new StatisticsEvent(fields, "A call is retrieved from park"));
    }

    /**
     * Contact updated carries only the contact ID, described by the shared CONTACT_ID_DESCRIPTION.
     */
    private static StatisticsEvent buildContactUpdatedEvent() {
        LOG.trace("buildContactUpdatedEvent()");

        final List<StatisticsField> fields = new LinkedList<>();
        fields.add(new StatisticsField("contactId", StatisticsFieldType.ID, CONTACT_ID_DESCRIPTION));

        return LOG.traceExit("buildContactUpdatedEvent returns '<>'", new StatisticsEvent(fields, "Contact information updated"));
    }
}
