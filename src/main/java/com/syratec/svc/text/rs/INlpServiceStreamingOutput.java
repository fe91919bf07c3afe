package com.syratec.svc.text.rs;

import java.io.Serializable;

/**
 * Marker interface.
 * 
 */
public interface INlpServiceStreamingOutput extends Serializable {
	//left empty intentionally
}
