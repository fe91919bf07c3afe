/*
 * Callback told of a changed resource, without a reason or previous value.
 */
package com.syratec.svc.vcc.impl.data;

public interface ISingletonResourceAccessorListener<T> {

  public void onResourceUpdated(T resource);
  
}
