package com.syratec.svc.vcc.agent.data;

public class VoicemailTransferDestinationData implements java.io.Serializable {
}
