/*
 * Empty marker extending Serializable, so the implementing REST endpoint class is Serializable.
 */
package com.syratec.svc.conversation.rs;

import java.io.Serializable;

public interface IConversationServiceStreamingOutput extends Serializable {
}
