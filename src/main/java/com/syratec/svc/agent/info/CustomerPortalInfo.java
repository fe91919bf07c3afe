/*
 * Read-only holder of a customer portal login URL, user name and ticket, filled only through the
 * three-argument constructor.
 */
package com.syratec.svc.agent.info;

public class CustomerPortalInfo {
    private String loginUrl;
    private String username;
    private String ticket;
    /**
     * Leaves every field null, and nothing here can set them later.
     */
    public CustomerPortalInfo() {
    }
    public CustomerPortalInfo(String loginUrl, String username, String ticket) {
        this.loginUrl = loginUrl;
        this.username = username;
        this.ticket = ticket;
    }
    public String getLoginUrl() { return loginUrl; }
    public String getUsername() { return username; }
    public String getTicket() { return ticket; }
}
