/*
 * Describes a host and port that belong to a tenant, with its own id and a numeric type, as a
 * serializable bean whose toString prints every field.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

public class TenantResource implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	/**
	 * The type stays a bare int code; when unset, it and every other numeric field read 0 rather
	 * than null.
	 */
	private int type;
	private long tenantId;
	private String host;
	private int port;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public long getTenantId() { return tenantId; }
	public void setTenantId(long tenantId) { this.tenantId = tenantId; }
	public String getHost() { return host; }
	public void setHost(String host) { this.host = host; }
	public int getPort() { return port; }
	public void setPort(int port) { this.port = port; }

	@Override
	public String toString() {
		return "TenantResource[id=" + id + ", type=" + type + ", tenantId=" + tenantId + ", host=" + host + ", port=" + port + "]";
	}
}
