package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's runtime exception: tells whether a given cause type lies in its chain. */
public class VCCServerRuntimeException extends RuntimeException {

    public VCCServerRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public boolean isCausedBy(Class<? extends Throwable> type) {
        for (Throwable t = getCause(); t != null && t != t.getCause(); t = t.getCause()) {
            if (type.isInstance(t)) {
                return true;
            }
        }
        return false;
    }
}
