package com.syratec.svc.scc.impl;

import com.syratec.svc.scc.interfaces.IChatProxyClientsCache;
import com.syratec.svc.scc.interfaces.IChatbotInvoker;
import com.syratec.svc.scc.interfaces.IChatbotInvokerFactory;

import javax.annotation.Resource;

/** Makes the chatbot invoker of a domain on the domain's chat proxy client (its cloud gateway). */
public class ChatbotInvokerFactoryImpl implements IChatbotInvokerFactory {

    @Resource(name = "chatProxyClientsCache")
    private IChatProxyClientsCache chatProxyClientsCache;

    @Override
    public IChatbotInvoker create(Long vccTenantId) {
        // Each call makes a new invoker. The tenant id selects the cached client and is also sent
        // as the domain id on every request.
        return new ChatbotInvokerImpl(chatProxyClientsCache.getServiceClient(vccTenantId), vccTenantId);
    }
}
