/*
 * Three acknowledgement states; declaration order fixes each constant's ordinal.
 */
package com.syratec.svc.conversation.info;

public enum AcknowledgeType
{
	DELIVERED,
	READ,
	FAILED
}
