/*
 * Declares a supervisor monitoring contract. It subscribes and unsubscribes single interactions
 * per session, or all of them overall or per session. It revalidates subscriptions and permissions
 * after changes, and handles incremental interaction events.
 */
package com.syratec.svc.stats.interfaces;

import com.syratec.svc.stats.info.IncrementalInteractionsInfo;

public interface ISupervisorMonitoringManager {

    void subscribeInteraction(String sessionId, String interactionNumber, String initiallyDialedInteraction, String userId);

    void unsubscribeInteraction(String sessionId, String interactionNumber, String oldUserId);

    void unsubscribeInteractions();

    void unsubscribeInteractions(String sessionId);

    void revalidateInteractionMonitoringSubscriptions(String sessionId, String interactionNumber);

    void revalidateInteractionMonitoringPermissions(String sessionId, String userId, boolean canInteractionEdit, boolean supervisorEdit);

        void processInteractionEvent(IncrementalInteractionsInfo incrementalInteractionsInfo);
}
