package com.syratec.svc.scc.info;

/**
 * Disposition body of an interaction parked through the SCC message service.
 */
public class ParkBody {
}
