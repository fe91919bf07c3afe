/*
 * JAXB root-element bean holding a question and an engaged value; engaged is an Integer, so it is
 * null until set.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PreviewEngageItem {
	private Integer engaged;
	private String question;

	public Integer getEngaged() {
		return engaged;
	}

	public void setEngaged(Integer engaged) {
		this.engaged = engaged;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
