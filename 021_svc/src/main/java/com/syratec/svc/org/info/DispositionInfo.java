package com.syratec.svc.org.info;

public class DispositionInfo implements java.io.Serializable {

}
