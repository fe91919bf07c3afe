/*
 * Declares the public class DashboardConnector, which has no fields or methods.
 */
package com.syratec.svc.vcc.impl;

public class DashboardConnector {
}
