package com.syratec.svc.base.websocket;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The websocket connections of one org on this server: username to the urls the user is connected on. */
public class WebSocketSessionManager {

    private static final Map<Long, WebSocketSessionManager> INSTANCES = new ConcurrentHashMap<>();

    private final Map<String, Set<String>> usernameUrls = new ConcurrentHashMap<>();

    public static WebSocketSessionManager getInstance(long orgId) {
        return INSTANCES.computeIfAbsent(orgId, id -> new WebSocketSessionManager());
    }

    public boolean isUserConnected(String username, String url) {
        Set<String> urls = usernameUrls.get(username);
        return urls != null && urls.contains(url);
    }
    /** Added for the SCC bridge processor: the VCC org of an SCC tenant, from the domain mapping (idConvertor). */
    public static Long getVCCOrgID(long sccTenantId) {
        return ((com.syratec.core.util.IDConvertor) com.syratec.core.app.SpringApplicationContext.getBean("idConvertor"))
                .getVCCDomainId(sccTenantId);
    }
}
