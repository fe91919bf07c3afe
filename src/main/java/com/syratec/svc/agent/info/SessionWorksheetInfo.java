/*
 * Wraps one map of worksheet answers keyed by string.
 */
package com.syratec.svc.agent.info;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/** Worksheet answers kept for the agent's session. */
@XmlRootElement
public class SessionWorksheetInfo {
    private Map<String, String> answers;

    /**
     * Returns the stored map itself, not a copy; null until set.
     */
    public Map<String, String> getAnswers() { return answers; }
    public void setAnswers(Map<String, String> answers) { this.answers = answers; }
}
