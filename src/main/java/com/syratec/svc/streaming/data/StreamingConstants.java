/*
 * Holds a shared path template; the private constructor blocks instances.
 */
package com.syratec.svc.streaming.data;

public class StreamingConstants {
    private StreamingConstants() {}

    public static final String AVATAR_PATH = "/{agentId}/avatar";
}
