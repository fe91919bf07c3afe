package com.syratec.svc.org.info;

public class SpeedDialInfo implements java.io.Serializable {

}
