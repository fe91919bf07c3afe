package com.syratec.svc.org.info;

public class FeatureFlagRequest {
}
