/*
 * Serializable snapshot of a RecordingValue. The create factory copies the value's id, name,
 * duration and description and then picks an AudioFileType.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.cc.interfaces.RecordingValue;

/** An audio file of a call: a recording or a skill prompt. */
public class AudioFileData implements java.io.Serializable {

    private long id;
    private String name;
    private long duration;
    private String description;
    private AudioFileType type;

    /**
     * Throws a NullPointerException when value is null, at the first getter call.
     */
    public static AudioFileData create(RecordingValue value) {
        AudioFileData data = new AudioFileData();
        data.id = value.getId();
        data.name = value.getName();
        data.duration = value.getDuration();
        data.description = value.getDescription();
        // A PromptValue, including any subtype of it since instanceof matches subtypes, becomes
        // SKILL_PROMPT; every other RecordingValue becomes IVR_RECORDING.
        data.type = value instanceof com.syratec.cc.interfaces.PromptValue ? AudioFileType.SKILL_PROMPT : AudioFileType.IVR_RECORDING;
        return data;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public long getDuration() { return duration; }
    public String getDescription() { return description; }
    public AudioFileType getType() { return type; }
}
