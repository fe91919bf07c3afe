/*
 * Once injection completes, starts every SessionTask bean on the shared thread pool scheduler,
 * each at its own fixed rate.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.util.Date;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

public class SessionTaskScheduler {
    private static final ILogger LOG = Log4jLogger.build(SessionTaskScheduler.class);

    @Resource
    private ThreadPoolTaskScheduler sessionTaskScheduler;

    @Autowired
    private SessionTask[] tasks;

    @PostConstruct
    public void init() {
        LOG.info("init()");

        // The pool gets one thread per task, so each task can run on its own thread.
        sessionTaskScheduler.setPoolSize(tasks.length);

        for(SessionTask task : tasks) {
            long period = task.getPeriod();
            LOG.debug("schedule task {}, {}", task, period);
            // The first run waits one full period: a period of 60000 ms starts 60 s after init and
            // then repeats every 60 s.
            Date startDate = new Date(System.currentTimeMillis() + period);
            sessionTaskScheduler.scheduleAtFixedRate(task, startDate, period);
        }
    }
}
