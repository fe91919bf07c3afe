package com.syratec.svc.vcc.agent.data;

public class DialingRestrictionData implements java.io.Serializable {
}
