/*
 * Lists the two task completion conditions, CURRENT_STATE and UNCOMPLETED_TASK.
 */
package com.syratec.svc.vcc.interfaces;

public enum TaskCompletionCondition {
  CURRENT_STATE,
  UNCOMPLETED_TASK};
