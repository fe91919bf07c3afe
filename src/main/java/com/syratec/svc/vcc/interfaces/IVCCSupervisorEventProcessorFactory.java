/*
 * Creates a supervisor event processor bound to one station id.
 */
package com.syratec.svc.vcc.interfaces;

public interface IVCCSupervisorEventProcessorFactory {
	public IVCCSupervisorEventProcessor createSupervisorEventProcessor( long stationId );
}
