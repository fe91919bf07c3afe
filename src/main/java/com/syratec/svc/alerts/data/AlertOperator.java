package com.syratec.svc.alerts.data;

/** Comparison operator of one alert condition expression, with the token it is written as. */
public enum AlertOperator {
    EQUAL("="),
    NOT_EQUAL("!="),
    GREATER(">"),
    GREATER_OR_EQUAL(">="),
    LESS("<"),
    LESS_OR_EQUAL("<="),
    CONTAINS("contains"),
    NOT_CONTAINS("not_contains");

    public final String operator;

    AlertOperator(String operator) {
        this.operator = operator;
    }

    /** By token (case-insensitive) or by constant name. */
    public static AlertOperator fromString(String value) {
        for (AlertOperator op : values()) {
            // Token and constant name both match, ignoring case. "not_contains", "NOT_CONTAINS"
            // and "Not_Contains" all give NOT_CONTAINS, and ">=" gives GREATER_OR_EQUAL.
            if (op.operator.equalsIgnoreCase(value) || op.name().equalsIgnoreCase(value)) {
                return op;
            }
        }
        // A null value matches no operator and also ends here.
        throw new IllegalArgumentException("Unknown alert operator: " + value);
    }
}
