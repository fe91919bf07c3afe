/*
 * Holds an immutable snapshot of a reported issue: time, data center, org, user, core host, farm,
 * application type and the user's description. Instances come only through the nested Builder,
 * since the constructor is package-private, and build refuses any null field, so every getter
 * returns a non-null value. toDisplayString renders the human-readable text used as an email body,
 * and toString gives the single-line form used in log messages.
 */
package com.syratec.svc.issue.impl;

import com.google.common.base.Preconditions;

import org.joda.time.Instant;

public class IssueInfo {

    private final Instant timestamp;

    private final String dataCenterName;
    
    /**
     * Boxed Long, yet never null once built; Issue uses it to name the org's upload directory.
     */
    private final Long orgId;

    private final String orgName;

    private final Long userId;

    private final String username;

    /**
     * Empty string, not null, when the user has no email, since Issue substitutes it before
     * building.
     */
    private final String userEmail;

    private final Long coreHostId;

    private final String coreHostName;

    /**
     * Kept as a String, unlike the numeric org, user and core host IDs.
     */
    private final String farmId;

    private final String farmName;

    private final String farmVersion;
    
    /**
     * Empty string when the principal reports no application type.
     */
    private final String appType;

    /**
     * Full description text as read from the user's stream, possibly spanning several lines.
     */
    private final String userDescription;

    /**
     * Performs no checks of its own; the non-null guarantee comes from Builder.build, the only
     * caller in this file. The parameter order differs from the builder's field order, with
     * userDescription last.
     */
    IssueInfo(Instant timestamp, String dataCenterName, Long orgId, String orgName, Long userId, String username, String userEmail, Long coreHostId,
            String coreHostName, String farmId, String farmName, String farmVersion, String appType, String userDescription) {
        this.timestamp = timestamp;    
        this.dataCenterName = dataCenterName;
        this.orgId = orgId;
        this.orgName = orgName;
        this.userId = userId;
        this.username = username;
        this.userEmail = userEmail;
        this.coreHostId = coreHostId;
        this.coreHostName = coreHostName;
        this.farmId = farmId;
        this.farmName = farmName;
        this.farmVersion = farmVersion;
        this.appType = appType;
        this.userDescription = userDescription;
    }

    public Instant getTimestamp() {
        return timestamp;
    }

    public String getDataCenterName() {
        return dataCenterName;
    }

    public Long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public Long getCoreHostId() {
        return coreHostId;
    }

    public String getCoreHostName() {
        return coreHostName;
    }

    public String getFarmId() {
        return farmId;
    }

    public String getFarmName() {
        return farmName;
    };

    public String getFarmVersion() {
        return farmVersion;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public String getAppType() {
    	return appType;
    }
    
    /**
     * Puts the user's description first, then a blank line and one labelled line per group of
     * fields, ending with a newline; for example, org name X with ID 42 renders as "Domain Name:
     * X" followed by "Domain ID: 42".
     */
    public String toDisplayString(){
        return userDescription +
                "\n\nIssue timestamp: " + this.timestamp +
        
                "\nData Center: " + this.dataCenterName +
                
                "\nDomain Name: " + this.orgName +
                "\nDomain ID: " + this.orgId +

                "\nUsername: " + this.username + "; id: " + this.userId + "; email: " + this.userEmail +
                "\nDomain Host: " + this.coreHostName + "; id: " + this.coreHostId +

                "\nFarm Name: " + this.farmName + "; id: " + this.farmId + "; version: " + this.farmVersion +
                
                "\nApplication Type: " + this.appType + "\n";
    }
    
    @Override
    public String toString() {
        // Includes every field, the full description among them, on one line for log output.
        return "IssueInfo [timestamp=" + timestamp +  ", dataCenterName=" + dataCenterName + ", orgId=" + orgId + ", orgName=" + orgName +
                ", userId=" + userId + ", username=" + username + ", userEmail=" + userEmail + ", coreHostId=" + coreHostId +
                ", coreHostName=" + coreHostName + ", farmId=" + farmId + ", farmName=" + farmName +", farmVersion=" + farmVersion + 
                ", appType=" + appType + ", userDescription=" + userDescription + "]";
    }

    /**
     * Mutable collector for the fourteen values; each setter returns the builder itself for
     * chaining, and the getters expose partial state before build is called.
     */
    public static class Builder {

        private Instant timestamp;

        private String userDescription;

        private String dataCenterName;
        
        private Long orgId;

        private String orgName;

        private Long userId;

        private String username;

        private String userEmail;

        private Long coreHostId;

        private String coreHostName;

        private String farmId;

        private String farmName;

        private String farmVersion;
        
        private String appType;
        
        /**
         * Checks fields in the listed order and throws NullPointerException naming the first
         * missing one; a builder missing both orgId and userEmail fails with "issue.orgId". Empty
         * strings pass, and each call returns a fresh IssueInfo that shares the current values.
         */
        public IssueInfo build() {
            Preconditions.checkNotNull(timestamp, "issue.timestamp");
            Preconditions.checkNotNull(userDescription, "issue.userDescription");

            Preconditions.checkNotNull(dataCenterName, "issue.dataCenterName");
            
            Preconditions.checkNotNull(orgId, "issue.orgId");
            Preconditions.checkNotNull(orgName, "issue.orgName");

            Preconditions.checkNotNull(userId, "issue.userId");
            Preconditions.checkNotNull(username, "issue.username");
            Preconditions.checkNotNull(userEmail, "issue.userEmail");

            Preconditions.checkNotNull(coreHostId, "issue.coreHostId");
            Preconditions.checkNotNull(coreHostName, "issue.coreHostName");

            Preconditions.checkNotNull(farmId, "issue.farmId");
            Preconditions.checkNotNull(farmName, "issue.farmName");
            Preconditions.checkNotNull(farmVersion, "issue.farmVersion");
            
            Preconditions.checkNotNull(appType, "issue.appType");

            return new IssueInfo(timestamp, dataCenterName, orgId, orgName, userId, username, userEmail, coreHostId, coreHostName, farmId,
                    farmName, farmVersion, appType, userDescription);
        }

        public Instant getTimestamp() {
            return timestamp;
        }

        /**
         * No validation happens here; null is accepted until build runs.
         */
        public Builder setTimestamp(Instant timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public String getUserDescription() {
            return userDescription;
        }

        public Builder setUserDescription(String userDescription) {
            this.userDescription = userDescription;
            return this;
        }
        
        public String getDataCenterName() {
            return dataCenterName;
        }
        
        public Builder setDataCenterName(String dataCenterName){
            this.dataCenterName = dataCenterName;
            return this;
        }
        
        public Long getOrgId() {
            return orgId;
        }
        
        public Builder setOrgId(Long orgId){
            this.orgId = orgId;
            return this;
        }
        
        public String getOrgName() {
            return orgName;
        }

        public Builder setOrgName(String orgName) {
            this.orgName = orgName;
            return this;
        }

        public Long getUserId() {
            return userId;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public String getUsername() {
            return username;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public Builder setUserEmail(String userEmail) {
            this.userEmail = userEmail;
            return this;
        }

        public Long getCoreHostId() {
            return coreHostId;
        }

        public Builder setCoreHostId(Long coreHostId) {
            this.coreHostId = coreHostId;
            return this;
        }

        public String getCoreHostName() {
            return coreHostName;
        }

        public Builder setCoreHostName(String coreHostName) {
            this.coreHostName = coreHostName;
            return this;
        }

        public String getFarmId() {
            return farmId;
        }

        public Builder setFarmId(String farmId) {
            this.farmId = farmId;
            return this;
        }

        public String getFarmName() {
            return farmName;
        }

        public Builder setFarmName(String farmName) {
            this.farmName = farmName;
            return this;
        }

        public String getFarmVersion() {
            return farmVersion;
        }

        public Builder setFarmVersion(String farmVersion) {
            this.farmVersion = farmVersion;
            return this;
        }
        
        public String getAppType() {
        	return appType;
        }
        
        /**
         * Callers pass an empty string rather than null for a missing app type, or build fails.
         */
        public Builder setAppType(String appType) {
        	this.appType = appType;
        	return this;
        }
    }
}
