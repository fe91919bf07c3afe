package com.syratec.svc.vcc.voicemail;

public class VoicemailLookupResultData implements java.io.Serializable {
}
