/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.syratec.svc.text.info;

public class SendMessageAckRequest {

}
