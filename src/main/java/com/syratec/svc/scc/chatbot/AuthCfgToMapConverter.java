package com.syratec.svc.scc.chatbot;

import com.syratec.auth.AuthCfg;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns an auth configuration into the string map a chatbot session takes: each value of the configuration
 * under its name, a nested value's names joined with dots; no configuration gives an empty map.
 */
public final class AuthCfgToMapConverter {

    private static final Gson GSON = new Gson();

    private AuthCfgToMapConverter() {
    }

    public static Map<String, String> convert(AuthCfg authCfg) {
        // LinkedHashMap keeps the keys in the order Gson emits the fields.
        Map<String, String> result = new LinkedHashMap<>();
        if (authCfg != null) {
            put(result, "", GSON.toJsonTree(authCfg));
        }
        return result;
    }

    private static void put(Map<String, String> result, String prefix, JsonElement value) {
        if (value.isJsonObject()) {
            value.getAsJsonObject().entrySet().forEach(e -> put(result, prefix + e.getKey() + ".", e.getValue()));
        } else if (!value.isJsonNull()) {
            // A leaf's prefix always ends with the dot added for it, which is dropped here. For a
            // field b inside a field a, the prefix "a.b." gives the key "a.b".
            String name = prefix.substring(0, prefix.length() - 1);
            // Primitives give their plain text. Arrays give their JSON text, for example [1,2].
            result.put(name, value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }
}
