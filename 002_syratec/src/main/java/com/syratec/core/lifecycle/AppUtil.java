package com.syratec.core.lifecycle;

import java.lang.management.ManagementFactory;

/** Identity of this running instance in its cluster. */
public final class AppUtil {
    private static final String INSTANCE_ID = System.getProperty("app.instance.id",
            ManagementFactory.getRuntimeMXBean().getName());

    private AppUtil() {
    }

    public static String getInstanceId() {
        return INSTANCE_ID;
    }
}
