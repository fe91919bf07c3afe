/*
 * Declares loading and saving a filter per login, keyed by org and login id, plus two lists of
 * time zone names: all and default.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.UserFilter;

import java.util.Collection;

public interface IUserFilterService {
    UserFilter getUserFilter(Long orgId, Long loginId);

    void saveUserFilter(Long orgId, Long loginId, SetSettingsBody body);

    Collection<String> getTimeZones();

    Collection<String> getDefaultTimeZones();
}
