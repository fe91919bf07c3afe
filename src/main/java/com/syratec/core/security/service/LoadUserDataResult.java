package com.syratec.core.security.service;

/** A loaded user, or a fast return when log-in goes on in another data center. */
public class LoadUserDataResult {
    private UserData userData;
    /**
     * True when the log-in goes on in another data center instead of here.
     */
    private boolean fastReturn;

    public UserData getUserData() { return userData; }
    public void setUserData(UserData userData) { this.userData = userData; }
    public boolean isFastReturn() { return fastReturn; }
    public void setFastReturn(boolean fastReturn) { this.fastReturn = fastReturn; }
}
