/*
 * Separates agent payloads from client payloads so each can be checked against its own schema.
 */
package com.syratec.svc.messaging;

public enum PayloadType {

  AGENT, CLIENT

}
