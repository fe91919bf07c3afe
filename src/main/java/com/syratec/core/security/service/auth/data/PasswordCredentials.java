/*
 * A serializable holder for the username and password given at log-in. It can be filled through
 * the two-argument constructor or through the setters.
 */
package com.syratec.core.security.service.auth.data;

import java.io.Serializable;

/** Username and password given at log-in. */
public class PasswordCredentials implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    private String password;

    public PasswordCredentials() {
    }

    public PasswordCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    @Override
    public String toString() { return "PasswordCredentials{username=" + username + '}'; }
}
