package com.syratec.svc.vcc.agent.data;

public class PlayerTrackData implements java.io.Serializable {
}
