/*
 * Supplies cloud configuration per org, pairing the org's cloud config data with a token provider.
 * Each result is cached for five minutes after it is loaded, and getConfig loads it on first use
 * or after expiry.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityQueryHelper;
import com.syratec.core.security.service.cloud.CloudConfigData;
import com.syratec.service.client.auth.AuthTokenProvider;
import com.syratec.service.client.auth.DomainFat;
import com.syratec.service.client.auth.fat2cat.FatToCatAuthTokenProviderFactory;
import com.syratec.svc.scc.cloud.CloudConfiguration;
import com.syratec.svc.scc.interfaces.ICloudConfigurationProvider;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.annotation.Resource;

public class CloudConfigurationProviderImpl implements ICloudConfigurationProvider {

    @Resource(name = "vccSecurityQueryHelper")
    private ISecurityQueryHelper vccSecurityQueryHelper;

    private static final int CACHE_TTL_MIN = 5;

    /**
     * The supplier is evaluated when the token provider calls it. It therefore uses the token and
     * org id of the session current at that moment, not the org id the configuration was loaded
     * for.
     */
    private final Supplier<DomainFat> domainFatProvider = () ->
            new DomainFat(SessionHolder.getSession().getTokenId(), SessionHolder.getSession().getOrgId().toString());

    private final LoadingCache<Long, CloudConfiguration> configCache = CacheBuilder.newBuilder()
            .expireAfterWrite(CACHE_TTL_MIN, TimeUnit.MINUTES)
            .build(new CacheLoader<Long, CloudConfiguration>() {
                @Override
                public CloudConfiguration load(Long orgId) {
                    CloudConfigData cloudConfigData = vccSecurityQueryHelper.getFDMCloudConfigData(orgId);
                    String authUrl = cloudConfigData.getAuthUri();
                    Map<String, String> params = new HashMap<>();
                    params.put("cloudAuthHostname", authUrl);
                    params.put("domainBased", "true");
                    // The token provider gets the org's auth URI as its host and runs in
                    // domain-based mode.
                    AuthTokenProvider tokenProvider = new FatToCatAuthTokenProviderFactory().create(params, null, domainFatProvider);
                    return new CloudConfiguration(cloudConfigData, tokenProvider);
                }
            });

    @Override
    public synchronized CloudConfiguration getConfig(Long domainId) {
        return configCache.getUnchecked(domainId);
    }
}
