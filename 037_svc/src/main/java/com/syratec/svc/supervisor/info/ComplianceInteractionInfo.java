package com.syratec.svc.supervisor.info;

public class ComplianceInteractionInfo {
}
