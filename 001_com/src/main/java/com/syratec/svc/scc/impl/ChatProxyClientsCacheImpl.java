/*
 * Caches chat-proxy API clients per cache key and hands one out by domain id through
 * getServiceClient. load builds each client from the key's cloud URL and token provider, using
 * OkHttp and bearer auth.
 */
package com.syratec.svc.scc.impl;

import com.syratec.service.client.HttpClientType;
import com.syratec.service.client.ServiceClientBuilder;
import com.syratec.service.client.auth.AuthType;
import com.syratec.svc.scc.cloud.IChatbotApi;
import com.syratec.svc.scc.interfaces.IChatProxyClientsCache;

import org.springframework.web.util.UriComponentsBuilder;

public class ChatProxyClientsCacheImpl extends ServiceClientsCache<IChatbotApi>implements IChatProxyClientsCache {

    private static final String CHAT_PROXY_GATEWAY_PATH = "chat-proxy";

    public ChatProxyClientsCacheImpl() {
        super(IChatbotApi.class.getName());
    }

    @Override
    public IChatbotApi load(ServiceClientsCache.CacheKey key) {
        return (IChatbotApi) new ServiceClientBuilder(buildChatProxyBasePath(key.getCloudUrl()), IChatbotApi.class.getName())
                .setAuthTokenProvider(key.getTokenProvider())
                .setHttpClientType(HttpClientType.OKHTTP)
                .setAuthType(AuthType.BEARER)
                .build();
    }

    private String buildChatProxyBasePath(String apigeeUrl) {
        return UriComponentsBuilder
                .fromHttpUrl(apigeeUrl)
                .path(CHAT_PROXY_GATEWAY_PATH)
                .build()
                .toString()+"/";
    }

    @Override
    public IChatbotApi getServiceClient(Long domainId) {
        return getClient(domainId);
    }
}
