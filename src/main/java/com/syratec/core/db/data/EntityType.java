package com.syratec.core.db.data;

/** Kinds of databases a query runs against. */
public enum EntityType {
    /**
     * VCC_MAIN_CUST_REPLICA is looked up through the CUSTOMER_DB data source maps.
     */
    VCC_MAIN_DB, VCC_MAIN_CUST_REPLICA, CUSTOMER_DB, SCC_MAIN_DB, SCC_CUSTOMER_DB
}
