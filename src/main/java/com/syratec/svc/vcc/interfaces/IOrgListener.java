/*
 * Receives organization-wide change events, each keyed by the domain id it concerns: license
 * availability, maintenance migration stages, object and reason-code changes, campaign and script
 * updates, call variables, settings and agent ready presences. The migration callbacks cover
 * announcement, cancellation, start and completion. Updates and removals come through separate
 * callbacks: removals carry only ids, while updates carry values.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CallLoggingSettings;
import com.syratec.cc.interfaces.DesktopToolkitSettings;
import com.syratec.cc.interfaces.PDCampaignValue;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentReasonCodeValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.cc.utils.DomainConfig;
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.svc.vcc.org.data.ObjectType;

import java.util.Collection;
import java.util.Map;

public interface IOrgListener {
    void onTcpaModeOptionsChanged(long domainId);

    void onVideoLicensesAvailable(long domainId);

    void onWebAnalyticsLicensesAvailable(long domainId);

    /**
     * Gives the seconds until the migration and the longest switchover duration in minutes.
     */
    void onMaintenanceMigrationAnnounced(long domainId, int announcementSec, int switchoverMaxDurationMin);

    /**
     * The cancel, start and completion callbacks name a MaintenanceHostType instead of timing
     * values.
     */
    void onMaintenanceMigrationCanceled(long domainId, MaintenanceHostType hostType);

    void onMaintenanceMigrationStarted(long domainId, MaintenanceHostType hostType);

    void onMaintenanceMigrationCompleted(long domainId, MaintenanceHostType hostType);

    /**
     * Carries the ids of updated objects of objectType.
     */
    void onObjectUpdated(long domainId, ObjectType objectType, Collection<Long> objectIds);

    void onObjectRemoved(long domainId, ObjectType objectType, Collection<Long> removedIds);

    /**
     * enabled tells whether reason codes are now enabled for the domain.
     */
    void onReasonCodesChanged(long domainId, boolean enabled);

    void onNotReadyReasonCodesUpdated(long domainId, Collection<AgentReasonCodeValue> value);

    void onLogoutReasonCodesUpdated(long domainId, Collection<AgentReasonCodeValue> value);

    void onNotReadyReasonCodesRemoved(long domainId, Collection<Long> removedIds);

    void onLogoutReasonCodesRemoved(long domainId, Collection<Long> ids);

    /**
     * Campaign changes arrive wrapped in UpdatedValue, unlike reason codes and call variables,
     * which come as plain collections.
     */
    void onCampaignsUpdated(long domainId, Collection<UpdatedValue<PDCampaignValue>> values);

    void onCampaignScriptUpdated(long domainId, long campaignId);

    /**
     * Takes a boxed Long domainId, as the two call-variable callbacks do; most other callbacks
     * here take a primitive long.
     */
    void onCallLoggingSettingsChanged(Long domainId, CallLoggingSettings callLoggingSettings);

    /**
     * The flags arrive packed into a single long.
     */
    void onSoftphoneDefaultFlagsChanged(long domainId, long flags);

    /**
     * Carries the default campaign for manual calls and whether an agent may select none.
     */
    void onManualCallSettingsChanged(long domainId, long defaultCampaignId, DomainConfig.AssociatingManualCallMode associatingManualCallMode, boolean agentCanSelectNone);

    void onCallVariablesUpdated(Long domainId, Collection<AgentCAVValue> toUpdate);

    void onCallVariablesRemoved(Long domainId, Collection<Long> removedIds);

    /**
     * Ready presences are keyed by String rather than by a numeric id.
     */
    void onAgentsReadyPresencesUpdate(long domainId, Map<String, AgentReadyPresence> readyPresences);

    void onAgentDesktopToolkitSettingsChanged(long domainId, DesktopToolkitSettings desktopToolkitSettings);

    void onGracefulAgentStateTransitionSettingsChanged(long domainId, boolean isGracefulAgentStateTransitionAllowed);

    /**
     * Passes only the domain id, with no data about which callbacks changed.
     */
    void onCallbacksChanged(long domainId); // TODO do we need parameter ?
}
