package com.syratec.core.security.service.auth.data;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Class Auth supplies authentication credentials data: password
 * credentials, organization, login policy, SSO token and application key.
 *
 */
@XmlRootElement
public class Auth implements Serializable {

	private static final long serialVersionUID = 1001L;

    private PasswordCredentials passwordCredentials;
    private Org org;
    private Policy policy;
   	private String appKey = null;
    private String ssoToken;


	/**
	 * Defaults to false, and a no-argument construction or deserialization leaves it false unless
	 * the setter is called.
	 */
	private boolean crossDCRequest = false;

	public Auth() {
	}

    /**
     * Leaves org, policy, app key and SSO token null; callers must set them separately if needed.
     */
    public Auth(PasswordCredentials passwordCredentials) {
        this.setPasswordCredentials(passwordCredentials);
    }

    public Auth(PasswordCredentials passwordCredentials, Org org) {
        this.setPasswordCredentials(passwordCredentials);
        this.setOrg(org);
    }

    public PasswordCredentials getPasswordCredentials() {
        return passwordCredentials;
    }

    public void setPasswordCredentials(PasswordCredentials passwordCredentials) {
        this.passwordCredentials = passwordCredentials;
    }

    public Org getOrg() {
		return org;
	}

	public void setOrg(Org org) {
		this.org = org;
	}

	public Policy getPolicy() {
		return policy;
	}

	public void setPolicy(Policy policy) {
		this.policy = policy;
	}

	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}

	public String getSsoToken() {
		return ssoToken;
	}

	public boolean isCrossDCRequest() {
		return crossDCRequest;
	}

	public void setCrossDCRequest(boolean crossDCRequest) {
		this.crossDCRequest = crossDCRequest;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder("Auth ");
		// Each null field is replaced by a placeholder label, so toString never throws on a partly
		// filled Auth.
		buf.append(passwordCredentials != null ? passwordCredentials : "Empty passwordCredentials").append(" ");
		buf.append(org != null ? org : " Empty org").append(" ");
		buf.append(policy != null ? policy: " Empty policy").append(" ");
		// Only the presence of the SSO token and the app key is shown, never their values.
		buf.append(ssoToken != null ? "****": " Empty vcc token").append(" ");
		buf.append(appKey != null ? "****": " Empty app key").append(" ");
		buf.append(crossDCRequest);
		return buf.toString();
	}

	/**
	 @return - Application key passed in as part of Auth request
	 */
	public String getAppKey() {
		return appKey;
	}

	/**
	 Sets the application key.
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
