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

    // used by the supervisor listeners: the id of whichever side is present
    public <R> R getId(java.util.function.Function<T, R> idGetter) { return idGetter.apply(oldValue != null ? oldValue : newValue); }

    // used by the VCC agent, org and supervisor listeners
    public static <T> UpdatedValue<T> create(T oldValue, T newValue) { return new UpdatedValue<>(oldValue, newValue); }

    public <R> UpdatedValue<R> convert(java.util.function.Function<T, R> converter) {
        return new UpdatedValue<>(oldValue == null ? null : converter.apply(oldValue), newValue == null ? null : converter.apply(newValue));
    }

    public boolean isNull() { return oldValue == null && newValue == null; }

    // used by the VCC agent, org and supervisor listeners
    public static <T> UpdatedValue<T> create(T value) { return new UpdatedValue<>(value, value); }

    public boolean isChanged() { return !java.util.Objects.equals(oldValue, newValue); }
}
