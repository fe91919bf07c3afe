package com.syratec.svc.org.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

/** A named group of a disposition layout; its children are groups and dispositions (by id). */
@XmlRootElement
public class DispositionLayoutGroupInfo {
    private String name;
    /**
     * Elements are plain Objects, so each reader must check an element's type before casting.
     * Order is kept as given.
     */
    private Collection<Object> children;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Collection<Object> getChildren() { return children; }
    public void setChildren(Collection<Object> children) { this.children = children; }
}
