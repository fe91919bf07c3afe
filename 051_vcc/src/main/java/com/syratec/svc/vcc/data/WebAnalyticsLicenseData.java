package com.syratec.svc.vcc.data;

public class WebAnalyticsLicenseData implements java.io.Serializable {
}
