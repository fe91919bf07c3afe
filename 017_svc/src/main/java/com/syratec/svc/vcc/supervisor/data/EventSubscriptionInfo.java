package com.syratec.svc.vcc.supervisor.data;

public class EventSubscriptionInfo implements java.io.Serializable {

}
