/*
 * Kinds of change that a resource update can report.
 */
package com.syratec.svc.vcc.impl;

public enum ResourceUpdateReason {
  CREATED,
  UPDATED,
  REMOVED,
  OTHER
}
