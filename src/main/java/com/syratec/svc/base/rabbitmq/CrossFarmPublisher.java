package com.syratec.svc.base.rabbitmq;

import com.syratec.svc.base.context.EventContext;

import org.json.JSONException;
import org.json.JSONObject;

/** Publishes an event on the event bridge exchange, where the servers of every farm take it up. */
public class CrossFarmPublisher extends EventBridgePublisher {

    public void publish(EventContext context, Object payLoad) throws JSONException {
        // Routes by the context's own user role and sends no custom context. JSONObject.wrap turns
        // maps, collections and beans into JSON values.
        publish(context.getUserRole(), context, JSONObject.wrap(payLoad), null);
    }
}
