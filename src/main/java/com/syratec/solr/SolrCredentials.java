package com.syratec.solr;

/** The user and password of the Solr server (settings solr.user, solr.password); empty means no authentication. */
public class SolrCredentials {
    private String user;
    private String password;

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    /**
     * Only the user is checked; a password without a user still counts as empty.
     */
    public boolean isNotEmpty() {
        return user != null && !user.isEmpty();
    }
}
