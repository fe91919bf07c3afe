/*
 * Keeps a one-to-one pairing of vcc and web values in two hash maps kept as exact inverses. Pairs
 * are added through registerPair, and lookups return null for null or unregistered input.
 */
package com.syratec.svc.converter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Mapper<V, W> {

    private final Map<V, W> mapVccToWeb = new HashMap<>();
    private final Map<W, V> mapWebToVcc = new HashMap<>();

    public void registerPair(V vccValue, W webValue) {
        if (vccValue == null) {
            throw new IllegalArgumentException("vccValue can't be null");
        }
        if (webValue == null) {
            throw new IllegalArgumentException("webValue can't be null");
        }
        // Rejecting a repeat on either side before any put keeps both maps unchanged on failure
        // and stops one key from pointing at two values.
        if (mapVccToWeb.containsKey(vccValue)) {
            throw new IllegalArgumentException("vccValue: " + vccValue + " is already registered");
        }
        if (mapWebToVcc.containsKey(webValue)) {
            throw new IllegalArgumentException("webValue: " + webValue + " is already registered");
        }

        mapVccToWeb.put(vccValue, webValue);
        mapWebToVcc.put(webValue, vccValue);
    }


    public W convertToWeb(V vccValue) {
        return vccValue == null ? null : mapVccToWeb.get(vccValue);
    }

    public V convertToVcc(W webValue) {
        return webValue == null ? null : mapWebToVcc.get(webValue);
    }

    /**
     * A read-only view, so pairs registered later still show through it.
     */
    public Map<V, W> getVccToWebMap() {
        return Collections.unmodifiableMap(mapVccToWeb);
    }
}
