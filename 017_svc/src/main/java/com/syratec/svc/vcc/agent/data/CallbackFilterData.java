package com.syratec.svc.vcc.agent.data;

public class CallbackFilterData implements java.io.Serializable {
}
