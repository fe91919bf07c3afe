package com.syratec.core.security.service.auth.data;

/**
 * The Policy provides options for handling conflicts when a user attempts to login multiple times.
 */
public enum Policy {
	/**
	 * Listed in this order, so ordinal-based storage would change if the constants were reordered.
	 */
	ForceIn, AttachExisting;
}
