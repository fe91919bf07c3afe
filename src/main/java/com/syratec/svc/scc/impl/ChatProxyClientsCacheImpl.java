/*
 * Builds and caches REST clients for the chat proxy API, with one client created per cache key by
 * load. Each client targets the key's cloud URL plus the chat-proxy gateway path, uses the key's
 * token provider for bearer authentication and runs on OkHttp. getServiceClient returns the client
 * for a domain id through the inherited cache.
 */
package com.syratec.svc.scc.impl;

import com.syratec.service.client.HttpClientType;
import com.syratec.service.client.ServiceClientBuilder;
import com.syratec.service.client.auth.AuthType;
import com.syratec.svc.scc.cloud.IChatbotApi;
import com.syratec.svc.scc.interfaces.IChatProxyClientsCache;

import org.springframework.web.util.UriComponentsBuilder;

/**
 * Cache for ChatProxy clients
 *
 */
public class ChatProxyClientsCacheImpl extends ServiceClientsCache<IChatbotApi> implements IChatProxyClientsCache {

    // Gateway path for Chat Proxy service
    private static final String CHAT_PROXY_GATEWAY_PATH = "chat-proxy";

    public ChatProxyClientsCacheImpl() {
        // The API interface name identifies this cache to the base class.
        super(IChatbotApi.class.getName());
    }

    @Override
    public IChatbotApi load(ServiceClientsCache.CacheKey key) {
        return new ServiceClientBuilder<IChatbotApi>(
                buildChatProxyBasePath(key.getCloudUrl()),
                IChatbotApi.class.getName()
        ).setAuthTokenProvider(key.getTokenProvider()).setHttpClientType(HttpClientType.OKHTTP)
                .setAuthType(AuthType.BEARER).build();
    }

    private String buildChatProxyBasePath(final String apigeeUrl) {
        return UriComponentsBuilder.fromHttpUrl(apigeeUrl)
                .path(CHAT_PROXY_GATEWAY_PATH).build().toString() + "/";
    }

    @Override
    public IChatbotApi getServiceClient(Long domainId) {
        return getClient(domainId);
    }

}
