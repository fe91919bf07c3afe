/*
 * Serializable record of the station a user works on: its id, type and connection state, compared
 * by value.
 */
package com.syratec.svc.vcc.agent.data;

import java.io.Serializable;
import java.util.Objects;

/** The station (phone) a user works on, and its connection state. */
public class StationData implements Serializable {
    private String stationId;
    private StationType stationType;
    private StationState state;

    public String getStationId() { return stationId; }
    public void setStationId(String stationId) { this.stationId = stationId; }
    public StationType getStationType() { return stationType; }
    public void setStationType(StationType stationType) { this.stationType = stationType; }
    public StationState getState() { return state; }
    public void setState(StationState state) { this.state = state; }

    /**
     * Equal when the ids match null-safely and the type and state are the same constants.
     * instanceof returns false for null and also accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StationData)) {
            return false;
        }
        StationData d = (StationData) o;
        return Objects.equals(stationId, d.stationId) && stationType == d.stationType && state == d.state;
    }

    /**
     * Hashes the same three fields as equals, so equal stations hash alike. The fields are
     * mutable, so changing one while the object is a HashSet member or HashMap key leaves it
     * unreachable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(stationId, stationType, state);
    }
}
