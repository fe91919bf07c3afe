/*
 * Serializable holder for softphone registration settings: credentials, protocol, SIP proxies, SIP
 * and RTP port ranges, codecs, audio options, and lists of STUN, TURN and WebRTC gateway
 * addresses. Each accessor reads or writes its field directly, with no validation or copying. A
 * new instance starts with the SIP range 5060 to 5067 and the RTP range 8000 to 8015; every other
 * field starts at the Java default: null, 0 or false. equals and hashCode cover every instance
 * field, so two objects compare equal exactly when all their settings match. toString renders
 * every field, the password included.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.inf.SecureValue;

import java.io.Serializable;
import java.util.List;

public class SoftphoneRegistrationData implements Serializable{ 
	/**
	 * Fixed at 1, so serialized forms stay compatible only as long as the field layout is kept
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Start of the default SIP range; together with SIP_PORT_STOP it gives 5060 to 5067 to each
	 * new instance.
	 */
	private static final int SIP_PORT_START = 5060;
	private static final int SIP_PORT_STOP = 5067;
	/**
	 * Start of the default RTP range; together with RTP_PORT_RANGE_STOP it gives 8000 to 8015 to
	 * each new instance.
	 */
	private static final int RTP_PORT_RANGE_START = 8000;
	private static final int RTP_PORT_RANGE_STOP = 8015;

    private String username;
    private SecureValue password;
    private String protocol;
    private List<String> sipProxyServers;
    /**
     * Start and stop are separate ints, and no setter checks that start stays at or below stop.
     */
    private int sipPortRangeStart = SIP_PORT_START;
    private int sipPortRangeStop = SIP_PORT_STOP;
    private int rtpPortRangeStart = RTP_PORT_RANGE_START;
    private int rtpPortRangeStop = RTP_PORT_RANGE_STOP;
    private List<String> codecs;
    /**
     * Primitive, so an unset value reads as 0 rather than as absent.
     */
    private int pTime;
    private boolean silenceSuppression;
    private int softphoneTypeId;
    private String license;
    private boolean overrideUserLevelSettings;
    private boolean enableAutoGainControl;
    private boolean enableAcousticEchoCancellation;
    private List<String> stunAddress;
    private List<String> turnAddress;
    private List<String> webRTCGwAddress;
    /**
     * Boxed, unlike the other numeric settings, so null can mean not configured; it is distinct
     * from 0 in equals and hashCode.
     */
    private Integer rtcpXrInterval;


    /**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * @return the password
	 */
	public SecureValue getPassword() {
		return password;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(SecureValue password) {
		this.password = password;
	}
	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		return protocol;
	}
	/**
	 * @param protocol the protocol to set
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	/**
	 * @return the sipPortRangeStart
	 */
	public int getSipPortRangeStart() {
		return sipPortRangeStart;
	}
	/**
	 * @param sipPortRangeStart the sipPortRangeStart to set
	 */
	public void setSipPortRangeStart(int sipPortRangeStart) {
		this.sipPortRangeStart = sipPortRangeStart;
	}
	/**
	 * @return the sipPortRangeStop
	 */
	public int getSipPortRangeStop() {
		return sipPortRangeStop;
	}
	/**
	 * @param sipPortRangeStop the sipPortRangeStop to set
	 */
	public void setSipPortRangeStop(int sipPortRangeStop) {
		this.sipPortRangeStop = sipPortRangeStop;
	}
	/**
	 * @return the rtpPortRangeStart
	 */
	public int getRtpPortRangeStart() {
		return rtpPortRangeStart;
	}
	/**
	 * @param rtpPortRangeStart the rtpPortRangeStart to set
	 */
	public void setRtpPortRangeStart(int rtpPortRangeStart) {
		this.rtpPortRangeStart = rtpPortRangeStart;
	}
	/**
	 * @return the rtpPortRangeStop
	 */
	public int getRtpPortRangeStop() {
		return rtpPortRangeStop;
	}
	/**
	 * @param rtpPortRangeStop the rtpPortRangeStop to set
	 */
	public void setRtpPortRangeStop(int rtpPortRangeStop) {
		this.rtpPortRangeStop = rtpPortRangeStop;
	}
	/**
	 * @return the codecs
	 */
	public List<String> getCodecs() {
		// The stored list itself is returned, so changes a caller makes to it alter this object's
		// equals and hashCode results.
		return codecs;
	}
	/**
	 * @param codecs the codecs to set
	 */
	public void setCodecs(List<String> codecs) {
		// Keeps the caller's list reference rather than a copy; later changes the caller makes to
		// that list show through here.
		this.codecs = codecs;
	}

	
	/**
	 * @return the sipProxyServers
	 */
	public List<String> getSipProxyServers() {
		return sipProxyServers;
	}
	/**
	 * @param sipProxyServers the sipProxyServers to set
	 */
	public void setSipProxyServers(List<String> sipProxyServers) {
		this.sipProxyServers = sipProxyServers;
	}
	
	/**
	 * @return the pTime
	 */
	public int getPTime() {
		// The accessor pair is named PTime, so bean-introspection tools see the property as
		// "PTime", not "pTime".
		return pTime;
	}
	/**
	 * @param pTime the pTime to set
	 */
	public void setPTime(int pTime) {
		this.pTime = pTime;
	}
	/**
	 * @return the silenceSuppression
	 */
	public boolean isSilenceSuppression() {
		return silenceSuppression;
	}
	/**
	 * @param silenceSuppression the silenceSuppression to set
	 */
	public void setSilenceSuppression(boolean silenceSuppression) {
		this.silenceSuppression = silenceSuppression;
	}
	/**
	 * @return the softphoneTypeId
	 */
	public int getSoftphoneType() {
		// The field is softphoneTypeId, but the accessor pair is named softphoneType, so bean
		// tools see a property called softphoneType.
		return softphoneTypeId;
	}
	/**
	 * @param softphoneTypeId the softphoneTypeId to set
	 */
	public void setSoftphoneType(int softphoneTypeId) {
		this.softphoneTypeId = softphoneTypeId;
	}
	/**
	 * @return the license
	 */
	public String getLicense() {
		return license;
	}
	/**
	 * @param license the license to set
	 */
	public void setLicense(String license) {
		this.license = license;
	}
	
	/**
	 * @return the overrideUserLevelSettings
	 */
	public boolean isOverrideUserLevelSettings() {
		return overrideUserLevelSettings;
	}
	
	/**
	 * @param isOverrideUserLevelSettings the isOverrideUserLevelSettings to set
	 */
	public void setOverrideUserLevelSettings(boolean isOverrideUserLevelSettings) {
		// Parameter name aside, this sets the same overrideUserLevelSettings flag that
		// isOverrideUserLevelSettings reads.
		this.overrideUserLevelSettings = isOverrideUserLevelSettings;
	}
	

	/**
	 * @return the enableAutoGainControl
	 */
	public boolean isEnableAutoGainControl() {
		return enableAutoGainControl;
	}
	
	/**
	 * @param enableAutoGainControl the enableAutoGainControl to set
	 */
	public void setEnableAutoGainControl(boolean enableAutoGainControl) {
		this.enableAutoGainControl = enableAutoGainControl;
	}
	
	/**
	 * @return the enableAcousticEchoCancellation
	 */
	public boolean isEnableAcousticEchoCancellation() {
		return enableAcousticEchoCancellation;
	}
	
	/**
	 * @param enableAcousticEchoCancellation the enableAcousticEchoCancellation to set
	 */
	public void setEnableAcousticEchoCancellation(boolean enableAcousticEchoCancellation) {
		this.enableAcousticEchoCancellation = enableAcousticEchoCancellation;
	}
	
	/**
	 * @return the stunAddress
	 */
	public List<String> getStunAddress() {
		return stunAddress;
	}
	
	/**
	 * @param stunAddress the stunAddress to set
	 */
	public void setStunAddress(List<String> stunAddress) {
		this.stunAddress = stunAddress;
	}
	
	/**
	 * @return the turnAddress
	 */
	public List<String> getTurnAddress() {
		return turnAddress;
	}
	
	/**
	 * @param turnAddress the turnAddress to set
	 */
	public void setTurnAddress(List<String> turnAddress) {
		this.turnAddress = turnAddress;
	}

	/**
	 * @return the webRTCGwAddress
	 */
	public List<String> getWebRTCGwAddress() {
		return webRTCGwAddress;
	}

	/**
	 * @param webRTCGwAddress the webRTCGwAddress to set
	 */
	public void setWebRTCGwAddress(List<String> webRTCGwAddress) {
		// Stored by reference, like the other address lists.
		this.webRTCGwAddress = webRTCGwAddress;
	}

    public Integer getRtcpXrInterval() {
        // May return null when the interval was never set.
        return rtcpXrInterval;
    }

    public void setRtcpXrInterval(Integer rtcpXrInterval) {
        this.rtcpXrInterval = rtcpXrInterval;
    }

	@Override
	public int hashCode() {
		// Folds each field in with result = 31 * result + term, in the same alphabetical field
		// order that equals checks; int overflow simply wraps.
		final int prime = 31;
		int result = 1;
		// A null field contributes 0, so two objects whose same field is null hash alike, in line
		// with equals treating them as equal.
		result = prime * result + ((codecs == null) ? 0 : codecs.hashCode());
		// Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
		// uses.
		result = prime * result + (enableAcousticEchoCancellation ? 1231 : 1237);
		result = prime * result + (enableAutoGainControl ? 1231 : 1237);
		result = prime * result + ((license == null) ? 0 : license.hashCode());
		result = prime * result + (overrideUserLevelSettings ? 1231 : 1237);
		// Ints are added as they are; for example a fresh instance contributes 5060 for
		// sipPortRangeStart before the next multiply by 31.
		result = prime * result + pTime;
		result = prime * result + ((password == null) ? 0 : password.hashCode());
		result = prime * result + ((protocol == null) ? 0 : protocol.hashCode());
		// Uses Integer.hashCode, which is the boxed value itself, so it lines up with the value
		// comparison in equals.
		result = prime * result + ((rtcpXrInterval == null) ? 0 : rtcpXrInterval.hashCode());
		result = prime * result + rtpPortRangeStart;
		result = prime * result + rtpPortRangeStop;
		result = prime * result + (silenceSuppression ? 1231 : 1237);
		result = prime * result + sipPortRangeStart;
		result = prime * result + sipPortRangeStop;
		result = prime * result + ((sipProxyServers == null) ? 0 : sipProxyServers.hashCode());
		result = prime * result + softphoneTypeId;
		result = prime * result + ((stunAddress == null) ? 0 : stunAddress.hashCode());
		result = prime * result + ((turnAddress == null) ? 0 : turnAddress.hashCode());
		result = prime * result + ((username == null) ? 0 : username.hashCode());
		result = prime * result + ((webRTCGwAddress == null) ? 0 : webRTCGwAddress.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match: an instance of a subclass is never equal to a plain
		// SoftphoneRegistrationData.
		if (getClass() != obj.getClass()) 
			return false;
		SoftphoneRegistrationData other = (SoftphoneRegistrationData) obj;
		// Each reference field follows the same rule: both null counts as equal, one null does
		// not, otherwise the field's own equals decides.
		if (codecs == null) {
			if (other.codecs != null)
				return false;
		} else if (!codecs.equals(other.codecs))
			return false;
		if (enableAcousticEchoCancellation != other.enableAcousticEchoCancellation) 
			return false;
		if (enableAutoGainControl != other.enableAutoGainControl)
			return false;
		if (license == null) {
			if (other.license != null)
				return false;
		} else if (!license.equals(other.license))
			return false;
		if (overrideUserLevelSettings != other.overrideUserLevelSettings)
			return false;
		if (pTime != other.pTime) 
			return false;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password)) 
			return false;
		if (protocol == null) {
			if (other.protocol != null)
				return false;
		} else if (!protocol.equals(other.protocol))
			return false;
		if (rtcpXrInterval == null) {
			if (other.rtcpXrInterval != null) 
				return false;
		} else if (!rtcpXrInterval.equals(other.rtcpXrInterval)) 
			return false;
		if (rtpPortRangeStart != other.rtpPortRangeStart) 
			return false;
		if (rtpPortRangeStop != other.rtpPortRangeStop)
			return false;
		if (silenceSuppression != other.silenceSuppression) 
			return false;
		if (sipPortRangeStart != other.sipPortRangeStart) 
			return false;
		if (sipPortRangeStop != other.sipPortRangeStop) 
			return false;
		if (sipProxyServers == null) {
			if (other.sipProxyServers != null) 
				return false;
		} else if (!sipProxyServers.equals(other.sipProxyServers)) 
			return false;
		if (softphoneTypeId != other.softphoneTypeId)
			return false;
		if (stunAddress == null) {
			if (other.stunAddress != null) 
				return false;
		} else if (!stunAddress.equals(other.stunAddress))
			return false;
		if (turnAddress == null) {
			if (other.turnAddress != null) 
				return false;
		} else if (!turnAddress.equals(other.turnAddress)) 
			return false;
		if (username == null) {
			if (other.username != null) 
				return false;
		} else if (!username.equals(other.username))
			return false;
		if (webRTCGwAddress == null) {
			if (other.webRTCGwAddress != null) 
				return false;
		} else if (!webRTCGwAddress.equals(other.webRTCGwAddress)) 
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Null fields print as "null", and lists print through their own toString; the password is
		// included through SecureValue's toString.
		return "SoftphoneRegistrationData [username=" + username + ", password=" + password + ", protocol=" + protocol
				+ ", sipProxyServers=" + sipProxyServers + ", sipPortRangeStart=" + sipPortRangeStart
				+ ", sipPortRangeStop=" + sipPortRangeStop + ", rtpPortRangeStart=" + rtpPortRangeStart
				+ ", rtpPortRangeStop=" + rtpPortRangeStop + ", codecs=" + codecs + ", pTime=" + pTime
				+ ", silenceSuppression=" + silenceSuppression + ", softphoneTypeId=" + softphoneTypeId + ", license="
				+ license + ", overrideUserLevelSettings=" + overrideUserLevelSettings + ", enableAutoGainControl="
				+ enableAutoGainControl + ", enableAcousticEchoCancellation=" + enableAcousticEchoCancellation
				+ ", stunAddress=" + stunAddress + ", turnAddress=" + turnAddress + ", webRTCGwAddress="
				+ webRTCGwAddress + ", rtcpXrInterval=" + rtcpXrInterval + "]";
	}
}
