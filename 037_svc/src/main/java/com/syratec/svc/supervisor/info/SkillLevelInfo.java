package com.syratec.svc.supervisor.info;

public class SkillLevelInfo implements java.io.Serializable {

}
