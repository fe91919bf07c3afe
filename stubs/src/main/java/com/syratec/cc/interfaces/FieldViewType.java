/* Stand-in for the VCC server's interface type: the constants the web enum mirrors. */
package com.syratec.cc.interfaces;

public enum FieldViewType { COMBOBOX, LIST, BUTTONS, SINGLE_LINE, MULTI_LINE }
