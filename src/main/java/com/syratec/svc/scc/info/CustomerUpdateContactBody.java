/*
 * JAXB-bindable bean holding an e-mail address and a first and last name; its accessors store and
 * return the strings without checking or trimming them, so empty or null values pass through.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Contact details a chat customer sends about himself. */
@XmlRootElement
public class CustomerUpdateContactBody {
    private String emailAddress;
    private String firstName;
    private String lastName;

    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
}
