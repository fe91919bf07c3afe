/*
 * A Serializable interface with no members, implemented by CategoryServiceRestImpl alongside
 * ICategoryService.
 */
package com.syratec.svc.category.rs;

import java.io.Serializable;

public interface ICategoryServiceStreamingOutput extends Serializable {
}
