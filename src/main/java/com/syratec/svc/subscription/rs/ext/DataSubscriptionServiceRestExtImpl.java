/*
 * Combines the inherited subscription REST implementation with JaxRSSearchContextAware, adding no
 * members of its own.
 */
package com.syratec.svc.subscription.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.subscription.rs.DataSubscriptionServiceRestImpl;

public class DataSubscriptionServiceRestExtImpl extends DataSubscriptionServiceRestImpl implements JaxRSSearchContextAware {

}
