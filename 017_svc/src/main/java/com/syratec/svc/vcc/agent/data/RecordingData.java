package com.syratec.svc.vcc.agent.data;

public class RecordingData implements java.io.Serializable {
}
