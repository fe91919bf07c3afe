package com.syratec.svc.draft.rs;

import java.io.Serializable;

/** Streaming counterparts of IDraftService; it has no StreamingOutput method, so none here. */
public interface IDraftServiceStreamingOutput extends Serializable {
}
