/*
 * Builds a DetailedACDSnapshotInfo from a skill group snapshot. Each agent ID list becomes a set
 * of converted IDs, queued calls go through QueuedCallConverter, and voicemails go through
 * QueuedVoicemailConverter. Counts are copied as they are. The only arithmetic is converting the
 * maximum queue time from seconds to milliseconds.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.DetailedACDSnapshotInfo;

import java.util.HashSet;
import java.util.stream.Collectors;

/**
 * Converter
 */
public class DetailedACDSnapshotConverter {

	private DetailedACDSnapshotConverter() {
	}

	public static DetailedACDSnapshotInfo convert(FdmSkillGroupSnapshotValue value) {
		DetailedACDSnapshotInfo res = new DetailedACDSnapshotInfo();
		// Wrapping each converted list in a HashSet drops duplicate IDs and does not keep their
		// order.
		res.setLoggedInAgentsIds(new HashSet<>(IdConverter.convertLongs(value.getLoggedInAgents())));
		res.setActiveAgentsIds(new HashSet<>(IdConverter.convertLongs(value.getActiveAgents())));
		res.setOnCallAgentsIds(new HashSet<>(IdConverter.convertLongs(value.getOnCallAgents())));
		res.setReadyForCallAgentsIds(new HashSet<>(IdConverter.convertLongs(value.getReadyForCallAgents())));
		res.setNotReadyForCallAgentsIds(new HashSet<>(IdConverter.convertLongs(value.getNotReadyForCallAgents())));
		res.setReadyForVoicemailAgentsIds(new HashSet<>(IdConverter.convertLongs(value.getReadyForVoicemailAgents())));
		// These three lists are streamed directly, so the snapshot must supply them non-null.
		res.setInQueueCalls(value.getInQueueCalls().stream().map(QueuedCallConverter::convert).collect(Collectors.toList()));
		res.setInAcdQueueVoicemails(value.getInAcdQueueVoicemails().stream().map(QueuedVoicemailConverter::convert).collect(Collectors.toList()));
		res.setInProgressVoicemails(value.getInProgressVoicemails().stream().map(QueuedVoicemailConverter::convert).collect(Collectors.toList()));
		res.setInQueueCallbackCount(value.getInQueueCallbackCount());
		res.setVivrCallbackCount(value.getVivrCallbackCount());
		// The long literal makes the multiplication run in long arithmetic; for example, 90
		// seconds becomes 90000 milliseconds.
		res.setMaxQueueDuration(value.getMaxQueueTimeSecs() * 1000L);
		res.setVoicemailCount(value.getVoicemailCount());
		return res;
	}
}
