package com.syratec.svc.stats.info;

public class InteractionFilterInfo implements java.io.Serializable {

}
