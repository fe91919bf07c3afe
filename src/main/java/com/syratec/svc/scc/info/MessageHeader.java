/*
 * Carries a caller's identity on two sides: an SCC tenant and user id, and a VCC tenant and user
 * id, plus an email. These are either set directly or read from a UserPrincipal.
 */
package com.syratec.svc.scc.info;

import com.syratec.core.security.data.UserPrincipal;

public class MessageHeader {
	private Long sccTenantId;
	private String sccUserId;
	private String email;
	private Long vccTenantId;
	private String vccUserId;

	public MessageHeader() {
	}

	public MessageHeader(Long sccTenantId, String sccUserId, String email,
			Long vccTenantId, String vccUserId) {
		// The no-argument constructor sets nothing, so this() adds no state beyond the assignments
		// below.
		this();
		this.sccTenantId = sccTenantId;
		this.sccUserId = sccUserId;
		this.email = email;
		this.vccTenantId = vccTenantId;
		this.vccUserId = vccUserId;
	}

	public MessageHeader(UserPrincipal user) {
		// Maps the principal's username to email, its orgId to vccTenantId and its id to
		// vccUserId; a null user throws NullPointerException here.
		this(user.getSccTenantId(), user.getSccUserId(), user.getUsername(), user.getOrgId(), user.getId());
	}

	public Long getSccTenantId() {
		return sccTenantId;
	}

	public void setSccTenantId(Long tenantId) {
		this.sccTenantId = tenantId;
	}

	public String getSccUserId() {
		return sccUserId;
	}

	public void setSccUserId(String userId) {
		this.sccUserId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getVccTenantId() {
		return vccTenantId;
	}

	public void setVccTenantId(Long vccTenantId) {
		this.vccTenantId = vccTenantId;
	}

	public String getVccUserId() {
		return vccUserId;
	}

	public void setVccUserId(String vccUserId) {
		this.vccUserId = vccUserId;
	}
}
