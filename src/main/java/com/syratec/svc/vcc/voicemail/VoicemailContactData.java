/*
 * Serializable contact details for a voicemail: first and last name and a multiple flag that is
 * false until set.
 */
package com.syratec.svc.vcc.voicemail;

public class VoicemailContactData implements java.io.Serializable {
    // members used by the voicemail converters
    private String firstName;
    private String lastName;
    private boolean multiple;

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public boolean isMultiple() { return multiple; }
    public void setMultiple(boolean multiple) { this.multiple = multiple; }
}
