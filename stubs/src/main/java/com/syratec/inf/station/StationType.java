package com.syratec.inf.station;

/** Stand-in for the VCC server's station library: station kinds and the check of a station id. */
public enum StationType {
    PSTN;

    /** A PSTN station is a phone number: digits, with an optional leading '+' and separators. */
    public void checkStation(String stationId) throws InvalidStation {
        String digits = stationId == null ? "" : stationId.replaceAll("[\\s()\\-.]", "");
        if (!digits.matches("\\+?[0-9]+")) {
            throw new InvalidStation("Invalid PSTN station: " + stationId);
        }
    }
}
