/*
 * Enumerates the three subscription kinds: agent, skill and disposition.
 */
package com.syratec.svc.dashboard.info;

public enum DashboardSubscriptionType {
    AGENT,
    SKILL,
    DISPOSITION;
}
