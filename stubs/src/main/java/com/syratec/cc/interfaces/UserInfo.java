/*
 * Holds a user's name, e-mail, flags, default locale and profile in mutable fields; the nested
 * profile keeps a CRM criteria string and a flag for seeing other sessions.
 */
package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class UserInfo implements java.io.Serializable {
    private String firstName;
    private String lastName;
    private String eMail;
    private Long flags;

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEMail() { return eMail; }
    public void setEMail(String eMail) { this.eMail = eMail; }
    public Long getFlags() { return flags; }
    private Long defaultLocaleId;
    private UserProfile userProfile;

    public Long getDefaultLocaleId() { return defaultLocaleId; }
    public void setDefaultLocaleId(Long defaultLocaleId) { this.defaultLocaleId = defaultLocaleId; }
    public UserProfile getUserProfile() { return userProfile; }
    public void setUserProfile(UserProfile userProfile) { this.userProfile = userProfile; }

    public static class UserProfile implements java.io.Serializable {
        private String crmCriteria;

        public String getCrmCriteria() { return crmCriteria; }
        public void setCrmCriteria(String crmCriteria) { this.crmCriteria = crmCriteria; }

        // ContactVCCServiceImpl
        private boolean canSeeOtherSessions;

        public boolean getCanSeeOtherSessions() { return canSeeOtherSessions; }
        public void setCanSeeOtherSessions(boolean v) { canSeeOtherSessions = v; }
    }
    public void setFlags(Long flags) { this.flags = flags; }

}
