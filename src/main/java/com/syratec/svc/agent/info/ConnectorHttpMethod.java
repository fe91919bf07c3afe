package com.syratec.svc.agent.info;

/** HTTP method a connector is called with. */
public enum ConnectorHttpMethod { GET, POST }
