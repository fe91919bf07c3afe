package com.syratec.svc.alerts.data;

public class AlertParameterData implements java.io.Serializable {

}
