package com.syratec.svc.subscription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.data.FilterData;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.data.TimeRangeData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.rs.client.DataSubscriptionServiceHttpClient;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** /users/{userId}/subscriptions: a supervisor's own data subscriptions, next to the /users resource. */
class DataSubscriptionResourceTest extends AppTestBase {

    @Test
    void supervisorCreatesReadsAndDeletesASubscription() {
        login("supervisor1");
        DataSubscriptionServiceHttpClient client = new DataSubscriptionServiceHttpClient();
        SubscriptionDetailsData created = client.createSubscription("102", SubscriptionStorageTest.subscription("state"));
        assertTrue(created.getId().endsWith("-102"));
        assertEquals(List.of("state"), client.getSubscription("102", created.getId()).getFields());
        client.deleteSubscription("102", created.getId());
        assertFalse(client.getSubscriptions("102").stream().anyMatch(s -> created.getId().equals(s.getId())));
    }

    @Test
    void anotherUsersSubscriptionsAreRefused() {
        login("supervisor1");
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> new DataSubscriptionServiceHttpClient().createSubscription("103", SubscriptionStorageTest.subscription("state")));
        assertEquals(403L, e.getErrorCode());
    }

    /** A subscription to the media of the interactions, filtered on their state. */
    private static SubscriptionDetailsData interactions(String state) {
        SubscriptionDetailsData data = new SubscriptionDetailsData();
        data.setStatisticType(StatisticTypeData.INTERACTIONS);
        data.setFields(List.of("media"));
        FilterData states = new FilterData();
        states.setValues(List.of(state));
        data.setFilters(Map.of("state", states));
        return data;
    }

    @Test
    void nonLatinFilterValuesAreStoredAsSent() {
        login("supervisor1");
        DataSubscriptionServiceHttpClient client = new DataSubscriptionServiceHttpClient();
        String waiting = "\u041e\u0436\u0438\u0434\u0430\u043d\u0438\u0435";
        SubscriptionDetailsData created = client.createSubscription("102", interactions(waiting));
        try {
            assertEquals(List.of(waiting), client.getSubscription("102", created.getId()).getFilters().get("state").getValues());
        } finally {
            client.deleteSubscription("102", created.getId());
        }
    }

    @Test
    void subscriptionWhoseRecentRangeHasNoTimeZoneStarts() {
        login("supervisor1");
        DataSubscriptionServiceHttpClient client = new DataSubscriptionServiceHttpClient();
        SubscriptionDetailsData recent = interactions("ACTIVE");
        TimeRangeData range = new TimeRangeData();
        range.setTimePeriod(TimeRangeData.TimePeriodData.RECENT);
        range.setDuration(30);
        recent.setTimeRange(range);
        SubscriptionDetailsData created = client.createSubscription("102", recent);
        try {
            client.start("102", created.getId());
        } finally {
            client.deleteSubscription("102", created.getId());
        }
    }

    @Test
    @Timeout(60)
    void refusalsDoNotHoldTheClientsConnections() {
        login("supervisor1");
        DataSubscriptionServiceHttpClient client = new DataSubscriptionServiceHttpClient();
        for (int i = 0; i < 25; i++) {
            assertEquals(403L, errorCode(() -> client.createSubscription("103", SubscriptionStorageTest.subscription("state"))));
        }
        assertFalse(client.getSubscriptions("102").stream().anyMatch(s -> s.getId().endsWith("-103")));
    }
}
