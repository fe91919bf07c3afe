/*
 * Callback receiving a user's updated statistics filter settings, keyed by user name.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;

public interface IStatsListener
{
	void onFilterSettingsUpdated(String userName, StatsFilterSettingsData filterSettings);
}
