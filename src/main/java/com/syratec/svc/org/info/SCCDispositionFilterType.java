/*
 * An enum with one constant, SCC_DISPOSE_TASK, the only disposition filter type.
 */
package com.syratec.svc.org.info;

public enum SCCDispositionFilterType {
	SCC_DISPOSE_TASK;
	
}
