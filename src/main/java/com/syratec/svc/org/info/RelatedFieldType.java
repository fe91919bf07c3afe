/*
 * Tells whether a related field belongs to a contact or to a call variable.
 */
package com.syratec.svc.org.info;

public enum RelatedFieldType {
	CONTACT,
	CALL_VARIABLE;
}
