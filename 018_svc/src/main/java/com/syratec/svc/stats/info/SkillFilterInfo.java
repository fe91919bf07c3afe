package com.syratec.svc.stats.info;

public class SkillFilterInfo implements java.io.Serializable {

}
