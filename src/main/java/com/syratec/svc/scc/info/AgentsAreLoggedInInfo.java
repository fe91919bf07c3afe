package com.syratec.svc.scc.info;

/**
 * 
 *	Contains information whether agents are logged in or not
 */
public class AgentsAreLoggedInInfo {
	/**
	 * Defaults to false when nothing sets it.
	 */
	private boolean agentsAreLoggedIn;

	public boolean isAgentsAreLoggedIn() {
		return agentsAreLoggedIn;
	}

	public void setAgentsAreLoggedIn(boolean agentsAreLoggedIn) {
		this.agentsAreLoggedIn = agentsAreLoggedIn;
	}

}
