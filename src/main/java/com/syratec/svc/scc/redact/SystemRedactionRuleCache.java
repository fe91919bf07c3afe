/*
 * Maps a system rule id to a RedactionRule by running the injected query through the injected data
 * entity, with a Guava loading cache in front so repeat lookups skip the database. The loader
 * reads the injected fields only when it runs, so both resources must be set before the first
 * getRedactionRule call. Failed or empty lookups are logged and answered with null, and Guava does
 * not keep them, so the next call queries again.
 */
package com.syratec.svc.scc.redact;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds system rules by rule id, loaded on demand and expired after about a minute so edits and
 * deletions are seen within about a minute.
 */
public class SystemRedactionRuleCache {
    private static final Logger LOGGER = LoggerFactory.getLogger(SystemRedactionRuleCache.class);
    private static final String RULE_ID = "ruleId";
    private static final int DEFAULT_EXPIRATION_INTERVAL = 60;

    private final LoadingCache<Long, RedactionRule> systemRedactionRules;

    @Resource(name = "systemRedactionRules")
    private Query systemRedactionRulesQuery;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    private SystemRedactionRuleCache() {
        CacheLoader<Long, RedactionRule> globalRedactionRuleCacheLoader =
                new CacheLoader<Long, RedactionRule>() {
                    @Override
                    public RedactionRule load(Long ruleId) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        List<RedactionRule> rules = new ArrayList<>();

                        params.put(RULE_ID, ruleId);
                        // The row callback may run for several rows; each is added to the list and
                        // only the first is returned.
                        SystemRedactionRuleCache.this.sqlDataEntity.select(
                                SystemRedactionRuleCache.this.systemRedactionRulesQuery, params,
                                data -> {
                                    RedactionRule rule = new RedactionRule();
                                    // System rules are given tenant id -1 rather than a tenant's
                                    // own id.
                                    rule.setTenantId(-1L);
                                    rule.setRuleId(data.getLong(RedactionRule.Column.RULE_ID.getName()));
                                    rule.setMaskingChar(data.getString(RedactionRule.Column.MASKING_CHAR.getName()));
                                    rule.setRegEx(Pattern.compile(data.getString(RedactionRule.Column.REG_EX.getName())));
                                    rule.setRuleName(data.getString(RedactionRule.Column.RULE_NAME.getName()));
                                    rules.add(rule);
                                }
                        );


                        if (!rules.isEmpty()) {
                            return rules.get(0);
                        }

                        // Guava wraps this in an exception thrown from get, which getRedactionRule
                        // catches.
                        throw new NoSuchElementException(String.valueOf(ruleId));
                    }
                };

        // With both intervals at sixty seconds, an entry written at time t is served until t plus
        // sixty seconds, after which the next get reloads it.
        systemRedactionRules = CacheBuilder.newBuilder()
                .refreshAfterWrite(DEFAULT_EXPIRATION_INTERVAL, TimeUnit.SECONDS)
                .expireAfterWrite(DEFAULT_EXPIRATION_INTERVAL, TimeUnit.SECONDS)
                .build(globalRedactionRuleCacheLoader);
    }

    public RedactionRule getRedactionRule(Long ruleId) {
        // Guava caches reject null keys, so a null id is answered here instead.
        if (ruleId == null) {
            LOGGER.debug("Rule id is null");
            return null;
        }
        try {
            return systemRedactionRules.get(ruleId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }
}
