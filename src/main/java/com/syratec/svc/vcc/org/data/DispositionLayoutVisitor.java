/*
 * Visitor over disposition layouts, with one overload for groups and one for single elements.
 */
package com.syratec.svc.vcc.org.data;

public interface DispositionLayoutVisitor {

    void visit(DispositionLayoutGroup group);

    void visit(DispositionLayoutElement element);

}
