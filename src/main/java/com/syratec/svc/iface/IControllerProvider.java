/*
 * Supplies the IAppController through its single accessor, app().
 */
package com.syratec.svc.iface;

public interface IControllerProvider {
	IAppController app();
}
