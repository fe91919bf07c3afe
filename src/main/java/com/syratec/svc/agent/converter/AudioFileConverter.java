/*
 * Sorts a collection of audio file records by type into one CallAudioFileInfo: skill prompts and
 * IVR recordings are gathered into lists, while a QCB recording is stored as a single value. Each
 * record is first turned into an AudioFileInfo by convertSimple.
 */
package com.syratec.svc.agent.converter;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.AudioFileInfo;
import com.syratec.svc.agent.info.CallAudioFileInfo;
import com.syratec.svc.base.util.Utils;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.AudioFileData;

import java.util.Collection;
import java.util.List;

/**
 * Converts {@link AudioFileData} to {@link AudioFileInfo}.
 */
public class AudioFileConverter {

	/**
	 * Converts {@link Collection} of {@link AudioFileData} to {@link CallAudioFileInfo}.
	 *
	 * @param audioFiles audio file data
	 * @return converted audio files
	 */
	public static CallAudioFileInfo convert( Collection<AudioFileData> audioFiles ) {
		// Both lists start null and are only replaced by Utils.addToNullArray results, so a type
		// with no records leaves its field null rather than empty.
		List<AudioFileInfo> skillPrompts = null;
		List<AudioFileInfo> recordings = null;
		AudioFileInfo afi;
		CallAudioFileInfo audioFiles_ = new CallAudioFileInfo();
		for ( AudioFileData data : audioFiles) {
			afi = convertSimple(data);
			switch (data.getType()) {
			case SKILL_PROMPT:
				skillPrompts = Utils.addToNullArray(skillPrompts, afi);
				break;
			case IVR_RECORDING:
				recordings = Utils.addToNullArray(recordings, afi);
				break;
			// There is only one QCB slot, so with several QCB records the last one wins.
			case QCB_RECORDING:
				audioFiles_.setQcbRecordings(afi);
				break;
			// Any other type aborts the whole conversion.
			default:
				throw new F9RuntimeException( "Unknown AudioFileType: " + data.getType() );
			}
		}
		audioFiles_.setRecordings(recordings);
		audioFiles_.setSkillPrompts(skillPrompts);
		return audioFiles_;
	}

	private static AudioFileInfo convertSimple(AudioFileData audioFile) {
		AudioFileInfo info = new AudioFileInfo();
		info.setId( IdConverter.convert( audioFile.getId() ) );
		info.setName( audioFile.getName() );
		info.setDuration( audioFile.getDuration() );
		info.setDescription( audioFile.getDescription() );
		return info;
	}

}
