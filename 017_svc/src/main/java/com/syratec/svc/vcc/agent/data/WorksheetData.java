package com.syratec.svc.vcc.agent.data;

public class WorksheetData implements java.io.Serializable {
}
