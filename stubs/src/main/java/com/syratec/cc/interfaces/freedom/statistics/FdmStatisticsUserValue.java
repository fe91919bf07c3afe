package com.syratec.cc.interfaces.freedom.statistics;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmStatisticsUserValue implements java.io.Serializable {

}
