/*
 * Lets PreviewData and QueueCallbackData expose their accept timestamp alike.
 */
package com.syratec.svc.vcc.call.data;

public interface AcceptableData {
	long getAcceptTimestamp();

	void setAcceptTimestamp(long acceptTimestamp);
}
