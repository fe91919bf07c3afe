package com.syratec.svc.vcc.call.data;

public class ExternalDestinationData implements java.io.Serializable {
}
