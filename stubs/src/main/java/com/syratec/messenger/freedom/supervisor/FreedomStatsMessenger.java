// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.freedom.supervisor;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.cc.interfaces.freedom.statistics.FdmStatisticsUserValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import java.util.Collection;
import java.util.Set;

/** Receives the events of the statistics resources topic. */
public interface FreedomStatsMessenger {
    void skillRemoved(Set<Long> ids);

    void userUpdated(Collection<UpdatedValue<FdmStatisticsUserValue>> values);

    void campaignUpdated(Collection<UpdatedValue<FdmSupervisorCampaignValue>> values);

    void dispositionUpdated(Collection<UpdatedValue<SupervisorDispositionValue>> values);

    void agentGroupUpdated(Collection<UpdatedValue<SupervisorAgentGroupValue>> values);
}
