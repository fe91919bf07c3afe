package com.syratec.svc.alerts.data;

public class AlertData implements java.io.Serializable {

}
