package com.syratec.cc.interfaces.freedom;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class UpdatedValue<T> implements java.io.Serializable {
    private T oldValue;
    private T newValue;

    public UpdatedValue() {
    }

    public UpdatedValue(T oldValue, T newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public T getOldValue() { return oldValue; }
    public T getNewValue() { return newValue; }
}
