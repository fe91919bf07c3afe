package com.syratec.svc.org.info;

/**
 * Five bare constants with no fields or methods, COMBOBOX through MULTI_LINE.
 */
public enum AnswerViewType {
    COMBOBOX, LIST, BUTTONS, SINGLE_LINE, MULTI_LINE
}
