package com.syratec.svc.chatbot.interfaces;

import com.syratec.services.chatproxy.client.dto.CallbackPayload;

/**
 * @category Interface
 */
public interface IChatbotRestService {

    /**
     * Posts a callback event.
     *
     * @param payload the callback payload
     */
    void callback(CallbackPayload payload);

}
