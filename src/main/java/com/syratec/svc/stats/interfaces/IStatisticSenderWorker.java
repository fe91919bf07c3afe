/*
 * Declares a statistics sender worker: it takes timer callbacks, triggers statistic sends, and
 * queues skill and group membership changes.
 */
package com.syratec.svc.stats.interfaces;

import com.syratec.svc.vcc.supervisor.data.MembershipChangeInfo;

public interface IStatisticSenderWorker extends IStatisticTimerListener {

    void onStatisticsUpdated();
    void sendIndividualStatistic();
    void enqueueSkillChanges(MembershipChangeInfo changes);
    void enqueueGroupChanges(MembershipChangeInfo changes);


}
