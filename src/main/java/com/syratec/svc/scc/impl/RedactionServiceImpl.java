/*
 * Masks sensitive text in chat, SMS, email and engage-preview payloads using redaction rules
 * stored per tenant and profile. Each entry point resolves a profile id from a campaign id, a
 * campaign name, a social item id or a given value. It then loads that profile's rules through
 * lookupRules, which overlays system rules from a shared cache and sorts the rules by name. A
 * Redactor built from the rules rewrites the body's fields in place. Most paths read the tenant
 * from the current session, so they need an active session with a user.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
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
     * List of fields that should not be redacted (case sensitive)
     */
    private static final List<String> BLACKLISTED = Arrays.asList(
        "Altocloud.CustomerId",
        "Altocloud.VisitId",
        "Altocloud.TransientVisitId",
        "Altocloud.PersonaId",
        "Custom.externalId"
    );

    /**
     * Chat-side keys kept unmasked on top of BLACKLISTED; only the chat request and message body
     * item paths check this list.
     */
    private static final List<String> CHAT_BLACKLISTED = Arrays.asList(
        "Name",
        "Email",
        "Custom.outbound_agent_id",
        "Custom.outbound.skill_id",
        "Custom.campaign_sms_number",
        "Custom.client_sms_number",
        "Custom.outbound_skill_name",
        "Omni.campaign_sms_number",
        "Omni.client_sms_number"
    );


    private static final String TENANT_ID = "tenantId";
    private static final String PROFILE_ID = "profileId";
    private static final String PROFILE_NAME = "profileName";
    private static final String SOCIAL_ITEM_ID = "socialItemId";
    private static final String CAMPAIGN_ID = "campaignId";

    /**
     * Loads the rules of one profile of one tenant; a profile id of 0, which the lookups below
     * return on no match, is passed on as is.
     */
    private List<RedactionRule> lookupRedactionRules(Long tenantId, Long profileId) {
        Map<String, Object> params = new HashMap<>();
        params.put(TENANT_ID, tenantId);
        params.put(PROFILE_ID, profileId);
        return lookupRules(redactionRulesByProfileIdQuery, params);
    }

    private Long lookupProfileIdByCampaignId(Long campaignId) {
        // The AtomicLong is only a holder the row lambda can write to. It starts at 0, so no
        // matching row returns 0, and with several rows the last one wins.
        AtomicLong profileId = new AtomicLong();
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        Map<String, Object> params = new HashMap<>();
        params.put(TENANT_ID, tenantId);
        params.put(CAMPAIGN_ID, campaignId);
        sqlDataEntity.select(profileIdByCampaignIdQuery, params,
            data -> profileId.set(data.getLong("profileId")));
        return profileId.get();
    }

    private Long lookupProfileIdByName(String profileName) {
        // Same pattern as the campaign lookup: 0 when the name matches no profile, the last row's
        // id otherwise.
        AtomicLong profileId = new AtomicLong();
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        Map<String, Object> params = new HashMap<>();
        params.put(TENANT_ID, tenantId);
        params.put(PROFILE_NAME, profileName);
        sqlDataEntity.select(profileIdByNameQuery, params,
            data -> profileId.set(data.getLong("profileId")));
        return profileId.get();
    }

    private Long lookupProfileIdBySocialItemId(String socialItemId) {
        // Same pattern again, keyed by social item id; the tenant always comes from the session
        // user.
        AtomicLong profileId = new AtomicLong();
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        Map<String, Object> params = new HashMap<>();
        params.put(TENANT_ID, tenantId);
        params.put(SOCIAL_ITEM_ID, socialItemId);
        sqlDataEntity.select(profileIdBySocialItemIdQuery, params,
            data -> profileId.set(data.getLong("profileId")));
        return profileId.get();
    }

    private List<RedactionRule> lookupCampaignRules(Long tenantId, Long campaignId) {
        Long profileId = lookupProfileIdByCampaignId(campaignId);
        return lookupRedactionRules(tenantId, profileId);
    }

    /**
     * This overload is picked whenever the campaign argument is a String and resolves it through
     * the name query.
     */
    private List<RedactionRule> lookupCampaignRules(Long tenantId, String campaignName) {
        Long profileId = lookupProfileIdByName(campaignName);
        return lookupRedactionRules(tenantId, profileId);
    }

    /**
     * Applies redactorFunc to a chat body while copying each closed [[[SIGHTCALL ... ]]] block
     * through untouched. Stretches outside the blocks are redacted one by one and joined in order.
     * For example "card 1234 [[[SIGHTCALL x]]] ok" becomes redact("card 1234 ") + "[[[SIGHTCALL
     * x]]]" + redact(" ok"). An opening marker with no closing "]]]" is redacted together with
     * everything after it. The body must not be null.
     */
    static String redactChatContent(String body, Function<String,String> redactorFunc)
    {
        String sightCallStart = "[[[SIGHTCALL";
        String sightCallEnd = "]]]";
        String dirtyText = body;
        int scIndStart = 0;
        int scIndEnd = 0;

        int loopStart = 0;
        StringBuilder redacted = new StringBuilder();

        do{
            scIndStart =  dirtyText.indexOf(sightCallStart, loopStart);
            if(scIndStart >= 0)
            {
                if(scIndStart != loopStart)
                {
                    redacted.append(redactorFunc.apply(dirtyText.substring(loopStart,scIndStart)));
                }

                // The search starts at the opening marker, so the first "]]]" after it closes the
                // block; markers inside a block are not tracked.
                scIndEnd = dirtyText.indexOf(sightCallEnd,scIndStart);

                if(scIndEnd < 0)
                {
                    // end not found
                    redacted.append(redactorFunc.apply(dirtyText.substring(scIndStart, dirtyText.length())));
                    return redacted.toString();
                }
                else
                {
                    // end found -- append until end and then continue parsing
                    scIndEnd += sightCallEnd.length();
                    redacted.append(dirtyText.subSequence(scIndStart,scIndEnd));

                    // Resuming after the closing marker stops the next search from finding the
                    // same block again.
                    loopStart = scIndEnd;
                }
            }

        } while(scIndStart >= 0);

        // loopStart is still 0 here only when no marker was found at all, so the whole body is
        // redacted in one call.
        if(loopStart == 0) {
            return redactorFunc.apply(dirtyText);
        }
        else{
            // The check avoids redacting an empty tail when the body ends exactly at a closing
            // marker.
            if(loopStart <= dirtyText.length()-1)
            {
                // append the last chunk that was not appended between SightCall (there was no SightCall after these characters)
                redacted.append(redactorFunc.apply(dirtyText.substring(loopStart, dirtyText.length())));
            }

            return redacted.toString();
        }


    }

    /**
     * Rules come from the campaign name on the request, and each custom field value is masked
     * unless its key is on either skip list.
     */
    @Override
    public void redactChatRequest(ChatRequestBody body) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();

        List<RedactionRule> rules = lookupCampaignRules(tenantId, body.getCampaign());
        Redactor redactor = new Redactor(rules);

        for (MessageBodyItem field : body.getCustomFields()) {
            String key = field.getKey();
            if (!BLACKLISTED.contains(key) && !CHAT_BLACKLISTED.contains(key)) {
                field.setValue(redactor.redactString(field.getValue()));
            }
        }
    }

    /**
     * redact x number of any BodyItem List (chat, sms, email) fields that are not
     * blacklisted
     */
    @Override
    public void redactMessageBodyItems(String interactionId, MessageBodyItem[] messageBodyItems) {
        // Rules come from the profile tied to the interaction's social item; key filtering matches
        // chat requests.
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

        // The body's profile id goes through lookupCampaignRules, which maps it to a profile
        // through the campaign id or name query, depending on its type, before loading rules.
        List<RedactionRule> rules = lookupCampaignRules(tenantId, body.getProfileId());
        Redactor redactor = new Redactor(rules);

        body.setReplyMsg(redactor.redactString(body.getReplyMsg()));
        body.setTitle(redactor.redactString(body.getTitle()));
    }

    @Override
    public void redactEmailRequest(Long tenantId, Long profileId, RequestEmailBody body) {
        Redactor redactor = profileRedactor(tenantId, profileId);
        body.setSubject(redactor.redactString(body.getSubject()));
        body.setBody(redactor.redactString(body.getBody()));

        // Custom fields may be absent here. Only BLACKLISTED keys are skipped, so chat-only keys
        // such as Name and Email are masked in email requests.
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

        if(body.getContent() != null) {
            //call the Sight Call trim processor
            body.setContent(redactChatContent(body.getContent(), redactor::redactString));
        }
        // redactPayload returns at once on a null map, so a message without a payload passes
        // through.
        redactor.redactPayload(body.getPayload());
    }

    @Override
    public void redactSMSRequest(Long profileId, SendSMSBody body) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();

        // The caller supplies the profile, so no profile lookup query runs; only the tenant comes
        // from the session.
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



    /**
     * Two queries per call: one maps the social item to a profile, the next loads that profile's
     * rules.
     */
    private List<RedactionRule> lookupSocialItemRules(Long tenantId, String socialItemId) {
        Long profileId = lookupProfileIdBySocialItemId(socialItemId);
        return lookupRedactionRules(tenantId, profileId);
    }

    private List<RedactionRule> lookupRules(Query query, Map<String, Object> params) {
        // Parameters are only formatted when trace is on, giving for example "tenantId=5,
        // profileId=7".
        if (logger.isTraceEnabled()) {
            String parsed = params.entrySet().stream()
                .map(param -> param.getKey() + "=" + param.getValue())
                .collect(Collectors.joining(", "));
            logger.trace("query={},  {}", query, parsed);
        }

        List<RedactionRule> rules = new ArrayList<>();
        //put the tenant into the execution context while the query runs
        try {
            // The tenant is read back by RedactionRule.Column.TENANT_ID's name, so that name must
            // equal TENANT_ID for the tenant to reach both the context and the rules.
            ExecutionContext.put("scc-tenantId", params.get(RedactionRule.Column.TENANT_ID.getName()));
            sqlDataEntity.select(query, params, data -> {
                RedactionRule rule = new RedactionRule();
                // The tenant is taken from the request parameters, not from the row.
                rule.setTenantId((Long) params.get(RedactionRule.Column.TENANT_ID.getName()));
                rule.setRuleId(data.getLong(RedactionRule.Column.RULE_ID.getName()));
                rule.setMaskingChar(data.getString(RedactionRule.Column.MASKING_CHAR.getName()));
                // A null pattern column leaves regEx null; system rows get theirs from the cache
                // below.
                rule.setRegEx(data.getString(RedactionRule.Column.REG_EX.getName()) != null
                    ? Pattern.compile(data.getString(RedactionRule.Column.REG_EX.getName()))
                    : null);
                rule.setRuleName(data.getString(RedactionRule.Column.RULE_NAME.getName()));
                rule.setSystem(data.getInt(RedactionRule.Column.IS_SYSTEM.getName()) == 1);
                rules.add(rule);
            });
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }

        // System rules keep only their id from the row. Masking character, pattern, name and
        // tenant are replaced with the cached rule's values.
        for (RedactionRule rule : rules) {
            if ((rule != null) && rule.isSystem()) {
                RedactionRule cachedRule = systemRedactionRuleCache.getRedactionRule(rule.getRuleId());
                rule.setMaskingChar(cachedRule.getMaskingChar());
                rule.setRegEx(cachedRule.getRegEx());
                rule.setRuleName(cachedRule.getRuleName());
                rule.setTenantId(cachedRule.getTenantId());
                rule.setSystem(true);
            }
        }
        // Redactor applies rules in this order, so names decide precedence: "Card" runs before
        // "email" whatever the case. Each rule works on the text the earlier ones already masked.
        Collections.sort(rules, Comparator.comparing(RedactionRule::getRuleName, String.CASE_INSENSITIVE_ORDER));
        return rules;
    }

    @Override
    public Redactor profileRedactor(Long tenantId, Long profileId) {
        // Unlike the other entry points, no profile lookup runs; the caller supplies both ids and
        // gets a Redactor it can reuse.
        return new Redactor(lookupRedactionRules(tenantId, profileId));
    }

    @Override
    public Redactor socialItemRedactor(String socialItemId) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        // The tenant comes from the session, and the social item id is mapped to a profile before
        // the rules load.
        return new Redactor(lookupSocialItemRules(tenantId, socialItemId));
    }

    @Override
    public void redactEngagePreview(String interactionId, EngageBody engageBody) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();

        List<RedactionRule> rules = lookupSocialItemRules(tenantId, interactionId);
        Redactor redactor = new Redactor(rules);
        engageBody.setQuestion(redactor.redactString(engageBody.getQuestion()));
    }

    private ILogger logger = Log4jLogger.build(RedactionServiceImpl.class);

    @Resource(name = "sqlDataEntity")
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

    @Resource(name = "systemRedactionRuleCache")
    private SystemRedactionRuleCache systemRedactionRuleCache;
}
