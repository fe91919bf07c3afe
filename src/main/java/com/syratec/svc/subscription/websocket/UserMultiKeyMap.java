/*
 * Holds, per organisation id, a concurrent map of user id to username in one static registry,
 * creating each inner map on first request so that racing callers for the same id share one
 * instance.
 */
package com.syratec.svc.subscription.websocket;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class UserMultiKeyMap {

    static ConcurrentMap<Long, ConcurrentHashMap<Long, String>> userMultiKeyMap =  new ConcurrentHashMap<Long, ConcurrentHashMap<Long, String>>();

    private UserMultiKeyMap() {}

    public static ConcurrentMap<Long, String> getInstance(Long orgId) {
        ConcurrentHashMap<Long, String> userNameToIdMap = userMultiKeyMap.get(orgId);
        if (null == userNameToIdMap) {
            ConcurrentHashMap<Long, String> created = new ConcurrentHashMap<Long, String>();
            // keep the map another thread may have registered in the meantime
            userNameToIdMap = userMultiKeyMap.putIfAbsent(orgId, created);
            // Null from putIfAbsent means this thread's new map was stored.
            if (null == userNameToIdMap) {
                userNameToIdMap = created;
            }
        }
        return userNameToIdMap;
    }

}
