/*
 * Static helpers that name this process and host. They give a fixed instance id, farm member ids,
 * and the local host name and address, with fallbacks when the name cannot be resolved.
 */
package com.syratec.core.lifecycle;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;

/** Identity of this running instance in its cluster. */
public final class AppUtil {
    /**
     * Read once at class load: the app.instance.id system property if set, else the runtime MXBean
     * name.
     */
    private static final String INSTANCE_ID = System.getProperty("app.instance.id",
            ManagementFactory.getRuntimeMXBean().getName());

    private AppUtil() {
    }

    public static String getInstanceId() {
        return INSTANCE_ID;
    }

    /** Id of a cluster member of a farm, e.g. "Farm3_2". */
    public static String buildMemberInstanceId(Long farmId, long memberId) {
        // A null farmId is printed as "null", giving "Farmnull_2".
        return "Farm" + farmId + "_" + memberId;
    }

    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    public static InetAddress getLocalHostAddress() {
        try {
            return InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }
}
