/*
 * Masks sensitive text in chat, email, SMS and engage payloads using per-profile redaction rules
 * read from the database. Each public redact method finds a profile id from a campaign, a profile
 * name or a social item id, scoped by the session user's SCC tenant. It then loads that profile's
 * rules, builds a Redactor from them and rewrites the body's fields in place. Loading rules runs
 * one query, overlays system rules with values from SystemRedactionRuleCache, then sorts them by
 * name case-insensitively. Chat content keeps [[[SIGHTCALL ... ]]] blocks verbatim, and keys in
 * the blacklists are never redacted.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.MessageBodyItem;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.interfaces.IRedactionService;
import com.syratec.svc.scc.redact.RedactionRule;
import com.syratec.svc.scc.redact.SystemRedactionRuleCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class RedactionServiceImpl implements IRedactionService {

    /**
     * Keys skipped by all three custom-field loops, so their values pass through unredacted.
     */
    private static final List<String> BLACKLISTED = Arrays.asList("Altocloud.CustomerId", "Altocloud.VisitId",
            "Altocloud.TransientVisitId", "Altocloud.PersonaId", "Custom.externalId");

    /**
     * Extra keys skipped only for chat requests and message body items, not for email custom
     * fields.
     */
    private static final List<String> CHAT_BLACKLISTED = Arrays.asList("Name", "Email", "Custom.outbound_agent_id",
            "Custom.outbound.skill_id", "Custom.campaign_sms_number", "Custom.client_sms_number",
            "Custom.outbound_skill_name", "Omni.campaign_sms_number", "Omni.client_sms_number");

    /**
     * Parameter names bound into the injected queries. lookupRules reads the tenant id back from
     * params under RedactionRule.Column.TENANT_ID's name, so that name must match this key for
     * rules to get a tenant id.
     */
    private static final String TENANT_ID       = "tenantId";
    private static final String PROFILE_ID = "profileId";
    private static final String PROFILE_NAME = "profileName";
    private static final String SOCIAL_ITEM_ID       = "socialItemId";
    private static final String CAMPAIGN_ID      = "campaignId";

    /**
     * Resolves a campaign to its profile and returns that profile's rules. The tenant passed in is
     * used for the rule query, while the profile lookup uses the session tenant.
     */
    private List<RedactionRule> lookupCampaignRules(Long tenantId, Long campaignId) {
        Long profileId = lookupProfileIdByCampaignId(campaignId);
        return lookupRedactionRules(tenantId, profileId);
    }

    private List<RedactionRule> lookupCampaignRules(Long tenantId, String profileName) {
        Long profileId = lookupProfileIdByName(profileName);
        return lookupRedactionRules(tenantId, profileId);
    }

    private List<RedactionRule> lookupRedactionRules(Long tenantId, Long profileId) {
        Map<String, Object> params = new HashMap<>();
        params.put(TENANT_ID, tenantId);
        params.put(PROFILE_ID, profileId);
        return lookupRules(redactionRulesByProfileIdQuery, params);
    }

    private Long lookupProfileIdByCampaignId(Long campaignId) {
        // The AtomicLong is a mutable holder the row lambda can write. It starts at 0, so with no
        // matching row the result is 0, and with several rows the last one wins.
        final AtomicLong profileId = new AtomicLong();
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        Map<String, Object> params = new HashMap<>();
        params.put(TENANT_ID, tenantId);
        params.put(CAMPAIGN_ID, campaignId);

        sqlDataEntity.select(profileIdByCampaignIdQuery, params, data -> profileId.set(data.getLong(PROFILE_ID)));
        return profileId.get();
    }

    private Long lookupProfileIdByName(String profileName) {
        final AtomicLong profileId = new AtomicLong();
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        Map<String, Object> params = new HashMap<>();
        params.put(TENANT_ID, tenantId);
        params.put(PROFILE_NAME, profileName);

        sqlDataEntity.select(profileIdByNameQuery, params, data -> profileId.set(data.getLong(PROFILE_ID)));

        return profileId.get();
    }

    private Long lookupProfileIdBySocialItemId(String socialItemId) {
        final AtomicLong profileId = new AtomicLong();
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        Map<String, Object> params = new HashMap<>();
        params.put(TENANT_ID, tenantId);
        params.put(SOCIAL_ITEM_ID, socialItemId);

        sqlDataEntity.select(profileIdBySocialItemIdQuery, params, data -> profileId.set(data.getLong(PROFILE_ID)));

        return profileId.get();
    }

    /**
     * Redact chat content, leaving SightCall blocks
     * ([[[SIGHTCALL ... ]]]) untouched.
     *
     * @param body chat content
     * @param redactorFunc pointer to redaction function
     * @return String
     */
    static String redactChatContent(String body, Function<String, String> redactorFunc) {
        String sightCallStart = "[[[SIGHTCALL";
        String sightCallEnd = "]]]";
        String dirtyText = body;
        int scIndStart = 0;
        int scIndEnd = 0;
        int loopStart = 0;
        StringBuilder redacted = new StringBuilder();

        // Each pass sends the text before the next block start through the redactor, then copies
        // the block up to and including its closing ]]] unchanged. Example: "hi [[[SIGHTCALL x]]]
        // bye" yields redact("hi "), then the block as is, then redact(" bye") after the loop.
        do {
            scIndStart = dirtyText.indexOf(sightCallStart, loopStart);
            if (scIndStart < 0) {
                break;
            }

            // Avoids an empty redactor call when a block starts exactly where the previous one
            // ended, or at index 0.
            if (scIndStart != loopStart) {
                redacted.append(redactorFunc.apply(dirtyText.substring(loopStart, scIndStart)));
            }

            scIndEnd = dirtyText.indexOf(sightCallEnd, scIndStart);
            // An unclosed block counts as ordinary text: everything from its start to the end is
            // redacted and the result is returned at once.
            if (scIndEnd < 0) {
                redacted.append(redactorFunc.apply(dirtyText.substring(scIndStart, dirtyText.length())));
                return redacted.toString();
            } else {
                // Moves the end past ]]] so the closing marker stays in the untouched copy and the
                // next search starts after it.
                scIndEnd += sightCallEnd.length();
            }

            redacted.append(dirtyText.subSequence(scIndStart, scIndEnd));
            loopStart = scIndEnd;
        } while (scIndStart >= 0);

        if (loopStart == 0) { // No sightcall found; redact the whole string.
            return redactorFunc.apply(dirtyText);

        } else if (loopStart <= (dirtyText.length()-1)) {
            // Redacts any tail after the last block. When the text ends exactly at a block's end,
            // nothing more is appended.
            redacted.append(redactorFunc.apply(dirtyText.substring(loopStart, dirtyText.length())));
        }

        return redacted.toString();
    }

    @Override
    public void redactChatRequest(ChatRequestBody body) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        // Rules come from the campaign on the request. Custom fields whose keys appear in either
        // blacklist keep their values.
        List<RedactionRule> rules = lookupCampaignRules(tenantId, body.getCampaign());
        Redactor redactor = new Redactor(rules);

        for (MessageBodyItem field : body.getCustomFields()) {
            String key = field.getKey();
            if (!BLACKLISTED.contains(key) && !CHAT_BLACKLISTED.contains(key)) {
                field.setValue(redactor.redactString(field.getValue()));
            }
        }
    }

    @Override
    public void redactMessageBodyItems(String interactionId, MessageBodyItem[] messageBodyItems) {
        // The interaction id serves as the social item id that leads to the profile and its rules.
        Redactor redactor = socialItemRedactor(interactionId);

        for (MessageBodyItem field : messageBodyItems) {
            String key = field.getKey();
            if (!BLACKLISTED.contains(key) && !CHAT_BLACKLISTED.contains(key)) {
                field.setValue(redactor.redactString(field.getValue()));
            }
        }
    }

    @Override
    public void redactOutboundEmail(SendEmailBody body) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        List<RedactionRule> rules = lookupCampaignRules(tenantId, body.getProfileId());
        Redactor redactor = new Redactor(rules);

        body.setReplyMsg(redactor.redactString(body.getReplyMsg()));
        body.setTitle(redactor.redactString(body.getTitle()));
    }

    @Override
    public void redactEmailRequest(Long tenantId, Long profileId, RequestEmailBody body) {
        // Uses the given tenant and profile directly, with no profile lookup and no session
        // access.
        Redactor redactor = profileRedactor(tenantId, profileId);

        body.setSubject(redactor.redactString(body.getSubject()));
        body.setBody(redactor.redactString(body.getBody()));

        // Custom fields may be null here. Only BLACKLISTED keys are skipped, so chat-only keys
        // such as Name and Email are redacted in email requests.
        if (body.getCustomFields() != null) {
            for (MessageBodyItem field : body.getCustomFields()) {
                if (!BLACKLISTED.contains(field.getKey())) {
                    field.setValue(redactor.redactString(field.getValue()));
                }
            }
        }
    }

    @Override
    public void redactChatMessage(String interactionId, AgentChatBody body) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        List<RedactionRule> rules = lookupSocialItemRules(tenantId, interactionId);
        Redactor redactor = new Redactor(rules);

        if (body.getContent() != null) {
            // Content goes through redactChatContent so the marked blocks survive, while the
            // payload is redacted separately by the Redactor.
            body.setContent(redactChatContent(body.getContent(), redactor::redactString));
        }

        redactor.redactPayload(body.getPayload());
    }

    @Override
    public void redactSMSRequest(Long profileId, SendSMSBody body) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        Redactor redactor = profileRedactor(tenantId, profileId);

        body.setMessage(redactor.redactString(body.getMessage()));
    }

    @Override
    public void redactEmailReply(String interactionId, ReplyToEmailBody body) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        List<RedactionRule> rules = lookupSocialItemRules(tenantId, interactionId);
        Redactor redactor = new Redactor(rules);

        body.setTitle(redactor.redactString(body.getTitle()));
        body.setReplyMsg(redactor.redactString(body.getReplyMsg()));
    }

    private List<RedactionRule> lookupSocialItemRules(Long tenantId, String socialItemId) {
        Long profileId = lookupProfileIdBySocialItemId(socialItemId);
        return lookupRedactionRules(tenantId, profileId);
    }

    private List<RedactionRule> lookupRules(Query query, Map<String, Object> params) {

        // The parameter dump is built only when trace logging is on, which avoids the stream work
        // otherwise.
        if(logger.isTraceEnabled()) {
            String parsed = params.entrySet().stream().map(param -> param.getKey() + "=" + param.getValue()).collect(Collectors.joining(", ", "", ""));
            logger.trace("query={},  {}", query, parsed);
        }

        final List<RedactionRule> rules = new ArrayList<>();
        sqlDataEntity.select(query, params, data -> {
            RedactionRule rule = new RedactionRule();
            // The tenant id comes from the query parameters, not the row. A row with a null
            // pattern gets a null regEx instead of a compiled Pattern.
            rule.setTenantId((Long) params.get(RedactionRule.Column.TENANT_ID.getName()));
            rule.setRuleId(data.getLong(RedactionRule.Column.RULE_ID.getName()));
            rule.setMaskingChar(data.getString(RedactionRule.Column.MASKING_CHAR.getName()));
            rule.setRegEx(data.getString(RedactionRule.Column.REG_EX.getName()) != null ? Pattern.compile(data.getString(RedactionRule.Column.REG_EX.getName())) : null);
            rule.setRuleName(data.getString(RedactionRule.Column.RULE_NAME.getName()));
            // IS_SYSTEM is stored as an integer, with 1 meaning a system rule.
            rule.setSystem(data.getInt(RedactionRule.Column.IS_SYSTEM.getName()) == 1);
            rules.add(rule);
        });

        for (RedactionRule rule : rules) {
            // System rules take their masking char, pattern, name and tenant from the shared
            // cache, replacing what the row held. The cache must return a rule for every system
            // rule id, since its fields are read directly.
            if (rule != null && rule.isSystem()) {
                RedactionRule cachedRule = systemRedactionRuleCache.getRedactionRule(rule.getRuleId());
                rule.setMaskingChar(cachedRule.getMaskingChar());
                rule.setRegEx(cachedRule.getRegEx());
                rule.setRuleName(cachedRule.getRuleName());
                rule.setTenantId(cachedRule.getTenantId());
                rule.setSystem(true);
            }
        }

        // Sorting runs after the overlay, so system rules are ordered by their cached names, and
        // the list reaches the Redactor in this order.
        Collections.sort(rules, Comparator.comparing(RedactionRule::getRuleName, String.CASE_INSENSITIVE_ORDER));

        return rules;

    }

    @Override
    public Redactor profileRedactor(Long tenantId, Long profileId) {
        return new Redactor(lookupRedactionRules(tenantId, profileId));
    }

    @Override
    public Redactor socialItemRedactor(String socialItemId) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        return new Redactor(lookupSocialItemRules(tenantId, socialItemId));
    }

    @Override
    public void redactEngagePreview(String interactionId, EngageBody engageBody) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        List<RedactionRule> rules = lookupSocialItemRules(tenantId, interactionId);
        Redactor redactor = new Redactor(rules);

        engageBody.setQuestion(redactor.redactString(engageBody.getQuestion()));
    }

    /**
     * Instance logger built through the project's ILogger wrapper; only lookupRules uses it, for
     * trace output.
     */
    private ILogger logger = Log4jLogger.build(RedactionServiceImpl.class);

    /**
     * The data access object and the named queries are injected by resource name, and each lookup
     * binds the parameter keys declared at the top of the class.
     */
    @Resource(name="sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "redactionRulesByIdsQuery")
    private Query redactionRulesByIdsQuery;

    @Resource(name = "redactionRulesByProfileIdQuery")
    private Query redactionRulesByProfileIdQuery;

    @Resource(name = "profileIdByCampaignIdQuery")
    private Query profileIdByCampaignIdQuery;

    @Resource(name = "profileIdByNameQuery")
    private Query profileIdByNameQuery;

    @Resource(name = "profileIdBySocialItemIdQuery")
    private Query profileIdBySocialItemIdQuery;

    /**
     * Supplies the fields that replace the row values of system rules in lookupRules.
     */
    @Resource(name = "systemRedactionRuleCache")
    private SystemRedactionRuleCache systemRedactionRuleCache;
}
