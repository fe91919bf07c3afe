package com.syratec.svc.oauth2.info;

import javax.xml.bind.annotation.XmlRootElement;

/** OAuth2 authorization code sent back by the provider, with the state it was asked with. */
@XmlRootElement
public class AuthorizationCodeBody {
    private String code;
    /**
     * Must equal the value the authorization state was stored under, because
     * processAuthorizationCode looks it up by this value.
     */
    private String state;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
