package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class SpeedDialLightValue implements java.io.Serializable {
    public long id;
    public String name, description, number;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getNumber() { return number; }
}
