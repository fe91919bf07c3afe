/*
 * Keys of subscriber parameter maps; it declares no constants.
 */
package com.syratec.core.subscription;

public enum SubscriptionParameter {
    
}
