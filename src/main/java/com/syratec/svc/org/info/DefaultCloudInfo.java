/*
 * Carries a single base URL string, which is null until setCloudBaseUrl is called and is printed
 * in quotes by toString.
 */
package com.syratec.svc.org.info;

public class DefaultCloudInfo {
    public String getCloudBaseUrl() {
		return cloudBaseUrl;
	}

	public void setCloudBaseUrl(String cloudBaseUrl) {
		this.cloudBaseUrl = cloudBaseUrl;
	}

	private String cloudBaseUrl;

	@Override
    public String toString() {
        return "DefaultCloudInfo{" +
                "cloudBaseUrl='" + cloudBaseUrl + '\'' +
                '}';
    }
   
}
