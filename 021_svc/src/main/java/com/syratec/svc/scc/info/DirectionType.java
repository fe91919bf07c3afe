package com.syratec.svc.scc.info;

public enum DirectionType {
    UNKNOWN
}
