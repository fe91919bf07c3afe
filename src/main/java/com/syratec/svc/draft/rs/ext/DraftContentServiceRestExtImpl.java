/*
 * Inherits all behaviour of DraftContentServiceRestImpl unchanged and adds only the
 * JaxRSSearchContextAware type.
 */
package com.syratec.svc.draft.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.draft.rs.DraftContentServiceRestImpl;

public class DraftContentServiceRestExtImpl extends DraftContentServiceRestImpl implements JaxRSSearchContextAware {

}
