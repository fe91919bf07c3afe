package com.syratec.svc.vcc.impl;

public interface IScheduledTaskVCCServicePrivate {
	/**
	 * Returns true if the task was cancelled or registered with another signature;
	 * otherwise removes its entry and returns false.
	 */
	boolean taskCancelled(String taskId, String signature);
	boolean updateSignature(String taskId, String signature, boolean unique);
}
