package com.syratec.svc.vcc.agent.data;

public class ContactLookupResultData implements java.io.Serializable {
}
