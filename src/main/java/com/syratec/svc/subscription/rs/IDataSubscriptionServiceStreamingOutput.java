package com.syratec.svc.subscription.rs;

import java.io.Serializable;

/**
 * Marker interface.
 */
public interface IDataSubscriptionServiceStreamingOutput extends Serializable {
    // this interface is intentionally empty.
}
