// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.freedom.supervisor;

import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorListValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorUserProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import java.util.Collection;
import java.util.Set;

/** Receives the events of its JMS topic. */
public interface FreedomSupervisorMessenger {
    // events the program handles, delivered by name
    default void dispositionUpdated(Collection<UpdatedValue<SupervisorDispositionValue>> dispositions) {
    }

    default void skillUpdated(Collection<UpdatedValue<SupervisorUserGroupValue>> skills) {
    }

    default void campaignUpdated(Collection<UpdatedValue<FdmSupervisorCampaignValue>> campaigns) {
    }

    default void userUpdated(Collection<UpdatedValue<FdmSupervisorUserValue>> users) {
    }

    default void agentGroupUpdated(Collection<UpdatedValue<SupervisorAgentGroupValue>> groups) {
    }

    default void reasonCodeUpdated(Collection<UpdatedValue<SupervisorReasonCodeValue>> reasonCodes) {
    }

    default void campaignProfileUpdated(Collection<UpdatedValue<SupervisorProfileValue>> profiles) {
    }

    default void userProfileUpdated(Collection<UpdatedValue<FdmSupervisorUserProfileValue>> profiles) {
    }

    default void stationDisconnected(long agentId) {
    }

    default void agentMonitoringStateUpdated(Set<Long> destinations, long agentId, long monitorByAgentId, MonitorType type) {
    }

    default void randomMonitorStarted(long agentId, long supervisorId, long campaignId) {
    }

    default void resetDispositionTaskCompleted(String traceId, long userId, long taskId, boolean lastTask) {
    }

    default void campaignOutOfNumbers(long campaignId) {
    }

    default void listUpdated(Collection<UpdatedValue<FdmSupervisorListValue>> lists) {
    }

    default void sccFlagChanged() {
    }
}
