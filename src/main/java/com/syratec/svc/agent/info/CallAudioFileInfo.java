/*
 * Groups the audio tied to a call: a collection of skill prompts, a collection of recordings and
 * one single recording, held in a mutable JAXB root element.
 */
package com.syratec.svc.agent.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

@XmlRootElement
public class CallAudioFileInfo {

    private Collection<AudioFileInfo> skillPrompts;
    private Collection<AudioFileInfo> recordings;
    private AudioFileInfo qcbRecording;

    public Collection<AudioFileInfo> getSkillPrompts() {
        return skillPrompts;
    }

    public void setSkillPrompts(Collection<AudioFileInfo> skillPrompts) {
        this.skillPrompts = skillPrompts;
    }

    public Collection<AudioFileInfo> getRecordings() {
        return recordings;
    }

    public void setRecordings(Collection<AudioFileInfo> recordings) {
        this.recordings = recordings;
    }

    public AudioFileInfo getQcbRecording() {
        return qcbRecording;
    }
    /**
     * The setter name ends in s, so without this annotation Jackson would bind it to a property
     * called qcbRecordings. The annotation ties it to qcbRecording, the name the getter uses.
     */
    @JsonProperty("qcbRecording")
    public void setQcbRecordings(AudioFileInfo qcbRecording) {
        this.qcbRecording = qcbRecording;
    }



}
