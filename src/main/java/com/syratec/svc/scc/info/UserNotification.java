/*
 * Declares an empty public class with no fields or methods.
 */
package com.syratec.svc.scc.info;

public class UserNotification {
}
