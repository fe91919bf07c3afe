package com.syratec.svc.scc.info;

public class DispositionName {
}
