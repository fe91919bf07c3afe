package com.syratec.cc.interfaces.supervisor;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class SupervisorReasonCodeValue extends com.syratec.inf.interfaces.NamedIdObject.Factory.NamedIdObjectImpl {

}
