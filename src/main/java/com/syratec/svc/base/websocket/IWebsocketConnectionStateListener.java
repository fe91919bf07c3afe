package com.syratec.svc.base.websocket;

import com.syratec.core.security.data.UserPrincipal;

/** Told when a user's websocket connection opens, fails or closes. */
public interface IWebsocketConnectionStateListener {

    void onOpen(String userRole, String url);

    void onError(Throwable t, String url);

    void onClose(String userRole, UserPrincipal user, String url);

    String getName();

    int getWSConnectionStateListenerPriority();

    boolean isAvailable();
}
