/*
 * Collects subscriptions while a query is processed row by row, reusing SubscriptionRowProcessor
 * for each row. Rows that give null are dropped.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.RowData;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.util.ArrayList;
import java.util.Collection;

class SubscriptionsCollectionRowProcessor implements IRowProcessor {

    private static final ILogger LOG = Log4jLogger.build(SubscriptionsCollectionRowProcessor.class);
    private final Collection<SubscriptionDetailsData> result = new ArrayList<SubscriptionDetailsData>();
    private final SubscriptionRowProcessor rowProcessor = new SubscriptionRowProcessor();

    @Override
    public void process(RowData rowData) {
        SubscriptionDetailsData subscription = rowProcessor.apply(rowData);
        // A null comes from a missing or unreadable JSON value, which has already been logged, so
        // the row is just skipped.
        if (subscription != null) {
            result.add(subscription);
        }
    }

    /**
     * Returns the live internal list, so it holds everything added so far.
     */
    public Collection<SubscriptionDetailsData> getResult() {
        return result;
    }
}
