/*
 * Creates an agent event processor bound to one station id.
 */
package com.syratec.svc.vcc.interfaces;

public interface IVCCAgentEventProcessorFactory {
	public IVCCAgentEventProcessor createAgentEventProcessor(long stationId);
}
