package com.syratec.svc.draft.rs;

import java.io.Serializable;

/** Streaming counterparts of IDraftContentService; it has no StreamingOutput method, so none here. */
public interface IDraftContentServiceStreamingOutput extends Serializable {
}
