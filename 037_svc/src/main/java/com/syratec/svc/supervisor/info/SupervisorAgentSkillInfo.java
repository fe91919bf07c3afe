package com.syratec.svc.supervisor.info;

public class SupervisorAgentSkillInfo implements java.io.Serializable {

}
