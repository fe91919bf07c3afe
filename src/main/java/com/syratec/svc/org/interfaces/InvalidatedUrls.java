package com.syratec.svc.org.interfaces;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Resource urls made stale by an update: sent to everyone, or per user, with the ids that caused them. */
public class InvalidatedUrls {
    private final Set<String> broadcastUrls = new HashSet<>();
    /**
     * Each user's set is created on that user's first personal url; duplicate urls collapse within
     * the set.
     */
    private final Map<Long, Set<String>> personalUrls = new HashMap<>();
    private final Set<Long> causedObjectsIds = new HashSet<>();

    public void addBroadcastUrl(String url) { broadcastUrls.add(url); }

    public void addPersonalUrl(Long userId, String url) {
        // computeIfAbsent creates the set only once per user; a null userId becomes an ordinary
        // map key.
        personalUrls.computeIfAbsent(userId, k -> new HashSet<>()).add(url);
    }

    public Set<String> getBroadcastUrls() { return broadcastUrls; }
    public Map<Long, Set<String>> getPersonalUrls() { return personalUrls; }
    /**
     * No add method exists for these ids; callers fill the live set this returns.
     */
    public Set<Long> getCausedObjectsIds() { return causedObjectsIds; }

    /**
     * Looks only at the url collections: ids in causedObjectsIds alone still count as empty.
     */
    public boolean isEmpty() { return broadcastUrls.isEmpty() && personalUrls.isEmpty(); }
}
