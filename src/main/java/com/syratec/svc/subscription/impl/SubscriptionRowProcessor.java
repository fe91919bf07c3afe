/*
 * Turns one database row into a subscription by deserializing the JSON in its subscription_data
 * column. It logs and returns null when that column is null or the JSON cannot be parsed.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.core.db.RowData;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.google.gson.JsonParseException;

import java.util.function.Function;

public class SubscriptionRowProcessor implements Function<RowData, SubscriptionDetailsData> {
    @Override
    public SubscriptionDetailsData apply(RowData rowData) {
        String json = rowData.getString("subscription_data");
        if(json != null) {
            try {
                return DataServicesQueryHelper.deserializeSubscription(json);
            } catch (JsonParseException e) {
                LOG.error("Cannot deserialize json {}", json);
                LOG.catching(e);
            }
        }
        else {
            LOG.error("JSON is null for subscription");
        }
        // Callers get null for a bad or empty row and must skip it themselves.
        return null;
    }

    private static final ILogger LOG = Log4jLogger.build(SubscriptionRowProcessor.class);

}
