package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Contact details a chat customer sends about himself. */
@XmlRootElement
public class CustomerUpdateContactBody {
    private String emailAddress;

    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
}
