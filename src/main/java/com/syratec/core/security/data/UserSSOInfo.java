package com.syratec.core.security.data;

/** The user and software a single sign-on token was issued for. */
public class UserSSOInfo {
    private String userName;
    private String softwareName;

    /**
     * A null or empty user name means no user; a name of only spaces still counts as one.
     */
    public boolean userExists() { return userName != null && !userName.isEmpty(); }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getSoftwareName() { return softwareName; }
    public void setSoftwareName(String softwareName) { this.softwareName = softwareName; }
}
