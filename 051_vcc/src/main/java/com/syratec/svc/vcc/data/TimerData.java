package com.syratec.svc.vcc.data;

public class TimerData implements java.io.Serializable {
}
