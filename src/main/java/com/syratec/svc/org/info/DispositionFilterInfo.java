package com.syratec.svc.org.info;

import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

/** The names of the filters under which a disposition is offered on a channel. */
@XmlRootElement
public class DispositionFilterInfo {
    /**
     * Null until set. Unlike DispositionInfo.channelTypes, there is no empty default.
     */
    private Set<String> filters;

    public Set<String> getFilters() { return filters; }
    public void setFilters(Set<String> filters) { this.filters = filters; }
}
