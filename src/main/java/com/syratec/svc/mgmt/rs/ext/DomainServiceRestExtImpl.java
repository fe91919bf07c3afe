/*
 * Combines the inherited domain REST implementation with JaxRSSearchContextAware and adds no
 * members.
 */
package com.syratec.svc.mgmt.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.mgmt.rs.DomainServiceRestImpl;

public class DomainServiceRestExtImpl 
extends DomainServiceRestImpl
implements JaxRSSearchContextAware {

}
