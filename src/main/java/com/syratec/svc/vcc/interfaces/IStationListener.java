/*
 * Receives station events: updated StationData and a signal that the station needs a restart.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.StationData;

public interface IStationListener {

    public void onStationDataUpdated(StationData data);
    
    public void onStationNeedsRestart();
}
