/*
 * Declares the three conditions NONE, AND and OR, with no attached behavior.
 */
package com.syratec.svc.alerts.data;

public enum AlertExpressionCondition
{
    NONE,
    AND,
    OR
}
