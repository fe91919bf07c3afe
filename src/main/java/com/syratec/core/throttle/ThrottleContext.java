/*
 * Keeps one AppliedPolicy per thread in a ThreadLocal; getPolicy returns null when none is set.
 */
package com.syratec.core.throttle;

/** The throttling state of the current thread's call. */
public final class ThrottleContext {
    private static final ThreadLocal<AppliedPolicy> APPLIED = new ThreadLocal<>();

    private ThrottleContext() {
    }

    public static AppliedPolicy getAppliedPolicy() {
        return APPLIED.get();
    }

    public static void setAppliedPolicy(AppliedPolicy appliedPolicy) {
        APPLIED.set(appliedPolicy);
    }

    public static ThrottlePolicy getPolicy() {
        AppliedPolicy applied = APPLIED.get();
        return applied == null ? null : applied.getPolicy();
    }

    /**
     * Must run when the call ends, or a pooled thread carries the policy into its next call.
     */
    public static void clearContext() {
        APPLIED.remove();
    }
}
