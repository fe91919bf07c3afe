package com.syratec.core.app;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Named values that the current thread carries through one request or task.
 */
public final class ExecutionContext {

    /**
     * Pooled threads keep their map between tasks, so each request or task should end with
     * clearContext().
     */
    private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

    private ExecutionContext() {
    }

    public static void put(String key, Object value) {
        VALUES.get().put(key, value);
    }

    public static Object get(String key) {
        return VALUES.get().get(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        Object value = VALUES.get().get(key);
        // Unchecked cast: a value of another type fails with ClassCastException where the caller
        // uses it, not here.
        return value == null ? defaultValue : (T) value;
    }

    public static boolean hasValue(String key, Object value) {
        return Objects.equals(VALUES.get().get(key), value);
    }

    /** True when the lock named by the key is marked as held by this thread. */
    public static boolean hasLock(String key) {
        // Only Boolean.TRUE counts; null or the string "true" does not.
        return Boolean.TRUE.equals(VALUES.get().get(key));
    }

    public static void clearContext(String key) {
        VALUES.get().remove(key);
    }

    public static void clearContext() {
        VALUES.remove();
    }
}
