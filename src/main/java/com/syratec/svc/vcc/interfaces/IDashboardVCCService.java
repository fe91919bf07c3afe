/*
 * Marker type for the dashboard service; it declares no methods.
 */
package com.syratec.svc.vcc.interfaces;

public interface IDashboardVCCService {
}
