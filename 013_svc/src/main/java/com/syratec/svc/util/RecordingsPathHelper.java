/*
 * Resolves storage paths for prompt files, voicemail recordings and call recordings. Each public
 * method looks up a stored file path through the injected query helper and throws a not-found
 * exception when the lookup yields nothing. Otherwise it hands the path to NASEntity, which builds
 * the location on the domain NAS for prompts or on the record NAS for recordings. Partition and
 * data center ids come from the user of the session held by SessionHolder, so callers need a
 * session with a user.
 */
package com.syratec.svc.util;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.media.NASEntity;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("Duplicates")
public class RecordingsPathHelper {

    @Resource(name="vccDatabaseQueryHelper")
    private VCCDatabaseQueryHelper vccDatabaseQueryHelper;

    public String getSkillPromptPath(long orgId, long promptNumId) {
        String filePath = vccDatabaseQueryHelper.getPromptFilePath(orgId, promptNumId);
        // Only null counts as missing here, so an empty or whitespace path still goes on to
        // NASEntity.
        if (filePath == null) {
            throw new F9NotFoundException("No prompt with id "+ promptNumId)
                        .promptFile(promptNumId);
        }
        return NASEntity.getFilePathOnDomainNAS(vccDatabaseQueryHelper, orgId, filePath);
    }

    public String getAssignedVoicemailRecordingPath(long userId, long voicemailNumId, long recordingNumId) {
        // The partition id is read from the session before the lookup, so a missing session fails
        // before any query runs.
        long partitionId = getPartitionId();
        String filePath = vccDatabaseQueryHelper.getAssignedVoicemailRecordingFilePath(String.valueOf(userId), voicemailNumId,
            recordingNumId);

        return getFilePathOnNAS(partitionId, filePath, voicemailNumId, recordingNumId);
    }

    public String getSkillVoicemailRecordingPath(long skillId, long voicemailNumId, long recordingNumId) {
        long partitionId = getPartitionId();
        String filePath = vccDatabaseQueryHelper.getSkillVoicemailRecordingFilePath(String.valueOf(skillId), voicemailNumId,
            recordingNumId);

        return getFilePathOnNAS(partitionId, filePath, voicemailNumId, recordingNumId);
    }

    /**
     * The session user's tenant id serves as the partition id.
     */
    private static long getPartitionId() {
        Session session = SessionHolder.getSession();
        return session.getUser().getTenantId();  // partition Id
    }

    /**
     * Throws error 2003 when the user has no data center. It is called only after a non-blank path
     * is found, so a missing recording is reported before a missing data center.
     */
    private static long getDataCenterId() {
        Session session = SessionHolder.getSession();
        Long dcId = session.getUser().getDataCenterId();
        if (dcId == null) {
            throw new F9RuntimeException(2003L,
                "Invalid account: datacenter is not defined in session");
        }
        return dcId;
    }

    /**
     * Shared by both voicemail methods. A null, empty or whitespace path raises a not-found error
     * that names both the recording and the voicemail.
     */
    private String getFilePathOnNAS(long partitionId, String filePath, long voicemailNumId, long recordingNumId) {
        if (StringUtils.isBlank(filePath)) {
            throw new F9NotFoundException("No recording with id " + recordingNumId + " found in voicemail " + voicemailNumId)
                    .recordingFile(recordingNumId);
        }

        return NASEntity.getFilePathOnRecordNAS(vccDatabaseQueryHelper, recordingNumId,
                partitionId, getDataCenterId(), filePath);
    }

    public String getCallRecordingPath(long recordingNumId) {
        long partitionId = getPartitionId();
        // Call recordings are looked up by partition, while voicemail recordings are looked up by
        // the owner id passed as a string.
        String filePath = vccDatabaseQueryHelper.getCallRecordingFilePath(partitionId, recordingNumId);

        if (StringUtils.isBlank(filePath)) {
            throw new F9NotFoundException("No call recording with id "+ recordingNumId +" found ")
                    .recordingFile(recordingNumId);
        }

        return NASEntity.getFilePathOnRecordNAS(vccDatabaseQueryHelper, recordingNumId,
            partitionId, getDataCenterId(), filePath);
    }
}
