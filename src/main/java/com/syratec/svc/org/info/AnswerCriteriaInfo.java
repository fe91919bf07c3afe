/*
 * Holds two independent string properties, valueToCheck and questionToJumpTo, through plain
 * getters and setters with no validation; both start null.
 */
package com.syratec.svc.org.info;

public class AnswerCriteriaInfo {

    private String questionToJumpTo;
    private String valueToCheck;

    public String getQuestionToJumpTo() {
        return questionToJumpTo;
    }

    public void setQuestionToJumpTo(String questionToJumpTo) {
        this.questionToJumpTo = questionToJumpTo;
    }

    public String getValueToCheck() {
        return valueToCheck;
    }

    public void setValueToCheck(String valueToCheck) {
        this.valueToCheck = valueToCheck;
    }
}
