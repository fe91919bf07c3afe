/*
 * JAXB root-element body with a question and a yes flag that defaults to true.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EngageBody {
    private Boolean yes = true;
    private String question;

    public Boolean getYes() {
        // Maps null to true, so setYes(null) reads back as true.
        return yes == null ? true : yes;
    }

    public void setYes(Boolean yes) {
        this.yes = yes;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
