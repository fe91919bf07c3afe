package com.syratec.svc.stats.core;

import com.syratec.app.AppTestBase;
import com.syratec.svc.base.mgmt.event.DomainMigratedData;
import com.syratec.svc.vcc.jms.DomainJMSConnection;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The statistics' domain controller: this lone node manages the farm's domain 1 and lets it go when the domain leaves the farm. */
class DomainControllerTest extends AppTestBase {

    private static boolean jmsConnectionOpen(long domainId) {
        try {
            Method get = com.syratec.svc.stats.jms.JMSListenerManager.class.getDeclaredMethod("getJMSConnection", long.class);
            get.setAccessible(true);
            return get.invoke(bean("jmsManager", Object.class), domainId) instanceof DomainJMSConnection;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void migrate(long toFarmId) {
        DomainMigratedData event = new DomainMigratedData();
        event.setDomainId(1);
        event.setMigratedToFarmId(toFarmId);
        event.setFarmMigrated(true);
        event.setReplicationTimestamp(System.currentTimeMillis());
        bean("farmDomainsData", FarmDomainsData.class).domainsMigrated(List.of(event));
    }

    @Test
    void domainIsManagedAndUnmanagedWhenItLeavesTheFarm() throws InterruptedException {
        DomainController controller = bean("domainController", DomainController.class);
        await(() -> controller.getManagedDomains().containsKey(1L) && jmsConnectionOpen(1), 30);

        migrate(2);
        try {
            await(() -> !controller.getManagedDomains().containsKey(1L) && !jmsConnectionOpen(1), 30);
        } finally {
            migrate(1);
        }
        await(() -> controller.getManagedDomains().containsKey(1L), 30);
    }
}
