/*
 * Holds an organization's phone-number localization settings: two display flags and a locale. It
 * is a Serializable value object whose equals and hashCode use all three fields, so two instances
 * with the same settings compare equal and hash alike.
 */
package com.syratec.svc.vcc.org.data;

import java.io.Serializable;

public class PhoneNumberLocalizationOptionsData implements Serializable {

    /**
     * A fixed serial version, so serialized forms stay compatible only while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Indicates whether or not agents want to see local formatted telephone numbers in their UI
     */
    private boolean localizeNumberDisplay;
    /**
     * Indicates whether or not contacts and connectors are localized to the organization locale.
     */
    private boolean localizeContactsAndConnectors;

    /**
     * May be null; equals, hashCode and toString all handle a null locale.
     */
    private PhoneNumberLocaleData locale;
    
    /**
     * Leaves both flags false and locale null until the setters are called.
     */
    public PhoneNumberLocalizationOptionsData() {
    }

    public boolean isLocalizeNumberDisplay() {
        return localizeNumberDisplay;
    }

    public void setLocalizeNumberDisplay(boolean localizeNumberDisplay) {
        this.localizeNumberDisplay = localizeNumberDisplay;
    }

    public boolean isLocalizeContactsAndConnectors() {
        return localizeContactsAndConnectors;
    }

    public void setLocalizeContactsAndConnectors(boolean localizeContactsAndConnectors) {
        this.localizeContactsAndConnectors = localizeContactsAndConnectors;
    }

    public PhoneNumberLocaleData getLocale() {
        return locale;
    }

    public void setLocale(PhoneNumberLocaleData locale) {
        this.locale = locale;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the 31-multiplier scheme, with booleans mapped to 1231 and 1237 as in
        // Boolean.hashCode. With a null locale and both flags false, the result is 31, then
        // 31*31+1237=2198, then 31*2198+1237=69375.
        result = prime * result + ((locale == null) ? 0 : locale.hashCode());
        result = prime * result + (localizeContactsAndConnectors ? 1231 : 1237);
        result = prime * result + (localizeNumberDisplay ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class match, so an instance of a subclass never equals an instance of this
        // class.
        if (getClass() != obj.getClass())
            return false;
        PhoneNumberLocalizationOptionsData other = (PhoneNumberLocalizationOptionsData) obj;
        // Two null locales count as equal; a null and a non-null locale do not.
        if (locale == null) {
            if (other.locale != null)
                return false;
        } else if (!locale.equals(other.locale))
            return false;
        if (localizeContactsAndConnectors != other.localizeContactsAndConnectors)
            return false;
        if (localizeNumberDisplay != other.localizeNumberDisplay)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "PhoneNumberLocalizationOptionsData [localizeNumberDisplay=" + localizeNumberDisplay
                + ", localizeContactsAndConnectors=" + localizeContactsAndConnectors + ", locale=" + locale + "]";
    }
   
}
