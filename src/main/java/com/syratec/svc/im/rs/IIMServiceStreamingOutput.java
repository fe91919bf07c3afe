/*
 * Marker interface that adds Serializable and declares no methods.
 */
package com.syratec.svc.im.rs;

import java.io.Serializable;

public interface IIMServiceStreamingOutput extends Serializable {
}
