package com.syratec.svc.supervisor.info;

public class VoicemailsViewInfo<T> {
}
