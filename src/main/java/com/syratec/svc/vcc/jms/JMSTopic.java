/*
 * Each topic carries a lowercase string in its public name field, which differs from the enum's
 * own name(): ADMIN.name() is ADMIN, but ADMIN.name is administrator.
 */
package com.syratec.svc.vcc.jms;

public enum JMSTopic {
  AGENT("agent"),
  USER("user"),
  CHAT("chat"),
  SUPERVISOR("supervisor"),
  ADMIN("administrator"),
  REQUEST("request"),
  FREEDOM_AGENT("freedom-agent"),
  FREEDOM_SUPERVISOR("freedom-supervisor"),
  FREEDOM_STATS("freedom-stats");

  public final String name;

  JMSTopic( String name ) {
    this.name = name;
  }
}
