// Stand-in for the maker's platform enum of the web applications a request may come from.
package com.syratec.inf.interfaces;

public enum WebApplication {
    PLUS_AGENT,
    PLUS_SUPERVISOR,
    ADT,
    SALESFORCE,
    MSDYNAMICS,
    NETSUITE,
    RIGHTNOW,
    SERVICENOW,
    ZENDESK;

    /** The application's id, as web customizations name it. */
    public int getId() { return ordinal() + 1; }
}
