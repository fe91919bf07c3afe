/*
 * Describes a restricted choice: a collection of predefined allowed values plus a flag saying
 * whether more than one may be chosen. It is a plain XML root bean whose equals and hashCode use
 * both fields and treat a null collection as a value of its own.
 */
package com.syratec.svc.org.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()
public class LimitedSetInfo {
    
    /**
     * Stored by reference; equality defers to the collection's own equals, so two Lists must match
     * in order, and a List never equals a Set.
     */
    private Collection<PredefinedValueInfo> allowedValues;
    
    private boolean multiSelection;


    /**
     * A no-argument constructor lets JAXB create instances when unmarshalling; it leaves
     * allowedValues null and multiSelection false.
     */
    public LimitedSetInfo() {
    }

    public LimitedSetInfo(Collection<PredefinedValueInfo> allowedValues, boolean multiSelection) {
        this.allowedValues = allowedValues;
        this.multiSelection = multiSelection;
    }

    public Collection<PredefinedValueInfo> getAllowedValues() {
        return allowedValues;
    }


    public void setAllowedValues(Collection<PredefinedValueInfo> allowedValues) {
        this.allowedValues = allowedValues;
    }


    public boolean isMultiSelection() {
        return multiSelection;
    }


    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((allowedValues == null) ? 0 : allowedValues.hashCode());
        // 1231 and 1237 match Boolean.hashCode for true and false.
        result = prime * result + (multiSelection ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LimitedSetInfo other = (LimitedSetInfo) obj;
        if (allowedValues == null) {
            if (other.allowedValues != null)
                return false;
        } else if (!allowedValues.equals(other.allowedValues))
            return false;
        if (multiSelection != other.multiSelection)
            return false;
        return true;
    }


    @Override
    public String toString() {
        return "LimitedSetInfo [allowedValues=" + allowedValues + ", multiSelection=" + multiSelection + "]";
    }
    
}
