/*
 * Builds and reuses typed HTTP service clients, one per distinct cloud endpoint. getClient asks
 * the configuration provider for the organization's CloudConfiguration and wraps it in a CacheKey.
 * On a miss, the Guava LoadingCache calls load, which builds an OkHttp client with bearer auth for
 * the interface named by className. Organizations that share the same service and auth URLs share
 * one client.
 */
package com.syratec.svc.scc.impl;

import com.syratec.service.client.HttpClientType;
import com.syratec.service.client.ServiceClientBuilder;
import com.syratec.service.client.auth.AuthTokenProvider;
import com.syratec.service.client.auth.AuthType;
import com.syratec.svc.scc.cloud.CloudConfiguration;
import com.syratec.svc.scc.interfaces.ICloudConfigurationProvider;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Objects;

import javax.annotation.Resource;

import org.jetbrains.annotations.NotNull;

public class ServiceClientsCache<T> {

    /**
     * Caps how many endpoints are held; past 20, Guava evicts entries and later calls rebuild the
     * client.
     */
    private static final int MAX_CACHE_SIZE = 20;
    @Resource private ICloudConfigurationProvider cloudConfigurationProvider;

    private final String className;

    protected static final class CacheKey {

        private final String cloudUrl;
        private final String authUrl;
        /**
         * The token provider sits in the key only so load can use it. equals and hashCode ignore
         * it, so keys with the same URLs but different providers reuse the first client built.
         */
        private final AuthTokenProvider tokenProvider;

        CacheKey(CloudConfiguration config) {
            cloudUrl = config.getData().getServiceUri();
            authUrl = config.getData().getAuthUri();
            tokenProvider = config.getAuthTokenProvider();
        }

        public String getCloudUrl() {
            return cloudUrl;
        }

        public AuthTokenProvider getTokenProvider() {
            return this.tokenProvider;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CacheKey cacheKey = (CacheKey) o;
            return Objects.equals(cloudUrl, cacheKey.cloudUrl) &&
                    Objects.equals(authUrl, cacheKey.authUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hash(cloudUrl, authUrl);
        }
    }

    private final LoadingCache<CacheKey, T> cache = CacheBuilder.newBuilder().
            maximumSize(MAX_CACHE_SIZE)
            .build(
                    new CacheLoader<CacheKey, T>() {
                        @Override
                        public T load(@NotNull ServiceClientsCache.CacheKey cacheKey) {
                            // Delegates to the overridable load so subclasses can change how
                            // clients are built.
                            return ServiceClientsCache.this.load(cacheKey);
                        }
                    });

    protected ServiceClientsCache(final String className) {
        this.className = className;
    }

    @SuppressWarnings("unchecked")
    protected T load(final CacheKey key) {
        // The unchecked cast relies on className naming T's interface, as the subclasses pass
        // T.class.getName().
        return (T) new ServiceClientBuilder(key.getCloudUrl(), className).
                setAuthTokenProvider(key.getTokenProvider()).
                setHttpClientType(HttpClientType.OKHTTP).
                setAuthType(AuthType.BEARER).
                build();
    }

    protected T getClient(final Long orgId) {
        CloudConfiguration config = cloudConfigurationProvider.getConfig(orgId);
        // getUnchecked wraps a failure in load in an unchecked exception instead of a checked one.
        return cache.getUnchecked(new CacheKey(config));
    }
}
