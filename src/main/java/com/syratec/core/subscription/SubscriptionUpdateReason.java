/*
 * Reasons a subscription changed: subscribed, unsubscribed, expired.
 */
package com.syratec.core.subscription;

public enum SubscriptionUpdateReason {
    SUBSCRIBED, UNSUBSCRIBED, EXPIRED
}
