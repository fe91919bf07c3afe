package com.syratec.svc.vcc.agent.data;

public class PendingConnectorData implements java.io.Serializable {
}
