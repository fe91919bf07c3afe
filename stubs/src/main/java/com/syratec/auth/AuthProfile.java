// Stand-in for the maker's auth-config library: a domain's named auth profile, its configuration in the clear or in
// the customer vault (its secret store id).
package com.syratec.auth;

public class AuthProfile {
    private Long id;
    private boolean enabled;
    private Long authCfgSecretStoreId;
    private AuthCfg authCfg;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public Long getAuthCfgSecretStoreId() { return authCfgSecretStoreId; }
    public void setAuthCfgSecretStoreId(Long authCfgSecretStoreId) { this.authCfgSecretStoreId = authCfgSecretStoreId; }
    public AuthCfg getAuthCfg() { return authCfg; }
    public void setAuthCfg(AuthCfg authCfg) { this.authCfg = authCfg; }
}
