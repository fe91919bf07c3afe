package com.syratec.svc.chatbot.rs;

import java.io.Serializable;

/**
 * @category Marker Interface
 */
public interface IChatbotRestServiceStreamingOutput extends Serializable {}
