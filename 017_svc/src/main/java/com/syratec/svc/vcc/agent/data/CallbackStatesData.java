package com.syratec.svc.vcc.agent.data;

public class CallbackStatesData implements java.io.Serializable {
}
