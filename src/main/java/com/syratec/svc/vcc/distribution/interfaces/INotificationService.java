/*
 * Declares one operation that invalidates caches, named by a type string and a list of CacheType
 * values.
 */
package com.syratec.svc.vcc.distribution.interfaces;

import java.util.List;

public interface INotificationService {
    enum CacheType {
        USERS,
        SKILLS,
        CAMPAIGNS,
        AGENTS,
        DISPOSITIONS,
        MANUAL_CALLS_CONFIG
    };
    void invalidateCache(String type, List<CacheType> cachesToInvalidate);
}
