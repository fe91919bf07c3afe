/*
 * Records one alert condition that fired, together with its value and an optional reason.
 * Condition and value are fixed at construction, while reason stays null unless the three-argument
 * constructor sets it.
 */
package com.syratec.svc.alerts.data;

public class TriggeredAlertConditionData {
    private final String condition;
    private final String value;
    private String reason;

    public TriggeredAlertConditionData(String condition, String value) {
        this.condition = condition;
        this.value = value;
    }

    public TriggeredAlertConditionData(String condition, String value, String reason) {
        this(condition, value);
        this.reason = reason;
    }

    public String getCondition() {
        return condition;
    }

    public String getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "TriggeredAlertConditionData [condition=" + condition + ", value=" + value + ", reason=" + reason + "]";
    }
}
