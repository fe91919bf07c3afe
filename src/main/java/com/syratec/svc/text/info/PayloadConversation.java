/*
 * Empty class with no fields or methods, used by Payload as its conversation part.
 */
package com.syratec.svc.text.info;

public class PayloadConversation {

}
