/*
 * Replaces the service bean's private vccObjectsCache field by reflection with a cache that
 * records each invalidated domain id. It then invalidates once through the local client and once
 * through the MQ client and expects the two ids in turn. The real cache and the org context are
 * restored in finally, so a failing assertion still leaves the shared bean as it was.
 */
package com.syratec.svc.vcc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.OrgContext;
import com.syratec.svc.cache.VccObjectsCache;
import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.svc.vcc.cache.impl.VccObjectsCacheServiceImpl;
import com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The VCC objects cache service, reached by its client on the local path and by its MQ client over RabbitMQ. */
class VccObjectsCacheServiceTest extends AppTestBase {

    @Test
    void invalidationReachesTheServiceLocallyAndOverRabbitMQ() throws Exception {
        VccObjectsCacheServiceImpl service = bean("vccObjectsCacheServiceImpl", VccObjectsCacheServiceImpl.class);
        Field field = VccObjectsCacheServiceImpl.class.getDeclaredField("vccObjectsCache");
        field.setAccessible(true);
        // The real cache is kept here so the finally block can put it back.
        Object cache = field.get(service);
        BlockingQueue<Long> invalidated = new LinkedBlockingQueue<>();
        field.set(service, new VccObjectsCache() {
            @Override
            public void invalidateCaches(long domainId, String reason, Collection<VccObjectsCacheType<?>> types) {
                invalidated.add(domainId);
            }
        });
        try {
            OrgContext.setContext(1L);
            bean("vccObjectsCacheServiceClientImpl", IVccObjectsCacheService.class).invalidateDomainUsersAndAgentsCache(1L);
            // A poll without a timeout: the local client must already have reached the service by
            // the time the call returns.
            assertEquals(1L, invalidated.poll());
            bean("vccObjectsCacheServiceMQClient", IVccObjectsCacheService.class).invalidateDomainUsersAndAgentsCache(2L);
            // The MQ path delivers asynchronously, so this poll waits up to ten seconds for the
            // handler to call the service.
            assertEquals(2L, invalidated.poll(10, TimeUnit.SECONDS));
        } finally {
            field.set(service, cache);
            OrgContext.setContext((String) null);
        }
    }
}
