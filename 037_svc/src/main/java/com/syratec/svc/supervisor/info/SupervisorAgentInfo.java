package com.syratec.svc.supervisor.info;

public class SupervisorAgentInfo implements java.io.Serializable {

}
