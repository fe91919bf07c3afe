package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class NamedIdObject<T> implements java.io.Serializable, NamedObject, IdObject<T> {
    private T id;
    private String name;

    public NamedIdObject() {
    }

    public NamedIdObject(T id, String name) {
        this.id = id;
        this.name = name;
    }

    public T getId() { return id; }
    public String getName() { return name; }
    public void setId(T id) { this.id = id; }
    public void setName(String name) { this.name = name; }

    // used by the supervisor listeners: the platform's plain named-id value
    public static class Factory {
        public static class NamedIdObjectImpl implements java.io.Serializable, IdObject<Long> {
            private long id;
            private String name;

            // Long since the statistics objects cache keys these values by their IdObject id.
            public Long getId() { return id; }
            public String getName() { return name; }
        }
    }
}
