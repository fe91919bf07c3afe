/*
 * Holds agent availability as a Boolean, so the value can be true, false or null when it was never
 * set.
 */
package com.syratec.svc.text.info;

public class PayloadAcd {

	private Boolean agentsAvailable;
	
	public PayloadAcd() {
	}
	
	public PayloadAcd(Boolean agentsAvailable) {
		
		this();
		this.agentsAvailable = agentsAvailable;
	}

    /**
     * 
     * @return Boolean-agentsAvailable
     */
	public Boolean getAgentsAvailable() {
		
		return agentsAvailable;
	}

	public void setAgentsAvailable(Boolean agentsAvailable) {
		
		this.agentsAvailable = agentsAvailable;
	}
	
}
