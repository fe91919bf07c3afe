package com.syratec.svc.vcc.voicemail;

public class ReturnCallExternalOptionData implements java.io.Serializable {

}
