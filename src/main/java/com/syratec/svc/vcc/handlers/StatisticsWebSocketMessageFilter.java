/*
 * Filters broadcast statistics reports sent on "/supsvcs/sws" so that each supervisor session only
 * gets reports built for its own window settings. For events 5000 and 5012 it loads the user's
 * saved filter settings and reads the report's StatsWindowSettings from the message's custom
 * context. It drops the report on any missing piece or any mismatch, and every other message
 * passes.
 */
package com.syratec.svc.vcc.handlers;

import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IWebSocketMessageFilter;
import com.syratec.svc.base.websocket.WebSocketMessage;
import com.syratec.svc.base.websocket.WebSocketSession;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettings;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

public class StatisticsWebSocketMessageFilter implements IWebSocketMessageFilter {

    private static final ILogger LOG = Log4jLogger.build(StatisticsWebSocketMessageFilter.class);

    private static final Set<String> WS_PATHS = Collections.unmodifiableSet(Collections.singleton("/supsvcs/sws"));

    @Resource(name = "stats_filter_settings")
    private StatsFilterSettings statsFilterSettings;

    @Override
    public boolean filterMessage(boolean broadcast, WebSocketSession wsSession, WebSocketMessage wsMsg) {
        // Non-broadcast and null messages are passed without checks.
        if (broadcast && wsMsg != null) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("filterMessage({}, {}, {}, {})", wsSession, wsSession.getUserPrincipal(), wsMsg.getContext(), wsMsg.getPayLoad());
            }
            long eventId = Long.valueOf(wsMsg.getContext().getEventId());
            if ((5000L == eventId || 5012L == eventId)) {
                // Drop the report if its settings don't match the settings saved for the user.
                UserPrincipal user = wsSession.getUserPrincipal();
                // Saved settings are looked up by the user's domain id together with the user id.
                StatsFilterSettingsData userStatsFilter = statsFilterSettings.getFilterSettings(user.getDomainId(), user.getId());
                // A missing time zone counts as missing settings, so the report is dropped even
                // though the time zone itself is not compared below.
                if (userStatsFilter == null || userStatsFilter.getTimeZone() == null) {
                    LOG.warn("StatsFilter or ZonedId is null for user {}", user.getId());
                    return false;
                }

                final StatsWindowSettings userSettings = userStatsFilter.getStatsWindowSettings();
                if (userSettings == null) {
                    LOG.warn("userStatsFilter.getStatsWindowSettings() is null for user {}", user.getId());
                    return false;
                }

                Map<String, Object> customContext = wsMsg.getContext().getCustomContext();
                if (customContext == null) {
                    LOG.warn("customContext is null for event {}", wsMsg.getContext());
                    return false;
                }

                // The report's settings are stored in the custom context under the simple class
                // name "StatsWindowSettings" as the key.
                final StatsWindowSettings msgSettings = (StatsWindowSettings) customContext.get(StatsWindowSettings.class.getSimpleName());
                if (msgSettings == null) {
                    LOG.warn("customContext.get(\"StatsWindowSettings\") is null for event {}", wsMsg.getContext());
                    return false;
                }
                LOG.trace("userSettings: {}, msgSettings: {}", userSettings, msgSettings);
                // Window type and window time must both be equal for the report to pass.
                if (msgSettings.getWindowType() != userSettings.getWindowType()) {
                    return false;
                }
                if (msgSettings.getWindowTime() != userSettings.getWindowTime()) {
                    return false;
                }
                // A negative hour offset on either side skips this check. A message offset of -1
                // with a user offset of 3 passes, while 2 against 3 is dropped.
                if (msgSettings.getHourOffset() >= 0 && userSettings.getHourOffset() >= 0 && msgSettings.getHourOffset() != userSettings.getHourOffset()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public Set<String> wsPath() {
        return WS_PATHS;
    }
}
