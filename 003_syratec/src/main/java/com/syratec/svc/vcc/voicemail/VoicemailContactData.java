package com.syratec.svc.vcc.voicemail;

public class VoicemailContactData implements java.io.Serializable {
}
