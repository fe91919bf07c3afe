/*
 * Empty implementation of all three resource-accessor callbacks, usable as a do-nothing listener
 * or as a base that overrides only some events.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.svc.vcc.impl.data.IResourceAccessorListener;

public class BaseResourceAccessorListener<T, R extends Enum<R>> implements IResourceAccessorListener<T, R> {
    @Override
    public void onResourceCreated(T resource, R reason) {}

    @Override
    public void onResourceDeleted(T resource, R reason) {}

    @Override
    public void onResourceUpdated(T resource, R reason) {}
}
