/*
 * Inner node of the disposition layout tree: a named list of child nodes that may be elements or
 * further groups, walked with DispositionLayoutVisitor.
 */
package com.syratec.svc.vcc.org.data;

import java.io.Serializable;
import java.util.List;

/** A named group of the disposition layout; holds elements and nested groups. */
public class DispositionLayoutGroup implements DispositionLayoutNode, Serializable {
    private String name;
    private List<DispositionLayoutNode> children;

    public DispositionLayoutGroup() {
    }

    /**
     * The list is stored as passed, not copied.
     */
    public DispositionLayoutGroup(String name, List<DispositionLayoutNode> children) {
        this.name = name;
        this.children = children;
    }

    /**
     * Calls only the group overload and does not visit the children, so a visitor that needs the
     * whole tree must walk getChildren itself.
     */
    @Override
    public void apply(DispositionLayoutVisitor visitor) {
        visitor.visit(this);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<DispositionLayoutNode> getChildren() { return children; }
    public void setChildren(List<DispositionLayoutNode> children) { this.children = children; }
}
