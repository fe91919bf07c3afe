/*
 * Immutable value for one parsed alert condition term. It holds the link to the preceding term,
 * the statistic's category and name, the operator and the right-hand value, which stays a string.
 * Every field is final and is set once by the constructor.
 */
package com.syratec.svc.alerts.data;

import com.syratec.svc.vcc.supervisor.data.StatisticType;

/** One parsed alert condition: "CATEGORY.statistic operator value", joined to the previous one by condition. */
public class AlertExpression {
    private final AlertExpressionCondition condition;
    private final StatisticType category;
    private final String statistic;
    private final AlertOperator operator;
    private final String value;

    /**
     * Stores each argument as given, with no null or format checks.
     */
    public AlertExpression(AlertExpressionCondition condition, StatisticType category, String statistic,
            AlertOperator operator, String value) {
        this.condition = condition;
        this.category = category;
        this.statistic = statistic;
        this.operator = operator;
        this.value = value;
    }

    public AlertExpressionCondition getCondition() {
        return condition;
    }

    public StatisticType getCategory() {
        return category;
    }

    public String getStatistic() {
        return statistic;
    }

    public AlertOperator getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }
}
