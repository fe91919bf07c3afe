package com.syratec.core.security;

import com.syratec.core.security.service.ISecurityService;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

/** Base of the security event listener beans: each registers itself with the security service once set up. */
public abstract class AbstractSecurityEventListener implements ISecurityEventListener {

    /**
     * Injected by bean name, so the service bean must be registered as "securityService".
     */
    @Resource(name = "securityService")
    private ISecurityService securityService;

    /**
     * Runs after injection, so securityService is set before the listener adds itself to it.
     */
    @PostConstruct
    public void postInit() {
        securityService.addSecurityListener(this);
    }

    protected ISecurityService getSecurityService() {
        return securityService;
    }
}
