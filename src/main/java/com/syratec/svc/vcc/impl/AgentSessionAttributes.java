/*
 * Enum of three session attributes, each carrying the string key returned by key(), such as
 * "DomainId".
 */
package com.syratec.svc.vcc.impl;

public enum AgentSessionAttributes {
    DOMAIN_ID("DomainId"),
    DOMAIN_NAME("DomainName"),
    LOCALE("Locale");

    AgentSessionAttributes(final String attribute)
    {
        this.attribute = attribute;
    }

    public String key() {
        return this.attribute;
    }

    private final String attribute;
}
