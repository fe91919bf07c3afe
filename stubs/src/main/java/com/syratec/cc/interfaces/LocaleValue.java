package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class LocaleValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {
    private final long id;
    private final String localeId;

    public LocaleValue(long id, String localeId) {
        this.id = id;
        this.localeId = localeId;
    }

    public Long getId() { return id; }
    public String getLocaleId() { return localeId; }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocaleValue && ((LocaleValue) o).id == id && java.util.Objects.equals(((LocaleValue) o).localeId, localeId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, localeId);
    }
}
