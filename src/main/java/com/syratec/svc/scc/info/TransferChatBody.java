/*
 * Declares a type with no fields, so its instances carry no data.
 */
package com.syratec.svc.scc.info;

public class TransferChatBody {
}
