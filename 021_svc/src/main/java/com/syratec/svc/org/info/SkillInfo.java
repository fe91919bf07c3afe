package com.syratec.svc.org.info;

public class SkillInfo implements java.io.Serializable {

}
