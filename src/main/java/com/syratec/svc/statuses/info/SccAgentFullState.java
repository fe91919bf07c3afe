/*
 * Serializable holder for one boxed tenant id, sccTenantId, which stays null until set.
 */
package com.syratec.svc.statuses.info;

import java.io.Serializable;

public class SccAgentFullState implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long sccTenantId;

	public Long getSccTenantId() { return sccTenantId; }
	public void setSccTenantId(Long sccTenantId) { this.sccTenantId = sccTenantId; }
}
