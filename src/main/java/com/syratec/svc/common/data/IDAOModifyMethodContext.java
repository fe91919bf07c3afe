/*
 * Joins the insert and update context contracts into one type that adds no methods.
 */
package com.syratec.svc.common.data;

public interface IDAOModifyMethodContext extends IDAOInsertMethodContext, IDAOUpdateMethodContext {
}
