package com.syratec.svc.agent.info;

public class CustomerPortalInfo {
}
