package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request body forwarded through a proxy; public fields are bound directly, with no accessors.
 */
@XmlRootElement
public class AltocloudProxyBodyInfo {
    public String resource;             //the product api url
    public String verb;                 //the product method
    public String body;                 //the product params
}
