/*
 * Contract with one no-argument, void notification that agent presence was updated.
 */
package com.syratec.svc.vcc.statistics.interfaces;

public interface IStatisticsAgentService {

	public void agentPresenceUpdated();

}
