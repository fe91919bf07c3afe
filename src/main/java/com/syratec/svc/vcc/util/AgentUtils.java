/*
 * Static helpers for agent-side VCC code. They resolve a time zone from an offset or from the
 * agent session, test agent options and PBX mode, guard operations by station and echo-call state,
 * check a permission of the current session's user, and build a voicemail page selector. The check
 * methods return nothing and report failure only by throwing F9 exceptions, so callers must invoke
 * them before the guarded action.
 */
package com.syratec.svc.vcc.util;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VoicemailField;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPermissionMapper;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.vcc.agent.data.AgentOptions;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.interfaces.IEchoCallVCCService;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.collections15.Predicate;
import org.apache.commons.lang.StringUtils;

public final class AgentUtils {

    public static String findTimeZoneByOffset(final long timeZoneOffsetMSecs) {
        // The offset is cast to int milliseconds, as TimeZone.getAvailableIDs expects. Example:
        // 3600000 ms, one hour, lists the zones at UTC+1.
        final List<String> availableIDs = Arrays.asList(TimeZone.getAvailableIDs((int) timeZoneOffsetMSecs));
        if (availableIDs.isEmpty()) {
            throw new F9NoCauseException(4L, "Wrong TimeZone offset");
        }
        // An id containing Etc/GMT is preferred; otherwise the first available id is used.
        String etcTz = CollectionUtils.find(availableIDs, new Predicate<String>() {
            @Override
            public boolean evaluate(final String timeZoneId) {
                return timeZoneId.contains("Etc/GMT");
            }
        });
        // CollectionUtils.find returns null when nothing matches, and isEmpty treats null as
        // empty.
        if (StringUtils.isEmpty(etcTz)) {
            etcTz = availableIDs.get(0);
        }
        return etcTz;
    }

    /**
     * The session's own zone wins, and the user principal's zone is used when the session returns
     * null. Any exception from the session call is wrapped in an F9Exception, so callers see only
     * that type.
     */
    public static TimeZone getTimeZone(final UserPrincipal user, final CCExtendedAgentSession agentSession) {
        TimeZone timeZone;
        try {
            timeZone = agentSession.getTimeZone();
        } catch (Exception e) {
            throw new F9Exception(-1L, e);
        }
        return timeZone == null ? user.getTimeZone() : timeZone;
    }

    public static boolean isOptionEnabled(AgentOptions option, AgentOptionsData agentOptions) {
        return agentOptions.getOptions().contains(option);
    }

    /**
     * A null station throws not-found; any state other than CONNECTED throws wrong-state with the
     * given message.
     */
    public static void checkStationIsConnected(final StationData station, final String message) {
        if (station != null) {
            if (station.getState() != StationState.CONNECTED) {
                throw new F9WrongStateException(F9StateType.STATION, message);
            }
        } else {
            throw new F9NotFoundException("Station not found").station();
        }
    }

    /**
     * Unlike checkStationIsConnected, only the CONNECTING state is rejected, so a station in any
     * other state passes.
     */
    public static void checkStationIsNotRestarting(final StationData station, final String message) {
        if (station != null) {
            if (station.getState() == StationState.CONNECTING) {
                throw new F9WrongStateException(F9StateType.STATION, message);
            }
        } else {
            throw new F9NotFoundException("Station not found").station();
        }
    }

    public static void checkIfOnEchoCall(IEchoCallVCCService echoCall, String message) {
        if (echoCall.getEchoCall().isEchoCall()) {
            throw new F9WrongStateException(F9StateType.CALL, message);
        }
    }

    /**
     * PBX mode holds only when the option is on and a non-softphone station exists; a softphone or
     * a missing station gives false even with the option set.
     */
    public static boolean isPbxMode(AgentOptionsData options, StationData stationData) {
        final boolean isPbxMode = isOptionEnabled(AgentOptions.PBX_MODE, options);
        if (isPbxMode) {
            return stationData != null && stationData.getStationType() != StationType.SOFTPHONE;
        }
        return false;
    }

    public static boolean isPermissionGranted(final PermissionEnum permission) {
        // Reads the user from SessionHolder's current session, so a session must be present there;
        // the permission's toString is the key looked up in the user's permissions.
        final UserPrincipal user = SessionHolder.getSession().getUser();
        final UserPermission permissions = user.getPermission();
        return UserPermissionMapper.isPermissionSet(permission.toString(), permissions);
    }

	public static Selector<VoicemailField> buildVoicemailSelector(
			int pageSize, boolean ascending) {
		// Selects pages of pageSize voicemails ordered by creation time, ascending or descending.
		return Selector.newInstance(pageSize, VoicemailField.CREATED, ascending);
	}

}
