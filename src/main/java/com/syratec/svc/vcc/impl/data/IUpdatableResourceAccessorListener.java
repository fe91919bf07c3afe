/*
 * Update callback receiving the new resource, its previous value and an enum reason.
 */
package com.syratec.svc.vcc.impl.data;

public interface IUpdatableResourceAccessorListener<T, R extends Enum<R>> {

  public void onResourceUpdated(T resource, T before, R reason);
  
}
