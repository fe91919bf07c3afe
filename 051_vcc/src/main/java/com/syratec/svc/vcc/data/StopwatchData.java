package com.syratec.svc.vcc.data;

public class StopwatchData implements java.io.Serializable {
}
