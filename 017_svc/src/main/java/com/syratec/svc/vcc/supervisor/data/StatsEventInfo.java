package com.syratec.svc.vcc.supervisor.data;

public class StatsEventInfo implements java.io.Serializable {

}
