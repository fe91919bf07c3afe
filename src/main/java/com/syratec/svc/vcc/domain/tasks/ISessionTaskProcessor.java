/*
 * Contract for processing one Session; @Async lets Spring run it on another thread.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.core.app.Session;

import org.springframework.scheduling.annotation.Async;

public interface ISessionTaskProcessor {

    /**
     * Processes a session-bound task asynchronously.
     */
    @Async
    void process(Session session);

}
