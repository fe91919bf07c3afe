package com.syratec.svc.subscription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.data.FilterData;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.impl.DataServicesQueryHelper;
import com.syratec.svc.subscription.impl.DataSubscriptionStorage;
import com.syratec.svc.subscription.impl.SharedSubscriptionsManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A user's subscriptions and the shared ones are kept in MariaDB through the program's beans. */
class SubscriptionStorageTest extends AppTestBase {

    static SubscriptionDetailsData subscription(String... fields) {
        SubscriptionDetailsData data = new SubscriptionDetailsData();
        data.setId(UUID.randomUUID().toString());
        data.setStatisticType(StatisticTypeData.AGENT_STATE);
        data.setFields(List.of(fields));
        FilterData filter = new FilterData();
        filter.setValues(List.of("101"));
        data.setFilters(Map.of("agentId", filter));
        return data;
    }

    @AfterEach
    void clearSession() {
        SessionHolder.clearSession();
    }

    @Test
    void userAndSharedSubscriptionsAreStored() {
        String tokenId = login("agent1").getTokenId();
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(tokenId));
        DataServicesQueryHelper db = bean("dataServicesQueryHelper", DataServicesQueryHelper.class);

        DataSubscriptionStorage storage = bean("dataSubscriptionStorage", DataSubscriptionStorage.class);
        SubscriptionDetailsData mine = subscription("state", "reasonCode");
        storage.saveSubscription(mine);
        assertEquals(List.of("state", "reasonCode"), db.getUserSubscriptions(101L).get(mine.getId()).getFields());
        storage.deleteSubscription(mine.getId());
        assertFalse(db.getUserSubscriptions(101L).containsKey(mine.getId()));

        SharedSubscriptionsManager shared = bean("sharedSubscriptionsManager", SharedSubscriptionsManager.class);
        SubscriptionDetailsData first = subscription("state", "reasonCode");
        shared.save(first);
        try {
            assertEquals(first.getId(), shared.findMatchingSubscription(subscription("reasonCode", "state")).getId());
            assertEquals(null, shared.findMatchingSubscription(subscription("state")));
            assertTrue(shared.userSubscribe(first.getId(), 101L));
            assertFalse(shared.userSubscribe(first.getId(), 101L));
            assertEquals(Set.of(101L), Set.copyOf(shared.getUsersForSubscription(first.getId())));
            assertTrue(shared.getSubscriptionsForUser(101L).stream().anyMatch(s -> s.getId().equals(first.getId())));
        } finally {
            shared.deleteById(first.getId());
        }
        assertFalse(shared.getSubscriptionsForUser(101L).stream().anyMatch(s -> s.getId().equals(first.getId())));
    }
}
