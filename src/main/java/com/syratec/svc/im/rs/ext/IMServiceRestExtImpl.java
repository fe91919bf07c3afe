package com.syratec.svc.im.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.im.rs.IMServiceRestImpl;

/**
 * <p>Extension of IM Service Rest API. </p>
 */
public class IMServiceRestExtImpl extends IMServiceRestImpl implements JaxRSSearchContextAware {

}
