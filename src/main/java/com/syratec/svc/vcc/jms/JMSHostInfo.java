/*
 * Identifies one JMS connection target by core host id, domain id and JMS host name. It has value
 * equality over all three fields and a pipe-separated string form that toKey writes and fromKey
 * parses back.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.svc.base.util.Utils;

import java.io.Serializable;

public class JMSHostInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	Long coreHostId;
	Long domainId;
	String jmsHost;
	private static final String DELIMITER = "|";
	
	public JMSHostInfo () {} 
	
	public JMSHostInfo (Long coreHostId, Long domainId, String jmsHost) {
		this.coreHostId = coreHostId;
		this.domainId = domainId;
		this.jmsHost = jmsHost;
	}	
	
	public Long getCoreHostId() {
		return coreHostId;
	}
	public void setCoreHostId(Long coreHostId) {
		this.coreHostId = coreHostId;
	}
	public Long getDomainId() {
		return domainId;
	}
	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}
	public String getJmsHost() {
		return jmsHost;
	}
	public void setJmsHost(String jmsHost) {
		this.jmsHost = jmsHost;
	}

	public boolean isNotValid() {
		return !isValid();
	}
	
	/**
	 * Valid only when both ids are set and the host passes Utils.isNotBlank.
	 */
	public boolean isValid() {
		return ((coreHostId != null) && (domainId != null) && (Utils.isNotBlank(jmsHost)));
	}
	
	@Override
	public int hashCode() {
		// Null fields contribute 0, which matches equals treating two nulls in the same field as
		// equal.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((coreHostId == null) ? 0 : coreHostId.hashCode());
		result = prime * result
				+ ((domainId == null) ? 0 : domainId.hashCode());
		result = prime * result
				+ ((jmsHost == null) ? 0 : jmsHost.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Using instanceof rather than a class check lets a subclass instance compare equal on the
		// same three fields.
		if (!(obj instanceof JMSHostInfo))
			return false;
		JMSHostInfo other = (JMSHostInfo) obj;
		if (coreHostId == null) {
			if (other.coreHostId != null)
				return false;
		} else if (!coreHostId.equals(other.coreHostId))
			return false;
		if (domainId == null) {
			if (other.domainId != null)
				return false;
		} else if (!domainId.equals(other.domainId))
			return false;
		if (jmsHost == null) {
			if (other.jmsHost != null)
				return false;
		} else if (!jmsHost.equals(other.jmsHost))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "JMSHostInfo coreHostId: "+coreHostId+" domainId: "+domainId+" jmsHost: "+jmsHost;
	}	
	
	public String toKey() {
		// A null host becomes an empty string, but null ids print as the text null. For example,
		// host mq1, core host 4 and domain 17 give mq1|4|17.
		return (jmsHost != null ? jmsHost : "") + DELIMITER + coreHostId + DELIMITER + domainId;
	}
	
	public static JMSHostInfo fromKey(String key) {
		if ((key == null) || (key.isEmpty()))
			return null;
		// The negative limit keeps empty parts, so |4|17 splits into three parts with an empty
		// host. A host that contains a pipe yields more than three parts and returns null.
		// Non-numeric ids, including the text null written for a missing id, make parseLong throw
		// NumberFormatException.
		String[] keys = key.split("\\|",-2);
		if ((keys == null) || (keys.length != 3)) 
			return null;
		JMSHostInfo result = new JMSHostInfo();
		result.setJmsHost(keys[0]);
		result.setCoreHostId(Long.parseLong(keys[1]));
		result.setDomainId(Long.parseLong(keys[2]));
		return result;
	}
}
