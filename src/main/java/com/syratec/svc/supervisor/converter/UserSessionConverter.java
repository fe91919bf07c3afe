package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue;
import com.syratec.svc.supervisor.info.UserSessionInfo;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Converters for {@link UserSessionInfo}
 */
public final class UserSessionConverter {

    private UserSessionConverter() {
    }

    /**
     * Converts VCC objects to {@link UserSessionInfo}
     *
     * @param data VCC data
     * @return converted
     */
    public static UserSessionInfo convert(FdmSupervisorUserSessionValue data) {
        // A null input gives a null result instead of an exception.
        if (data != null) {
            UserSessionInfo info = new UserSessionInfo();
            info.setSessionId(data.getId());
            info.setUserName(data.getUserName());
            info.setFullName(data.getFullName());
            info.setRole(data.getSessionType());
            // The session start is passed on as epoch milliseconds, and a null start date would
            // throw here.
            info.setSessionStart(data.getSessionStart().getTime());
            info.setStation(data.getStation());
            return info;
        }
        return null;
    }

    /**
     * Converts VCC objects to {@link UserSessionInfo}
     *
     * @param values VCC data
     * @return converted
     */
    public static Collection<UserSessionInfo> convert(Collection<FdmSupervisorUserSessionValue> values) {
        // Null elements map to null entries in the result, and the list keeps the input order.
        return values.stream()
                .map(UserSessionConverter::convert)
                .collect(Collectors.toList());
    }
}
