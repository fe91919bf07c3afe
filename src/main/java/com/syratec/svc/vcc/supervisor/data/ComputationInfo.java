/*
 * Serializable result flag of a totals computation, telling whether any text fields were found;
 * false until set.
 */
package com.syratec.svc.vcc.supervisor.data;

import java.io.Serializable;

/** What a totals computation found. */
public class ComputationInfo implements Serializable {
    private boolean containsTextFields;

    public boolean isContainsTextFields() { return containsTextFields; }
    public void setContainsTextFields(boolean containsTextFields) { this.containsTextFields = containsTextFields; }
}
