/*
 * The two HTTP methods a connector request can be sent with.
 */
package com.syratec.svc.vcc.agent.data;

public enum ConnectorHttpMethod { GET, POST }
