/*
 * Inherits all behaviour of DraftServiceRestImpl unchanged and adds only the
 * JaxRSSearchContextAware type.
 */
package com.syratec.svc.draft.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.draft.rs.DraftServiceRestImpl;

public class DraftServiceRestExtImpl extends DraftServiceRestImpl implements JaxRSSearchContextAware {

}
