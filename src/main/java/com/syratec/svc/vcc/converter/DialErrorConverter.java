/*
 * Maps a DialResult to the DialError reported for a failed dial, returning null for a connected
 * call.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.DialResult;
import com.syratec.svc.agent.info.DialError;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DialErrorConverter {
    private static final Logger LOG = LogManager.getLogger(DialErrorConverter.class);

    /**
     * A null result throws NullPointerException at isConnected.
     */
    public static DialError convert(DialResult result) {
        // Checked first, so a connected result never reaches the switch or its default.
        if (result.isConnected()) {
            return null;
        }
        switch (result) {
            case HARDWARE_TIMEOUT: {
                return DialError.HARDWARE_TIMEOUT;
            }

            case OPERATOR_INTERCEPT: {
                return DialError.OPERATOR_INTERCEPT;
            }

            case DIAL_ERROR: {
                return DialError.DIAL_ERROR;
            }

            case RESOURCE_UNAVAILABLE: {
                return DialError.RESOURCE_UNAVAILABLE;
            }

            case BUSY: {
                return DialError.BUSY;
            }

            case NO_ANSWER: {
                return DialError.NO_ANSWER;
            }

            // NO_DIALTONE is still accepted but is logged as an error and reported as
            // UNKNOWN_ERROR.
            case NO_DIALTONE: {
                LOG.error("Deprecated dial result: " + result);
                return DialError.UNKNOWN_ERROR;
            }

            case HANGUP: {
                return DialError.HANGUP;
            }

            case UNKNOWN_ERROR: {
                return DialError.UNKNOWN_ERROR;
            }

            case DIAL_BLOCKED: {
                return DialError.DIAL_BLOCKED;
            }

            case DO_NOT_CONTACT:{
                return DialError.DO_NOT_CONTACT;
            }

            // Any non-connected DialResult without a case above throws IllegalArgumentException
            // instead of being mapped to a default error.
            default:{
                throw new IllegalArgumentException("Unknown dial result: " + result);
            }
        }
    }
}
