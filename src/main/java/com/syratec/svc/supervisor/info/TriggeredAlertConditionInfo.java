package com.syratec.svc.supervisor.info;

/**
 * Pair of a condition and its value, both held as strings. The class has getters but no setters,
 * so the values can only be given through the constructor.
 */
public class TriggeredAlertConditionInfo {

    // used by AlertConverter
    private String condition;
    private String value;

    /**
     * Leaves both fields null.
     */
    public TriggeredAlertConditionInfo() {
    }

    public TriggeredAlertConditionInfo(String condition, String value) {
        this.condition = condition;
        this.value = value;
    }

    public String getCondition() { return condition; }
    public String getValue() { return value; }
}
