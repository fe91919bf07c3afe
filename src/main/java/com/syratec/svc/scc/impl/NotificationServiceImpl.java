/*
 * Loads a user's notifications for a tenant by running an injected query and collecting one
 * UserNotification per returned row. When debug logging is on, log4j entry and exit tracing wraps
 * the call.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.scc.info.UserNotification;
import com.syratec.svc.scc.interfaces.INotificationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NotificationServiceImpl implements INotificationService {

    private static final Logger log = LogManager.getLogger(SocialServiceImpl.class.getName());

    @Resource(name="sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name="selectUserNotificationsQuery")
    private Query selectUserNotificationsQuery;

    @Override
    public Collection<UserNotification> getUserNotifications(Long tenantId, Long userId) {

        if (log.isDebugEnabled()) log.entry(tenantId);

        // Returns null, not an empty collection, so callers must check for it. userId may be null
        // and is bound as is.
        if (tenantId == null) {
            return null;
        }

        final List<UserNotification> notifications = new ArrayList<>();

        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("userId", userId);

        sqlDataEntity.select(selectUserNotificationsQuery, params, new IRowProcessor() {
            @Override
            public void process(final RowData data) {
                final UserNotification notification = new UserNotification();
                notifications.add(notification);
            }
        });
        // Log4j's exit logs the result and returns it, so the same list comes back either way.
        return log.isDebugEnabled() ? log.exit(notifications) : notifications;
    }
}
