/*
 * Declares the subscription operations on a user's data: listing, creating, reading, updating and
 * deleting subscriptions, starting and stopping them, building an explore query, revalidating, and
 * handling shared subscriptions. Parameters marked with RESTParam PATHPARAM are meant to be bound
 * from the request path, and unmarked object parameters carry the request body. Start and stop can
 * be given either the user and subscription ids or a full SubscriptionDetailsData. The
 * shared-subscription methods and revalidateSubscriptions carry no REST parameter annotations.
 */
package com.syratec.svc.subscription.interfaces;

import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.query.data.QueryData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.util.Collection;

/**
 * Every user-facing operation takes the owning userId first, so each call is scoped to that user's
 * subscriptions.
 */
public interface IDataSubscriptionService {
    Collection<SubscriptionDetailsData> getSubscriptions(@RESTParam(RESTParamEnum.PATHPARAM) String userId);

    SubscriptionDetailsData createSubscription(@RESTParam(RESTParamEnum.PATHPARAM) String userId, SubscriptionDetailsData data);

    SubscriptionDetailsData getSubscription(@RESTParam(RESTParamEnum.PATHPARAM) String userId, @RESTParam(RESTParamEnum.PATHPARAM) String id);

    SubscriptionDetailsData updateSubscription(@RESTParam(RESTParamEnum.PATHPARAM) String userId,
                                               @RESTParam(RESTParamEnum.PATHPARAM) String id, SubscriptionDetailsData data);

    /**
     * Deletes all of the user's subscriptions at once and returns a collection of strings, unlike
     * the single delete, which returns nothing.
     */
    Collection<String> deleteSubscriptions(@RESTParam(RESTParamEnum.PATHPARAM) String userId);

    void deleteSubscription(@RESTParam(RESTParamEnum.PATHPARAM) String userId, @RESTParam(RESTParamEnum.PATHPARAM) String id);

    void start(@RESTParam(RESTParamEnum.PATHPARAM) String userId, @RESTParam(RESTParamEnum.PATHPARAM) String id);

    void start(SubscriptionDetailsData data);

    void stop(@RESTParam(RESTParamEnum.PATHPARAM) String userId, @RESTParam(RESTParamEnum.PATHPARAM) String id);

    void stop(SubscriptionDetailsData data);

    QueryData createExploreQuery(@RESTParam(RESTParamEnum.PATHPARAM) String userId, QueryData queryData);

    void revalidateSubscriptions();

    Collection<SubscriptionDetailsData> getSharedSubscriptionsForUser(String userId);

    SubscriptionDetailsData createSharedSubscription(String userId, SubscriptionDetailsData subscriptionDetailsData);

    void deleteSharedSubscription(String userId, SubscriptionDetailsData subscriptionDetailsData);
}
