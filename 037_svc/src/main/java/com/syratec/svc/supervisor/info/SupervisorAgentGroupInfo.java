package com.syratec.svc.supervisor.info;

public class SupervisorAgentGroupInfo implements java.io.Serializable {

}
