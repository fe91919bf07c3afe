package com.syratec.svc.vcc.agent.data;

public class ContactData implements java.io.Serializable {
}
