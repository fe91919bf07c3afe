/*
 * Wraps a collection of disposition entries and an untyped layout collection as a JAXB root
 * element. Both start null and are stored and returned by reference, not copied.
 */
package com.syratec.svc.org.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DispositionsInfo {

    private Collection<DispositionInfo> dispositions;
    /**
     * Elements are typed Object, so whatever the caller places here is kept as it is.
     */
    private Collection<Object> layout;

    public Collection<DispositionInfo> getDispositions() {
        return dispositions;
    }

    public void setDispositions(Collection<DispositionInfo> dispositions) {
        this.dispositions = dispositions;
    }

    public Collection<Object> getLayout() {
        return layout;
    }

    public void setLayout(Collection<Object> layout) {
        this.layout = layout;
    }

    @Override
    public String toString() {
        return "DispositionsInfo [dispositions=" + dispositions + ", layout=" + layout + "]";
    }

}
