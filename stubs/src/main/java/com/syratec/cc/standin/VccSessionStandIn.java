package com.syratec.cc.standin;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.AgentConfig;
import com.syratec.cc.interfaces.AgentConfigTranslationValue;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.CustomResourceValue;
import com.syratec.cc.interfaces.I18nObjectField;
import com.syratec.cc.interfaces.I18nObjectType;
import com.syratec.cc.interfaces.IsNotLockOwnerException;
import com.syratec.cc.interfaces.MonitorAgentException;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.Notice;
import com.syratec.cc.interfaces.ObjectAlreadyLockedException;
import com.syratec.cc.interfaces.PromptValue;
import com.syratec.cc.interfaces.RecordingValue;
import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.interfaces.SpeedDialLightValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.StateUpdateSource;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentDispositionValue;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.interfaces.agent.AgentUserValue;
import com.syratec.cc.interfaces.agent.CampaignAllDispositionsValue;
import com.syratec.cc.interfaces.freedom.AgentVoiceStateValue;
import com.syratec.cc.interfaces.freedom.DomainInfo;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunication;
import com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunicationField;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.cc.interfaces.freedom.supervisor.SkillDoesNotExistException;
import com.syratec.cc.interfaces.supervisor.SupervisorMiscConfig;
import com.syratec.cc.rec.RecordingType;
import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VoicemailField;
import com.syratec.cc.vm.common.VoicemailNotFoundException;
import com.syratec.i18n.ObjectTextKey;
import com.syratec.inf.SecureValue;
import com.syratec.inf.cdr.interfaces.CallType;
import com.syratec.inf.interfaces.CRMFieldDataType;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult.CallHistoryItem;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult.CallHistoryLookupCursor;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult.CallReceptionStatus;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult;
import com.syratec.inf.interfaces.CallHistorySearchCriteria;
import com.syratec.inf.interfaces.ClusterRole;
import com.syratec.inf.interfaces.PersonalCallCounters;
import com.syratec.inf.interfaces.PwdPolicy;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.inf.interfaces.UploadFile;
import com.syratec.inf.interfaces.UserValue;
import com.syratec.inf.station.StationInfo;
import com.syratec.telecom.CodecProfile;
import com.syratec.telecom.RtpCodec;
import com.syratec.util.Pair;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.ejb.ObjectNotFoundException;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Stand-in for a user session on the VCC telephony server (not rebuilt): kept in memory by the server stand-in. The program
 * holds it as a proxy of the session interface that names only its id, so every copy reaches this state; members of the
 * interface that this stand-in does not answer fail with UnsupportedOperationException.
 */
public class VccSessionStandIn {

    static final Map<String, VccSessionStandIn> SESSIONS = new ConcurrentHashMap<>();
    /** The users' records for user administration, by org and id: the org's users of the database, then kept in memory. */
    static final Map<Long, Map<Long, UserValue>> USER_VALUES = new ConcurrentHashMap<>();
    /** The session holding each user's lock, by user id. */
    static final Map<Long, VccSessionStandIn> USER_LOCKS = new ConcurrentHashMap<>();

    final String sessionId = UUID.randomUUID().toString();
    final long userId;
    final String username;
    final String fullName;
    final String role;
    final long domainId;
    final String domainName;
    final long coreHostId;
    final String jmsHost;
    /** The org's partition (domain.partition_fk) and account (domain.account_id), which do not change while the session is open. */
    private final String partitionId;
    final Long accountId;
    final String reconnectTicket = UUID.randomUUID().toString();
    /** The agent's calls (call control members the session does not answer itself go there). */
    final VccCallsStandIn calls = new VccCallsStandIn(this);
    /** The further members of the session, each kept by a part of the stand-in of its own. */
    final VccContactsStandIn contacts = new VccContactsStandIn(this);
    final VccMailboxStandIn mailbox = new VccMailboxStandIn(this);
    final VccCampaignsStandIn campaigns = new VccCampaignsStandIn(this);
    final VccDirectoryStandIn directory = new VccDirectoryStandIn(this);
    private boolean ready;

    VccSessionStandIn(long userId, String username, String fullName, String role, long domainId, String domainName, long coreHostId,
            String jmsHost, String partitionId, Long accountId) {
        this.userId = userId;
        this.username = username;
        this.fullName = fullName;
        this.role = role;
        this.domainId = domainId;
        this.domainName = domainName;
        this.coreHostId = coreHostId;
        this.jmsHost = jmsHost;
        this.partitionId = partitionId;
        this.accountId = accountId;
        SESSIONS.put(sessionId, this);
    }

    InvocationHandler handle() {
        return new Handle(sessionId);
    }

    public String getSessionId() {
        return sessionId;
    }

    public Long getDomainId() {
        return domainId;
    }

    public String getDomainHostName() {
        return jmsHost;
    }

    public DomainInfo getDomainInfo() {
        DomainInfo info = new DomainInfo();
        info.domainId = domainId;
        info.domainName = domainName;
        info.coreHostId = coreHostId;
        info.jmsHost = jmsHost;
        return info;
    }

    public SecureValue getSecureReconnectTicket() {
        return SecureValue.create(true, reconnectTicket);
    }

    /** The ticket to reconnect to the session's topics: the session's one reconnect ticket. */
    public SecureValue getSecureTopicTicket() {
        return getSecureReconnectTicket();
    }

    /** The station named when the session was opened (none for a session without a station). */
    String station;

    public String getStationName() {
        return station;
    }

    /** The maintenance notice waiting for the user: the stand-in sends none. */
    public Notice getNotice() {
        return null;
    }

    public void ready() {
        ready = true;
    }

    /** Sessions of the stand-in do not time out. */
    public void sendHeartbeat() {
    }

    public void logout(long reasonCode) {
        SESSIONS.remove(sessionId);
        calls.close();
        USER_LOCKS.values().removeIf(this::equals);
    }

    public void lockUser(long id) throws ObjectAlreadyLockedException {
        VccSessionStandIn owner = USER_LOCKS.putIfAbsent(id, this);
        if (owner != null && owner != this) {
            throw new ObjectAlreadyLockedException(ObjectAlreadyLockedException.ObjectType.AGENT, new RoledId(owner.userId, owner.role));
        }
    }

    public void unlockUser(long id) throws IsNotLockOwnerException {
        if (!USER_LOCKS.remove(id, this) && USER_LOCKS.containsKey(id)) {
            throw new IsNotLockOwnerException("User " + id + " is locked by another session");
        }
    }

    /** Copies of the org's user records, as the server sends them. */
    public Collection<UserValue> getUserAttributes() throws RemoteException {
        synchronized (USER_VALUES) {
            return userValues().values().stream().map(SerializationUtils::clone).collect(Collectors.toList());
        }
    }

    public void updateUserAttributes(UserValue user) throws RemoteException, ObjectNotFoundException {
        synchronized (USER_VALUES) {
            if (userValues().replace(user.getId(), SerializationUtils.clone(user)) == null) {
                throw new ObjectNotFoundException("No user " + user.getId());
            }
        }
    }

    public UserValue createUser(String userName) throws RemoteException {
        return createUser(userName, null);
    }

    /** A new user of the org with the given name and the next free id. */
    public UserValue createUser(String userName, String sourceIpAddresses) throws RemoteException {
        synchronized (USER_VALUES) {
            UserValue user = new UserValue();
            user.id = Math.max(((Number) row("SELECT MAX(id) FROM users")[0]).longValue(),
                    USER_VALUES.values().stream().flatMap(m -> m.keySet().stream()).max(Long::compare).orElse(0L)) + 1;
            user.name = userName;
            userValues().put(user.id, user);
            return SerializationUtils.clone(user);
        }
    }

    private Map<Long, UserValue> userValues() throws RemoteException {
        Map<Long, UserValue> values = USER_VALUES.get(domainId);
        if (values == null) {
            values = new LinkedHashMap<>();
            for (FdmUserValue u : orgUsers().values()) {
                UserValue v = new UserValue();
                v.id = u.id;
                v.name = u.name;
                v.eMail = u.email;
                v.firstName = u.firstName;
                v.lastName = u.lastName;
                v.flags[15] = u.active;
                values.put(v.id, v);
            }
            USER_VALUES.put(domainId, values);
        }
        return values;
    }

    /** The session user's name, e-mail and flags. */
    public UserInfo getUserInfo() throws RemoteException {
        Object[] r = row("SELECT first_name, last_name, email, flags FROM users WHERE id = ?", userId);
        UserInfo info = new UserInfo();
        info.setFirstName((String) r[0]);
        info.setLastName((String) r[1]);
        info.setEMail((String) r[2]);
        info.setFlags(r[3] == null ? null : ((Number) r[3]).longValue());
        return info;
    }

    /** The agent's limits of chats, e-mails and social items (none set when the user has no such settings). */
    public AgentConfig getAgentConfig() throws RemoteException {
        Object[] r = row("SELECT max_chats, max_emails, max_socials FROM user_scc_settings WHERE user_fk = ?", userId);
        AgentConfig config = new AgentConfig();
        AgentMiscConfig misc = new AgentMiscConfig();
        if (r != null) {
            misc.setMaxChats(r[0] == null ? null : ((Number) r[0]).intValue());
            misc.setMaxEmails(r[1] == null ? null : ((Number) r[1]).intValue());
            misc.setMaxSocials(r[2] == null ? null : ((Number) r[2]).intValue());
        }
        config.setMiscConfig(misc);
        return config;
    }

    static List<Object[]> rows(String sql, Object... values) throws RemoteException {
        try {
            return VccServerStandIn.current.query(sql, values);
        } catch (SQLException e) {
            throw new RemoteException("VCC database", e);
        }
    }

    static Object[] row(String sql, Object... values) throws RemoteException {
        List<Object[]> rows = rows(sql, values);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The users of the session's org. */
    public Collection<AgentUserValue> getUsers() throws RemoteException {
        List<AgentUserValue> users = new ArrayList<>();
        for (FdmUserValue u : orgUsers().values()) {
            users.add(new AgentUserValue(u.id, u.name, u.fullName, u.active));
        }
        return users;
    }

    /** Each logged-in (ready) session of the org as its user id and role. */
    public Collection<RoledId> getUsersLoggedIn() {
        List<RoledId> ids = new ArrayList<>();
        for (VccSessionStandIn s : SESSIONS.values()) {
            if (s.domainId == domainId && s.ready) {
                ids.add(new RoledId(s.userId, s.role));
            }
        }
        return ids;
    }

    public FdmUserValue getUserById(long id) throws RemoteException, ObjectNotFoundException {
        FdmUserValue user = orgUsers().get(id);
        if (user == null) {
            throw new ObjectNotFoundException("No user " + id);
        }
        return user;
    }

    /** The org's agents, from the given position, at most limit of them (all when limit is 0). */
    public Collection<FdmUserValue> getActiveAgents(int from, int limit) throws RemoteException {
        return page(orgUsers().values().stream().filter(FdmUserValue::hasAgentRole).collect(Collectors.toList()), from, limit);
    }

    /** The other agents of the org with a ready agent session. */
    public Collection<FdmUserValue> getTransferableAgents(int from, int limit) throws RemoteException {
        Set<Long> ready = SESSIONS.values().stream().filter(s -> s.domainId == domainId && s.ready && "Agent".equals(s.role))
                .map(s -> s.userId).collect(Collectors.toSet());
        return page(orgUsers().values().stream().filter(u -> u.id != userId && ready.contains(u.id)).collect(Collectors.toList()), from, limit);
    }

    public Collection<FdmUserValue> getConfereeAgents(int from, int limit) throws RemoteException {
        return getTransferableAgents(from, limit);
    }

    /** The skills of an agent of the org, with their prompts (skill_prompt); ObjectNotFoundException for another org's user. */
    public Collection<FdmUserGroupValue> getAgentSkills(long agentId) throws RemoteException, ObjectNotFoundException {
        getUserById(agentId);
        Map<Long, List<Long>> prompts = new LinkedHashMap<>();
        for (Object[] p : rows("SELECT sp.skill_fk, sp.prompt_fk FROM skill_prompt sp JOIN skill_user su ON su.skill_fk = sp.skill_fk"
                + " WHERE su.user_fk = ? ORDER BY sp.prompt_fk", agentId)) {
            prompts.computeIfAbsent(((Number) p[0]).longValue(), id -> new ArrayList<>()).add(((Number) p[1]).longValue());
        }
        List<FdmUserGroupValue> skills = new ArrayList<>();
        for (Object[] r : rows("SELECT s.id, s.name, s.motd FROM skill s JOIN skill_user su ON su.skill_fk = s.id"
                + " WHERE su.user_fk = ? AND s.domain_fk = ? ORDER BY s.id", agentId, domainId)) {
            FdmUserGroupValue skill = new FdmUserGroupValue(((Number) r[0]).longValue(), (String) r[1]);
            skill.setMotD((String) r[2]);
            skill.setPrompts(prompts.getOrDefault(skill.getId(), List.of()).stream().mapToLong(Long::longValue).toArray());
            skills.add(skill);
        }
        return skills;
    }

    /** Activates those of the requested skills that the agent has (a voicemail queued in them may be offered); gives the active ones. */
    public Set<Long> setActiveSkills(Set<Long> skills) throws RemoteException, ObjectNotFoundException {
        Set<Long> own = getAgentSkills(userId).stream().map(FdmUserGroupValue::getId).collect(Collectors.toSet());
        activeSkills = skills.stream().filter(own::contains).collect(Collectors.toCollection(java.util.TreeSet::new));
        calls.voicemailReadiness();
        return new java.util.TreeSet<>(activeSkills);
    }

    Set<Long> activeSkills = Set.of();

    /** The user's time zone, none when the user has none set. */
    public java.util.TimeZone getTimeZone() throws RemoteException {
        Object[] r = row("SELECT time_zone FROM users WHERE id = ?", userId);
        return r == null || r[0] == null ? null : java.util.TimeZone.getTimeZone((String) r[0]);
    }

    /** The agent's readiness for calls and voicemails, and its not-ready reason, as last changed. */
    StateUpdate.ReadyState readyState = new StateUpdate.ReadyState(false, false, 0L);

    /** The agent's readiness changes; ready for voicemails, it may be offered one queued in its active skills. */
    public StateUpdate changeReadyState(boolean readyForCalls, boolean readyForVMs, long reasonId) {
        readyState = new StateUpdate.ReadyState(readyForCalls, readyForVMs, reasonId);
        if (VccStatsStandIn.current != null) {
            VccStatsStandIn.current.agentStateChanged(this, readyForCalls, readyForVMs, reasonId);
        }
        calls.voicemailReadiness();
        return new StateUpdate(readyState, null, StateUpdateSource.AGENT, null);
    }

    public StateUpdate changeReadyStateImmediately(boolean readyForCalls, boolean readyForVMs, long reasonId) {
        return changeReadyState(readyForCalls, readyForVMs, reasonId);
    }

    /** With no call going on, a change at the end of the call is made now. */
    public StateUpdate changeReadyStateAtEndOfCall(boolean readyForCalls, boolean readyForVMs, long reasonId) {
        return changeReadyState(readyForCalls, readyForVMs, reasonId);
    }

    /** The org's agent groups with their users. */
    public Collection<AgentGroupValue> getAgentGroups() throws RemoteException {
        Map<Long, AgentGroupValue> groups = new LinkedHashMap<>();
        for (Object[] r : rows("SELECT g.id, g.name, gu.user_fk FROM agent_group g LEFT JOIN agent_group_user gu ON gu.agent_group_fk = g.id"
                + " WHERE g.domain_fk = ? ORDER BY g.id", domainId)) {
            AgentGroupValue group = groups.computeIfAbsent(((Number) r[0]).longValue(), id -> new AgentGroupValue());
            group.setId(((Number) r[0]).longValue());
            group.setName((String) r[1]);
            if (r[2] != null) {
                group.getUsers().add(((Number) r[2]).longValue());
            }
        }
        return new ArrayList<>(groups.values());
    }

    private static <T> List<T> page(List<T> all, int from, int limit) {
        return limit > 0 ? all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())) : all;
    }

    /**
     * The users of an org (its id the parameter) with their roles, in order of their ids: a row of the user's id, name, first
     * and last names, e-mail and role for each of its roles (the role none for a user without one).
     */
    public static final String ORG_USERS = "SELECT u.id, u.name, u.first_name, u.last_name, u.email, r.name FROM users u"
            + " LEFT JOIN user_role ur ON ur.user_fk = u.id LEFT JOIN role r ON r.id = ur.role_fk WHERE u.domain_fk = ? ORDER BY u.id";

    /** The org's users by id, with their roles. */
    Map<Long, FdmUserValue> orgUsers() throws RemoteException {
        Map<Long, FdmUserValue> users = new LinkedHashMap<>();
        for (Object[] r : rows(ORG_USERS, domainId)) {
            FdmUserValue u = users.computeIfAbsent(((Number) r[0]).longValue(), id -> new FdmUserValue());
            u.id = ((Number) r[0]).longValue();
            u.name = (String) r[1];
            u.firstName = (String) r[2];
            u.lastName = (String) r[3];
            u.fullName = r[2] + " " + r[3];
            u.email = (String) r[4];
            if (r[5] != null) {
                u.roles.add((String) r[5]);
            }
        }
        return users;
    }

    // ---- personal voicemails: the rows of the org's partition (partition_<p>_voicemail) left for the user
    /** The prefix of the tables of the org's partition ("partition_<p>_"). */
    String partition() {
        return "partition_" + Long.parseLong(partitionId) + "_";
    }

    /** The voicemails of the org's partition that the condition finds, with their recordings. */
    List<VoicemailValue> voicemails(String where, Object... values) throws RemoteException {
        String partition = partition();
        Map<Long, VoicemailValue> found = new LinkedHashMap<>();
        for (Object[] r : rows("SELECT v.id, v.user_fk, v.user_group_fk, v.number, v.comment, v.created, v.length, v.flags, r.id, r.filename"
                + " FROM (SELECT * FROM " + partition + "voicemail WHERE " + where + ") v LEFT JOIN (" + partition + "recording_voicemail rv JOIN "
                + partition + "recording r ON r.id = rv.recording_fk) ON rv.voicemail_fk = v.id ORDER BY v.created, v.id, r.id", values)) {
            VoicemailValue vm = found.computeIfAbsent(((Number) r[0]).longValue(), id -> {
                VoicemailValue v = new VoicemailValue(r[5] == null ? 0L : ((Number) r[5]).longValue(), (String) r[3],
                        r[6] == null ? 0L : ((Number) r[6]).longValue(), null, (String) r[4], r[7] == null ? 0L : ((Number) r[7]).longValue());
                v.initId(id);
                v.userGroupId = r[2] == null ? null : ((Number) r[2]).longValue();
                v.initOwner(r[1] == null ? null : ((Number) r[1]).longValue(), r[1] == null ? RecordingType.SKILL_VOICEMAIL : RecordingType.PERSONAL_VOICEMAIL);
                v.recordings = new ArrayList<>();
                return v;
            });
            if (r[8] != null) {
                RecordingValue recording = new RecordingValue();
                recording.id = ((Number) r[8]).longValue();
                recording.name = (String) r[9];
                recording.created = vm.created;
                recording.length = vm.length;
                vm.recordings.add(recording);
            }
        }
        return new ArrayList<>(found.values());
    }

    /** The user's voicemails in the selector's order of creation, after its page's last one, at most its page size. */
    public Collection<VoicemailValue> getPersonalVoicemails(Selector<VoicemailField> selector) throws RemoteException {
        List<VoicemailValue> all = voicemails("user_fk = ?", userId);
        if (!selector.isAscending()) {
            java.util.Collections.reverse(all);
        }
        int sign = selector.isAscending() ? 1 : -1;
        return all.stream().filter(vm -> selector.getFromFieldValue() == null
                || sign * Long.compare(vm.created, Long.parseLong(selector.getFromFieldValue())) > 0
                || vm.created == Long.parseLong(selector.getFromFieldValue()) && sign * Long.compare(vm.id, selector.getFromId()) > 0)
                .limit(selector.getPageSize() > 0 ? selector.getPageSize() : Long.MAX_VALUE).collect(Collectors.toList());
    }

    /** A voicemail of the org's partition by id (VoicemailNotFoundException when there is none). */
    public VoicemailValue getPersonalVoicemail(Long voicemailId) throws RemoteException {
        return voicemails("id = ?", voicemailId).stream().findFirst()
                .orElseThrow(() -> new VoicemailNotFoundException("No voicemail " + voicemailId));
    }

    /** The user's voicemails: all of them, and the new ones (flag 18). */
    public Pair<Integer, Integer> getPersonalVoicemailCount() throws RemoteException {
        Object[] r = row("SELECT COUNT(*), COUNT(CASE WHEN flags & ? <> 0 THEN 1 END) FROM " + partition() + "voicemail WHERE user_fk = ?",
                1L << 18, userId);
        return new Pair<>(((Number) r[0]).intValue(), ((Number) r[1]).intValue());
    }

    // ---- callbacks: the users' callbacks, kept in memory by user id
    static final Map<Long, Map<Long, CallbackValue>> CALLBACKS = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicLong NEXT_CALLBACK_ID = new java.util.concurrent.atomic.AtomicLong();

    public long addCallback(CallbackValue callback) {
        CallbackValue value = SerializationUtils.clone(callback);
        value.setId(NEXT_CALLBACK_ID.incrementAndGet());
        callbackMap(userId).put(value.getId(), value);
        return value.getId();
    }

    public Collection<CallbackValue> getCallbacks() {
        return callbacks(userId);
    }

    /** The user's callbacks by id, as kept. */
    static Map<Long, CallbackValue> callbackMap(long userId) {
        return CALLBACKS.computeIfAbsent(userId, id -> new ConcurrentHashMap<>());
    }

    /** The user's callbacks in the order of their due dates. */
    static List<CallbackValue> callbacks(long userId) {
        return CALLBACKS.getOrDefault(userId, Map.of()).values().stream().map(SerializationUtils::clone)
                .sorted(java.util.Comparator.comparingLong(CallbackValue::getDueDate).thenComparingLong(CallbackValue::getId)).collect(Collectors.toList());
    }

    /** Those due between the dates; completed ones (flag 16) only when asked. */
    public Collection<CallbackValue> getCallbacks(long fromDate, long toDate, boolean includeCompleted) {
        return getCallbacks().stream().filter(c -> c.getDueDate() >= fromDate && c.getDueDate() <= toDate
                && (includeCompleted || (c.getFlags() & (1L << 16)) == 0)).collect(Collectors.toList());
    }

    // ---- the user's files on the NAS (the setting nas.path): its greeting and its events' sounds
    private java.io.File userFile(String path) {
        return new java.io.File(new java.io.File(new java.io.File(VccServerStandIn.current.nasPath, "users"), String.valueOf(userId)), path);
    }

    /** The files in the folder named name with any extension. */
    private static java.io.File[] named(java.io.File dir, String name) {
        java.io.File[] files = dir.listFiles((d, n) -> n.startsWith(name + "."));
        return files == null ? new java.io.File[0] : files;
    }

    /** An upload in blocks, kept in memory until it is executed; then given to the action. */
    private static UploadFile upload(java.util.function.Consumer<byte[]> action) {
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        return new UploadFile() {
            @Override
            public com.syratec.inf.interfaces.RemoteBlockFile getUploadInterface() {
                return (offset, block) -> {
                    synchronized (data) {
                        byte[] head = data.toByteArray();
                        data.reset();
                        data.write(head, 0, Math.min(offset, head.length));
                        data.writeBytes(block);
                    }
                };
            }

            @Override
            public void execute() {
                action.accept(data.toByteArray());
            }

            @Override
            public void uploadFailed() {
                data.reset();
            }
        };
    }

    private static void write(java.io.File file, byte[] data) {
        try {
            java.nio.file.Files.createDirectories(file.toPath().getParent());
            java.nio.file.Files.write(file.toPath(), data);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The greeting's upload: once executed, the user's only greeting (greeting with the extension, e.g. ".wav"). */
    public UploadFile uploadGreeting(String extension) {
        return upload(data -> {
            resetGreeting();
            write(userFile("greeting" + extension), data);
        });
    }

    public boolean hasGreeting() {
        return named(userFile(""), "greeting").length > 0;
    }

    public void resetGreeting() {
        for (java.io.File f : named(userFile(""), "greeting")) {
            f.delete();
        }
    }

    /** Sound files being uploaded by resource id, then their data until set for an event. */
    private final Map<Long, CustomResourceValue> soundResources = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> soundData = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicLong NEXT_RESOURCE_ID = new java.util.concurrent.atomic.AtomicLong();

    public CustomResourceValue createEventSoundResource(AgentEventSoundType type, String filename) {
        CustomResourceValue resource = new CustomResourceValue(NEXT_RESOURCE_ID.incrementAndGet(), filename);
        soundResources.put(resource.getId(), resource);
        return resource;
    }

    public UploadFile uploadEventSound(CustomResourceValue resource) {
        return upload(data -> soundData.put(resource.getId(), data));
    }

    /** The uploaded sound becomes the event's: users/<user>/sounds/<EVENT>.<ext> on the NAS, as the program reads it. */
    public void setSoundForEvent(AgentEventSoundType type, long resourceId) throws RemoteException {
        CustomResourceValue resource = soundResources.remove(resourceId);
        byte[] data = soundData.remove(resourceId);
        if (resource == null || data == null) {
            throw new RemoteException("No uploaded sound " + resourceId);
        }
        for (java.io.File f : named(userFile("sounds"), type.name())) {
            f.delete();
        }
        write(userFile("sounds/" + type.name() + com.syratec.util.FileUtils.getExtension(resource.getName()).toLowerCase()), data);
    }

    /** The station reconnects at once: restarted (0). */
    public int restartStation() {
        return 0;
    }

    // ---- echo call: plays back what the agent says until it is cancelled (or the session ends)
    private final Object echo = new Object();
    private boolean echoCall;

    public void makeEchoCall() throws RemoteException {
        synchronized (echo) {
            echoCall = true;
            try {
                while (echoCall && SESSIONS.containsKey(sessionId)) {
                    echo.wait(1000);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RemoteException("Echo call interrupted", e);
            } finally {
                echoCall = false;
            }
        }
    }

    public void cancelEchoCall() {
        synchronized (echo) {
            echoCall = false;
            echo.notifyAll();
        }
    }

    /** The org's prompts of those ids (table prompt), named by their files. */
    public Collection<RecordingValue> getPrompts(Set<Long> promptIds) throws RemoteException {
        List<RecordingValue> prompts = new ArrayList<>();
        for (Object[] r : rows("SELECT id, filename FROM prompt WHERE domain_fk = ? ORDER BY id", domainId)) {
            if (promptIds.contains(((Number) r[0]).longValue())) {
                PromptValue prompt = new PromptValue();
                prompt.id = ((Number) r[0]).longValue();
                prompt.name = new java.io.File((String) r[1]).getName();
                prompts.add(prompt);
            }
        }
        return prompts;
    }

    // ---- agent chats: the chats the session's user leads, on the server's chat topic
    final Set<String> chats = ConcurrentHashMap.newKeySet();

    public void chatCreated(String chatId, javax.jms.Topic topic) {
        chats.add(chatId);
    }

    public void chatDestroyed(String chatId) {
        chats.remove(chatId);
    }

    /** The server's topic of that name for the session's org and core host, on its broker. */
    public javax.jms.Topic getTopic(String name) {
        return new org.apache.activemq.command.ActiveMQTopic(topicName(name));
    }

    /** The full name of the server's topic of that name for the session's org and core host. */
    String topicName(String name) {
        return com.syratec.inf.interfaces.JMSUtils.createRealTopicName(domainId, name, coreHostId);
    }

    /** What the program holds: the session's id only; calls go to the session kept by the server. */
    private static final class Handle implements InvocationHandler, Serializable {
        private static final long serialVersionUID = 1L;
        /** The part of the session (by its place in the parts) and its method that answer each member of the session's interfaces. */
        private static final Map<Method, Member> MEMBERS = new ConcurrentHashMap<>();
        private final String sessionId;

        Handle(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            switch (m.getName()) {
                case "equals":
                    return args[0] != null && java.lang.reflect.Proxy.isProxyClass(args[0].getClass())
                            && this.equals(java.lang.reflect.Proxy.getInvocationHandler(args[0]));
                case "hashCode":
                    return sessionId.hashCode();
                case "toString":
                    return "VccSession[" + sessionId + "]";
                default:
            }
            VccSessionStandIn s = SESSIONS.get(sessionId);
            if (s == null) {
                throw new IllegalStateException("VCC session " + sessionId + " is closed");
            }
            Object[] parts = {s, s.calls, s.contacts, s.mailbox, s.campaigns, s.directory};
            Member own = MEMBERS.computeIfAbsent(m, member -> answer(parts, member));
            if (own == null) {
                throw new UnsupportedOperationException(m.getName() + " is not in the VCC stand-in");
            }
            try {
                return own.method().invoke(parts[own.part()], args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        /** The first of the parts with a public method of the member's name and parameters, and that method (none when no part has it). */
        private static Member answer(Object[] parts, Method member) {
            for (int i = 0; i < parts.length; i++) {
                try {
                    return new Member(i, parts[i].getClass().getMethod(member.getName(), member.getParameterTypes()));
                } catch (NoSuchMethodException e) {
                    // not a member of this part
                }
            }
            return null;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Handle && ((Handle) o).sessionId.equals(sessionId);
        }

        @Override
        public int hashCode() {
            return sessionId.hashCode();
        }

        private record Member(int part, Method method) {
        }
    }

    /** The org's skills (table skill). */
    public Collection<FdmUserGroupValue> getSkills() throws RemoteException {
        List<FdmUserGroupValue> skills = new ArrayList<>();
        for (Object[] r : rows("SELECT id, name, motd FROM skill WHERE domain_fk = ? ORDER BY id", domainId)) {
            FdmUserGroupValue skill = new FdmUserGroupValue(((Number) r[0]).longValue(), (String) r[1]);
            skill.setMotD((String) r[2]);
            skills.add(skill);
        }
        return skills;
    }

    public Collection<FdmUserGroupValue> getSkills(Set<Long> skillIds) throws RemoteException {
        return getSkills().stream().filter(s -> skillIds.contains(s.getId())).collect(Collectors.toList());
    }

    /** A page of the session's finished calls that the criteria select, newest first, after the criteria's cursor. */
    public CallHistoryItemLookupResult getCallHistory(CallHistorySearchCriteria criteria) {
        List<CallHistoryItem> found = finishedCalls(criteria);
        if (criteria.cursor instanceof CallHistoryLookupCursor) {
            CallHistoryLookupCursor after = (CallHistoryLookupCursor) criteria.cursor;
            found.removeIf(c -> c.startTimestamp > after.timestamp || c.startTimestamp == after.timestamp && c.sessionId >= after.sessionId);
        }
        boolean hasMore = criteria.limit > 0 && found.size() > criteria.limit;
        List<CallHistoryItem> page = hasMore ? new ArrayList<>(found.subList(0, criteria.limit)) : found;
        CallHistoryItem last = page.isEmpty() ? null : page.get(page.size() - 1);
        return new CallHistoryItemLookupResult(page, last == null ? criteria.cursor : new CallHistoryLookupCursor(last.sessionId, last.startTimestamp),
                hasMore);
    }

    /** The counts of the finished calls that the criteria select: all are the agent's own (personal), those never taken missed. */
    public PersonalCallCounters getPersonalCallCounters(CallHistorySearchCriteria criteria) {
        List<CallHistoryItem> found = finishedCalls(criteria);
        PersonalCallCounters counters = new PersonalCallCounters();
        counters.setPersonalCalls(found.size());
        counters.setMissedCalls(found.stream().filter(c -> c.receptionStatus == CallReceptionStatus.MISSED).count());
        return counters;
    }

    /** The session's finished calls started in the criteria's time span, of its campaigns and call types (all when it names none). */
    private List<CallHistoryItem> finishedCalls(CallHistorySearchCriteria criteria) {
        return calls.finishedCalls().stream().filter(c -> c.startTimestamp >= criteria.from && c.startTimestamp <= criteria.to
                && (criteria.campaignIds == null || criteria.campaignIds.contains(c.campaignId))
                && (criteria.callTypes == null || criteria.callTypes.contains(CallType.byId(c.callType)))
                && (!criteria.onlyMissed || c.receptionStatus == CallReceptionStatus.MISSED)).collect(Collectors.toList());
    }

    /** The campaigns of an org (its id the parameter), in order of their ids: a row of the campaign's id, name, flags and state. */
    public static final String ORG_CAMPAIGNS = "SELECT id, name, flags, state FROM vcc_campaign WHERE domain_fk = ? ORDER BY id";

    /** The org's campaigns (table vcc_campaign). */
    public Collection<AgentCampaignValue> getCampaigns() throws RemoteException {
        List<AgentCampaignValue> campaigns = new ArrayList<>();
        for (Object[] r : rows(ORG_CAMPAIGNS, domainId)) {
            AgentCampaignValue campaign = new AgentCampaignValue();
            campaign.setId(((Number) r[0]).longValue());
            campaign.setName((String) r[1]);
            campaign.setFlags(((Number) r[2]).longValue());
            campaign.setState(((Number) r[3]).intValue());
            campaigns.add(campaign);
        }
        return campaigns;
    }

    public AgentCampaignValue getCampaignById(long campaignId) throws RemoteException, ObjectNotFoundException {
        return getCampaigns().stream().filter(c -> c.getId() == campaignId).findFirst()
                .orElseThrow(() -> new ObjectNotFoundException("No campaign " + campaignId));
    }

    /** The dispositions of the org's partition (table vcc_disposition). */
    public Collection<AgentDispositionValue> getDispositions() throws RemoteException {
        List<AgentDispositionValue> dispositions = new ArrayList<>();
        for (Object[] r : rows("SELECT d.id, d.name, d.flags FROM vcc_disposition d JOIN domain o ON o.partition_fk = d.partition_fk"
                + " WHERE o.id = ? ORDER BY d.id", domainId)) {
            AgentDispositionValue disposition = new AgentDispositionValue();
            disposition.id = ((Number) r[0]).longValue();
            disposition.name = (String) r[1];
            disposition.flags = ((Number) r[2]).longValue();
            dispositions.add(disposition);
        }
        return dispositions;
    }

    /** The contact fields of the org's partition (table crm_field). */
    public Collection<AgentCRMFieldInfoLight> getAgentCRMFieldInfos() throws RemoteException {
        List<AgentCRMFieldInfoLight> fields = new ArrayList<>();
        for (Object[] r : rows("SELECT f.id, f.name, f.data_type FROM crm_field f JOIN domain o ON o.partition_fk = f.partition_fk"
                + " WHERE o.id = ? ORDER BY f.id", domainId)) {
            AgentCRMFieldInfoLight field = new AgentCRMFieldInfoLight();
            field.id = ((Number) r[0]).longValue();
            field.name = (String) r[1];
            field.dataType = CRMFieldDataType.valueOf((String) r[2]);
            fields.add(field);
        }
        return fields;
    }

    /** The dispositions of a campaign of the org (table vcc_campaign_disposition), all for regular calls. */
    public CampaignAllDispositionsValue getCampaignAllDispositions(long campaignId) throws RemoteException, ObjectNotFoundException {
        getCampaignById(campaignId);
        CampaignAllDispositionsValue value = new CampaignAllDispositionsValue();
        for (Object[] r : rows("SELECT disposition_fk FROM vcc_campaign_disposition WHERE campaign_fk = ? ORDER BY disposition_fk", campaignId)) {
            value.regularCallDispositions.add(((Number) r[0]).longValue());
        }
        return value;
    }

    /** The org's speed dials (table speed_dial). */
    public Collection<SpeedDialLightValue> getSpeedDials() throws RemoteException {
        List<SpeedDialLightValue> speedDials = new ArrayList<>();
        for (Object[] r : rows("SELECT id, name, description, number FROM speed_dial WHERE domain_fk = ? ORDER BY id", domainId)) {
            SpeedDialLightValue speedDial = new SpeedDialLightValue();
            speedDial.id = ((Number) r[0]).longValue();
            speedDial.name = (String) r[1];
            speedDial.description = (String) r[2];
            speedDial.number = (String) r[3];
            speedDials.add(speedDial);
        }
        return speedDials;
    }

    /** The org's password policy: the value of each entry it enables (table password_policy). */
    public PwdPolicy getPasswordPolicy() throws RemoteException {
        PwdPolicy policy = new PwdPolicy();
        for (Object[] r : rows("SELECT entry, value FROM password_policy WHERE domain_fk = ?", domainId)) {
            policy.setPolicyEntry(PwdPolicyEntry.valueOf((String) r[0]), ((Number) r[1]).intValue());
        }
        return policy;
    }

    /** The org's domain settings by name (table domain_setting). */
    public Map<String, String> getDomainSettings() throws RemoteException {
        Map<String, String> settings = new LinkedHashMap<>();
        for (Object[] r : rows("SELECT name, value FROM domain_setting WHERE domain_fk = ? ORDER BY name", domainId)) {
            settings.put((String) r[0], (String) r[1]);
        }
        return settings;
    }

    /** The org's unified communication integrations, each with its fields (table unified_communication_field). */
    public Collection<AgentUnifiedCommunication> getUnifiedCommunications() throws RemoteException {
        Map<String, List<AgentUnifiedCommunicationField>> fields = new LinkedHashMap<>();
        for (Object[] r : rows("SELECT uc_meta_name, meta_name, value FROM unified_communication_field WHERE domain_fk = ? ORDER BY uc_meta_name, meta_name",
                domainId)) {
            fields.computeIfAbsent((String) r[0], name -> new ArrayList<>()).add(new AgentUnifiedCommunicationField((String) r[1], (String) r[2]));
        }
        return fields.entrySet().stream().map(e -> new AgentUnifiedCommunication(e.getKey(), e.getValue())).collect(Collectors.toList());
    }

    /** The voice state of each agent of the org with an agent session: ready to take calls once its session is ready. */
    public Map<Long, AgentVoiceStateValue> getActiveAgentsState() {
        Map<Long, AgentVoiceStateValue> states = new LinkedHashMap<>();
        for (VccSessionStandIn s : SESSIONS.values()) {
            if (s.domainId == domainId && "Agent".equals(s.role)) {
                states.put(s.userId, new AgentVoiceStateValue(s.ready, false));
            }
        }
        return states;
    }

    /** The voice state of each agent of the org with an agent session, from the ready state it last set. */
    public Map<Long, AgentVoiceStateValue> getActiveAgentsVoiceState() {
        Map<Long, AgentVoiceStateValue> states = new LinkedHashMap<>();
        for (VccSessionStandIn s : SESSIONS.values()) {
            if (s.domainId == domainId && "Agent".equals(s.role)) {
                states.put(s.userId, new AgentVoiceStateValue(s.readyState.isReadyForCalls(), s.readyState.isReadyForVMs()));
            }
        }
        return states;
    }

    // ---- the org's open sessions and agents' states for the server's supervisor service; a supervisor's monitoring,
    // ACD snapshot and softphone

    /** When the session was opened. */
    final java.util.Date started = new java.util.Date();

    /** The sessions open on the server for the org. */
    public static List<FdmSupervisorUserSessionValue> openSessions(long domainId) {
        List<FdmSupervisorUserSessionValue> sessions = new ArrayList<>();
        for (VccSessionStandIn s : SESSIONS.values()) {
            if (s.domainId == domainId) {
                sessions.add(new FdmSupervisorUserSessionValue(s.sessionId, s.userId, s.username, s.fullName, s.role, s.started, s.station));
            }
        }
        return sessions;
    }

    /** Ends the org's session of that id (a forced log-out); false when the org has no such session. */
    public static boolean forceLogout(long domainId, String sessionId) {
        VccSessionStandIn s = SESSIONS.get(sessionId);
        if (s == null || s.domainId != domainId) {
            return false;
        }
        s.logout(-6L);
        return true;
    }

    /** The agent's session in the org, null when the agent is not logged in. */
    static VccSessionStandIn agentSession(long domainId, long agentId) {
        return SESSIONS.values().stream().filter(s -> s.domainId == domainId && s.userId == agentId && "Agent".equals(s.role))
                .findFirst().orElse(null);
    }

    /** A supervisor sets a logged-in agent's readiness for calls and voicemails; null when the agent is not logged in. */
    public static StateUpdate setAgentReadyState(long domainId, long agentId, boolean callReady, boolean vmReady) {
        VccSessionStandIn agent = agentSession(domainId, agentId);
        if (agent == null) {
            return null;
        }
        agent.changeReadyState(callReady, vmReady, 0L);
        return new StateUpdate(agent.readyState, null, StateUpdateSource.SUPERVISOR, null);
    }

    /** The supervisors monitoring the agent's call, by id (none when the agent has no call). */
    public static Map<Long, MonitorType> monitors(long domainId, long agentId) {
        VccSessionStandIn agent = agentSession(domainId, agentId);
        return agent == null ? new LinkedHashMap<>() : agent.calls.monitors();
    }

    /** The supervisor monitors the agent's call (OFF ends it); refused when the agent is not logged in or has no call. */
    public void monitorAgent(Long agentId, MonitorType type) throws MonitorAgentException {
        VccSessionStandIn agent = agentSession(domainId, agentId);
        if (agent == null) {
            throw new MonitorAgentException("Agent " + agentId + " is not logged in");
        }
        agent.calls.monitor(userId, type);
    }

    /** The org's campaigns whose calls the supervisor monitors. */
    private Set<Long> monitoredCampaigns = Set.of();

    /** Monitors those of the campaigns that are the org's; gives them. */
    public Set<Long> setMonitoredCampaigns(Set<Long> campaigns) throws RemoteException {
        Set<Long> own = getCampaigns().stream().map(AgentCampaignValue::getId).collect(Collectors.toSet());
        monitoredCampaigns = campaigns == null ? Set.of() : campaigns.stream().filter(own::contains).collect(Collectors.toCollection(java.util.TreeSet::new));
        return getMonitoredCampaigns();
    }

    public Set<Long> getMonitoredCampaigns() {
        return new java.util.TreeSet<>(monitoredCampaigns);
    }

    /** The agents of an org's skill with an agent session: logged in, with the skill active, on a call, ready or not. */
    public FdmSkillGroupSnapshotValue getDetailedACDSnapshot(long skillId) throws RemoteException, SkillDoesNotExistException {
        if (row("SELECT id FROM skill WHERE id = ? AND domain_fk = ?", skillId, domainId) == null) {
            throw new SkillDoesNotExistException("Skill " + skillId + " does not exist");
        }
        FdmSkillGroupSnapshotValue snapshot = new FdmSkillGroupSnapshotValue();
        for (Object[] r : rows("SELECT user_fk FROM skill_user WHERE skill_fk = ? ORDER BY user_fk", skillId)) {
            VccSessionStandIn agent = agentSession(domainId, ((Number) r[0]).longValue());
            if (agent != null) {
                snapshot.getLoggedInAgents().add(agent.userId);
                if (agent.activeSkills.contains(skillId)) {
                    snapshot.getActiveAgents().add(agent.userId);
                }
                if (agent.calls.onCall()) {
                    snapshot.getOnCallAgents().add(agent.userId);
                }
                (agent.readyState.isReadyForCalls() ? snapshot.getReadyForCallAgents() : snapshot.getNotReadyForCallAgents()).add(agent.userId);
                if (agent.readyState.isReadyForVMs()) {
                    snapshot.getReadyForVoicemailAgents().add(agent.userId);
                }
            }
        }
        return snapshot;
    }

    /** The org's softphone settings (table vcc_softphone): its default flags, none set when the org has no row. */
    public SupervisorMiscConfig getMiscConfig() throws RemoteException {
        Object[] r = row("SELECT default_flags FROM vcc_softphone WHERE domain_fk = ?", domainId);
        SupervisorMiscConfig config = new SupervisorMiscConfig();
        config.setSoftphoneDefaultFlags(r == null || r[0] == null ? null : ((Number) r[0]).longValue());
        return config;
    }

    public String getSipProxy() throws RemoteException {
        Object[] r = row("SELECT sip_proxy FROM vcc_softphone WHERE domain_fk = ?", domainId);
        return r == null ? null : (String) r[0];
    }

    public String getBackupSipProxy() throws RemoteException {
        Object[] r = row("SELECT backup_sip_proxy FROM vcc_softphone WHERE domain_fk = ?", domainId);
        return r == null ? null : (String) r[0];
    }

    /** The addresses (host:port) of the farm's clusters of each of the roles that have any (table cluster). */
    public Map<Long, List<String>> getClustersByRole(Long[] roleIds) throws RemoteException {
        Map<Long, List<String>> clusters = new LinkedHashMap<>();
        for (ClusterRole role : ClusterRole.values()) {
            if (java.util.Arrays.asList(roleIds).contains(role.getId())) {
                for (Object[] r : rows("SELECT host, port FROM cluster WHERE role = ? ORDER BY id", role.getShortName())) {
                    clusters.computeIfAbsent(role.getId(), id -> new ArrayList<>()).add(r[0] + ":" + r[1]);
                }
            }
        }
        return clusters;
    }

    /** The session's station as the org's stations give it (table vcc_station), none for a station not there. */
    public StationInfo getStationInfo() throws RemoteException {
        Object[] r = row("SELECT password, softphone_type, codec_flags, ptime, codecs FROM vcc_station WHERE station_id = ? AND domain_fk = ?",
                station, domainId);
        if (r == null) {
            return null;
        }
        StationInfo info = new StationInfo();
        info.password = SecureValue.create(true, (String) r[0]);
        info.softphoneTypeId = ((Number) r[1]).intValue();
        info.codecProfile = new CodecProfile();
        info.codecProfile.flags = ((Number) r[2]).longValue();
        info.codecProfile.ptime = ((Number) r[3]).intValue();
        for (String codec : ((String) r[4]).split(",")) {
            String[] c = codec.trim().split("/");
            info.codecProfile.codecs.add(new RtpCodec(c[0], Integer.parseInt(c[1]), Integer.parseInt(c[2])));
        }
        return info;
    }

    /** The org's texts of its objects in the given locale (ObjectNotFoundException for a locale the server does not know). */
    public Collection<AgentConfigTranslationValue> getConfigurationBundle(Long localeId) throws RemoteException, ObjectNotFoundException {
        if (row("SELECT id FROM locale WHERE id = ?", localeId) == null) {
            throw new ObjectNotFoundException("No locale " + localeId);
        }
        List<AgentConfigTranslationValue> values = new ArrayList<>();
        for (Object[] r : rows("SELECT object_type, object_field, object_id, value FROM object_translation WHERE domain_fk = ? AND locale_fk = ?",
                domainId, localeId)) {
            values.add(new AgentConfigTranslationValue(new ObjectTextKey(I18nObjectType.valueOf((String) r[0]),
                    I18nObjectField.valueOf((String) r[1]), ((Number) r[2]).longValue()), (String) r[3]));
        }
        return values;
    }
}
