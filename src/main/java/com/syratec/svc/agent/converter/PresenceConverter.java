/*
 * Converts agent presence state between data-layer objects and web-facing info objects. The
 * full-state conversion hands each presence snapshot to the single-presence overload and derives
 * two durations from the shared clock: the time until the pending change and the time spent in the
 * current state.
 */
package com.syratec.svc.agent.converter;

import com.syratec.core.app.Clock;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.PresenceData;

public class PresenceConverter
{
    /**
     * Static, non-final and package-visible, so code in this package can swap in another clock;
     * every duration below is measured against it.
     */
    static Clock clock = Clock.systemClock();

    private PresenceConverter()
    {

    }

    public static FullStateInfo convert(FullStateData value)
    {
        FullStateInfo result = new FullStateInfo();
        PresenceData currentState = value.getCurrentState();
        // A pending state equal to the current one is reported as no pending state;
        // getPendingState() must not return null, since equals is called on it.
        PresenceData pendingState = value.getPendingState().equals(currentState) ? null : value.getPendingState();

        result.setCurrentState(convert(currentState));
        result.setPendingState(convert(pendingState));

        long changeStateDelay = value.getNextStateChangeTimestamp() - clock.read();
        // The delay is clamped at zero once the change time has passed, e.g. change due at 1000
        // with the clock at 1200 gives -200, reported as 0.
        result.setPendingStateDelayTime((changeStateDelay < 0) ? 0 : changeStateDelay);

        long stateTime = clock.read() - value.getChangeTimestamp();
        result.setCurrentStateTime(stateTime);

        result.setIsGracefulModeOn(value.isGracefulModeOn());

        return result;
    }

    public static PresenceInfo convert(PresenceData value)
    {
        // Returning null here is what lets a dropped pending state pass through as null.
        if (value == null)
        {
            return null;
        }

        PresenceInfo result = new PresenceInfo();
        result.setReadyChannels(value.getReadyChannels());
        result.setNotReadyReasonCodeId(IdConverter.convert(value.getNotReadyReasonCode()));
        return result;
    }

    public static PresenceData convert(PresenceInfo value)
    {
        PresenceData result = new PresenceData();
        result.setReadyChannels(value.getReadyChannels());
        result.setNotReadyReasonCode(IdConverter.convert(value.getNotReadyReasonCodeId()));
        return result;
    }
}
