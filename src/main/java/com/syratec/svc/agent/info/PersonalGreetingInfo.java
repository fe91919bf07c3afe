/*
 * Single flag saying whether a personal greeting exists, bound by JAXB; isHasGreeting makes the
 * bean property hasGreeting, and it defaults to false.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PersonalGreetingInfo {

    private boolean hasGreeting;

    public PersonalGreetingInfo() {
    }

    public PersonalGreetingInfo(boolean hasGreeting) {
        this.hasGreeting = hasGreeting;
    }

    public boolean isHasGreeting() {
        return hasGreeting;
    }

    public void setHasGreeting(boolean hasGreeting) {
        this.hasGreeting = hasGreeting;
    }

}
