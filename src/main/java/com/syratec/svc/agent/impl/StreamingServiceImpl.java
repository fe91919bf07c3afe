/*
 * Serves an agent's media as streams: voicemail and call recordings, event sounds, skill prompts
 * and avatars. Recording and prompt lookups build a dot-separated cache key and hand it, with a
 * local data store, the range and download flag, and a deferred path lookup, to the media file
 * accessor factory. The accessor then produces the stream through the shared media converter. Both
 * recording methods first run the private access check, which lets an agent read their own
 * recordings and a supervisor read those of an active agent they may monitor. Event sounds and
 * avatars are resolved straight from the resources service instead.
 */
package com.syratec.svc.agent.impl;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.Role;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.interfaces.IStreamingService;
import com.syratec.svc.base.media.VccResourcesService;
import com.syratec.svc.base.media.convert.Command;
import com.syratec.svc.base.media.convert.MediaConverter;
import com.syratec.svc.base.media.convert.MediaType;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.converter.ImageConverter;
import com.syratec.svc.data.AgentDataAccessQueryHelper;
import com.syratec.svc.util.RecordingsPathHelper;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.io.File;
import java.net.URL;

import javax.annotation.Resource;
import javax.ws.rs.core.StreamingOutput;

import org.apache.commons.lang.StringUtils;

public class StreamingServiceImpl implements IStreamingService {
	private static final ILogger LOG = Log4jLogger.build(StreamingServiceImpl.class);

	@Resource(name = "agentDataAccessQueryHelper")
	private AgentDataAccessQueryHelper agentDataAccessQueryHelper;
	@Resource(name = "vccDatabaseQueryHelper")
	private VCCDatabaseQueryHelper vccDatabaseQueryHelper;
	/**
	 * Shared by voicemail and call recordings. Their keys differ in shape
	 * (agent.voicemail.recording versus org.callRecording.recording), so entries for the two kinds
	 * cannot clash.
	 */
	@Resource(name = "recordingsPathStore")
	private IDataStore recordingsPathStore;
	@Resource(name = "mediaConverter")
	private MediaConverter mediaConverter;
	@Resource(name = "vccResourcesService")
	private VccResourcesService vccResourcesService;
	@Resource(name = "skillPromptLocalStore")
	private IDataStore skillPromptLocalStore;
	@Resource(name = "connectionManager")
    private IConnectionManager connectionManager;
	@Resource(name = "supervisorVCCServiceClientImpl")
    private ISupervisorVCCService supervisorVCCService;
	@Resource
	private ISupervisorObjectsCache objectsCache;

	@Resource
	private RecordingsPathHelper recordingsPathHelper;
	
	@Resource
	private MediaFileAccessorFactory fileAccessorFactory;

	/**
	 * Middle segment of every call recording key, which keeps call keys apart from voicemail keys
	 * in the same store.
	 */
	private static final String CALL_RECORDINGS_TYPE_STRING = "callRecording";

	public StreamingServiceImpl() {
	}

	@Override
	public StreamingOutputInfo getVoicemailRecordingStream(String agentId, String voicemailId, String recordingId, String range, boolean download) {
		LOG.debug("getVoicemailRecordingStream(agentId='<>', voicemailId='<>', recordingId='<>', range='<>', download='<>')", agentId, voicemailId, recordingId, range, download);
		// All three ids are converted before the access check runs, so malformed ids fail before
		// any permission query.
		final Long voicemailNumId = IdConverter.convert(voicemailId);
		final Long recordingNumId = IdConverter.convert(recordingId);
		final long agentIdNum = IdConverter.convert(agentId);
		
		checkAgentDataAccessPermissions(agentIdNum);
		
		// Built from the raw id strings, e.g. agent "12", voicemail "34", recording "56" give
		// "12.34.56".
		String key = agentId + "." + voicemailId + "." + recordingId;
		// The path lookup is passed as a supplier, so the factory decides when it runs against the
		// recordings path helper.
		MediaFileAccessor mediaFileAccessor = fileAccessorFactory.createFileAccessor(recordingsPathStore, key, range, download,
				() -> recordingsPathHelper.getAssignedVoicemailRecordingPath(agentIdNum, voicemailNumId, recordingNumId));
		
		return LOG.debugExit("getVoicemailRecordingStream returns '<>'", mediaFileAccessor.getStream(mediaConverter));
	}

	@Override
	public StreamingOutputInfo getCallRecordingStream(String agentId, String recordingId, String range, boolean download) {
		LOG.debug("getCallRecordingStream(agentId='<>', recordingId='<>', range='<>', download='<>')", agentId, recordingId, range, download);
		final Long recordingNumId = IdConverter.convert(recordingId, "recordingId"); // check Id is valid
		final long agentIdNum = IdConverter.convertAgentId(agentId);
		// The organisation comes from the session user, not from agentId, so the key is scoped to
		// the caller's org.
		final long orgIdNum = SessionHolder.getSession().getUser().getOrgId();

		checkAgentDataAccessPermissions(agentIdNum);

		// For example, org 7 and recording "99" give "7.callRecording.99". Unlike voicemail keys,
		// the agent is not part of the key, so one entry serves every agent allowed to see that
		// recording.
		String key = orgIdNum + "." + CALL_RECORDINGS_TYPE_STRING + "." + recordingId;
		MediaFileAccessor mediaFileAccessor = fileAccessorFactory.createFileAccessor(recordingsPathStore, key, range, download,
				() -> recordingsPathHelper.getCallRecordingPath(recordingNumId));

		return LOG.debugExit("getCallRecordingStream returns '<>'", mediaFileAccessor.getStream(mediaConverter));
	}

	@Override
	public StreamingOutputInfo getEventSound(String agentId, AgentEventSoundType eventType, String range, boolean isDownload) {
		LOG.debug("getEventSound(agentId='<>', eventType='<>', range='<>', isDownload='<>')", agentId, eventType, range, isDownload);
		// The sound is chosen for the logged-in user from the session, not for the agentId
		// argument.
		final Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		final String filePath = vccResourcesService.getEventSoundFilename(userId, eventType);
		if (StringUtils.isEmpty(filePath)) {
			throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Empty filename");
		}
		// The match ignores case, so ".WAV" also goes through MP3 conversion. Any other extension
		// is served unconverted but still labelled as MP3.
		if (filePath.toLowerCase().endsWith(".wav")) {
			final File mp3File = mediaConverter.convertMedia(new Command(filePath, MediaType.MP3));
			// A null result or a missing output file both count as a failed conversion and become
			// an internal error.
			if (mp3File != null && mp3File.exists()) {
				return LOG.debugExit("getEventSound returns '<>'", new StreamingOutputInfo(mp3File, MediaType.MP3, range, isDownload));
			} else {
				throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Failed to convert file");
			}
		} else {
			return LOG.debugExit("getEventSound returns '<>'", new StreamingOutputInfo(new File(filePath), MediaType.MP3, range, isDownload));
		}
	}
	
	@Override
	public StreamingOutputInfo getSkillPromptStream(String agentId, String promptId) {
		LOG.debug("getSkillPromptStream(agentId='<>', promptId='<>')", agentId, promptId);
		final long orgId = SessionHolder.getSession().getUser().getOrgId();
		final long promptNumId = IdConverter.convert(promptId);

		// For example, org 7 and prompt "15" give the key "7.15".
		String key = StringUtils.join(new Object[]{orgId, promptId}, ".");
		// Prompts are always requested with an empty range and as a download, whatever the client
		// sent.
		MediaFileAccessor fileAccessor = fileAccessorFactory.createFileAccessor(skillPromptLocalStore, key, "", true, 
				() -> recordingsPathHelper.getSkillPromptPath(orgId, promptNumId));
		
		return LOG.debugExit("getSkillPromptStream returns '<>'", fileAccessor.getStream(mediaConverter));
	}

	@Override
	public StreamingOutput getAvatar(String agentId) {
		LOG.debug("getAvatar(agentId='<>')", agentId);
		// When the resources service has no local file for the agent, the bundled default avatar
		// from the classpath is streamed instead.
		String filename = vccResourcesService.getUserAvatarLocalFilename(IdConverter.convert(agentId));
		if (filename != null) {
			return LOG.debugExit("getAvatar returns '<>'", new ImageConverter(filename).getImageStream());
		} else {
			final URL res = this.getClass().getClassLoader().getResource("images/Avatar-default.png");
			return LOG.debugExit("getAvatar returns '<>'", new ImageConverter(res).getImageStream());
		}
	}

	/**
	 * Returns normally when access is allowed and throws otherwise. A refusal surfaces as a
	 * not-found error for the agent rather than as a permission error.
	 */
	private void checkAgentDataAccessPermissions(long agentId) {
		LOG.trace("checkAgentDataAccessPermissions(agentId='<>')", agentId);
		UserPrincipal user = SessionHolder.getSession().getUser();
		// An agent passes only for their own id. An agent who also holds the supervisor role and
		// asks for someone else falls through to the supervisor branch.
		if (Role.hasAgentRole(user.getRoles()) && IdConverter.convert(user.getId()) == agentId) {
			// If logged in agent id matches agent id for recording, allow access
			return;
		} else if (Role.hasSupervisorRole(user.getRoles())
				&& agentDataAccessQueryHelper.isAgentActive(agentId)
				&& agentDataAccessQueryHelper.isSupervisorAllowedToMonitorAgent(SessionHolder.getSession().getUser(), agentId)) {
			// The supervisor must have the role, the agent must be active, and the monitoring rule
			// must allow it. The conditions short-circuit, so the monitoring query runs only for
			// active agents.
			return;
		}
		throw new F9NotFoundException().agent(agentId);
	}
}
