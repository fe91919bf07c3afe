package com.syratec.core.security.data;

import java.io.Serializable;

/** A locale the user may pick: its id and its locale name (en-US, ...). */
public class LocaleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String locale;

    /**
     * A no-argument constructor and setters let bean mappers fill it in.
     */
    public LocaleInfo() {
    }

    /**
     * id and locale are independent; neither is checked.
     */
    public LocaleInfo(String id, String locale) {
        this.id = id;
        this.locale = locale;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
