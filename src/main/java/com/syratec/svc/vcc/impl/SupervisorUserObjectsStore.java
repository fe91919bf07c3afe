/*
 * Caches the current supervisor's alerts by alert id, in a store keyed by the session user's id,
 * because getOrgId is overridden to return that id. On a miss, reads load all supervisor alerts
 * through AlertQueryHelper. Create, modify and delete write through AlertQueryHelper first and
 * then patch the cached map. Each of them is synchronized per user on the alerts namespace with
 * distributed set to true.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.interfaces.IdObject;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.db.AlertQueryHelper;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.data.IdentificationAndVersionData;
import com.syratec.svc.converter.IdConverter;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class SupervisorUserObjectsStore extends ObjectsCacheBaseImpl {
    public static final Integer USER_CACHE_TTL_SECS = 60;
    public static final String ALERTS_CACHE_SYNC_NAMESPACE = "alertsCache";

    @Resource
    private IVccSupervisorService vccSupervisorService;

    @Resource(name = "alertQueryHelper")
    private AlertQueryHelper alertQueryHelper;

    @Resource(name = "userSupAlertsDataStore")
    private IDataStore supervisorAlertsStore;

    public Map<Long, AlertData> getAlerts() {
        // The loader ignores its numeric argument, because alertQueryHelper selects alerts by role
        // only.
        return getValues(supervisorAlertsStore, userId -> alertQueryHelper.getAlerts(UserRole.SUPERVISOR));
    }

    public AlertData getAlert(long alertId) {
        // Goes through getAlerts, so a cold cache triggers a full load first. An unknown id throws
        // F9RuntimeException instead of returning null.
        AlertData alertData = getAlerts().get(alertId);
        if (alertData == null) {
            throw new F9RuntimeException("No alert with ID " + alertId + " found for current user");
        }
        return alertData;
    }

    @Synchronize(value = ALERTS_CACHE_SYNC_NAMESPACE, level = ConcurrencyLevel.USER, distributed = true)
    public AlertData createAlert(AlertData alertData) {
        // The helper's returned value replaces the argument, so the cache stores what the helper
        // returned rather than the caller's object.
        alertData = alertQueryHelper.createAlert(alertData, UserRole.SUPERVISOR);
        updateAlerts(Collections.singleton(alertData), Collections.emptyList());
        return alertData;
    }

    @Synchronize(value = ALERTS_CACHE_SYNC_NAMESPACE, level = ConcurrencyLevel.USER, distributed = true)
    public AlertData modifyAlert(AlertData alertData) {
        alertData = alertQueryHelper.modifyAlert(alertData, UserRole.SUPERVISOR);
        updateAlerts(Collections.singleton(alertData), Collections.emptyList());
        return alertData;
    }

    @Synchronize(value = ALERTS_CACHE_SYNC_NAMESPACE, level = ConcurrencyLevel.USER, distributed = true)
    public void deleteAlert(long alertId) {
        alertQueryHelper.deleteAlert(alertId, UserRole.SUPERVISOR);
        updateAlerts(Collections.emptyList(), Collections.singleton(alertId));
    }

    private void updateAlerts(Collection<AlertData> addedOrModifiedAlerts, Collection<Long> removedAlertIds) {
        Map<Long, AlertData> map = (Map<Long, AlertData>) supervisorAlertsStore.get(getOrgId());
        // When no map is cached the change is not applied here; the next getAlerts reloads from
        // the helper, which has already received the write.
        if (map == null) {
            return;
        }

        // Puts come before removals, so an id both added and removed is absent afterward. Two
        // added alerts with the same id make toMap throw IllegalStateException.
        map.putAll(addedOrModifiedAlerts.stream()
                .collect(Collectors.toMap(IdentificationAndVersionData::getId, uv -> uv)));
        map.keySet().removeAll(removedAlertIds);

        updateObjects(supervisorAlertsStore, map);
    }

    @Override
    protected String getOrgId() {
        // Returns the session user's id, so every key of this store is per user.
        return SessionHolder.getSession().getUser().getId();
    }

    private <I, T extends IdObject<I>> Map<I, T> getValues(IDataStore store, Function<Long, Collection<T>> getter) {
        Map<I, T> map = (Map<I, T>) store.get(getOrgId());
        // The user id String is converted to a long for the loader.
        return map != null ? map : updateObjects(store, () -> getter.apply(IdConverter.convert(getOrgId())));
    }
}
