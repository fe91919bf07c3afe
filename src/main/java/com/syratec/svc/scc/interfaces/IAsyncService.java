/*
 * Declares one call that gets interactions for a message header and returns nothing.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.MessageHeader;

public interface IAsyncService {

    void getInteractions(MessageHeader header);
}
