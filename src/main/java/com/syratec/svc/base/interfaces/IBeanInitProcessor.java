package com.syratec.svc.base.interfaces;

/**
 * A bean that resolves its collaborators once the context is built; see BeanInitProcessor.
 */
public interface IBeanInitProcessor {

    /**
     * Called on each context refresh, so it may run more than once.
     */
    void initialize();
}
