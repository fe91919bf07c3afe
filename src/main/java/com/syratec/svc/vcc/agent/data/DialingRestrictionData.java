/*
 * Serializable pair of a contact field id and the restriction cause attached to it. Both start
 * null until their setters run.
 */
package com.syratec.svc.vcc.agent.data;

public class DialingRestrictionData implements java.io.Serializable {
    private Long fieldId;
    private com.syratec.cc.interfaces.RestrictionCause cause;
    public Long getFieldId() { return fieldId; }
    public com.syratec.cc.interfaces.RestrictionCause getCause() { return cause; }
    // used by PreviewDataHelperImpl
    public void setFieldId(Long fieldId) { this.fieldId = fieldId; }
    public void setCause(com.syratec.cc.interfaces.RestrictionCause cause) { this.cause = cause; }
}
