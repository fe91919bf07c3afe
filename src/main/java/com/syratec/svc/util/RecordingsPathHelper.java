/*
 * Resolves where a prompt or recording file lives on network storage. Each public method looks up
 * the stored file path through the injected VCCDatabaseQueryHelper and throws F9NotFoundException
 * when nothing is found. Otherwise it hands the path to NASEntity to get the location on the
 * domain or record storage. Recording lookups are scoped to the tenant of the current session's
 * user, and record-storage paths also need that user's data center. So a session with a user must
 * be bound before the recording methods are called.
 */
package com.syratec.svc.util;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.media.NASEntity;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

public class RecordingsPathHelper {

    @Resource(name = "vccDatabaseQueryHelper")
    private VCCDatabaseQueryHelper vccDatabaseQueryHelper;

    public String getSkillPromptPath(long orgId, long promptNumId) {
        String filePath = vccDatabaseQueryHelper.getPromptFilePath(orgId, promptNumId);
        // Only null counts as missing here; unlike the recording lookups, a blank path is passed
        // on to NASEntity.
        if (filePath == null) {
            throw new F9NotFoundException("No prompt with id " + promptNumId).promptFile(promptNumId);
        }
        return NASEntity.getFilePathOnDomainNAS(vccDatabaseQueryHelper, orgId, filePath);
    }

    public String getAssignedVoicemailRecordingPath(long userId, long voicemailNumId, long recordingNumId) {
        long partitionId = getPartitionId();
        String filePath = vccDatabaseQueryHelper.getAssignedVoicemailRecordingFilePath(String.valueOf(userId), partitionId, voicemailNumId, recordingNumId);
        return getFilePathOnNAS(partitionId, filePath, voicemailNumId, recordingNumId);
    }

    public String getSkillVoicemailRecordingPath(long skillId, long voicemailNumId, long recordingNumId) {
        long partitionId = getPartitionId();
        String filePath = vccDatabaseQueryHelper.getSkillVoicemailRecordingFilePath(String.valueOf(skillId), partitionId, voicemailNumId, recordingNumId);
        return getFilePathOnNAS(partitionId, filePath, voicemailNumId, recordingNumId);
    }

    /**
     * The session user's tenant id serves as the partition id for every recording query.
     */
    private static long getPartitionId() {
        Session session = SessionHolder.getSession();
        return session.getUser().getTenantId();
    }

    /**
     * This is called only after a file path has been found, so a missing data center raises
     * INVALID_ACCOUNT only for recordings that exist.
     */
    private static long getDataCenterId() {
        Session session = SessionHolder.getSession();
        Long dcId = session.getUser().getDataCenterId();
        if (dcId == null) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_ACCOUNT, "Invalid account: datacenter is not defined in session");
        }
        return dcId;
    }

    /**
     * voicemailNumId only feeds the not-found message, while recordingNumId goes both into the
     * message and to NASEntity.
     */
    private String getFilePathOnNAS(long partitionId, String filePath, long voicemailNumId, long recordingNumId) {
        if (StringUtils.isBlank(filePath)) {
            throw new F9NotFoundException("No recording with id " + recordingNumId + " found in voicemail " + voicemailNumId).recordingFile(recordingNumId);
        }
        return NASEntity.getFilePathOnRecordNAS(vccDatabaseQueryHelper, recordingNumId, partitionId, getDataCenterId(), filePath);
    }

    public String getCallRecordingPath(long recordingNumId) {
        long partitionId = getPartitionId();
        String filePath = vccDatabaseQueryHelper.getCallRecordingFilePath(partitionId, recordingNumId);
        if (StringUtils.isBlank(filePath)) {
            throw new F9NotFoundException("No call recording with id " + recordingNumId + " found ").recordingFile(recordingNumId);
        }
        return NASEntity.getFilePathOnRecordNAS(vccDatabaseQueryHelper, recordingNumId, partitionId, getDataCenterId(), filePath);
    }
}
