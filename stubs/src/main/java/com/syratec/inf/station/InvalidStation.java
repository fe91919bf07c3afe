package com.syratec.inf.station;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class InvalidStation extends RuntimeException {

    public InvalidStation() {
    }

    public InvalidStation(String message) {
        super(message);
    }
}
