/*
 * Callback for created, updated and deleted resources, each event carrying an enum reason.
 */
package com.syratec.svc.vcc.impl.data;

public interface IResourceAccessorListener<T, R extends Enum<R>> {
    
    public void onResourceCreated( T resource, R reason);
    
    public void onResourceUpdated( T resource, R reason);
    
    public void onResourceDeleted( T resource, R reason);
}
