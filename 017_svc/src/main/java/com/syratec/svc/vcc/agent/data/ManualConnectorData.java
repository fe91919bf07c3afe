package com.syratec.svc.vcc.agent.data;

public class ManualConnectorData implements java.io.Serializable {
}
