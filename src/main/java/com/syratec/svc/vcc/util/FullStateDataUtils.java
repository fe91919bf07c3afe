/*
 * Keeps an agent's FullStateData, meaning its visible current presence, pending presence,
 * next-change timestamp and graceful-mode flag, up to date from StateUpdate events, and compares
 * snapshots for clients. update decides whether an event applies and builds the new presences with
 * PresenceDataWrapper. It stamps visible changes with the Clock and stores any delay as an
 * absolute time. The comparison helpers rely on the rule that a next-change timestamp of zero
 * means no timer is pending.
 */
package com.syratec.svc.vcc.util;

import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.StateUpdateSource;
import com.syratec.cc.interfaces.StateUpdateUtil;
import com.syratec.core.app.Clock;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.PresenceDataWrapper;

import java.util.HashSet;
import java.util.Set;

public class FullStateDataUtils {

    private FullStateDataUtils() {
    }

    /**
     * Returns false only when the agent made the change, there is no non-zero delay, and the
     * current or end-of-call state has reason id -8. For example, an agent change with a null
     * delay and current reason id -8 gives false.
     */
    private static boolean shouldFullStateBeUpdated(StateUpdate vccStateUpdate) {
        final boolean wasStateChangedByAgent = vccStateUpdate.getSource() == StateUpdateSource.AGENT;
        final boolean isNextStatePendingWithTimer = vccStateUpdate.getDelay() != null && vccStateUpdate.getDelay() != 0L;
        final boolean isNextVisibleReasonCodeText = vccStateUpdate.getCurrentState().getReasonId() == -8L;
        final boolean isNextPendingReasonCodeText = vccStateUpdate.getEndOfCallState() != null &&
                vccStateUpdate.getEndOfCallState().getReasonId() == -8L;
        final boolean isNextStateResonCodeText = isNextVisibleReasonCodeText || isNextPendingReasonCodeText;

        return !wasStateChangedByAgent || isNextStatePendingWithTimer || !isNextStateResonCodeText;
    }

    public static void update(FullStateData fullStateData, StateUpdate vccStateUpdate, Clock clock, boolean isReasonCodesEnabled) {
        // Even a skipped update still applies when a timer is already pending; graceful mode is
        // recomputed below in every case.
        if (shouldFullStateBeUpdated(vccStateUpdate) || isPendingWithTimer(fullStateData)) {
            StateUpdate.ReadyState vccStateCurrent = vccStateUpdate.getCurrentState();
            StateUpdate.ReadyState vccStateAtEndOfCall = vccStateUpdate.getEndOfCallState();

            PresenceData stateUpdated, visibleStateUpdated;

            // Without an end-of-call state, the visible and pending states become the same object.
            // With one, the pending state comes from the end-of-call state and the visible state
            // from the current one.
            if (vccStateAtEndOfCall == null) {
                stateUpdated = visibleStateUpdated = new PresenceDataWrapper(fullStateData.getPendingState(),
                        vccStateCurrent, vccStateUpdate.getSource(), isReasonCodesEnabled).getData();
            } else {
                stateUpdated = new PresenceDataWrapper(fullStateData.getPendingState(),
                        vccStateAtEndOfCall, vccStateUpdate.getSource(), isReasonCodesEnabled).getData();
                visibleStateUpdated = new PresenceDataWrapper(fullStateData.getCurrentState(),
                        vccStateCurrent, vccStateUpdate.getSource(), isReasonCodesEnabled).getData();
            }
            // The change timestamp moves only when the visible presence really changes, so an
            // update that only changes the pending state leaves it alone.
            if (!visibleStateUpdated.equals(fullStateData.getCurrentState())) {
                fullStateData.setChangeTimestamp(clock.read());
                fullStateData.setCurrentState(visibleStateUpdated);
            }
            fullStateData.setPendingState(stateUpdated);

            // Zero means no timer; isPendingWithTimer depends on this, so a delay that is neither null
            // nor zero is stored as an absolute time.
            long changeStateTimestamp = vccStateUpdate.getDelay() != null && vccStateUpdate.getDelay() != 0L
                    ? clock.read() + vccStateUpdate.getDelay() : 0L;
            fullStateData.setNextStateChangeTimestamp(changeStateTimestamp);
        }
        fullStateData.setGracefulModeOn(!StateUpdateUtil.doesGracefulModeAllowManualCalls(vccStateUpdate));
    }

    /**
     * A null previous snapshot always counts as different. Only whether a timer exists is
     * compared, not its time, so a timer that is moved to a new time is not a difference for the
     * client.
     */
    public static boolean equalsForClient(FullStateData current, FullStateData previous) {
        return previous != null
                && current.getPendingState().equals(previous.getPendingState())
                && current.getCurrentState().equals(previous.getCurrentState())
                && isPendingWithTimer(current) == isPendingWithTimer(previous)
                && current.isGracefulModeOn() == previous.isGracefulModeOn();
    }

    public static boolean equalsCurrentState(FullStateData current, FullStateData previous) {
        return previous != null
                && current.getCurrentState().equals(previous.getCurrentState());
    }

    /**
     * True when the pending state differs from the visible one and no timer is set, so the change
     * waits for the call to end.
     */
    public static boolean isPendingUntilEndOfCall(FullStateData fullStateData) {
        return !fullStateData.getCurrentState().equals(fullStateData.getPendingState())
                && !isPendingWithTimer(fullStateData);
    }

    /**
     * Also requires the ready channels within VCC_CHANNELS to be the same in both states, so any
     * pending difference lies outside those channels.
     */
    public static boolean isSccPendingUntilEndOfCall(FullStateData fullStateData) {
        return isPendingUntilEndOfCall(fullStateData) &&
                areVccChannelsEqual(fullStateData.getCurrentState(), fullStateData.getPendingState());
    }

    private static boolean areVccChannelsEqual(PresenceData initial, PresenceData pending) {
        // The channel lists are copied into new sets before retainAll, so the PresenceData objects
        // are left unchanged.
        Set<ChannelType> initialVccReadyChannels = new HashSet<>(initial.getReadyChannels());
        initialVccReadyChannels.retainAll(ChannelType.VCC_CHANNELS);
        Set<ChannelType> pendingVccReadyChannels = new HashSet<>(pending.getReadyChannels());
        pendingVccReadyChannels.retainAll(ChannelType.VCC_CHANNELS);
        return initialVccReadyChannels.equals(pendingVccReadyChannels);
    }

    public static boolean isPendingWithTimer(FullStateData fullStateData) {
        return fullStateData.getNextStateChangeTimestamp() != 0L;
    }

    /**
     * True when the previous snapshot had a pending change, the visible state stayed the same, and
     * the pending state now equals it; that is, the pending change was dropped and nothing visible
     * changed.
     */
    public static boolean isAgentStateReset(FullStateData current, FullStateData previous) {
        return previous != null &&
                !previous.getPendingState().equals(previous.getCurrentState()) &&
                previous.getCurrentState().equals(current.getCurrentState()) &&
                current.getCurrentState().equals(current.getPendingState());
    }
}
