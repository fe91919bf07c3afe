/*
 * JAXB root element holding the id of an interactions subscription. The binder builds it empty and
 * fills it through the setter, and toString prints the id for logging.
 */
package com.syratec.svc.supervisor.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The id of an interactions subscription, by which it is ended.
 */
@XmlRootElement
public class SubscriptionIdInfo {
	private String subscriptionId;

	/**
	 * JAXB needs this no-argument constructor, because it creates the object first and then calls
	 * setSubscriptionId.
	 */
	public SubscriptionIdInfo() {
	}

	public SubscriptionIdInfo(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	@Override
	public String toString() {
		return "SubscriptionIdInfo [subscriptionId=" + subscriptionId + "]";
	}
}
