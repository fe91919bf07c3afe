/*
 * Marker interface with no methods that makes its implementers Serializable.
 */
package com.syratec.svc.login.rs;

import java.io.Serializable;

public interface ILoginServiceStreamingOutput extends Serializable {
}
