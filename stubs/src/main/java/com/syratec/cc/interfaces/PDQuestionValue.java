/*
 * Holds a worksheet question's id, position, name, description, data type and view type, all set
 * by the constructor; restrictions, answer criteria and options have no setter, so their getters
 * return null.
 */
package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class PDQuestionValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {

    private long id;
    private int idx;
    private String name;
    private String description;
    private com.syratec.inf.interfaces.CRMFieldDataType dataType;
    private FieldViewType viewType;
    private java.util.Collection<CRMFieldRestrictionValue> fieldRestrictions;
    private java.util.Collection<AnswerCriteriaValue> answerCriteria;
    private java.util.Map<String, Object> options;

    // used by the VCC stand-in: a worksheet question of its tables
    public PDQuestionValue(long id, int idx, String name, String description, com.syratec.inf.interfaces.CRMFieldDataType dataType,
            FieldViewType viewType) {
        this.id = id;
        this.idx = idx;
        this.name = name;
        this.description = description;
        this.dataType = dataType;
        this.viewType = viewType;
    }

    public Long getId() { return id; }
    public int getIdx() { return idx; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public com.syratec.inf.interfaces.CRMFieldDataType getDataType() { return dataType; }
    public FieldViewType getViewType() { return viewType; }
    public java.util.Collection<CRMFieldRestrictionValue> getFieldRestrictions() { return fieldRestrictions; }
    public java.util.Collection<AnswerCriteriaValue> getAnswerCriteria() { return answerCriteria; }
    public java.util.Map<String, Object> getOptions() { return options; }
}
