/*
 * Turns two session shapes into SocialItem history entries. Typed InteractionSessionData comes
 * singly or from a CallHistoryData page. Untyped CRMSessionValue attributes are read by name. The
 * class also turns an InteractionSessionPeriod into a from/to pair of epoch seconds in the system
 * time zone, with a flag that widens rolling periods to whole days.
 */
package com.syratec.svc.org.converter;

import com.syratec.inf.interfaces.CRMSessionValue;
import com.syratec.svc.agent.info.CallSessionReceipt;
import com.syratec.svc.agent.info.InteractionSessionPeriod;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.vcc.agent.data.CallHistoryData;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Turns the VCC interaction sessions of an agent into history items. */
public final class HistoryConverter {

    /**
     * Only static methods exist, so no instance is ever made.
     */
    private HistoryConverter() {
    }

    /**
     * Null in gives null out.
     */
    public static SocialItem convert(InteractionSessionData session, Long orgId, String agentId) {
        if (session == null) {
            return null;
        }
        SocialItem item = new SocialItem();
        // a session of the VCC's call history carries its CDR session id only
        item.setId(session.getSessionId() != null ? session.getSessionId() : IdConverter.convert(session.getId()));
        item.setTenantId(orgId);
        item.setWorkedById(agentId);
        // Missing start, talk and wrap times become 0 rather than null, while the create time is
        // passed on as it is, null included.
        item.setStartTime(session.getStartTimestamp() == null ? 0L : session.getStartTimestamp());
        item.setDispositionId(session.getDispositionId());
        item.setTalkTime(session.getTalkTime() == null ? 0L : session.getTalkTime());
        item.setWrapTime(session.getAcwTime() == null ? 0L : session.getAcwTime());
        item.setComment(session.getComments());
        item.setContactId(IdConverter.convert(session.getContactId()));
        item.setFrom(session.getAni());
        item.setTo(session.getDnis());
        item.setCreateTime(session.getCreateTimestamp());
        // The receipt is matched by constant name; a name with no CallSessionReceipt match makes
        // valueOf throw IllegalArgumentException.
        item.setReceptionStatus(session.getReceipt() == null ? null : CallSessionReceipt.valueOf(session.getReceipt().name()));
        return item;
    }

    // used by SupervisorServiceImpl: the sessions of one page of an agent's call history
    public static Collection<SocialItem> convert(CallHistoryData data, Long orgId, String agentId) {
        // A null session list gives an empty list. A null element inside it becomes a null item,
        // because the single-session convert returns null.
        return data.getSessions() == null ? Collections.emptyList()
                : data.getSessions().stream().map(s -> convert(s, orgId, agentId)).collect(Collectors.toList());
    }

    // a contact's VCC sessions, read by their attribute names (those ContactConverter reads)
    public static Collection<SocialItem> convert(List<CRMSessionValue> sessions, Long orgId, String contactId) {
        if (sessions == null) {
            return Collections.emptyList();
        }
        return sessions.stream().map(s -> {
            SocialItem item = new SocialItem();
            item.setId(String.valueOf(s.getAttribute("id")));
            item.setTenantId(orgId);
            item.setContactId(contactId);
            item.setWorkedById(s.getAttribute("user_fk") == null ? null : String.valueOf(s.getAttribute("user_fk")));
            // Numeric attributes are cast to Number, so any numeric boxed type works, but a value
            // of another type throws ClassCastException.
            item.setCreateTime(s.getAttribute("modified") == null ? null : ((Number) s.getAttribute("modified")).longValue());
            item.setStartTime(s.getAttribute("startTimestamp") == null ? 0L : ((Number) s.getAttribute("startTimestamp")).longValue());
            item.setFrom((String) s.getAttribute("ani"));
            item.setTo((String) s.getAttribute("dnis"));
            item.setComment((String) s.getAttribute("comments"));
            return item;
        }).collect(Collectors.toList());
    }

    // the history's media types (ContactSessionType ids) as call types; an empty set means all
    public static Set<ContactSessionType> contactSessionTypesToCallTypes(Set<Integer> mediaTypes) {
        // Ids mapping to UNKNOWN are dropped, and duplicate ids collapse into one type. For
        // example, an input whose ids all map to UNKNOWN yields an empty set.
        return mediaTypes == null ? Collections.emptySet()
                : mediaTypes.stream().map(ContactSessionType::getById).filter(t -> t != ContactSessionType.UNKNOWN).collect(Collectors.toSet());
    }

    /**
     * Uses exact rolling periods (wholeDays false).
     */
    public static long convertFromSeconds(InteractionSessionPeriod period) {
        return convertFromSeconds(period, false);
    }

    public static long convertToSeconds(InteractionSessionPeriod period) {
        return convertToSeconds(period, false);
    }

    // wholeDays: a rolling period starts at the midnight of its first day
    public static long convertFromSeconds(InteractionSessionPeriod period, boolean wholeDays) {
        LocalDate today = LocalDate.now();
        long now = System.currentTimeMillis() / 1000L;
        switch (period) {
            case YESTERDAY:
                return midnight(today.minusDays(1));
            case LAST_WEEK:
                // today.with(MONDAY) is this ISO week's Monday, and one week back is the previous
                // Monday. For example, on a Thursday that is 3 + 7 = 10 days back, at midnight.
                return midnight(today.with(DayOfWeek.MONDAY).minusWeeks(1));
            case LAST_7_DAYS:
                // Without wholeDays, 7 days are exactly 7 * 86400 = 604800 seconds before now.
                // With wholeDays, the start is the midnight 7 calendar days back.
                return wholeDays ? midnight(today.minusDays(7)) : now - 7 * 86400L;
            case LAST_14_DAYS:
                return wholeDays ? midnight(today.minusDays(14)) : now - 14 * 86400L;
            case LAST_30_DAYS:
                return wholeDays ? midnight(today.minusDays(30)) : now - 30 * 86400L;
            case LAST_60_DAYS:
                return wholeDays ? midnight(today.minusDays(60)) : now - 60 * 86400L;
            default:
                // Any other period, such as today's, starts at today's midnight.
                return midnight(today);
        }
    }

    // wholeDays: a period that runs until now ends at the end of today
    public static long convertToSeconds(InteractionSessionPeriod period, boolean wholeDays) {
        LocalDate today = LocalDate.now();
        switch (period) {
            case YESTERDAY:
                // Yesterday ends one second before today's midnight, so adjacent ranges do not
                // overlap.
                return midnight(today) - 1;
            case LAST_WEEK:
                // Last week ends at 23:59:59 on the Sunday before this week's Monday.
                return midnight(today.with(DayOfWeek.MONDAY)) - 1;
            default:
                // With wholeDays, the end is one second before tomorrow's midnight; without it,
                // the end is the current second.
                return wholeDays ? midnight(today.plusDays(1)) - 1 : System.currentTimeMillis() / 1000L;
        }
    }

    private static long midnight(LocalDate day) {
        // Uses the JVM default zone, so on a daylight-saving change a calendar day can differ from
        // the fixed 86400-second days used above.
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}
