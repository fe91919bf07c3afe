package com.syratec.svc.vcc.impl;

public interface IScheduledTaskVCCServicePrivate {
	/**
	 * Called back when a scheduled task is cancelled, with the given reason.
	 */
	boolean taskCancelled(String taskId, String reason);
	boolean updateSignature(String taskId, String sig, boolean enabled);
}
