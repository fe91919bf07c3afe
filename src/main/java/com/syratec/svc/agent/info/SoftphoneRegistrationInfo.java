/*
 * Holds the settings a softphone registration carries: SIP identity and proxies, SIP and RTP port
 * ranges, a codec list and packet time, audio processing switches, a license, STUN, TURN and
 * gateway addresses, and the Extended RTCP report interval. It is a plain XML-bound bean whose
 * equals and hashCode take in every field. Two instances therefore match only when every setting
 * matches, with list order included.
 */
package com.syratec.svc.agent.info;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marked as an XML root element so an instance can be marshalled on its own; the binder uses the
 * no-argument constructor that Java supplies.
 */
@XmlRootElement
public class SoftphoneRegistrationInfo {

	/**
	 * Compared by String equality in equals; a null username only matches another null.
	 */
	private String username;

	private String protocol;

	/**
	 * The proxy servers form an ordered list compared with List.equals, so the same servers in a
	 * different order make two instances unequal.
	 */
	private List<String> sipProxyServers;

	/**
	 * The start and stop of each port range are separate ints stored as given; this class does not
	 * check that start is at most stop or that either value lies within 0 to 65535.
	 */
	private int sipPortRangeStart;

	private int sipPortRangeStop;

	private int rtpPortRangeStart;

	private int rtpPortRangeStop;

	/**
	 * Codec names form an ordered list, so PCMU then PCMA and PCMA then PCMU compare unequal and
	 * usually hash differently, since List equality and hashing follow element order.
	 */
	private List<String> codecs;

	/**
	 * Packet time is a plain int read and written through getPTime and setPTime; this class does
	 * not fix its unit.
	 */
	private int pTime;

	private boolean silenceSuppression;

	/**
	 * This is an enum value, so equals compares it by reference with != and not with equals().
	 */
	private SoftphoneType softphoneType;
	
	/** License */
	private String license;
	
	/** Override user level settings */
	private boolean overrideUserLevelSettings;
	
	/** Enable auto gain control */
	private boolean enableAutoGainControl;
	
	/** Enable acoustic echo cancellation */
	private boolean enableAcousticEchoCancellation;

	/** webRTC parameters */
	/** STUN Server addresses */
	private List<String> stunAddress;
	
	/** TURN Server addresses */
	private List<String> turnAddress;
	
	/** WebRTC gateway addresses */
	private List<String> webRTCGWAddress;
	
	/**
	 * Defines the interval to send the Extended RTCP reports. The unit is milliseconds.
	 * The accepted range is 500-30000, with the minimum of 5 seconds recommended.
	 * Set to 100 to report once per interaction, or 0 to disable Extended RTCP reports.
	 */
	private Integer rtcpXrInterval;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public int getSipPortRangeStart() {
		return sipPortRangeStart;
	}

	public void setSipPortRangeStart(int sipPortRangeStart) {
		this.sipPortRangeStart = sipPortRangeStart;
	}

	public int getSipPortRangeStop() {
		return sipPortRangeStop;
	}

	public void setSipPortRangeStop(int sipPortRangeStop) {
		this.sipPortRangeStop = sipPortRangeStop;
	}

	public int getRtpPortRangeStart() {
		return rtpPortRangeStart;
	}

	public void setRtpPortRangeStart(int rtpPortRangeStart) {
		this.rtpPortRangeStart = rtpPortRangeStart;
	}

	public int getRtpPortRangeStop() {
		return rtpPortRangeStop;
	}

	public void setRtpPortRangeStop(int rtpPortRangeStop) {
		this.rtpPortRangeStop = rtpPortRangeStop;
	}

	public List<String> getCodecs() {
		return codecs;
	}

	/**
	 * Stores the given list reference itself, as the other list setters do, so later edits by the
	 * caller change this object's state and its hash code.
	 */
	public void setCodecs(List<String> codecName) {
		this.codecs = codecName;
	}

	public List<String> getSipProxyServers() {
		return sipProxyServers;
	}

	public void setSipProxyServers(List<String> sipProxyServers) {
		this.sipProxyServers = sipProxyServers;
	}

	public int getPTime() {
		return pTime;
	}

	public void setPTime(int ptime) {
		this.pTime = ptime;
	}

	public boolean isSilenceSuppression() {
		return silenceSuppression;
	}

	public void setSilenceSuppression(boolean silenceSuppression) {
		this.silenceSuppression = silenceSuppression;
	}

	public void setSoftphoneType(SoftphoneType softphoneType) {
		this.softphoneType = softphoneType;
	}

	public SoftphoneType getSoftphoneType() {
		return softphoneType;
	}
	
	public String getLicense() {
		return license;
	}

	/**
	 * The older spelling of getLicense reads the same field, so both getters always agree.
	 */
	@Deprecated
	public String getLicence() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	/**
	 * The older spelling read back, as it is written.
	 */
	@Deprecated
	public void setLicence(String licence) {
		// Writes the one license field, so a value set here is returned by getLicense and appears
		// under the name license in equals, hashCode and toString.
		this.license = licence;
	}

	/**
	 * The override flag and the two audio processing flags start as false on a new instance, like
	 * every boolean field here.
	 */
	public boolean isOverrideUserLevelSettings() {
		return overrideUserLevelSettings;
	}

	public void setOverrideUserLevelSettings(boolean overrideUserLevelSettings) {
		this.overrideUserLevelSettings = overrideUserLevelSettings;
	}

	public boolean isEnableAutoGainControl() {
		return enableAutoGainControl;
	}

	public void setEnableAutoGainControl(boolean enableAutoGainControl) {
		this.enableAutoGainControl = enableAutoGainControl;
	}

	public boolean isEnableAcousticEchoCancellation() {
		return enableAcousticEchoCancellation;
	}

	public void setEnableAcousticEchoCancellation(
			boolean enableAcousticEchoCancellation) {
		this.enableAcousticEchoCancellation = enableAcousticEchoCancellation;
	}

	/**
	 * The STUN, TURN and gateway addresses are ordered lists with the same order-sensitive
	 * equality as the codec list.
	 */
	public List<String> getStunAddress() {
		return stunAddress;
	}

	public void setStunAddress(List<String> stunAddress) {
		this.stunAddress = stunAddress;
	}

	public List<String> getTurnAddress() {
		return turnAddress;
	}

	public void setTurnAddress(List<String> turnAddress) {
		this.turnAddress = turnAddress;
	}

	public List<String> getWebRTCGWAddress() {
		return webRTCGWAddress;
	}

	public void setWebRTCGWAddress(List<String> webRTCGWAddress) {
		this.webRTCGWAddress = webRTCGWAddress;
	}
	
	

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Combines every field in a fixed order using the 31-multiplier pattern. Booleans add 1231
        // for true and 1237 for false, the values Boolean.hashCode uses, and null references add
        // 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((codecs == null) ? 0 : codecs.hashCode());
        result = prime * result
                + (enableAcousticEchoCancellation ? 1231 : 1237);
        result = prime * result + (enableAutoGainControl ? 1231 : 1237);
        result = prime * result + ((license == null) ? 0 : license.hashCode());
        result = prime * result + (overrideUserLevelSettings ? 1231 : 1237);
        // The ints pTime and the four port bounds enter unchanged, so swapping rtpPortRangeStart
        // and rtpPortRangeStop usually changes the hash, because each value is multiplied by a
        // different power of 31.
        result = prime * result + pTime;
        result = prime * result + ((protocol == null) ? 0 : protocol.hashCode());
        // A null interval adds 0. A set Integer adds its own value, so 0 also adds 0, but equals
        // still tells null and 0 apart.
        result = prime * result
                + ((rtcpXrInterval == null) ? 0 : rtcpXrInterval.hashCode());
        result = prime * result + rtpPortRangeStart;
        result = prime * result + rtpPortRangeStop;
        result = prime * result + (silenceSuppression ? 1231 : 1237);
        result = prime * result + sipPortRangeStart;
        result = prime * result + sipPortRangeStop;
        result = prime * result
                + ((sipProxyServers == null) ? 0 : sipProxyServers.hashCode());
        result = prime * result
                + ((softphoneType == null) ? 0 : softphoneType.hashCode());
        result = prime * result
                + ((stunAddress == null) ? 0 : stunAddress.hashCode());
        result = prime * result
                + ((turnAddress == null) ? 0 : turnAddress.hashCode());
        result = prime * result
                + ((username == null) ? 0 : username.hashCode());
        result = prime
                * result
                + ((webRTCGWAddress == null) ? 0 : webRTCGWAddress.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Checks the same fields that hashCode uses, so instances equal here also hash alike. The
        // getClass comparison means a subclass instance never equals a plain
        // SoftphoneRegistrationInfo.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SoftphoneRegistrationInfo other = (SoftphoneRegistrationInfo) obj;
        if (codecs == null) {
            if (other.codecs != null)
                return false;
        } else if (!codecs.equals(other.codecs))
            return false;
        // Primitive flags and ints are compared with !=, and the method returns false at the first
        // difference.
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
        // Enum constants are singletons, so a reference comparison is enough and also covers the
        // case where both are null.
        if (softphoneType != other.softphoneType)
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
        // This is the last field checked; reaching the return below means every field matched.
        if (webRTCGWAddress == null) {
            if (other.webRTCGWAddress != null)
                return false;
        } else if (!webRTCGWAddress.equals(other.webRTCGWAddress))
            return false;
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Lists every field in declaration order, including license and rtcpXrInterval; null lists
        // and wrappers print as null.
        return "SoftphoneRegistrationInfo [username=" + username
                + ", protocol=" + protocol + ", sipProxyServers="
                + sipProxyServers + ", sipPortRangeStart=" + sipPortRangeStart
                + ", sipPortRangeStop=" + sipPortRangeStop
                + ", rtpPortRangeStart=" + rtpPortRangeStart
                + ", rtpPortRangeStop=" + rtpPortRangeStop + ", codecs="
                + codecs + ", pTime=" + pTime + ", silenceSuppression="
                + silenceSuppression + ", softphoneType=" + softphoneType
                + ", license=" + license + ", overrideUserLevelSettings="
                + overrideUserLevelSettings + ", enableAutoGainControl="
                + enableAutoGainControl + ", enableAcousticEchoCancellation="
                + enableAcousticEchoCancellation + ", stunAddress="
                + stunAddress + ", turnAddress=" + turnAddress
                + ", webRTCGWAddress=" + webRTCGWAddress + ", rtcpXrInterval="
                + rtcpXrInterval + "]";
    }

    /**
     * Returns null when no interval was set, which differs from 0 here; callers that unbox into an
     * int must handle null first.
     */
    public Integer getRtcpXrInterval() {
        return rtcpXrInterval;
    }

    public void setRtcpXrInterval(Integer rtcpXrInterval) {
        this.rtcpXrInterval = rtcpXrInterval;
    }
}
