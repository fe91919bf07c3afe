/*
 * Streams skill voicemail recordings to supervisors. The caller's session is checked for a
 * supervisor role and for access to the skill's data. A cached, lazily resolved media accessor
 * then serves the recording as MP3, converting it from WAV when needed. The session comes from
 * SessionHolder, so a session must be bound to the current thread.
 */
package com.syratec.svc.agent.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.Role;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.agent.interfaces.ISkillsStreamingService;
import com.syratec.svc.base.media.convert.MediaConverter;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.data.AgentDataAccessQueryHelper;
import com.syratec.svc.util.RecordingsPathHelper;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;

import javax.annotation.Resource;

public class SkillsStreamingServiceImpl implements ISkillsStreamingService {

    @Resource(name = "agentDataAccessQueryHelper")
    private AgentDataAccessQueryHelper agentDataAccessQueryHelper;

    @Resource(name = "vccDatabaseQueryHelper")
    private VCCDatabaseQueryHelper vccDatabaseQueryHelper;

    /**
     * Shared cache of resolved recording paths, keyed per skill voicemail recording.
     */
    @Resource(name = "recordingsPathStore")
    private IDataStore recordingsPathStore;

    @Resource(name = "mediaConverter")
    private MediaConverter mediaConverter;

    @Resource
    private RecordingsPathHelper recordingsPathHelper;

    @Resource
    private MediaFileAccessorFactory fileAccessorFactory;



    @Resource(name = "connectionManager")
    private IConnectionManager connectionManager;


    @Override
    public StreamingOutputInfo getVoicemailRecordingStream(String skillId,
                                                           String voicemailId, String recordingId,
                                                           String range, boolean download) {

        Long voicemailNumId = IdConverter.convert(voicemailId);
        Long recordingNumId = IdConverter.convert(recordingId);
        // Assigning to a primitive long unboxes the converted id.
        long skillIdNum = IdConverter.convert(skillId);
        // The permission check runs before any path lookup or conversion, so a denied caller
        // triggers no file work.
        checkSupervisorDataAccessPermissions(skillIdNum);

        // The key uses the raw id strings, e.g. skill "12", voicemail "34", recording "56" give
        // "skillVM.12.34.56".
        String key = "skillVM." + skillId + "." + voicemailId + "." + recordingId;
        // The lambda captures the numeric ids; the recording path is resolved only if the cache
        // has no existing file for this key.
        MediaFileAccessor mediaFileAccessor = fileAccessorFactory.createFileAccessor(recordingsPathStore, key, range, download,
                () -> recordingsPathHelper.getSkillVoicemailRecordingPath(skillIdNum, voicemailNumId, recordingNumId));

        // Returns an MP3 stream, or throws F9RuntimeException when the recording cannot be found
        // or converted.
        return mediaFileAccessor.getStream(mediaConverter);
    }

    private void checkSupervisorDataAccessPermissions(long skillId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Both a supervisor role and access to this skill are required; any other case is reported
        // as F9NotFoundException for the skill.
        if (Role.hasSupervisorRole(user.getRoles()) && supervisorHasAccessToSkillData(skillId)) {
            // allowed case
        } else {
            throw new F9NotFoundException().skill(skillId);
        }
    }


    private boolean supervisorHasAccessToSkillData(long skillId) {
        Session session = SessionHolder.getSession();
        UserPrincipal supervisorUser = session.getUser();
        long supervisorUserId = IdConverter.convert(supervisorUser.getId());
        UserPermission userPermission = supervisorUser.getPermission();
        // CAN_VIEW_SKILLS_DATA grants every skill; without it, access depends on the supervisor's
        // user id being in the skill's group.
        boolean allSkillGroupsAllowed = UserPrincipal.hasPermission(userPermission, PermissionEnum.CAN_VIEW_SKILLS_DATA);

        if (allSkillGroupsAllowed) {
            return true;
        } else {
            return agentDataAccessQueryHelper.isUserInGroup(supervisorUserId, skillId);
        }
    }
}
