package com.syratec.svc.migration;

public class SwitchoverMetadata {
}
