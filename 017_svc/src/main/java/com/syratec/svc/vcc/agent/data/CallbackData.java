package com.syratec.svc.vcc.agent.data;

public class CallbackData implements java.io.Serializable {
}
