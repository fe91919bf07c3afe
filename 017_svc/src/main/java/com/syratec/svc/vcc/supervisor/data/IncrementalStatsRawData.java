package com.syratec.svc.vcc.supervisor.data;

public class IncrementalStatsRawData implements java.io.Serializable {

}
