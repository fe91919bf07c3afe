/*
 * Four task kinds, one constant each; ordinal follows declaration order.
 */
package com.syratec.svc.vcc.call.data;

public enum TaskCategory {
	CALL,
	PREVIEW,
	QUEUE_CALLBACK,
	VOICEMAIL
}
