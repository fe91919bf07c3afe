/*
 * Serializable bean describing one question: its id, order number, name and description, the type
 * of its data, how its answer is entered and shown, restrictions on field and data, criteria for
 * answers, and whether finishing is allowed. Jackson fills it from JSON and skips properties the
 * class does not declare.
 */
package com.syratec.svc.org.info;

import java.util.Collection;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown lets Jackson read JSON with extra properties without failing; those values are
 * dropped, so they are lost on a round trip.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * Held as text and never parsed here, so when compared as strings "10" sorts before "9".
     */
    private String orderNumber;
    private String name;
    private String description;
    private DataType dataType;
    private AnswerViewType fieldType;
    private AnswerViewType viewType;
    private Collection<RestrictionInfo> fieldRestrictions;
    private Collection<RestrictionInfo> dataRestrictions;
    private Collection<AnswerCriteriaInfo> answerCriteria;
    /**
     * A Boolean rather than a boolean, so it has three states: null when never set, true or false.
     */
    private Boolean finishAllowed;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getOrderNumber() { return orderNumber; }
    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public DataType getDataType() { return dataType; }
    public void setDataType(DataType dataType) { this.dataType = dataType; }
    public AnswerViewType getFieldType() { return fieldType; }
    public void setFieldType(AnswerViewType fieldType) { this.fieldType = fieldType; }
    public AnswerViewType getViewType() { return viewType; }
    public void setViewType(AnswerViewType viewType) { this.viewType = viewType; }
    public Collection<RestrictionInfo> getFieldRestrictions() { return fieldRestrictions; }
    public void setFieldRestrictions(Collection<RestrictionInfo> fieldRestrictions) { this.fieldRestrictions = fieldRestrictions; }
    public Collection<RestrictionInfo> getDataRestrictions() { return dataRestrictions; }
    public void setDataRestrictions(Collection<RestrictionInfo> dataRestrictions) { this.dataRestrictions = dataRestrictions; }
    public Collection<AnswerCriteriaInfo> getAnswerCriteria() { return answerCriteria; }
    public void setAnswerCriteria(Collection<AnswerCriteriaInfo> answerCriteria) { this.answerCriteria = answerCriteria; }
    public Boolean getFinishAllowed() { return finishAllowed; }
    public void setFinishAllowed(Boolean finishAllowed) { this.finishAllowed = finishAllowed; }
}
