/*
 * Each enum constant carries a three-digit code, and getCode adds a shared prefix to it, so
 * PARK_CAPACITY_REACHED reports "PARK-ERROR:003".
 */
package com.syratec.core.excp;

public enum ParkErrorCodes {
    INTERACTION_NOT_ASSIGNED("001"),
    INTERACTION_WAS_CLOSED("002"),
    PARK_CAPACITY_REACHED("003"),
    UNEXPECTED_INTERACTION_MEDIA_TYPE("004"),
    INTERACTION_IS_NOT_PARKED("005"),
    INVALID_INTERACTION_ID("006"),
    INTERACTION_NOT_FOUND("007"),
    DISPOSITION_NOT_FOUND("008"),
    DURATION_NOT_FOUND("009"),
    INVALID_DURATION("010"),
    PARK_CAPACITY_NOT_FOUND("011"),;

    private static final String PARK_ERROR = "PARK-ERROR:";

    private final String code;

    ParkErrorCodes(String code) {
        this.code = code;
    }

    /**
     * The prefix is added on each call, and the stored code itself stays bare.
     */
    public String getCode() {
        return PARK_ERROR + code;
    }
}
