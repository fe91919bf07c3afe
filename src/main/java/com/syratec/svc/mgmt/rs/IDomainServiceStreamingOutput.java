package com.syratec.svc.mgmt.rs;

import java.io.Serializable;

/**
 * Marker interface.
 */
public interface IDomainServiceStreamingOutput extends Serializable {

}
