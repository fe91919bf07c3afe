package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Carried inside voicemail and call data; its fields come in with the code that fills them.
 */
@XmlRootElement
public class VoicemailContactInfo {
    private String firstName;
    private String lastName;
    /**
     * Fields start null until set, but multiple is a primitive boolean, so it cannot be null and
     * an unset value reads as false.
     */
    private boolean multiple;
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public boolean isMultiple() { return multiple; }
    public void setMultiple(boolean multiple) { this.multiple = multiple; }
}
