/*
 * Carries the broker credentials and the destination name for one JMS endpoint. clone gives a
 * separate settings object that an endpoint can own.
 */
package com.syratec.svc.base.jms;

/** Settings of a JMS endpoint: the broker credentials and the destination it serves. */
public class JMSListenerConfiguration implements Cloneable {
    private String username;
    private String password;
    private String destinationName;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getDestinationName() { return destinationName; }
    public void setDestinationName(String destinationName) { this.destinationName = destinationName; }

    @Override
    public JMSListenerConfiguration clone() {
        try {
            // A shallow copy is enough because every field is an immutable String. Since the class
            // implements Cloneable, the catch below does not run in practice.
            return (JMSListenerConfiguration) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // The password is left out, so logging an endpoint does not print it.
        return "JMSListenerConfiguration[username=" + username + ", destinationName=" + destinationName + "]";
    }
}
