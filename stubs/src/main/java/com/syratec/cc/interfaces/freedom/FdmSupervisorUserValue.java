package com.syratec.cc.interfaces.freedom;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmSupervisorUserValue implements java.io.Serializable {
    private String email;
    private String fullName;

    public FdmSupervisorUserValue() {
    }

    public FdmSupervisorUserValue(String email, String fullName) {
        this.email = email;
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }
}
