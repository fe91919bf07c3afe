package com.syratec.cc.vm.common;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class VMStatus implements java.io.Serializable {

}
