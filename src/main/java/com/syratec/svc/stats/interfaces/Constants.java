/*
 * Holds a shared map key; the private constructor blocks instantiation.
 */
package com.syratec.svc.stats.interfaces;

public final class Constants {

    public static final String ID_FIELD = "id";

    private Constants() {
    }
}
