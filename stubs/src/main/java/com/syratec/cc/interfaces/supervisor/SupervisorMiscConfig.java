package com.syratec.cc.interfaces.supervisor;

/** Stand-in for the VCC server's client library: the supervisor's miscellaneous settings. */
public class SupervisorMiscConfig implements java.io.Serializable {
    private Long softphoneDefaultFlags;

    public Long getSoftphoneDefaultFlags() {
        return softphoneDefaultFlags;
    }

    public void setSoftphoneDefaultFlags(Long softphoneDefaultFlags) {
        this.softphoneDefaultFlags = softphoneDefaultFlags;
    }
}
