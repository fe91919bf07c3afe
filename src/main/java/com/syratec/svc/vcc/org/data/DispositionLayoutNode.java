/*
 * Node of a disposition layout that accepts a DispositionLayoutVisitor through apply.
 */
package com.syratec.svc.vcc.org.data;

public interface DispositionLayoutNode {

    void apply(DispositionLayoutVisitor visitor);

}
