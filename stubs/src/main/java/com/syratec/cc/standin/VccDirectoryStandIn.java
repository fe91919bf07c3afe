package com.syratec.cc.standin;

import static com.syratec.cc.standin.VccSessionStandIn.row;
import static com.syratec.cc.standin.VccSessionStandIn.rows;

import com.syratec.auth.HashUtils;
import com.syratec.cc.interfaces.SpeedDialLightValue;
import com.syratec.cc.interfaces.agent.AgentIssueData;
import com.syratec.cc.interfaces.agent.AgentReasonCodeValue;
import com.syratec.cc.interfaces.agent.AgentUserGroupValue;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.inf.SecureValue;
import com.syratec.inf.interfaces.PwdMatchPreviousException;
import com.syratec.inf.interfaces.PwdPolicy;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.inf.interfaces.PwdPolicyViolationException;
import com.syratec.inf.interfaces.ReasonCodeType;
import com.syratec.util.Pair;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Stand-in for the look-ups of a session's org's skills, users, speed dials and reason codes, and the user's own requests on
 * the VCC telephony server (not rebuilt): members of the session that VccSessionStandIn's handle finds here. It keeps nothing
 * itself: it reads the org's skills with their users (skill, skill_user; also the users that a change of skill sets reaches),
 * users, speed dials and reason codes (reason_code, in db/003_vcc_directory.sql), checks a new password against the current
 * one and the org's policy, and keeps the issues users report (vcc_issue); it sends no maintenance notices to accept.
 */
public class VccDirectoryStandIn {

    private final VccSessionStandIn session;

    VccDirectoryStandIn(VccSessionStandIn session) {
        this.session = session;
    }

    /** The org's skills, each with the ids of its users. */
    public Collection<AgentUserGroupValue> getAllSkills() throws RemoteException {
        Map<Long, AgentUserGroupValue> skills = new LinkedHashMap<>();
        for (Object[] r : rows("SELECT s.id, s.name, su.user_fk FROM skill s LEFT JOIN skill_user su ON su.skill_fk = s.id"
                + " WHERE s.domain_fk = ? ORDER BY s.id, su.user_fk", session.domainId)) {
            AgentUserGroupValue skill = skills.computeIfAbsent(((Number) r[0]).longValue(), id -> {
                AgentUserGroupValue s = new AgentUserGroupValue();
                s.setId(id);
                s.setName((String) r[1]);
                s.setUsers(new long[0]);
                return s;
            });
            if (r[2] != null) {
                skill.setUsers(ArrayUtils.add(skill.getUsers(), ((Number) r[2]).longValue()));
            }
        }
        return new ArrayList<>(skills.values());
    }

    public FdmUserGroupValue getSkillById(long skillId) throws RemoteException, ObjectNotFoundException {
        return skill(s -> s.getId() == skillId, "No skill " + skillId);
    }

    public FdmUserGroupValue getSkillByName(String name) throws RemoteException, ObjectNotFoundException {
        return skill(s -> s.getName().equals(name), "No skill " + name);
    }

    private FdmUserGroupValue skill(Predicate<FdmUserGroupValue> which, String missing) throws RemoteException, ObjectNotFoundException {
        return session.getSkills().stream().filter(which).findFirst().orElseThrow(() -> new ObjectNotFoundException(missing));
    }

    /** The org's skills of those ids; ObjectNotFoundException for an id of none. */
    public Collection<FdmUserGroupValue> getSkillsByIds(Collection<Long> skillIds) throws RemoteException, ObjectNotFoundException {
        Map<Long, FdmUserGroupValue> byId = session.getSkills().stream().collect(Collectors.toMap(FdmUserGroupValue::getId, s -> s));
        List<FdmUserGroupValue> skills = new ArrayList<>();
        for (long id : skillIds) {
            FdmUserGroupValue skill = byId.get(id);
            if (skill == null) {
                throw new ObjectNotFoundException("No skill " + id);
            }
            skills.add(skill);
        }
        return skills;
    }

    /**
     * The users of the skills of one set of a pair that are not users of the other set's skills, either way, over all the
     * pairs: for a campaign's skills before and after a change, the agents that gain or lose the campaign.
     */
    public Set<Long> getSkillsUsersDisjoint(Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) throws RemoteException {
        Map<Long, long[]> users = getAllSkills().stream().collect(Collectors.toMap(AgentUserGroupValue::getId, AgentUserGroupValue::getUsers));
        Function<Set<Long>, Set<Long>> usersOf = skills -> skills.stream().filter(users::containsKey)
                .flatMap(s -> Arrays.stream(users.get(s)).boxed()).collect(Collectors.toSet());
        Set<Long> found = new TreeSet<>();
        for (Pair<Set<Long>, Set<Long>> pair : skillsPairs) {
            Set<Long> first = usersOf.apply(pair.first);
            Set<Long> second = usersOf.apply(pair.second);
            first.stream().filter(u -> !second.contains(u)).forEach(found::add);
            second.stream().filter(u -> !first.contains(u)).forEach(found::add);
        }
        return found;
    }

    /** The org's user of that name. */
    public FdmUserValue getUserByName(String name) throws RemoteException, ObjectNotFoundException {
        return session.orgUsers().values().stream().filter(u -> u.name.equals(name)).findFirst()
                .orElseThrow(() -> new ObjectNotFoundException("No user " + name));
    }

    /** The org's speed dial of that id (FinderException for none). */
    public SpeedDialLightValue getSpeedDialById(long speedDialId) throws RemoteException, FinderException {
        return session.getSpeedDials().stream().filter(s -> s.id == speedDialId).findFirst()
                .orElseThrow(() -> new ObjectNotFoundException("No speed dial " + speedDialId));
    }

    public String getSpeedDialNumberById(long speedDialId) throws RemoteException, FinderException {
        return getSpeedDialById(speedDialId).number;
    }

    /** The org's reason codes, not-ready and log-out ones, enabled or not (table reason_code). */
    public Collection<AgentReasonCodeValue> getReasonCodes() throws RemoteException {
        List<AgentReasonCodeValue> codes = new ArrayList<>();
        for (Object[] r : rows("SELECT id, name, type, enabled FROM reason_code WHERE domain_fk = ? ORDER BY id", session.domainId)) {
            codes.add(new AgentReasonCodeValue(((Number) r[0]).longValue(), (String) r[1], ReasonCodeType.valueOf((String) r[2]),
                    ((Number) r[3]).intValue() != 0));
        }
        return codes;
    }

    /**
     * Accepts the user's new password unless it is the current one (PwdMatchPreviousException) or breaks the org's password
     * policy (PwdPolicyViolationException, with the entries it breaks). The server's user records are the program's: once it is
     * accepted, the program stores its hash in users (SecurityService.onUserPasswordChanged), where the log-in checks it.
     */
    public void changePassword(SecureValue password, String sourceIpAddresses) throws RemoteException {
        String pwd = password.getValue();
        boolean same;
        try {
            same = HashUtils.verifyPassword((String) row("SELECT password FROM users WHERE id = ?", session.userId)[0], pwd);
        } catch (Exception e) {
            throw new RemoteException("Stored password hash", e);
        }
        if (same) {
            throw new PwdMatchPreviousException("New password matches the current one");
        }
        PwdPolicy policy = session.getPasswordPolicy();
        List<PwdPolicyEntry> fails = new ArrayList<>();
        for (PwdPolicyEntry entry : PwdPolicyEntry.values()) {
            int value = policy.getPolicyEntryValue(entry);
            boolean broken = policy.isPolicyEntryEnabled(entry) && switch (entry) {
                case MIN_LENGTH -> pwd.length() < value;
                case MAX_LENGTH -> pwd.length() > value;
                case CAPITAL_SMBL -> pwd.chars().filter(Character::isUpperCase).count() < value;
                case DIGIT -> pwd.chars().filter(Character::isDigit).count() < value;
                case SPECIAL_SMBL -> pwd.chars().filter(c -> !Character.isLetterOrDigit(c)).count() < value;
                case CANTCONTAINUSERNAME -> pwd.toLowerCase().contains(session.username.toLowerCase());
                default -> false;
            };
            if (broken) {
                fails.add(entry);
            }
        }
        if (!fails.isEmpty()) {
            throw new PwdPolicyViolationException(fails);
        }
    }

    /** Accepts the maintenance notice waiting for the user: the stand-in sends none (getNotice), so no id is of one. */
    public void acceptNotice(long noticeId) {
        throw new IllegalArgumentException("No notice " + noticeId + " waits for user " + session.username);
    }

    /** Keeps the issue the user reports, with its time and call (table vcc_issue). */
    public void logIssue(String description, AgentIssueData data) throws RemoteException {
        rows("INSERT INTO vcc_issue (user_fk, created, call_session_id, description) VALUES (?, ?, ?, ?)", session.userId,
                data.getTimestamp(), data.getCallSessionId(), description);
    }
}
