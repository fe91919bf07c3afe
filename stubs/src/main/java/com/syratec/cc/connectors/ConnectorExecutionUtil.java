package com.syratec.cc.connectors;

/** Stand-in of the VCC server's connector helper: whether a connector's HTTP response code is a success (2xx). */
public final class ConnectorExecutionUtil {
    private ConnectorExecutionUtil() {
    }

    public static boolean isSuccessHttpResponse(int httpResponseCode) {
        return httpResponseCode >= 200 && httpResponseCode < 300;
    }
}
